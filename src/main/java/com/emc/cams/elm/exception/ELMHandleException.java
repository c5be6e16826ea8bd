package com.emc.cams.elm.exception;

/**
 * Raised when a feature handle cannot be obtained.
 */
public class ELMHandleException extends Exception {

   public ELMHandleException(String msg) {
      super(msg);
   }
}
