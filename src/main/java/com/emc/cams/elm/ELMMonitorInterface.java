package com.emc.cams.elm;

import com.emc.cams.elm.exception.ELMMonitorException;

/** 
 * The ELM Monitor processes the license for a set of
 * features.
 */
public interface ELMMonitorInterface {
	/**
	 * ELMMonitor implements this as an expiry check that only sends notices.
	 */
	void processLicense() 
	 	throws ELMMonitorException;
}
