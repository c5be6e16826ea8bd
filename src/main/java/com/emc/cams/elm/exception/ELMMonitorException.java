package com.emc.cams.elm.exception;

/**
 * Raised when the periodic check of a checked-out license fails.
 */
public class ELMMonitorException extends Exception {

   public ELMMonitorException(String msg) {
      super(msg);
   }
}
