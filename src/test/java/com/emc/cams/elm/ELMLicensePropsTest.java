/*
 * Checks how ELMLicenseProps reads and bounds its settings: the license path split on semicolons
 * from a properties file, the range fallbacks for warning days and monitor interval, the
 * IOException for a missing file, and the refusal of a null buffered license.
 */
package com.emc.cams.elm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.emc.cams.elm.exception.ELMBufferException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ELMLicensePropsTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void readsItsSettingsFromAPropertiesFile() throws Exception {
      File file = tmp.newFile("licspec.properties");
      // The path value has a space after one separator and an empty entry between two; both are
      // dropped, so "a; b;;c" yields exactly three entries.
      Files.write(file.toPath(), Arrays.asList(
            "license.path=a; b;;c", "license.expirewarningdays=30", "license.monitorinterval=5"));
      ELMLicenseProps props = new ELMLicenseProps(file.getPath());
      assertArrayEquals(new String[] {"a", "b", "c"}, props.getLicPath());
      assertEquals(30, props.getExpireWarningDays());
      assertEquals(5, props.getMonitorInterval());
   }

   @Test
   public void aMissingFileGivesAnIOExceptionNamingThePathAndWorkingFolder() {
      // The IOException message is expected to contain both the requested path and the working
      // folder taken from user.dir.
      String path = tmp.getRoot() + "/none.properties";
      try {
         new ELMLicenseProps(path);
         fail("read a missing file");
      }
      catch (IOException e) {
         assertTrue(e.getMessage(), e.getMessage().contains(path));
         assertTrue(e.getMessage(), e.getMessage().contains(System.getProperty("user.dir")));
      }
   }

   @Test
   public void warningDaysAndMonitorIntervalFallBackOutsideTheirRanges() {
      ELMLicenseProps props = new ELMLicenseProps();
      props.setExpireWarningDays(365);
      assertEquals(365, props.getExpireWarningDays());
      // 365 days is kept, while 366 and -1 both fall back to 7.
      props.setExpireWarningDays(366);
      assertEquals(7, props.getExpireWarningDays());
      props.setExpireWarningDays(-1);
      assertEquals(7, props.getExpireWarningDays());
      // The monitor interval keeps 0, but 1441 and -1 both become 1440.
      props.setMonitorInterval(0);
      assertEquals(0, props.getMonitorInterval());
      props.setMonitorInterval(1441);
      assertEquals(1440, props.getMonitorInterval());
      props.setMonitorInterval(-1);
      assertEquals(1440, props.getMonitorInterval());
   }

   @Test(expected = ELMBufferException.class)
   public void aNullBufferedLicenceIsRefused() throws Exception {
      new ELMLicenseProps().setBufferedLic(null);
   }
}
