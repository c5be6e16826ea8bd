/*
 * Exercises ELMFeature checkouts against a temporary license file and a buffered license, with the
 * API verified once for the whole class. Each test checks one way the outcome is reported: the
 * exception's major code, the not-found and expired flags, the message text, or what the filter
 * client was shown. The license file holds two f1 instances with different serial numbers, an
 * expired feature and a permanent one, so each case can be reached by name.
 */
package com.emc.cams.elm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.emc.cams.elm.exception.ELMFilterException;
import com.emc.cams.elm.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checkouts with no licence policy set (policies can't be cleared: see ELMFeaturePolicyTest).
 */
public class ELMFeatureTest {

   /** ClientTestBuffer's licence. */
   static final String BUFFER = "{{{FEATURE buff1 EMCLM 1.0 permanent uncounted HOSTID=ANY SN=1 SIGN=00903122715C9A0AD67EEB13FC554B00142E7422800743861E325CC3F132\n"
         + "FEATURE buff2 EMCLM 2.0 13-nov-2006 uncounted HOSTID=ANY SN=2 SIGN=\"00E6 F584 B499 CDDE A0BF 3DAC 49E1 6000 7370 B45F 53FD B406 222A 3624 C2FB\"\n"
         + "}}}";

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void verify() {
      Licences.verified();
   }

   /**
    * Each call writes a new folder through the TemporaryFolder rule, so no two uses share a
    * license file.
    */
   private ELMLicenseProps props() throws Exception {
      return Licences.inFolder(tmp,
            "FEATURE f1 EMCLM 1.0 31-dec-2099 uncounted SN=0001",
            "FEATURE f1 EMCLM 1.0 31-dec-2099 uncounted SN=0002",
            "FEATURE old EMCLM 1.0 1-jan-2020 uncounted",
            "FEATURE perm EMCLM 1.0 permanent uncounted");
   }

   @Test
   public void aLicensedFeatureReachesTheStandInsRefusal() throws Exception {
      ELMFeature feature = new ELMFeature("f1", props());
      // A valid, unexpired f1 still fails at the license layer with major code -8, and the feature
      // keeps that code after the exception.
      assertEquals(-8, Licences.refusal(feature).getMajorCode());
      assertEquals(-8, feature.getErrorMajorCode());
   }

   @Test
   public void aMissingFeatureIsASoftErrorAndCheckInThenDoesNothing() throws Exception {
      ELMFeature feature = new ELMFeature("none", props());
      // Checking in before any checkout is expected not to throw.
      feature.checkIn();
      feature.checkOut();
      assertTrue(feature.isLicenseNotFound());
      // The full description ends with the major and minor codes in parentheses; a missing feature
      // gives -5 and 0.
      assertTrue(feature.getErrorDescriptionFull(), feature.getErrorDescriptionFull().endsWith("(-5,0)"));
      feature.checkIn();
   }

   @Test
   public void anExpiredFeatureIsReportedExpired() throws Exception {
      ELMFeature feature = new ELMFeature("old", props());
      feature.checkOut();
      assertTrue(feature.isLicenseExpired());
   }

   @Test
   public void aPermanentLicenceNeedsPolicyOne() throws Exception {
      // With no policy set, the refusal message contains the bundle's text for a permanent license
      // not being allowed, built from the same key and feature name.
      String message = Licences.refusal(new ELMFeature("perm", props())).getMessage();
      String notAllowed = new LocalizedMessage("CHECKOUT_PERMANENT_NOT_ALLOWED", new Object[] {"perm"}).getMessage();
      assertTrue(message, message.contains(notAllowed));
   }

   @Test
   public void anExpiredBufferedLicenceIsReportedExpired() throws Exception {
      ELMLicenseProps props = new ELMLicenseProps();
      props.setBufferedLic(BUFFER);
      ELMFeature feature = new ELMFeature("buff2", props);
      feature.checkOut();
      assertTrue(feature.isLicenseExpired());
   }

   @Test
   public void theFilterSeesEachInstanceAndTheOneItAcceptsIsCheckedOut() throws Exception {
      final List<String> shown = new ArrayList<String>();
      // The filter returns 0 to accept an instance and any other value to pass it over; here it
      // accepts only serial 0002.
      ELMFeature feature = new ELMFeature("f1", props(), detail -> {
         shown.add(detail.getSN());
         return "0002".equals(detail.getSN()) ? 0 : 1;
      });
      String message = Licences.refusal(feature).getMessage();
      assertTrue(message, message.contains("Invalid (inconsistent) license key or signature"));
      // Both instances are shown in file order, 0001 then 0002, and the accepted one then fails
      // the signature check.
      assertArrayEquals(new String[] {"0001", "0002"}, shown.toArray());
   }

   @Test
   public void aFilterThatAcceptsNoneOrNoFilterIsAFilterError() throws Exception {
      ELMLicenseProps props = props();
      try {
         // A filter that passes over every instance makes checkOut throw ELMFilterException, and
         // the message names the feature.
         new ELMFeature("f1", props, detail -> 1).checkOut();
         fail("checked out");
      }
      catch (ELMFilterException e) {
         assertTrue(e.getMessage().contains("f1"));
      }
      try {
         // A null filter is refused by the constructor itself, before any checkout.
         new ELMFeature("f1", props, (ELMFilterClient) null);
         fail("took a null filter");
      }
      catch (ELMFilterException e) {
         assertTrue(e.getMessage().contains("f1"));
      }
   }
}
