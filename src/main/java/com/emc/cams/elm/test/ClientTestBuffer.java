/*
 * Checks out one unit of a feature whose license text is held in a string rather than read from a
 * directory, then checks it back in. The string goes into an ELMLicenseProps, and the licensing
 * module is verified through ELMGOptions. After a permanent-license policy is set, an ELMFeature
 * built from those properties does the check-out, prints details and vendor-string entries, and
 * checks in when return is pressed. Any throwable ends the process with status 1.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeature;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;

import java.util.Enumeration;
import java.util.Properties;

public class ClientTestBuffer
{
  public static void main(String arg[])
  {
    // A dummy buffered license.
    // Will check-out/in 1 count of "buff1".
    String bufferLic = "{{{FEATURE buff1 EMCLM 1.0 permanent uncounted HOSTID=ANY SN=1 SIGN=00903122715C9A0AD67EEB13FC554B00142E7422800743861E325CC3F132\n" +
      "FEATURE buff2 EMCLM 2.0 13-nov-2006 uncounted HOSTID=ANY SN=2 SIGN=\"00E6 F584 B499 CDDE A0BF 3DAC 49E1 6000 7370 B45F 53FD B406 222A 3624 C2FB\"\n" +
      "}}}";
    try
    {
      System.out.println("ClientTestBuffer: Perform a license feature check-out/in of \"buff1\" using the ELMFeature class.");
      System.out.println("ClientTestBuffer: Use this hard-coded license:\n" + bufferLic);

      // Create a buffered client-side license object.
      ELMLicenseProps licProps = new ELMLicenseProps();
      // Set before the ELMFeature below is built from licProps, so the feature sees the buffered
      // text.
      licProps.setBufferedLic(bufferLic);

      // Verify ELM signature
      ELMGOptions option = new ELMGOptions();
      // The seed is split by 4097 into quotient and remainder, and the check passes only when
      // verify, given the quotient, returns the remainder. For a seed of 8200 the quotient is 2
      // and the remainder 6, so verify(2) must return 6.
      long myModulus = option.getSeed() % 4097;
      long elmModulus = option.verify(option.getSeed() / 4097);
      if (myModulus != elmModulus)
      {
        System.err.println("ClientTestBuffer: ERROR Licensing module is INVALID.");
        throw new Exception ("ClientTestBuffer: ERROR Licensing module is INVALID.");
      }
      // Allow permanent licenses.
      option.setLicensePolicy(1);
      System.out.println("ClientTestBuffer: (Set license policy: PERMANENT licenses are allowed.)");

      // Perform a basic check-out/in of "buff1".
      ELMFeature myFeature = new ELMFeature("buff1", licProps);
      myFeature.checkOut(1);
      System.out.println("ClientTestBuffer: Feature checked OUT.");
      ELMFeatureDetail feat = myFeature.getFeatureDetail();
      System.out.println(".. Feature=" + feat.getAttribute("FEATURE"));
      // No file so these values come from the buffered license.
      System.out.println(".. EXPIRATION_DATE=" + feat.getAttribute("EXPIRATION_DATE"));
      System.out.println(".. Days to expire=" + feat.getDaysUntilExp());
      System.out.println(".. SN=" + feat.getAttribute("SN"));
      System.out.println(".. COUNT=" + feat.getAttribute("COUNT"));
      // Property order follows the Properties enumeration, so the printed order is not fixed.
      Properties p = feat.getVendorString();
      Enumeration e = p.propertyNames();
      while (e.hasMoreElements())
      {
        String str = (String) e.nextElement();
        System.out.println(str + " " + p.getProperty(str));
      }

      // Wait for the user to press return.
      try
      {
        System.out.print("\nClientTestBuffer: Press return to check-in... ");
        // Blocks until a byte arrives on standard input; a read failure is swallowed so the
        // check-in still runs.
        System.in.read();
      }
      catch (Exception e1)
      {
      }

      // Check license back into the license pool.
      if (myFeature != null)
      {
        myFeature.checkIn();
        System.out.println("ClientTestBuffer: Feature checked IN.");
      }
      myFeature = null;
      System.out.println("ClientTestBuffer: Done.");
    }
    catch (Throwable e)
    {
      // Catching Throwable covers errors as well as exceptions, so a failed check-out or detail
      // lookup also exits with status 1.
      System.err.println("ClientTestBuffer: ERROR Unexpected run-time error:\n" +
        e.getMessage() + "\n");
      e.printStackTrace();
      System.out.println("ClientTestBuffer: Exit(1).");
      System.exit(1);
    }
  }
}
