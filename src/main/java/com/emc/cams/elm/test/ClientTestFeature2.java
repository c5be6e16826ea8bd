/*
 * Checks out several units of one feature, found through settings in licspec.properties, and shows
 * how failures surface in two ways. Problems returned as error codes after checkOut are printed as
 * warnings and the program carries on. Problems thrown as ELMLicenseException are printed with
 * their chained exceptions and exit with status 1. Only a successful check-out prints feature
 * details, waits for return and checks the feature back in.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeature;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.exception.ELMLicenseException;

import java.util.Enumeration;
import java.util.Properties;

public class ClientTestFeature2
{
  /**
   * Default feature name, replaced by the sole command-line argument when one is given.
   */
  private static String featName = "f5";
  /**
   * Number of units asked for in the single check-out.
   */
  private static int featCount = 5;

  public static void main(String arg[])
  {
    try
    {
      System.out.println("ClientTestFeature2: Perform a license check out/in using the ELMFeature class.");
      System.out.println("ClientTestFeature2: Working directory=" + System.getProperty("user.dir") + ".");

      // Set default logging configuration.
      System.setProperty("java.util.logging.config.file", "log.properties");



      // Exactly one argument replaces the name; zero or several arguments leave the default.
      if (arg.length == 1)
      {
        featName = arg[0];
      }

      // Load licProps from the "licspec.properties" file.
      ELMLicenseProps licProps = new ELMLicenseProps("licspec.properties");

      // Create new client-side license object
      ELMFeature testFeature = new ELMFeature(featName, licProps);
      System.out.println("ClientTestFeature2: ELMFeature object created for license \"" + featName + "\".");

      // Verify ELM signature
      ELMGOptions option = new ELMGOptions();
      long myModulus = option.getSeed() % 4097;
      // Passes only if verify of seed / 4097 equals seed % 4097; a seed of 8200 needs verify(2) to
      // return 6.
      long elmModulus = option.verify(option.getSeed() / 4097);
      if (myModulus != elmModulus)
      {
        System.err.println("ClientTestFeature2: ERROR Licensing module is INVALID.");
        throw new Exception ("ClientTestFeature2: ERROR Licensing module is INVALID.");
      }

      // This example illustrates some of the license allow/deny options.  The first is a default policy:
      option.setLicensePolicy(1);
      System.out.println("ClientTestFeature2: (Set license policy: PERMANENT licenses allowed.)");

      // Then a policy that allows no license files.
      option.setLicensePolicy(3);
      // Both policy calls run before checkOut, so whatever they set on the options is in place for
      // it.
      System.out.println("ClientTestFeature2: (Set license policy: NO LIC FILES allowed.)");


      // A nonzero major code afterwards marks a failure that was reported without an exception.
      testFeature.checkOut(featCount);

      // Report soft errors from the check-out.
      if (testFeature.getErrorMajorCode() != 0)
      {
        System.out.println("ClientTestFeature2: Warning! Soft error detected=" +
          testFeature.getErrorDescriptionFull());

        // These three checks are independent, so a single failure can print more than one message.
        if (testFeature.isLicenseNotFound())
          System.out.println("ClientTestFeature2: Oops, license \"" + featName + "\" was not found!");

        if (testFeature.isLicenseExpired())
          System.out.println("ClientTestFeature2: License \"" + featName + "\" has expired and cannot be used.");

        if (testFeature.getErrorMajorCode() == -1)
          System.out.println("ClientTestFeature2: No license files were found.");
      }
      else
      {
        System.out.println("ClientTestFeature2: Feature checked OUT.");

        // Now display all values in the ELM feature definition.
        ELMFeatureDetail feat = testFeature.getFeatureDetail();
        System.out.println("ClientTestFeature2: License fields:");
        System.out.println(".. COUNT=" + feat.getAttribute("COUNT"));
        System.out.println(".. NOTICE=" + feat.getAttribute("NOTICE"));

        // Get the feature-specific vendor string properties.
        System.out.println(".. VENDOR_STRING=");
        Properties p = feat.getVendorString();
        // With no vendor-string properties, only the header line above is printed.
        if (p.size() > 0)
        {
          Enumeration e = p.propertyNames();
          while (e.hasMoreElements())
          {
            String str = (String) e.nextElement();
            System.out.println(".... " + str + "=" + p.getProperty(str));
          }
        }
        System.out.println(".. Expires on " + feat.getAttribute("EXPIRATION_DATE") + ", " + feat.getDaysUntilExp() + " days left.");

        // Wait for the user to press return.
        try
        {
          System.out.print("\nClientTestFeature2: Press return to check-in \"" + featName + "\"... ");
          System.in.read();
        }
        catch (Exception e) { }
        System.out.println("");

        // We've gotten the info we need, now we can release the feature.
        if (testFeature != null)
        {
          // Reached only on the success branch; after a soft error nothing was checked out, so no
          // check-in is attempted.
          testFeature.checkIn();
          System.out.println("ClientTestFeature2: License checked IN.");
        }
      }

      // Garbage collection
      testFeature = null;
      System.out.println("ClientTestFeature2: Done.");
    }
    catch (ELMLicenseException e)
    {
      // This handler must precede the Throwable one, since Java rejects a catch made unreachable
      // by a broader catch above it.
      System.err.println("ClientTestFeature2: ERROR ELMLicenseException error detected: " + e.getMessage());
      // Chained exceptions are indexed from 0 but numbered from 1 in the output.
      if (e.hasMoreExceptions())
        for (int i=0; i < e.getMoreExceptionsCount(); i++)
          System.err.println(".. ERROR #" + (i+1) + ": " + e.getMoreException(i).getMessage());

      e.printStackTrace();
      System.out.println("ClientTestFeature2: Exit(1).");
      System.exit(1);
    }
    catch (Throwable e)
    {
      // Any other throwable, including the module-signature exception, ends here with status 1.
      System.err.println("ClientTestFeature2: ERROR Unexpected run-time error: " + e.getMessage());
      e.printStackTrace();
      System.out.println("ClientTestFeature2: Exit(1).");
      System.exit(1);
    }
  }
}
