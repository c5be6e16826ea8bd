package com.emc.cams.elm.exception;

/**
 * Raised when a filter client is missing or accepts no license instance.
 */
public class ELMFilterException extends Exception {

   public ELMFilterException(String msg) {
      super(msg);
   }
}
