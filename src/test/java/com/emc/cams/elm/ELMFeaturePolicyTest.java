/*
 * Checks that the license policy on ELMGOptions changes which checkouts go through. Under policy 1
 * a permanent license is no longer refused by policy and reaches the license layer's -8 refusal.
 * Under policy 3 a path holding no license files still records major code -1 on the feature, but
 * checkOut no longer throws.
 */
package com.emc.cams.elm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checkouts under licence policies 1 (permanent licences) and 3 (no licence files).
 */
public class ELMFeaturePolicyTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void policiesLetPermanentLicencesAndMissingLicenceFilesThrough() throws Exception {
      ELMGOptions options = Licences.verified();
      options.setLicensePolicy(1);
      ELMLicenseProps props = Licences.inFolder(tmp, "FEATURE perm EMCLM 1.0 permanent uncounted");
      assertEquals(-8, Licences.refusal(new ELMFeature("perm", props)).getMajorCode());

      ELMLicenseProps buffered = new ELMLicenseProps();
      // The buffer carries a SERVER line and no FEATURE line, so the test checks the refusal
      // message rather than a code.
      buffered.setBufferedLic("{{{SERVER this_host ANY}}}");
      String message = Licences.refusal(new ELMFeature("buff1", buffered)).getMessage();
      assertTrue(message, message.contains("No valid license string was provided"));

      ELMLicenseProps empty = new ELMLicenseProps();
      empty.setLicPath(tmp.newFolder().getPath());
      ELMFeature feature = new ELMFeature("perm", empty);
      assertEquals(-1, Licences.refusal(feature).getMajorCode());
      options.setLicensePolicy(3);
      feature.checkOut();
      assertEquals(-1, feature.getErrorMajorCode());
   }
}
