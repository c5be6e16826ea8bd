package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeature;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMFilterClient;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Implement an ELMFilterClient that decides feature check-outs by the feature's SN.
 *
 */
public class ClientTestFilter implements ELMFilterClient
{
  /**
   * Holds no state; each decision depends only on the feature detail passed in.
   */
  public ClientTestFilter() {}

		/**
		  * Business rule for our filter.
	    * @param  featDetail An ELMFeatureDetail object that contains all the Feature attributes.
		  * @return int 0 if the feature's SN is 0002, otherwise 1
		  */
    public int checkoutFilter(ELMFeatureDetail featDetail)
    {
      // A string comparison, not a numeric one: "0002" in any case matches, but "2" does not.
      // Returns 0 on a match and 1 otherwise; how the library acts on those values is up to
      // ELMFeature.
      if (featDetail.getAttribute("SN").equalsIgnoreCase("0002"))
        return 0;
      else
        return 1;
    }

  /**
    * Driver to exercise checking out a feature with a registered filter.
    */
  public static void main(String arg[])
  {

    // Instantiate a filter
    ClientTestFilter filter = new ClientTestFilter();

    System.out.println("ClientTestFilter: Perform a filtered license feature check-out/in using the ELMFeature class.");
    System.out.println(".. The filter allows the feature \"f8\" check-out if the SN=0002.");
    try
    {
      // Set default logging configuration.
      System.setProperty("java.util.logging.config.file", "log.properties");

      // Get default licProps.
      ELMLicenseProps licProps = new ELMLicenseProps();

      // Create new client-side license object and register the filter instance.
      ELMFeature myFeature = new ELMFeature("f8", licProps, filter);

      // Verify ELM signature
      ELMGOptions option = new ELMGOptions();
      // Module check: the seed's remainder modulo 4097 must equal verify of the seed's quotient,
      // or the run stops before check-out.
      long myModulus = option.getSeed() % 4097;
      long elmModulus = option.verify(option.getSeed() / 4097);
      if (myModulus != elmModulus)
      {
        System.err.println("ClientTestFilter: ERROR Licensing module is INVALID.");
        throw new Exception ("ClientTestFilter: ERROR Licensing module is INVALID.");
      }

      // Allow permanent licenses.
      option.setLicensePolicy(1);
      // The filter was given to the ELMFeature constructor, so it is registered before checkOut.
      System.out.println("ClientTestFilter: (Set license policy: PERMANENT licenses are allowed.)");

      // Check the license out.
      myFeature.checkOut(1);
      System.out.println("ClientTestFilter: Feature checked OUT.");

      // Inspect all feature content.
      ELMFeatureDetail feat = myFeature.getFeatureDetail();
      System.out.println("ClientTestFilter: Feature fields:");
      System.out.println(".. NOTICE=" + feat.getAttribute("NOTICE"));
      System.out.println(".. SN=" + feat.getAttribute("SN"));
      System.out.println(".. EXPIRATION_DATE=" + feat.getAttribute("EXPIRATION_DATE"));
      System.out.println(".. START=" + feat.getAttribute("START"));
      System.out.println(".. Days until expire=" + feat.getDaysUntilExp());
      System.out.println(".. COUNT=" + feat.getAttribute("COUNT"));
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
        System.out.print("\nClientTestFilter: Press return to check-in... ");
        System.in.read();
      }
      catch (Exception e1) { }

      // Check license back into the license pool.
      if (myFeature != null)
      {
        // myFeature was assigned above, so this test always passes.
        myFeature.checkIn();
        System.out.println("ClientTestFilter: Feature checked IN.");
      }
      myFeature = null;
      System.out.println("ClientTestFilter: Done.");
    }
    catch (Throwable e)
    {
      System.err.println("ClientTestFilter: ERROR Unexpected run-time error:\n" +
        e.getMessage() + "\n");
      e.printStackTrace();
      System.out.println("ClientTestFilter: Exit(1).");
      // Any failure, including the module check, ends the process with status 1.
      System.exit(1);
    }
  }
}
