package com.emc.cams.elm;

/**
 *
 * The <code>ELMClient</code> interface should be implemented by the client for handling license change notifications. The ELMClient interface
 * contains exactly one method that is called by ELM to deliver an update message.
 *
 * <br><br><code><b>public void update(ELMMessage msg) </b></code>
 *
 * <br><br> The update method is called when:
 *
 * <li>A registered feature falls within the expiration warning window including expiring soon or has expired.</li>
 *
 * <li>A registered feature has changed its licensed status, say from unlicensed to licensed.</li>
 *
 * <li>LicenseException was thrown due to internal ELM errors occurring during the monitoring process.</li>
 *
 * The messages are passed as ELMMessage objects and are self explanatory.
 *
 */


public interface ELMClient {

	   /**
	    * Every notification kind arrives through this single method, so an implementation tells
	    * expiry warnings, status changes and monitoring errors apart from the message itself.
	    */
	   public void update (ELMMessage msg);
}
