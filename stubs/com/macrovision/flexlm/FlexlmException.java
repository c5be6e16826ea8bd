/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * A license error with its major and minor codes.
 */
public class FlexlmException extends Exception {

   private final int m_major;
   private final int m_minor;

   public FlexlmException(int major, int minor, String msg) {
      super(msg);
      m_major = major;
      m_minor = minor;
   }

   public int getMajor() {
      return m_major;
   }

   public int getMinor() {
      return m_minor;
   }
}
