/*
 * Checks out license feature "f8" with settings read from licspec.properties. It reports the
 * outcome through the monitor's error codes and status queries instead of exiting on the first
 * failure. main checks that two values derived from the ELMGOptions seed agree, sets license
 * policy 1, checks out and polls while pending, and warns on a non-zero major error code. A valid
 * license has its attributes and vendor properties printed and is held until Enter before
 * shutdown; an invalid one is diagnosed as not found or expired. update prefixes and prints every
 * message, and checkoutFilter accepts only SN 0002.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMClient;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMFilterClient;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.ELMMessage;
import com.emc.cams.elm.ELMMonitor;
import com.emc.cams.elm.exception.ELMLicenseException;

import java.util.Enumeration;
import java.util.Properties;

/**
 * ClientTestMonitor2.java
 * ---------------------
 * Comments: Perform a license check out using the new error handling.
 */
public class ClientTestMonitor2 implements ELMClient, ELMFilterClient {

    // Constructor: no-arg
    public ClientTestMonitor2() {}

    /**
     * main
     * ----
     * @param args - ignored
     */
    public static void main(String[] args) {
        // The name is kept in one local so the monitor and every message refer to the same
        // feature.
        String licName = "f8";

        ClientTestMonitor2 ct = new ClientTestMonitor2();
        try {
          System.out.println("ClientTestMonitor2: Perform a license check out/in of \"" + licName + "\" using the ELMMonitor class with new error handling.");
          System.out.println("ClientTestMonitor2: Working directory="+System.getProperty("user.dir")+".");
          // Enable license activity logging using a client property file.
          System.setProperty("java.util.logging.config.file", "log.properties");

          // The file name is relative, so the settings found depend on the working directory
          // printed above.
          ELMLicenseProps licProps = new ELMLicenseProps("licspec.properties");
          ELMMonitor myMonitor = new ELMMonitor(licName, licProps, ct);
          // Make sure that the ELM modules are correct.
          ELMGOptions option = new ELMGOptions( );
          // Remainder and quotient by 4097: a seed of 4100 gives 4100 % 4097 = 3 and 4100 / 4097 =
          // 1, so verify(1) must return 3.
          long myModulus=option.getSeed() % 4097;
          long elmModulus=option.verify(option.getSeed() /4097);

          // The mismatch is thrown as a plain Exception, so it lands in the Throwable handler
          // below, not the ELMLicenseException one.
          if (myModulus != elmModulus)
            {
              System.err.println("ClientTestMonitor2: ERROR Licensing module is INVALID.");
              throw new Exception("ClientTestMonitor2: ERROR Licensing module is INVALID.");
            }

            // Set the desired license policy in the ELMGOptions class:  1=permanent
            option.setLicensePolicy(1);
            System.out.println("ClientTestMonitor2: (Set license policy: PERMANENT licenses allowed.)");

            myMonitor.checkOut();
            System.out.println("ClientTestMonitor2: License checked OUT (wait 1 second).");
            // There is no timeout here, so a license that stays pending keeps the loop running.
            while (myMonitor.isLicensePending()) {
              Thread.sleep(1000L);
              System.out.println("ClientTestMonitor2: wait 1 second.");
            }

            // Based on major/minor error code detect what happened
            if (myMonitor.getErrorMajorCode() != 0) {
              // A non-zero major code is only a warning; the run continues to the validity check,
              // so this line and the invalid-license lines can both appear.
              System.out.println("ClientTestMonitor2: Warning! Soft error detected=" + myMonitor.getErrorDescriptionFull());
              // Major code -1 is the only code given its own explanation; other non-zero codes
              // print just the full description.
              if (myMonitor.getErrorMajorCode() == -1) {
                System.out.println("ClientTestMonitor2: No license files were found.");
              }
            }
            // Validity is checked separately from the error codes, and an invalid license does not
            // exit: it falls through to Done without the monitor being shut down.
            if (!myMonitor.isLicenseValid()) {
              // Note invalid license
              System.out.println("ClientTestMonitor2: License is NOT valid. Error check: major=" + myMonitor.getErrorMajorCode() + ", minor=" + myMonitor.getErrorMinorCode() + ".");
              // The not-found and expired checks are independent, so a license reported as both
              // prints both lines.
              if (myMonitor.isLicenseNotFound()) {
                    System.out.println("ClientTestMonitor2: Oops, license \"" + licName + "\" was not found!");
              }
              if (myMonitor.isLicenseExpired()) {
                System.out.println("ClientTestMonitor2: License \"" + licName + "\" has expired and cannot be used.");
              }
            } else {
              // Feature is checked OUT, get feature detail
              ELMFeatureDetail feat = myMonitor.getFeatureDetail();
              System.out.println("ClientTestMonitor2: License \"" + licName + "\" feature attributes:");
              System.out.println(".. COUNT="+feat.getAttribute("COUNT"));
              System.out.println(".. NOTICE=" + feat.getAttribute("NOTICE"));
              System.out.println(".. VENDOR_STRING=" + feat.getAttribute("VENDOR_STRING"));
              // Prints the properties returned by getVendorString as one name=value line each,
              // beneath the raw VENDOR_STRING attribute printed above.
              Properties p = feat.getVendorString();
              for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
                String str = (String)e.nextElement();
                System.out.println(".... " + str + "=" + p.getProperty(str));
              }
              System.out.println(".. Expires on " + feat.getExpDate().getTime().toString() + ", " + feat.getDaysUntilExp() + " days left.");

              // Pause to leave feature in checked OUT state.
              try {
                System.out.print("\nClientTestMonitor2: Press return to check in... ");
                // Reads one byte to hold the license; read errors are ignored, so shutdown still
                // follows.
                System.in.read();
              } catch (Exception e) { ; }
              // myMonitor is still set at this point; shutdown is reached only on the
              // valid-license path.
              if (myMonitor != null) {
                myMonitor.shutdown();
                myMonitor=null;
                System.out.println("ClientTestMonitor2: Monitor has been shutdown.");
              }
            }
            System.out.println("ClientTestMonitor2: Done.");
          } catch (ELMLicenseException e) {
            // Report the license exception and any chained exceptions.
            System.err.println("ClientTestMonitor2: ERROR ELMLicenseException error detected: " + e.getMessage());
            // Chained exceptions are indexed from 0 up to count minus 1 but numbered from 1, so
            // two chained exceptions print as #1 and #2.
            if (e.hasMoreExceptions()) {
              for (int i = 0; i < e.getMoreExceptionsCount(); i++) {
                System.err.println(".. ERROR #" + (i + 1) + ": " + e.getMoreException(i).getMessage());
              }
            }
            e.printStackTrace();
            System.out.println("ClientTestMonitor2: Exit(1).");
            System.exit(1);
          } catch (Throwable e) {
            // Handles every other failure, including the module-check Exception, and exits with
            // status 1.
            System.err.println("ClientTestMonitor2: ERROR Unexpected run-time error:\n" + e.getMessage()+"\n");
            e.printStackTrace();
            System.out.println("ClientTestMonitor2: Exit(1).");
            System.exit(1);
          }
    }

    /**
     * update:  allows calling client to customize license monitoring messages.
     */
    public void update(ELMMessage m) {
      // Uses print rather than println, so each case below finishes the same output line.
      System.out.print("ClientTestMonitor2.update(): ");
      // Handle message events generated from the ELMMonitor class:
      String msg = m.getMessage();
      // Every listed type prints the text as is, and unlisted types get an "Other message: "
      // prefix, so no message goes unprinted.
      switch (m.getMsgType()) {
        case ELMMessage.EXP_ERROR:
          System.out.println(msg);
          break;
        case ELMMessage.EXP_WARNING:
          System.out.println(msg);
          break;
        case ELMMessage.HB_LOSS:
          System.out.println(msg);
          break;
        case ELMMessage.LIC_VALID:
          System.out.println(msg);
          break;
        case ELMMessage.LIC_INVALID:
          System.out.println(msg);
          break;
        case ELMMessage.LIC_PENDING:
          System.out.println(msg);
          break;
        case ELMMessage.FILTER_NO_INSTANCE:
          System.out.println(msg);
          break;
        default:
          System.out.println("Other message: " + msg);
      } // end switch
    }

  /**
   * Returns 0 to accept and 1 to reject. A null SN never equals "0002", so it is rejected.
   */
  public int checkoutFilter(ELMFeatureDetail featDetail) {
    int rc;

    // Accept serial number 0002, reject everything else.
    if ("0002".equalsIgnoreCase(featDetail.getAttribute("SN")))
      rc = 0;
    else
      rc = 1;

    return (rc);
  }
} // End: ClientTestMonitor2 class
