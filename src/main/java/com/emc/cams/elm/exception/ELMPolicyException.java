package com.emc.cams.elm.exception;

/**
 * Raised when a checkout is refused by the API verification or a license policy.
 */
public class ELMPolicyException extends Exception {

   public ELMPolicyException(String msg) {
      super(msg);
   }
}
