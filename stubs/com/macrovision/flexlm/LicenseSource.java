/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The FEATURE and INCREMENT lines of one vendor, read from license text between "{{{" and "}}}",
 * from a license file, or from the *.lic files of a folder in name order.
 */
public class LicenseSource {

   /** A token runs to white space outside double quotes. */
   private static final Pattern TOKEN = Pattern.compile("(?:[^\\s\"]|\"[^\"]*\")+");

   private final List<Feature> m_features;

   private LicenseSource(List<Feature> features) {
      m_features = features;
   }

   public static LicenseSource createLicenseSource(String spec, VendorInfo vendor, ConnectionData conn)
         throws FlexlmException {
      String text;
      File path = new File(spec);
      if (spec.startsWith("{{{")) {
         int end = spec.lastIndexOf("}}}");
         text = spec.substring(3, end >= 3 ? end : spec.length());
      }
      else if (!path.exists() && spec.matches("\\d*@\\S+")) {
         throw new FlexlmException(-15, 0, "Cannot connect to license server system");
      }
      else if (!path.exists()) {
         throw new FlexlmException(-1, 0, "Cannot find license file");
      }
      else {
         text = read(path);
      }
      List<Feature> features = parse(text, vendor.getVendorName());
      if (features.isEmpty()) {
         throw new FlexlmException(-513, 0,
               "No FEATURE or INCREMENT line of vendor " + vendor.getVendorName() + " was found");
      }
      return new LicenseSource(features);
   }

   private static String read(File path) throws FlexlmException {
      File[] files = {path};
      if (path.isDirectory()) {
         files = path.listFiles((dir, name) -> name.endsWith(".lic"));
         Arrays.sort(files);
      }
      StringBuilder text = new StringBuilder();
      try {
         for (File f : files) {
            text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1)).append('\n');
         }
      }
      catch (IOException e) {
         throw new FlexlmException(-1, 0, "Cannot read license file " + e.getMessage());
      }
      return text.toString();
   }

   /**
    * A trailing backslash joins the next line; '#' starts a comment line; other vendors' lines and
    * other keywords are passed over.
    */
   private static List<Feature> parse(String text, String vendor) {
      List<Feature> features = new ArrayList<Feature>();
      for (String line : text.replaceAll("\\\\[ \\t]*\\r?\\n", " ").split("\\r?\\n")) {
         List<String> tokens = new ArrayList<String>();
         Matcher m = TOKEN.matcher(line);
         while (m.find()) {
            tokens.add(m.group().replace("\"", ""));
         }
         if (tokens.size() >= 3 && tokens.get(2).equals(vendor)
               && (tokens.get(0).equalsIgnoreCase("FEATURE") || tokens.get(0).equalsIgnoreCase("INCREMENT"))) {
            features.add(new Feature(tokens));
         }
      }
      return features;
   }

   List<Feature> features() {
      return m_features;
   }

   /**
    * The distinct feature names, in file order.
    */
   public String[] getFeatureList() {
      LinkedHashSet<String> names = new LinkedHashSet<String>();
      for (Feature f : m_features) {
         names.add(f.getName());
      }
      return names.toArray(new String[0]);
   }

   /**
    * Every line of that name; a malformed one makes the whole name invalid.
    */
   public Feature[] getFeatureDetails(String name) throws FlexlmException {
      List<Feature> found = new ArrayList<Feature>();
      for (Feature f : m_features) {
         if (f.getName().equals(name)) {
            if (!f.isValid()) {
               throw new FlexlmException(-2, 0, "Invalid license file syntax");
            }
            found.add(f);
         }
      }
      return found.toArray(new Feature[0]);
   }
}
