/*
 * Stand-in for the FlexLM Java client library, which no registry serves. It reads license files
 * and buffers for real, holds no vendor key, reaches no license server and refuses every checkout.
 */
package com.macrovision.flexlm;

/**
 * Names the license lines a checkout may use: one line, or the well-formed lines of a name whose
 * version is numerically at least the one asked for (any version where none is asked for).
 */
public class FeatureSpecifier {

   private final String m_name;
   private final String m_version;
   private final Feature m_feature;

   public FeatureSpecifier(String name, String version) {
      m_name = name;
      m_version = version;
      m_feature = null;
   }

   public FeatureSpecifier(Feature feature) {
      m_name = feature.getName();
      m_version = null;
      m_feature = feature;
   }

   boolean matches(Feature f) {
      if (m_feature != null) {
         return f == m_feature;
      }
      if (!f.getName().equals(m_name) || !f.isValid()) {
         return false;
      }
      try {
         return m_version == null || Double.parseDouble(f.getVersion()) >= Double.parseDouble(m_version);
      }
      catch (NumberFormatException e) {
         return false;
      }
   }
}
