package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMClient;
import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMFilterClient;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.ELMMessage;
import com.emc.cams.elm.ELMMonitor;

/**
 * ClientTestMonCheckoutData.java
 * -------------------------------
 * Comments: Perform license monitoring services using checkout data
 */
public class ClientTestMonCheckoutData implements ELMClient, ELMFilterClient {
    /**
     * The sole command-line argument replaces this when exactly one is given. doCheckout reads it
     * for its messages.
     */
    private static String featName = "s4";
    /**
     * Passed to every checkOut call that doCheckout makes.
     */
    private static int featCount = 200;
    /**
     * Caps the pending loop in doCheckout at 20 one-second sleeps, so each check-out waits about
     * 20 seconds at most.
     */
    private static int waitCount = 20;  // wait a maximum of 20 seconds for each check out

    // Constructor: no-arg
    public ClientTestMonCheckoutData() {}

    /**
     * main
     * ----
     * @param args - optional feature name (used when exactly one argument is given)
     */
    public static void main(String[] args) {
        ClientTestMonCheckoutData ct = new ClientTestMonCheckoutData();
        String checkOutData = "";
        try {
            System.out.println("ClientTestMonCheckoutData: Perform ELMMonitor operations using check-out data.");
            System.out.println("ClientTestMonCheckoutData: Working directory="+System.getProperty("user.dir")+".");
            // Enable license activity logging using a client property file.
            System.setProperty("java.util.logging.config.file", "log.properties");
            // set the feature name if given
            if (args.length == 1 ) {
              // With zero or several arguments the default "s4" is kept.
              featName = args[0];
            }

            ELMGOptions option = new ELMGOptions( );
            long myModulus=option.getSeed() % 4097;
            long elmModulus=option.verify(option.getSeed() /4097);

            if (myModulus != elmModulus)
              {
              System.err.println("ClientTestMonCheckoutData: ERROR Licensing module is INVALID.");
              throw new Exception("ClientTestMonCheckoutData: ERROR Licensing module is INVALID.");
            }
            // Get the default license settings and search the working directory for license files.
            ELMLicenseProps licProps = new ELMLicenseProps();
            // "." is the working directory printed above, so license files are searched for there.
            licProps.setLicPath(".");
            licProps.setMonitorInterval(1);  // 1 minute
            System.out.println("ClientTestMonCheckoutData: (Set license path=\".\" and monitor interval=1.)");
            // Create 4 ELMMonitor instances for the test license feature.
            ELMMonitor testMonitor1 = new ELMMonitor(featName, licProps, ct);
            ELMMonitor testMonitor2 = new ELMMonitor(featName, licProps, ct);
            ELMMonitor testMonitor3 = new ELMMonitor(featName, licProps, ct);
            // All four monitors share one licProps and one client, ct, which receives every
            // monitor's messages and filter calls.
            ELMMonitor testMonitor4 = new ELMMonitor(featName, licProps, ct);
            System.out.println("ClientTestMonCheckoutData: 4 ELMMonitors created for license \"" +featName+"\".");
            // Set the desired license policy in the ELMGOptions class:  1=permanent
            option.setLicensePolicy(1);
            System.out.println("ClientTestMonCheckoutData: (Set license policy: PERMANENT licenses are allowed.)");

             // Monitors 2 to 4 get the same string, the user name followed by "1". Monitor 1 is
             // passed null, so its check-out data is never set here.
             checkOutData = System.getProperty("user.name") + "1";

             // Check-outs run one after another. A failure is reported inside doCheckout and does
             // not stop the next one.
             doCheckout(1, testMonitor1, null);
             doCheckout(2, testMonitor2, checkOutData);
             doCheckout(3, testMonitor3, checkOutData);
             doCheckout(4, testMonitor4, checkOutData);


            // Pause to leave features in checked OUT state.
        try {
          System.out.print("\nClientTestMonCheckoutData: Press return to check in all licenses: ");
          // Blocks until one byte arrives. Read errors are ignored so all shutdowns below still
          // run.
          System.in.read();
        } catch (Exception e) { ; }
        System.out.println("\nClientTestMonCheckoutData: Shutdown all \"" + featName + "\" monitors:");
        // Monitors are shut down in creation order, and each one is reported as checked in.
        if (testMonitor1 != null) {
          testMonitor1.shutdown();
          testMonitor1 = null;
          System.out.println(".. License 1 shut down (checked IN)");
        }
        if (testMonitor2 != null) {
          testMonitor2.shutdown();
          testMonitor2 = null;
          System.out.println(".. License 2 shut down (checked IN)");
          }
          if (testMonitor3 != null) {
             testMonitor3.shutdown();
             testMonitor3 = null;
             System.out.println(".. License 3 shut down (checked IN)");
         }
         if (testMonitor4 != null) {
          testMonitor4.shutdown();
          testMonitor4 = null;
          System.out.println(".. License 4 shut down (checked IN)");
          }

        System.out.println("ClientTestMonCheckoutData: Done.");
        } catch (Throwable e) {
            System.err.println("ClientTestMonCheckoutData: ERROR Unexpected run-time error:\n" + e.getMessage()+"\n");
            e.printStackTrace();
            System.out.println("ClientTestMonCheckoutData: Exit(1).");
            System.exit(1);
        }
    }

