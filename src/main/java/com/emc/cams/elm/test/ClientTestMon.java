/*
 * Checks out license feature "f8" at the console through an ELMMonitor, passing this class to the
 * monitor as its client. main builds the monitor and compares two values derived from the
 * ELMGOptions seed, aborting if they differ. It then checks out, polls once a second while the
 * license is pending, prints the feature's attributes and vendor properties, and waits for Enter
 * before shutting the monitor down. update prints the text of each listed message type, and
 * checkoutFilter accepts only features whose SN equals 0002. Any throwable ends the process with
 * status 1.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMClient;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMFilterClient;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.ELMMessage;
import com.emc.cams.elm.ELMMonitor;

import java.util.Enumeration;
import java.util.Properties;

/**
 * ClientTestMon.java
 * ---------------------
 * Comments: Perform out/in license checking using the ELMMonitor class.
 */
public class ClientTestMon implements ELMClient, ELMFilterClient {

    // Constructor: no-arg
    public ClientTestMon() {}

    /**
     * main
     * ----
     * @param args - ignored
     */
    public static void main(String[] args) {
        // The instance only serves as the callback target handed to the monitor; main is static,
        // so this object carries no state.
        ClientTestMon ct = new ClientTestMon();
        try {
            System.out.println("ClientTestMonitor: Perform a license feature check-out/in of \"f8\" using the ELMMonitor class.");
            // Enable license activity logging using a client property file.
            System.setProperty("java.util.logging.config.file", "log.properties");
            // Get the default license settings.
            ELMLicenseProps licProps = new ELMLicenseProps();
            ELMMonitor myMonitor = new ELMMonitor("f8", licProps, ct);
            // Make sure that the ELM modules are correct.
            ELMGOptions option = new ELMGOptions( );
            // Splits the seed into remainder and quotient by 4097: for a seed of 8200, 8200 % 4097
            // = 6 and 8200 / 4097 = 2, so verify(2) must return 6 for the run to go on.
            long myModulus=option.getSeed() % 4097;
            long elmModulus=option.verify(option.getSeed() /4097);

            // A mismatch is printed and then thrown, so the outer catch also prints the stack
            // trace and exits with status 1 before any check-out starts.
            if (myModulus != elmModulus)
              {
              System.err.println("ClientTestMonitor: ERROR Licensing module is INVALID.");
              throw new Exception("ClientTestMonitor: ERROR Licensing module is INVALID.");
            }
            myMonitor.checkOut();
            System.out.println("ClientTestMonitor: Feature checked OUT.");
            // The polling has no upper bound, so a license that stays pending keeps this loop
            // running forever.
            while (myMonitor.isLicensePending()) {
                Thread.sleep(1000L);
                System.out.println("ClientTestMonitor: wait 1 second.");
            }
            // Only a valid license reaches the detail printout; otherwise the process exits with
            // status 1 without calling shutdown on the monitor.
            if (myMonitor.isLicenseValid()) {
                ELMFeatureDetail feat = myMonitor.getFeatureDetail();
                System.out.println("NOTICE=" + feat.getAttribute("NOTICE"));
                System.out.println("EXPIRATION_DATE=" + feat.getExpDate().getTime().toString());
                System.out.println("START="+feat.getAttribute("START"));
                System.out.println("DAYS_UNTIL_EXPIRATION=" + feat.getDaysUntilExp());
                System.out.println("COUNT=" + feat.getAttribute("COUNT"));
                System.out.println("SN="+ feat.getAttribute("SN"));
                // Prints each vendor property as name, space, value; propertyNames also yields
                // names that come from the Properties object's defaults.
                Properties p = feat.getVendorString();
                for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
                    String str = (String)e.nextElement();
                    System.out.println(str+" "+ p.getProperty(str));
                }

                // Pause to leave feature in checked OUT state.
                try {
                    System.out.print("\nClientTestMonitor: Press return to check-in... ");
                    // Reads a single byte, so the feature stays checked out until Enter is
                    // pressed; a read error is swallowed and the flow still reaches shutdown.
                    System.in.read();
                } catch (Exception e) { ; }

            } else {
                System.exit(1);
            }
            // myMonitor was assigned above and is still non-null here, so shutdown always runs on
            // this path.
            if (myMonitor != null) {
                myMonitor.shutdown();
                myMonitor=null;
                System.out.println("ClientTestMonitor: Monitor has been shutdown.");
            }
            System.out.println("ClientTestMonitor: Done.");
        } catch (Throwable e) {
            // Catches Throwable, including the module-check exception, so every failure path ends
            // with status 1.
            System.err.println("ClientTestMonitor: ERROR Unexpected run-time error:\n" + e.getMessage()+"\n");
            e.printStackTrace();
            System.out.println("ClientTestMonitor: Exit(1).");
            System.exit(1);
        }
    }

    /**
     * update:  allows calling client to customize license monitoring messages.
     */
    public void update(ELMMessage m) {
        // Handle message events generated from the ELMMonitor class:
        String msg = m.getMessage();
        // Each listed type prints the message text unchanged, and the empty default silently
        // ignores any other type.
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
            // nada
        } // end switch
    }

  /**
   * Returns 0 to accept a feature and 1 to reject it. A null SN never equals "0002", so it is
   * rejected.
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
} // End: ClientTestMon class
