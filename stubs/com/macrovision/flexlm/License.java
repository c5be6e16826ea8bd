/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * A checkout request over one or more license sources. With no vendor key to check a signature
 * with, and no license server, it never grants a license.
 */
public class License {

   private final FeatureSpecifier m_spec;
   private final LicenseSource[] m_sources;
   private String m_checkoutData;
   private Feature m_feature;

   public License(FeatureSpecifier spec, LicenseSource[] sources) {
      m_spec = spec;
      m_sources = sources;
   }

   public License(FeatureSpecifier spec, LicenseSource source) {
      this(spec, new LicenseSource[] {source});
   }

   public void setCheckoutData(String data) {
      m_checkoutData = data;
   }

   /**
    * Throws -5 where no line matches, -10 where every match has expired, and -8 otherwise.
    */
   public void checkout(int count) throws FlexlmException {
      m_feature = null;
      Feature expired = null;
      for (LicenseSource source : m_sources) {
         for (Feature f : source.features()) {
            if (m_spec.matches(f)) {
               if (f.daysUntilExpiration() >= 0) {
                  m_feature = f;
                  throw new FlexlmException(-8, 0, "Invalid (inconsistent) license key or signature:"
                        + " this stand-in for the FlexLM library holds no vendor key and refuses every checkout");
               }
               if (expired == null) {
                  expired = f;
               }
            }
         }
      }
      if (expired == null) {
         throw new FlexlmException(-5, 0, "No such feature exists");
      }
      m_feature = expired;
      throw new FlexlmException(-10, 0, "Feature has expired");
   }

   /**
    * The line that the last checkout matched.
    */
   public Feature getFeature() {
      return m_feature;
   }

   /**
    * Nothing is ever checked out, so there is nothing to check in.
    */
   public void checkin() throws FlexlmException {
      throw new FlexlmException(-8, 0, "Nothing is checked out: this stand-in refuses every checkout");
   }
}
