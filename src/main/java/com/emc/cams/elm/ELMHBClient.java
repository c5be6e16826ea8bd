package com.emc.cams.elm;

/**
 *
 * The <code>ELMHBClient</code> interface can be used by a client to define what happens when a flexlm license
 * server heartbeat (periodic check for a connection to the license server) is lost, recovered and or failed after
 * retries.
 *
 * <br><br><code>reconnectAttempted( ELMFeatureDetail detail );</code>
 * <br><br><code>reconnectFailed( ELMFeatureDetail detail );</code>
 * <br><br><code>reconnectSucceeded( ELMFeatureDetail detail );</code>
 */
public interface ELMHBClient {

   /**
    * Called when the heartbeat has been lost and checkout detailed is passed along.
    *
    * @param detail checked-out ELMFeatureDetail
    */

   public void reconnectAttempted(ELMFeatureDetail detail);

   /**
    * Called if heartbeat wasn't repaired after 'n' retries.
    * @param detail checked-out ELMFeatureDetail
    */

   public void reconnectFailed(ELMFeatureDetail detail);

   /**
    * Called if recovery from missed heartbeat is successful.
    * @param detail checked-out ELMFeatureDetail
    */
   public void reconnectSucceeded(ELMFeatureDetail detail);
}
