package com.emc.cams.elm;

/**
 *
 * The <code>ELMFilterClient</code> interface provides to the client interface methods of filtering license features
 * based on custom logic.
 *
 * <br><br><code><b>public int checkoutFilter(ELMFeatureDetail detail)</b></code>
 *
 * <br><br> This method allows user to implement their own logic to verify or filter license feature instances. This
 * happens at client side in addition to the normal FLEX-based filters in the license file. Like all FLEX filters,
 * failing one instance of this feature does not fail the check-out operation. check-out request fails only if
 * no available feature instances can be found or matched. It will return failure if all the feature instances fail.
 *
 */

public interface ELMFilterClient {

   /**
    * Return 0 to accept the instance. ELMFeature treats any other value as a rejection and checks
    * out the first instance accepted in list order.
    */
   public int checkoutFilter(ELMFeatureDetail detail);
}
