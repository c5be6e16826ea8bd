package com.emc.cams.elm.lic;

import com.macrovision.flexlm.VendorInfo;

/**
 * Names the license vendor, EMCLM, whose FEATURE and INCREMENT lines this package reads. It
 * holds no vendor key, so no license signature can be checked with it.
 */
public class EMCLMInfo extends VendorInfo {

   public EMCLMInfo() {
      super("EMCLM");
   }
}
