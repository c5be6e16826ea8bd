package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeature;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;

/**
 * Demo of four check-outs of the same feature from license files in the working directory, each
 * passing check-out data differently: none, setCheckoutData then checkOut(int), checkOut(int,
 * String), and checkOut(String).
 */
public class ClientTestCheckoutData
{
  // Defaults
  private static String featName    = "s4";
  /**
   * Count requested by check-outs 1 to 3; check-out 4 uses the one-argument form, which its
   * message reports as count 1.
   */
  private static int featCount      = 2;

  public static void main(String arg[])
  {
    // Replaced with the user name plus "1" once the module check has passed.
    String checkOutData = "";

    try
    {
      System.out.println("ClientTestCheckoutData: Perform 4 license check out/in operations");
      System.out.println("ClientTestCheckoutData: using ELMFeature and with/without check-out data.");
      System.out.println("ClientTestCheckoutData: Working directory=" + System.getProperty("user.dir") + ".");

      // Set default logging configuration.
      System.setProperty("java.util.logging.config.file", "log.properties");

      // Optional argument is the name of the feature to check out.
      if (arg.length == 1)
      {
        // Exactly one argument replaces the default feature name; any other number of arguments is
        // ignored.
        featName = arg[0];
      }

      // Verify ELM signature
      ELMGOptions option = new ELMGOptions();
      // Worked example: a seed of 8200 gives remainder 6 and quotient 2 (2 * 4097 + 6), so
      // verify(2) must return 6 for the run to go on.
      long myModulus = option.getSeed() % 4097;
      long elmModulus = option.verify(option.getSeed() / 4097);
      if (myModulus != elmModulus)
      {
        System.err.println("ClientTestCheckoutData: ERROR Licensing module is INVALID.");
        throw new Exception ("ClientTestCheckoutData: ERROR Licensing module is INVALID.");
      }

      // Get default licProps for four ELMFeatures.
      ELMLicenseProps licProps = new ELMLicenseProps();
      // "." makes license lookup relative to the working directory printed above.
      licProps.setLicPath(".");

      // Create 4 ELMFeature objects for cloned attempts to access the same license.
      ELMFeature testFeature1 = new ELMFeature(featName, licProps);
      // All four features share the one ELMLicenseProps object.
      ELMFeature testFeature2 = new ELMFeature(featName, licProps);
      ELMFeature testFeature3 = new ELMFeature(featName, licProps);
      ELMFeature testFeature4 = new ELMFeature(featName, licProps);
      System.out.println("ClientTestCheckoutData: 4 ELMFeatures created for license \"" + featName + "\".");

      // Expect permanent licenses.
      option.setLicensePolicy(1);
      System.out.println("ClientTestCheckoutData: (Set license policy: PERMANENT licenses are allowed.)");

      // Build some arbitrary checkout data from the user name.
      checkOutData = System.getProperty("user.name") + "1";

      // Check out 1st license with no checkout data
      testFeature1.checkOut(featCount);
      // Failure is read from the major error code. A nonzero code on the first check-out skips the
      // other three check-outs and every check-in.
      if (testFeature1.getErrorMajorCode() != 0)
      {
        System.err.println("ClientTestCheckoutData: ERROR License 1 check out failed:\n" +
          testFeature1.getErrorDescriptionFull());
        System.err.flush();
      }
      else
      {
        System.out.println("ClientTestCheckoutData: License 1 checked OUT (no data):");
        ELMFeatureDetail feat = testFeature1.getFeatureDetail();
        System.out.println(".. COUNT=" + feat.getAttribute("COUNT"));
        System.out.println(".. VENDOR_STRING=" + feat.getAttribute("VENDOR_STRING"));
        System.out.println(".. Expires=" + feat.getAttribute("EXPIRATION_DATE") + ", " + feat.getDaysUntilExp() + " days left");

        // Check out 2nd license by setting the checkout data and calling an overloaded Checkout(int) method.
        try
        {
          // The data is set on the object before the count-only checkOut call, so it travels with
          // that check-out.
          testFeature2.setCheckoutData(checkOutData);
          testFeature2.checkOut(featCount);
          // Check-outs 2 to 4 each catch their own exceptions, so one failing does not stop the
          // others or the check-ins.
          if (testFeature2.getErrorMajorCode() != 0)
          {
            System.err.println("ClientTestCheckoutData: ERROR License 2 check out failed:\n" +
              testFeature2.getErrorDescriptionFull());
            System.err.flush();
          }
          else
          {
            System.out.println("ClientTestCheckoutData: License 2 checked OUT using data=" + testFeature2.getCheckoutData());
          }
        }
        catch (Exception ex)
        {
          System.err.println("ClientTestCheckoutData: ERROR License 2 check out failed:\n" + ex.getMessage());
          System.err.flush();
        }

        // Check out 3rd license with the checkout data using an overloaded Checkout(int,String) method.
        try
        {
          testFeature3.checkOut(featCount, checkOutData);
          if (testFeature3.getErrorMajorCode() != 0)
          {
            System.err.println("ClientTestCheckoutData: ERROR License 3 check out failed:\n" +
              testFeature3.getErrorDescriptionFull());
            System.err.flush();
          }
          else
          {
            System.out.println("ClientTestCheckoutData: License 3 checked OUT using data=" + checkOutData);
          }
        }
        catch (Exception ex)
        {
          System.err.println("ClientTestCheckoutData: ERROR License 3 check out failed:\n" + ex.getMessage());
          System.err.flush();
        }

        // Check out 4th license with the checkout data using an overloaded Checkout(String) method.
        try
        {
          testFeature4.checkOut(checkOutData);
          if (testFeature4.getErrorMajorCode() != 0)
          {
            System.err.println("ClientTestCheckoutData: ERROR License 4 check out failed:\n" +
              testFeature4.getErrorDescriptionFull());
            System.err.flush();
          }
          else
          {
            System.out.println("ClientTestCheckoutData: License 4 checked OUT using count=1, data=" + checkOutData);
          }
        }
        catch (Exception ex)
        {
          System.err.println("ClientTestCheckoutData: ERROR License 4 check out failed:\n" + ex.getMessage());
          System.err.flush();
        }

     		// Wait for the user to press return.
    		try
    		{
  	  		System.out.print("\nClientTestCheckoutData: Press return to check in all licenses: ");
    			System.in.read();
    		}
    		catch (Exception e) { }
  	  	System.out.println("");

  	  	// Check licenses back into the license pool.

        // Return 1st license to license pool.
        if (testFeature1 != null)
        {
          // All four check-ins run, including for objects whose own check-out failed; the null
          // tests always pass.
          testFeature1.checkIn();
          System.out.println("ClientTestCheckoutData: License 1 checked IN.");
        }

        // Return 2nd license to license pool.
        if (testFeature2 != null)
        {
          testFeature2.checkIn();
          System.out.println("ClientTestCheckoutData: License 2 checked IN.");
        }

        // Return 3rd license to license pool.
        if (testFeature3 != null)
        {
          testFeature3.checkIn();
          System.out.println("ClientTestCheckoutData: License 3 checked IN.");
        }

        // Return 4th license to license pool.
        if (testFeature4 != null)
        {
          testFeature4.checkIn();
          System.out.println("ClientTestCheckoutData: License 4 checked IN.");
        }
      }

      // Clean up
      testFeature1 = null;
      // Only testFeature1 is cleared; the others go out of scope when main returns.
      System.out.println("ClientTestCheckoutData: Done.");
    }
    catch (Throwable e)
    {
      System.err.println("ClientTestCheckoutData: ERROR Unexpected run-time error:\n" +
        e.getMessage() + "\n");
      e.printStackTrace();
      System.out.println("ClientTestCheckoutData: Exit(1).");
      System.exit(1);
    }
  }
}