    /**
     * doCheckout
     * ---------------
     * @param licNumber - license number used in messages
     * @param monitor - monitor to check out with
     * @param checkOutData - check-out data to set, or null for none
     */
    private static void doCheckout( int licNumber, ELMMonitor monitor, String checkOutData ) {
      // Every exception is caught and printed here, so one failed check-out never ends main.
      try {
        int waiting = 0;
        System.out.println("\nCheck out License " + licNumber + ", \"" + featName + "\"");
        // A null monitor is reported and skipped rather than thrown.
        if (monitor == null) { System.out.println("ERROR ELMMonitor reference is null"); return; }
        // With null data the monitor's check-out data is left untouched.
        if (checkOutData != null) {monitor.setCheckoutData(checkOutData);}
        monitor.checkOut(featCount);
        // Check for pending license
        while (monitor.isLicensePending() && (waiting < waitCount)) {
          waiting++;
          Thread.sleep(1000L);
          System.out.println(".. license check out PENDING (wait 1 second)");
        }
        // waiting reaches waitCount only after all 20 waits were used, and the monitor may still
        // be pending at that point.
        if (waiting == waitCount) {
          System.out.println(".. WARNING maximum wait count reached - check out may have failed");
        }

        // Check for license error
        if (monitor.getErrorMajorCode() != 0) {
          System.err.println("ClientTestMonCheckoutData: ERROR License " + licNumber + " check out failed:\n" +  monitor.getErrorDescriptionFull());
          System.err.flush();
        } else {
          // Check license validity
          if (!monitor.isLicenseValid()) {
            System.out.println(".. ERROR license is not valid - check out likely failed");
          } else {
            // Feature is checked OUT, get feature detail
            System.out.println(".. license " + licNumber + " checked OUT:");
            ELMFeatureDetail feat = monitor.getFeatureDetail();
            if (feat == null) { System.out.println(".... ERROR unable to get feature details (null)"); }
            else {
              System.out.println(".... Check-out data=" + monitor.getCheckoutData());
              System.out.println(".... COUNT="+ feat.getAttribute("COUNT"));
              System.out.println(".... VENDOR_STRING="+ feat.getAttribute("VENDOR_STRING"));
              System.out.println(".... Expires=" + feat.getAttribute("EXPIRATION_DATE") + ", " + feat.getDaysUntilExp() + " days left");
              feat = null;
            }
          }
        }
    } catch (Exception e) {
      System.err.println("ClientTestMonCheckoutData: ERROR Unable to perform License " + licNumber + " operations:\n" + e.getMessage()+"\n");
      e.printStackTrace();
    }
  }

  /**
     * update:  allows calling client to customize license monitoring messages.
     */
    public void update(ELMMessage m) {
      // Every message is printed here. The switch only adds a line for types outside 1 to 7.
      System.out.println(".. update() message: " + m.getMessage());
        // Handle message events generated from the ELMMonitor class:
        switch (m.getMsgType()) {
          case ELMMessage.EXP_ERROR:
          case ELMMessage.EXP_WARNING:
          case ELMMessage.HB_LOSS:
          case ELMMessage.LIC_VALID:
          case ELMMessage.LIC_INVALID:
          case ELMMessage.LIC_PENDING:
          case ELMMessage.FILTER_NO_INSTANCE:
            break;
          default:
            System.out.println(".. update(): other message type");
        } // end switch
    }

  /**
   * Always returns 1, so this client accepts no feature.
   */
  public int checkoutFilter(ELMFeatureDetail featDetail) {
    // Reject every license.
    return (1);
  }
} // End: ClientTestMonCheckoutData class
