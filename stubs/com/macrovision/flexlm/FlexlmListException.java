/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * Several license errors at once; its own codes and message are those of the first.
 */
public class FlexlmListException extends FlexlmException {

   private final FlexlmException[] m_list;

   public FlexlmListException(FlexlmException[] list) {
      super(list[0].getMajor(), list[0].getMinor(), list[0].getMessage());
      m_list = list;
   }

   public FlexlmException[] getExceptionList() {
      return m_list;
   }
}
