package com.emc.cams.elm.exception;

/**
 * Raised when a buffered license is null or cannot be used.
 */
public class ELMBufferException extends Exception {

   public ELMBufferException(String msg) {
      super(msg);
   }
}
