package com.emc.cams.elm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.fail;

import com.emc.cams.elm.exception.ELMLicenseException;

import org.junit.rules.TemporaryFolder;

/**
 * Writes the tests' licence files, and verifies the API as the demo programs do.
 */
final class Licences {

   /**
    * Settings whose licence path is a new folder holding one licence file of these lines.
    */
   static ELMLicenseProps inFolder(TemporaryFolder tmp, String... lines) throws IOException {
      File dir = tmp.newFolder();
      Files.write(new File(dir, "test.lic").toPath(), Arrays.asList(lines));
      ELMLicenseProps props = new ELMLicenseProps();
      props.setLicPath(dir.getPath());
      return props;
   }

   /**
    * The exception that refuses the feature's checkout.
    */
   static ELMLicenseException refusal(ELMFeature feature) throws Exception {
      try {
         feature.checkOut();
      }
      catch (ELMLicenseException e) {
         return e;
      }
      fail("checked out");
      return null;
   }

   static ELMGOptions verified() {
      ELMGOptions options = new ELMGOptions();
      options.verify(options.getSeed() / 4097);
      return options;
   }
}
