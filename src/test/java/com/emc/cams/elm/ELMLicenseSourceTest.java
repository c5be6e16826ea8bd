/*
 * Checks ELMLicenseSource against one license file that mixes a comment, a continued line, another
 * vendor's feature, a malformed line and two INCREMENT versions of one name. The feature list
 * keeps only this vendor's names, once each, in order of first appearance. The detail list keeps
 * every one of the vendor's lines and marks malformed ones invalid. Lookups narrow by name and by
 * a minimum version compared as a number.
 */
package com.emc.cams.elm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.emc.cams.elm.exception.ELMLicenseException;
import com.emc.cams.elm.util.LocalizedMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ELMLicenseSourceTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * The trailing backslash joins the NOTICE line onto the f1 line, so that notice belongs to the
    * f1 detail.
    */
   private ELMLicenseSource source() throws Exception {
      return new ELMLicenseSource(Licences.inFolder(tmp,
            "# licences of two vendors",
            "FEATURE f1 EMCLM 1.0 31-dec-2099 uncounted SN=0001 VENDOR_STRING=\"A=1 B=2\" \\",
            "    NOTICE=\"for tests\"",
            "FEATURE other OTHERV 1.0 permanent uncounted",
            "FEATURE bad EMCLM 1.0",
            "INCREMENT f2 EMCLM 9.0 permanent 4",
            "INCREMENT f2 EMCLM 10.0 1-jan-2099 4"));
   }

   @Test
   public void listsTheVendorsFeaturesAndEveryLineWithItsFields() throws Exception {
      ELMLicenseSource source = source();
      // "other" belongs to another vendor and is left out; f2 appears once although it has two
      // lines.
      assertArrayEquals(new String[] {"f1", "f2", "bad"}, source.getFeatureList());

      ELMFeatureDetail[] details = source.getFeatureDetailList();
      // There are four details: f1, both f2 lines, and bad, which has a version but no expiry or
      // count, so isValid is false.
      assertEquals(4, details.length);
      ELMFeatureDetail f1 = details[0];
      assertEquals("f1", f1.getFeatureName());
      assertEquals("1.0", f1.getVersion());
      assertEquals("31-dec-2099", f1.getAttribute("EXPIRATION_DATE"));
      assertEquals("uncounted", f1.getFeatCount());
      assertEquals("0001", f1.getSN());
      assertEquals("for tests", f1.getNotice());
      assertEquals("2", f1.getVendorString().getProperty("B"));
      assertTrue(f1.isValid());
      assertEquals("9.0", details[1].getVersion());
      // A permanent expiry reports LicenseInfo.NO_EXPIRATION days.
      assertEquals(LicenseInfo.NO_EXPIRATION, details[1].getDaysUntilExp());
      assertEquals("10.0", details[2].getVersion());
      assertEquals("bad", details[3].getFeatureName());
      assertFalse(details[3].isValid());
   }

   @Test
   public void narrowsByFeatureAndByVersionComparedAsNumbers() throws Exception {
      ELMLicenseSource source = source();
      assertEquals(2, source.getFeatureDetailList("f2").length);
      // A minimum of 9.5 drops 9.0 and keeps 10.0; a text comparison would have put 10.0 below
      // 9.5.
      ELMFeatureDetail[] newer = source.getFeatureDetailList("f2", "9.5");
      assertEquals(1, newer.length);
      assertEquals("10.0", newer[0].getVersion());
      assertEquals(0, source.getFeatureDetailList("f1", "1.5").length);
   }

   @Test
   public void aMissingLicencePathEndsInTheBundlesMessage() throws Exception {
      ELMLicenseProps props = new ELMLicenseProps();
      // A path that does not exist fails the listing with the GET_FEATURE_LIST_FAILED prefix,
      // followed by the license layer's cannot-find message.
      props.setLicPath(tmp.getRoot() + "/missing");
      try {
         new ELMLicenseSource(props).getFeatureList();
         fail("listed a missing path");
      }
      catch (ELMLicenseException e) {
         String prefix = new LocalizedMessage("GET_FEATURE_LIST_FAILED", new Object[] {""}).getMessage();
         assertTrue(e.getMessage(), e.getMessage().startsWith(prefix));
         assertTrue(e.getMessage(), e.getMessage().contains("Cannot find license file"));
      }
   }
}
