/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * Names the vendor whose license lines are read. A subclass gives the name; no vendor key is held.
 */
public abstract class VendorInfo {

   private final String m_vendorName;
   private boolean m_nativeHostIds = false;

   protected VendorInfo(String vendorName) {
      m_vendorName = vendorName;
   }

   String getVendorName() {
      return m_vendorName;
   }

   public void useNativeHostIds(boolean useNative, Object hostIds) throws FlexlmException {
      m_nativeHostIds = useNative;
   }
}
