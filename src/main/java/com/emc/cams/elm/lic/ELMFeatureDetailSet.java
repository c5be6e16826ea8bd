/*
 * Widens each protected setter of ELMFeatureDetail to public by delegating straight to super, so
 * license package code can create and fill detail objects. The subclass adds no state and no
 * checks of its own, so each call behaves exactly as the parent's setter does.
 */
package com.emc.cams.elm.lic;

import com.emc.cams.elm.ELMFeatureDetail;

/**
 * Lets the license package fill in an ELMFeatureDetail, whose setters are protected.
 */
public class ELMFeatureDetailSet extends ELMFeatureDetail {

   public void setFeatureName(String feature) {
      super.setFeatureName(feature);
   }

   public void setVersion(String version) {
      super.setVersion(version);
   }

   public void setVendorString(String vendString) {
      super.setVendorString(vendString);
   }

   public void setIssuedDate(String issued) {
      super.setIssuedDate(issued);
   }

   public void setIssuer(String issuer) {
      super.setIssuer(issuer);
   }

   public void setNotice(String notice) {
      super.setNotice(notice);
   }

   public void setSN(String sn) {
      super.setSN(sn);
   }

   /**
    * Unlike the string-valued fields around it, the days until expiry are passed as an int.
    */
   public void setDaysUntilExp(int i) {
      super.setDaysUntilExp(i);
   }

   public void setExpDate(String expDate) {
      super.setExpDate(expDate);
   }

   public void setStartDate(String startDate) {
      super.setStartDate(startDate);
   }

   public void setFeatCount(String featCount) {
      super.setFeatCount(featCount);
   }

   public void setValid(boolean value) {
      super.setValid(value);
   }
}
