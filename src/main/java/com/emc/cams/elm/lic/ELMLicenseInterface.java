package com.emc.cams.elm.lic;

import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMFeatureHandle;
import com.emc.cams.elm.ELMHBClient;
import com.emc.cams.elm.exception.ELMBufferException;
import com.emc.cams.elm.exception.ELMLicenseException;

/**
 * The license package behind ELMManager: heartbeat settings, feature handles, checkout and
 * checkin, and the listing of license sources. FlexLmModule implements it.
 */
public interface ELMLicenseInterface {

   void setHBCheckInterval(int interval);

   int getHBCheckInterval();

   void setHBRetryCount(int count);

   int getHBRetryCount();

   void setHBRetryInterval(int interval);

   int getHBRetryInterval();

   void setHBTimeout(int timeout);

   int getHBTimeout();

   void setHBHandler(ELMHBClient client);

   ELMFeatureHandle initLicenseFeature(String feature);

   /**
    * Checks out from the license paths; featDetail, when given, names the exact instance.
    */
   void checkOutFeature(long featureHandle, String feature, String[] licSpec,
         String featureVersion, int featureCount, ELMFeatureDetail featDetail,
         String checkOutData) throws ELMLicenseException, Exception;

   /**
    * Checks out from a buffered license string.
    */
   void checkOutFeature(long featureHandle, String feature, String bufferLic,
         String featureVersion, int featureCount) throws ELMLicenseException, ELMBufferException;

   ELMFeatureDetail getDetail(long featureHandle, String feature) throws Exception;

   void checkInFeature(long featureHandle, String feature) throws ELMLicenseException, Exception;

   int getDaysToExpiration(long featureHandle) throws Exception;

   ELMFeatureDetail[] getFeatureDetailList(String[] licSpec) throws Exception;

   void setLicensePolicy(int type);

   void updateLicenses() throws Exception;
}
