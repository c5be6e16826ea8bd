/*
 * Lists license features through an ELMLicenseSource built from licspec.properties, without
 * checking anything out. main prints the feature names, then a fixed-width table of each feature
 * detail's name, version, count, expiration and vendor string. It ends with the details that match
 * feature f3 at version 1.000. pad fills null or short values with spaces so the table columns
 * line up. Any throwable is printed and ends the process with status 1.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.ELMLicenseSource;

/**
 * ClientTestSource.java
 * ---------------------
 * Comments: List all licenses in all files using ELMLicenseSource.
 */
public class  ClientTestSource {

    // Constructor: no-arg
  public ClientTestSource() {}

    /**
     * main
     * ----
     * @param args - ignored
     */
    public static void main(String[] args) {
        try {
            System.out.println("ClientTestSource: List all licenses in all files using ELMLicenseSource.");
            System.out.println("ClientTestSource: Working directory="+System.getProperty("user.dir")+".");
            // Enable ELMLicenseSource logging; normally specified by calling application.
            System.setProperty("java.util.logging.config.file", "log.properties");

            // List features in all license files.
            ELMLicenseProps licProps = new ELMLicenseProps("licspec.properties");
            ELMLicenseSource licSource = new ELMLicenseSource(licProps);
            String[] featureList = licSource.getFeatureList();
            // An empty list prints the license-path hint; a null array would throw here and end in
            // the catch.
            if (!(featureList.length == 0)) {
                System.out.println("ClientTestSource: Found "+ featureList.length +" features:");
                for (int i = 0; i < featureList.length; i++) {
                    System.out.println(".. Feature \"" + featureList[i] + "\"");
                }
            } else {
                System.out.println("ClientTestSource: Sorry, no licenses were found. What is your license file path?");
            }
            // Get more information
            ELMFeatureDetail[] licDetails = licSource.getFeatureDetailList();
            // The header and table print only when at least one detail exists, independently of
            // whether the name list above was empty.
            if (licDetails.length > 0) {
                System.out.println("\nClientTestSource: Show more license information:\n");
                System.out.println("Name          Vers   Count      Expires      VENDOR_STRING");
                System.out.println("------------  -----  ---------  -----------  --------------------");
                for (int i = 0; i < licDetails.length; i++) {
                    // Each width is the header column's dash count plus two separator spaces: Name
                    // has 12 dashes, so 14; Vers 5, so 7; Count 9, so 11; Expires 11, so 13. The
                    // last column uses exactly its 20 dashes.
                    System.out.print(pad(licDetails[i].getAttribute("FEATURE"),14));
                    System.out.print(pad(licDetails[i].getAttribute("VERSION"),7));
                    System.out.print(pad(licDetails[i].getAttribute("COUNT"),11));
                    System.out.print(pad(licDetails[i].getAttribute("EXPIRATION_DATE"),13));
                    System.out.println(pad(licDetails[i].getAttribute("VENDOR_STRING"),20));
                }
            }

            // Look up feature "f3" with version 1.000.
            ELMFeatureDetail[]  licDetailsForF3 = licSource.getFeatureDetailList("f3", "1.000");
            System.out.println("\nClientTestSource: Get license detail for \"f3\" ver=1.000 (test only).");
            // An empty result prints a not-found line; otherwise each matching detail gets one
            // line.
            if (!(licDetailsForF3.length == 0)) {
              for (int i = 0; i < licDetailsForF3.length; i++) {
                System.out.print(".. Feature \"" + licDetailsForF3[i].getAttribute("FEATURE") + "\": ");
                System.out.print("ver=" + licDetailsForF3[i].getAttribute("VERSION") + "; ");
                System.out.print("count=" + licDetailsForF3[i].getAttribute("COUNT") + "; ");
                System.out.println("expires=" + licDetailsForF3[i].getAttribute("EXPIRATION_DATE"));
              }
            } else {
              System.out.println("ClientTestSource: License \"f3\" was not found.");
            }

            System.out.println("ClientTestSource: Done.");
        } catch (Throwable e) {
            System.err.println("ClientTestSource: ERROR Unexpected run-time error:\n" + e.getMessage()+"\n");
            e.printStackTrace();
            System.out.println("ClientTestSource: Exit(1).");
            System.exit(1);
        }
    }

    /**
     * A null value becomes a single space first, and a value at least size long is returned uncut,
     * so it pushes later columns right. Example: pad("f3", 7) appends five spaces to reach width
     * 7.
     */
    private static String pad(String str, int size) {
        if (str == null) { str = " "; }
        if (str.length() >= size) { return str; }
        // Pad with spaces to make the field 'size' characters wide.
        StringBuffer padded = new StringBuffer(str);
        while(padded.length() < size) { padded.append(' '); }
        return padded.toString();
    }
} // End: ClientTestSource class
