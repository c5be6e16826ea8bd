package com.emc.cams.elm;

/**
 * These policy types are used with integrators of the 
 * ELM to inform the use of ELM as licensor for which 
 * license policies (permanent, native, etc. ) to accept.
 */
public class ELMPolicyType {
  /**
   * Allows permanent licenses that have no expiration period.
   */
   static public final int ALLOW_PERMANENT = 1;
	
  /**
   * Allow native licenses which are mapped to this platform. 
   */
   static public final int ALLOW_NATIVE_HOSTID = 2;
	
  /**
   * Allow checkouts when no license file is available. 
   */
   static public final int ALLOW_NO_LICENSE_FILES = 3;
}
