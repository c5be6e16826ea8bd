/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One FEATURE or INCREMENT line: name vendor version expiry count [KEY=value ...].
 */
public class Feature {

   /** Days reported for a permanent license. */
   static final int PERMANENT_DAYS = 3650000;

   private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
         .parseCaseInsensitive().appendPattern("d-MMM-u").toFormatter(Locale.ENGLISH)
         .withResolverStyle(ResolverStyle.STRICT);

   private final String m_name;
   /** Version, expiry and count, as written; null where the line lacks them. */
   private final String[] m_fields = new String[3];
   private final Map<String, String> m_attributes = new HashMap<String, String>();

   /**
    * Takes the line's tokens from the keyword on; the fields end at the first KEY=value token.
    */
   Feature(List<String> tokens) {
      m_name = tokens.get(1);
      int i = 3;
      for (; i < tokens.size() && i < 6 && tokens.get(i).indexOf('=') < 0; i++) {
         m_fields[i - 3] = tokens.get(i);
      }
      for (; i < tokens.size(); i++) {
         int eq = tokens.get(i).indexOf('=');
         if (eq > 0) {
            m_attributes.put(tokens.get(i).substring(0, eq), tokens.get(i).substring(eq + 1));
         }
      }
   }

   /**
    * True where the line has its version, expiry and count, and the expiry is a date.
    */
   boolean isValid() {
      if (m_fields[2] == null) {
         return false;
      }
      try {
         expiry();
         return true;
      }
      catch (DateTimeException e) {
         return false;
      }
   }

   /**
    * The expiry date, or null for "permanent" and year 0.
    */
   private LocalDate expiry() {
      if (m_fields[1].equalsIgnoreCase("permanent")) {
         return null;
      }
      LocalDate date = LocalDate.parse(m_fields[1], DATE);
      return date.getYear() == 0 ? null : date;
   }

   public int daysUntilExpiration() {
      LocalDate date = expiry();
      return date == null ? PERMANENT_DAYS : (int) ChronoUnit.DAYS.between(LocalDate.now(), date);
   }

   public String getName() {
      return m_name;
   }

   public String getVersion() {
      return m_fields[0];
   }

   public String getExpirationDate() {
      return m_fields[1];
   }

   public String getCount() {
      return m_fields[2];
   }

   public String getVendorString() {
      return m_attributes.get("VENDOR_STRING");
   }

   public String getIssuedDate() {
      return m_attributes.get("ISSUED");
   }

   public String getIssuer() {
      return m_attributes.get("ISSUER");
   }

   public String getNotice() {
      return m_attributes.get("NOTICE");
   }

   public String getSerialNumber() {
      return m_attributes.get("SN");
   }

   public String getStartDate() {
      return m_attributes.get("START");
   }
}
