/*
 * Checks out one unit of a feature with heartbeat monitoring, using this class as the heartbeat
 * event handler. Main builds license properties and an ELMFeature, and verifies the licensing
 * module. It then sets a permanent-license policy and registers a 10-second interval and the
 * handler on ELMGOptions. After that it checks out, prints feature fields and vendor-string
 * entries, and checks in once return is pressed. Each callback only prints the FEATURE attribute
 * of the detail it receives.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeature;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMHBClient;
import com.emc.cams.elm.ELMLicenseProps;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Implements the three ELMHBClient callbacks; an instance is passed to setHBHandler in main.
 */
public class ClientTestHB implements ELMHBClient
{
  public ClientTestHB() {}

  /**
   * Only prints; it does not change the feature or the license state.
   */
  public void reconnectAttempted(ELMFeatureDetail featObj)
  {
    System.out.println("\nClientTestHeartbeat: Inside reconnectAttempted for " +
      featObj.getAttribute("FEATURE"));
  }

  public void reconnectFailed(ELMFeatureDetail featObj)
  {
    System.out.println("\nClientTestHeartbeat: Inside reconnectFailed for " +
      featObj.getAttribute("FEATURE"));
  }

  public void reconnectSucceeded(ELMFeatureDetail featObj)
  {
    System.out.println("\nClientTestHeartbeat: Inside reconnectSucceeded for " +
      featObj.getAttribute("FEATURE"));
  }

  public static void main(String arg[])
  {
    // Instantiate a heartbeat event handler
    ClientTestHB hb = new ClientTestHB();

    System.out.println("ClientTestHeartbeat: Perform a license feature check-out/in of \"f8\" with heartbeating.");
    System.out.println(".. Warning! You must use a license server.");
    try
    {
      // Set default logging configuration.
      System.setProperty("java.util.logging.config.file", "log.properties");

      // Works only if the feature is available from an ELM server!
      ELMLicenseProps licProps = new ELMLicenseProps();

      // Create new client-side license object
      ELMFeature myFeature = new ELMFeature("AX_OCR", licProps);

      // Verify ELM signature
      ELMGOptions option = new ELMGOptions();
      // The seed's remainder by 4097 must equal verify applied to its quotient; a seed of 8200
      // needs verify(2) to return 6.
      long myModulus = option.getSeed() % 4097;
      long elmModulus = option.verify(option.getSeed() / 4097);
      if (myModulus != elmModulus)
      {
        System.err.println("ClientTestHeartbeat: ERROR Licensing module is INVALID.");
        throw new Exception ("ClientTestHeartbeat: ERROR Licensing module is INVALID.");
      }
      // Allow permanent licenses.
      option.setLicensePolicy(1);
      System.out.println("ClientTestHeartbeat: (Set license policy: PERMANENT licenses are allowed.)");

      // Setup heartbeating.
      option.setHBCheckInterval(10);
      // The interval and the handler are both registered before checkOut, so they are in place for
      // the checked-out feature.
      option.setHBHandler(hb);
      // Reads the interval back from the options rather than reusing the literal 10, so the
      // message shows the stored value.
      System.out.println("ClientTestHeartbeat: Set heartbeat handler; interval=" +
        option.getHBCheckInterval() + " seconds.");

      // Check the license out.
      myFeature.checkOut(1);
      System.out.println("ClientTestHeartbeat: Feature checked OUT.");

      // Inspect all feature content.
      ELMFeatureDetail feat = myFeature.getFeatureDetail();
      System.out.println("ClientTestHeartbeat: Feature fields:");
      System.out.println(".. NOTICE=" + feat.getAttribute("NOTICE"));
      System.out.println(".. SN=" + feat.getAttribute("SN"));
      System.out.println(".. EXPIRATION_DATE=" + feat.getAttribute("EXPIRATION_DATE"));
      System.out.println(".. START=" + feat.getAttribute("START"));
      System.out.println(".. Days until expire=" + feat.getDaysUntilExp());
      System.out.println(".. COUNT=" + feat.getAttribute("COUNT"));
      Properties p = feat.getVendorString();
      // Property order follows the Properties enumeration and is not fixed.
      Enumeration e = p.propertyNames();
      while (e.hasMoreElements())
      {
        String str = (String) e.nextElement();
        System.out.println(str + " " + p.getProperty(str));
      }

      // Wait for the user to press return.
      try
      {
        System.out.print("\nClientTestHeartbeat: Press return to check-in \"f8\"... ");
        // The heartbeat setup stays registered while this call blocks for input; a read failure is
        // swallowed so the check-in still runs.
        System.in.read();
      }
      catch (Exception e1) { }

      // Check license back into the license pool.
      if (myFeature != null)
      {
        // Returns the unit taken by checkOut(1) above.
        myFeature.checkIn();
        System.out.println("ClientTestHeartbeat: Feature checked IN.");
      }
      myFeature = null;
      System.out.println("ClientTestHeartbeat: Done.");
    }
    catch (Throwable e)
    {
      // Catching Throwable covers errors as well as exceptions, so any failure after the banner
      // lines exits with status 1.
      System.err.println("ClientTestHeartbeat: ERROR Unexpected run-time error:\n" +
        e.getMessage() + "\n");
      e.printStackTrace();
      System.out.println("ClientTestHeartbeat: Exit(1).");
      System.exit(1);
    }
  }
}
