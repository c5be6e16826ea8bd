package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeature;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Demo: check out one instance of a feature from license files in the working directory, print its
 * fields, and check it in on return.
 */
public class ClientTestFeat
{
  // Defaults
  private static String featName    = "f3";

  public static void main(String arg[])
  {
    try
    {
      System.out.println("ClientTestFeat: Perform a license check out/in using the ELMFeature class.");
      System.out.println("ClientTestFeat: Working directory=" + System.getProperty("user.dir") + ".");

      // Set default logging configuration
      System.setProperty("java.util.logging.config.file", "log.properties");

      // Optional argument is the name of the feature to check out.
      if (arg.length == 1)
      {
        // Exactly one argument replaces the default name "f3"; any other number of arguments is
        // ignored.
        featName = arg[0];
      }

      // Get default licProps and set the license directory to the current directory.
      ELMLicenseProps licProps = new ELMLicenseProps();
      licProps.setLicPath(".");

      // Create new client-side license object
      ELMFeature testFeature = new ELMFeature(featName, licProps);
      // The feature object exists before the module check, but nothing is checked out until the
      // check passes.
      System.out.println("ClientTestFeat: ELMFeature object created for license \"" + featName + "\".");

      // Verify ELM signature
      ELMGOptions option = new ELMGOptions();
      long myModulus = option.getSeed() % 4097;
      long elmModulus = option.verify(option.getSeed() / 4097);
      if (myModulus != elmModulus)
      {
        System.err.println("ClientTestFeat: ERROR Licensing module is INVALID.");
        throw new Exception ("ClientTestFeat: ERROR Licensing module is INVALID.");
      }
      // Allow permanent licenses.
      option.setLicensePolicy(1);
      System.out.println("ClientTestFeat: (Set license policy: PERMANENT licenses are allowed.)");

      // Check out the license for ONE (1) instance of the feature.
      testFeature.checkOut(1);
      System.out.println("ClientTestFeature: Feature checked OUT.");

      // Now display all values in the ELM feature definition.
      ELMFeatureDetail feat = testFeature.getFeatureDetail();
      System.out.println("ClientTestFeat: License fields:");
      System.out.println(".. NOTICE=" + feat.getAttribute("NOTICE"));
      System.out.println(".. START=" + feat.getAttribute("START"));
      System.out.println(".. COUNT=" + feat.getAttribute("COUNT"));

      // Get the feature-specific vendor string properties.
      System.out.println(".. VENDOR_STRING=");
      Properties p = feat.getVendorString();
      // An empty vendor string prints only the header line above.
      if (p.size() > 0)
      {
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements())
        {
          String str = (String) e.nextElement();
          System.out.println(".... " + str + "=" + p.getProperty(str));
        }
      }
      System.out.println(".. Expires=" + feat.getAttribute("EXPIRATION_DATE") + ", " + feat.getDaysUntilExp() + " days left");

   		// Wait for the user to press return.
  		try
  		{
	  		System.out.print("\nClientTestFeat: Press return to check-in \"" + featName + "\"... ");
  			// Blocks until a byte arrives; read errors are ignored so check-in still follows.
  			System.in.read();
  		}
  		catch (Exception e) { }
  		System.out.println("");

  		// We've gotten the info we need, now we can release the feature.
      if (testFeature != null)
      {
        // No error code is tested after checkOut, so this runs whenever the check-out did not
        // throw.
        testFeature.checkIn();
        System.out.println("ClientTestFeat: License checked IN.");
      }

      // Garbage collection
      testFeature = null;
      System.out.println("ClientTestFeat: Done.");
    }
    catch (Throwable e)
    {
      System.err.println("ClientTestFeat: ERROR Unexpected run-time error:\n" +
        e.getMessage() + "\n");
      e.printStackTrace();
      System.out.println("ClientTestFeat: Exit(1).");
      // Any failure, including the module check, ends the process with status 1.
      System.exit(1);
    }
  }
}
