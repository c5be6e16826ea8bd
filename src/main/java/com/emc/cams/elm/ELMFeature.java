package com.emc.cams.elm;

import com.emc.cams.elm.exception.ELMFilterException;
import com.emc.cams.elm.exception.ELMHandleException;
import com.emc.cams.elm.exception.ELMLicenseException;
import com.emc.cams.elm.util.ELMLogger;
import com.emc.cams.elm.util.LocalizedMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * The ELMFeature object must be initialized for every FEATURE checkout desired. These feature names
 * must match the FEATURE and or INCREMENT identifiers contained with the license file and typically
 * represent a logical grouping for a set of products.
 */


public class ELMFeature implements ELMResourceKeys, LicenseInfo {

   /**
    * Null until a checkout picks or reads a detail. getFeatureDetail refreshes it, and keeps the
    * previous value if the refresh fails.
    */
   private ELMFeatureDetail m_featureDetail;
   private final ELMManager m_mgr;
   private final String m_feature;
   /**
    * The filter-client constructor never assigns this, so its checkouts pass a null version to the
    * manager.
    */
   private String m_featureVersion;
   private final ELMLicenseProps m_props;
   /**
    * Obtained once in initFeature and reused for every checkout, checkin and detail lookup on this
    * feature.
    */
   private long m_featureHandle;
   private long m_vendorCode;
   /**
    * True only after a checkout completes. checkIn does nothing while this is false.
    */
   private boolean m_checkOut = false;
   /**
    * Persists across calls. A later checkOut with null data reuses the last non-null value.
    */
   private String m_checkOutData = null;
   private final Logger elmLogger = ELMLogger.getLogger();
   /**
    * Non-null switches checkOut to the filtered path, where the client chooses the license
    * instance.
    */
   private ELMFilterClient m_filterClient = null;

   /**
    *
    *  This constructor initializes a feature using the specified feature name and ELMLicenseProps object and defaults the
    *  feature version to "1.0".
    *
    * @param feature -  name of the feature used to identify the product
    * @param props -  Initialized instance of the ELMLicenseProps object
    * @throws ELMHandleException
    * @throws ELMLicenseException
    */

   public ELMFeature(final String feature, final ELMLicenseProps props)
           throws ELMHandleException, ELMLicenseException {
      this(feature, props, "1.0");
   }

   /**
    *
    * This constructor initializes a feature using the specified feature name and feature version and ELMLicenseProps object.
    *
    * @param feature -  name of the feature used to identify the product
    * @param props -  Initialized instance of the ELMLicenseProps object
    * @param featureVersion - version of the feature required, typically "1.0" or "2.0", etc.
    * @throws ELMHandleException
    * @throws ELMLicenseException
    */


   public ELMFeature(final String feature, final ELMLicenseProps props, final String featureVersion)
           throws ELMHandleException, ELMLicenseException {
      String mesg;
      // Null props are rejected before the manager is touched, so no handle is allocated for a
      // feature that cannot be used.
      if (props == null) {
         mesg = new LocalizedMessage(
                 "GET_FEATURE_LIST_FAILED",
                 new Object[]{new LocalizedMessage(
                             "NULL_LICENSE_PROPERTIES").getMessage()
                 }).getMessage();
         elmLogger.log(Level.FINE, mesg);
         throw new ELMLicenseException(mesg);
      }
      m_feature = feature;
      m_props = props;
      m_featureVersion = featureVersion;
      // The manager must be assigned before initFeature runs, because initFeature calls through
      // m_mgr.
      m_mgr = ELMManager.getInstance();
      initFeature();
   }

   /**
    *
    * This constructor initializes a feature using the specified feature name and ELMLicenseProps object. In addition, initializes a filter-client for a custom license
    * filtering using the <code> ELMFilterClient </code> interface.
    *
    * @param feature -  name of the feature used to identify the product
    * @param props -  Initialized instance of the ELMLicenseProps object
    * @param filterClient -  custom filter implementation for the feature (@see ELMFilterClient).
    * @throws ELMHandleException
    * @throws ELMLicenseException
    * @throws ELMFilterException
    */

   public ELMFeature(final String feature, final ELMLicenseProps props, final ELMFilterClient filterClient)
           throws ELMHandleException, ELMLicenseException, ELMFilterException {
      String mesg;

      if (props == null) {
         mesg = new LocalizedMessage(
                 "GET_FEATURE_LIST_FAILED",
                 new Object[]{new LocalizedMessage(
                             "NULL_LICENSE_PROPERTIES").getMessage()
                 }).getMessage();
         elmLogger.log(Level.FINE, mesg);

         throw new ELMLicenseException(mesg);
      }

      // Props are checked first. A missing filter client raises ELMFilterException rather than
      // ELMLicenseException.
      if (filterClient == null) {
         mesg = new LocalizedMessage(
                 "NULL_FILTER_CLIENT",
                 new Object[]{feature}).getMessage();
         throw new ELMFilterException(mesg);
      }

      m_filterClient = filterClient;
      m_feature = feature;
      m_props = props;
      m_mgr = ELMManager.getInstance();
      initFeature();
   }

   /**
    * Performs internal ELM initialization of the feature handle.
    * @throws ELMHandleException
    */

   private void initFeature()
           throws ELMHandleException {
      String mesg;
      try {
         final ELMFeatureHandle fh;
         // Any failure, runtime exceptions included, is rethrown as ELMHandleException. Only the
         // original message text is kept.
         fh = m_mgr.initLicenseFeature(m_feature);
         m_featureHandle = fh.featureHandle;
         mesg = "init " + m_feature;
         elmLogger.log(Level.FINE, mesg);
      }
      catch (final Exception ex) {
         mesg = new LocalizedMessage(
                 "INIT_HANDLE_FAILED",
                 new Object[]{m_feature,
                    ex.getMessage()}).getMessage();
         elmLogger.log(Level.SEVERE, mesg);
         throw new ELMHandleException(mesg);
      }
   }


   /**
    *
    * Set how automatic license validation should be handled.
    *
      <code><pre>
      0 = NONE <= Default value. No validation unless explicitly requested.
      1 = PER FEATURE <= License validated when checkOut() is called for that feature.
      2 = PER PRODUCT <= License validated once at initial check out for any feature.
      </pre></code>
    *  Note: This will affect performance as the modes increase.
    *        checkOut() with a count > n will bypass PER PRODUCT and do a PER FEATURE validation.
    *
    * <p><i> In order to use this method, <code>ELM.licensePolicy</code> Property has to be added to <code>client.properties</code> with the corresponding license policy level desired.</i>
    *
    * @param iVal - integer value representing the policy-type.
    *
    * @deprecated
    */

   public void setLicensePolicy(int iVal) {
      // Forwarded to the manager. This feature stores no policy of its own.
      m_mgr.setLicensePolicy(iVal);

   }

   /**
    *
    * @return error message.
    */

   public String getErrorDescription() {
      // The error getters read the manager's error state. This feature records none itself.
      return (m_mgr.getErrorDescription());
   }

   /**
    *
    * @return full error message.
    */

   public String getErrorDescriptionFull() {
      return (m_mgr.getErrorDescriptionFull());
   }

   /**
    *
    * @return Major Error Code (See middleware for allowed values)
    * Failure codes are:
    *  <pre>
    *		ELM_GENERAL_ERROR
    *		ELM_VB_INCOMPATIBLE
    *		ELM_UNKNOWN_RESULT
    *		ELM_NULL_HANDLE
    *		ELM_OUT_OF_MEMORY
    *		ELM_NO_FILE_READ_ACCESS
    *		ELM_NO_FILE_WRITE_ACCESS
    *		ELM_HEARTBEAT_LOST
    *		ELM_FLEXLM_COMM_ERROR
    *		ELM_LICENSE_EXPIRED
    *		ELM_LICENSE_COUNT_EXCEEDED
    *		ELM_INCREMENT_MISMATCH
    *		ELM_MISSING_INCREMENT
    *		ELM_STRING_BUFFER_TOO_SMALL
    *		ELM_EXPIRED_VERSION
    * </pre>
    */

   public int getErrorMajorCode() {
      return (m_mgr.getErrorMajorCode());
   }

   /**
    *
    * @return Minor Error Code (See middleware for allowed values)
    */

   public int getErrorMinorCode() {
      return (m_mgr.getErrorMinorCode());
   }

   /**
    *
    * This method will checkout the specified feature in order to start using it and check for its validity.
    *
    * @throws ELMLicenseException
    * @throws ELMFilterException
    */

   public void checkOut()
           throws ELMLicenseException, ELMFilterException {
      // Defaults to a count of 1 with no checkout data.
      checkOut(1, null);
   }

   /**
    *
    * This method will checkout the specified feature in order to start using it and check for its validity.
    * The argument is a string which could be passed to the server for any user specific data like user-name,
    * operation being performed, client-machine etc.
    *
    * @param checkOutData - data to pass to the server.
    * @throws ELMLicenseException
    * @throws ELMFilterException
    */

   public void checkOut(final String checkOutData)
           throws ELMLicenseException, ELMFilterException {
      checkOut(1, checkOutData);
   }

   /**
    *
    * This method will checkout the specified feature in order to start using it and check for its validity.
    * The argument is set to the number of features that are requested.
    *
    * @param featCount - number of feature count to checkout.
    * @throws ELMLicenseException
    * @throws ELMFilterException
    */

   public void checkOut(final int featCount)
           throws ELMLicenseException, ELMFilterException {
      checkOut(featCount, null);
   }

   /**
    *
    * This method will checkout the specified feature in order to start using it and check for its validity.
    * The second argument is a string which could be passed to the server for any user specific data like
    * user-name, operation being performed, client-machine etc.
    *
    * @param featCount - number of feature count to checkout.
    * @param checkOutData - data to pass to the server.
    * @throws ELMLicenseException
    * @throws ELMFilterException
    */

   public void checkOut(final int featCount,final  String checkOutData)
           throws ELMLicenseException, ELMFilterException {
      String mesg;
      // Cleared first, so a checkout that throws leaves checkIn as a no-op.
      m_checkOut = false;
      // Both branches act alike: only a non-null argument replaces the stored data. Null keeps
      // whatever was set before, including via setCheckoutData.
      if (m_checkOutData != null && checkOutData != null) {
         m_checkOutData = checkOutData;
      }
      else if (checkOutData != null) {
         m_checkOutData = checkOutData;
      }
      boolean found;
      if (m_filterClient != null) {
         ELMFeatureDetail[] list = null;
         try {
            // The instance list is fetched fresh on every filtered checkout.
            list = m_mgr.getFeatureDetailList(m_props, m_feature);
            found = false;
         }
         catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "GET_FEATURE_DETAIL_FAILED",
                    new Object[]{m_feature,
                       ex.getMessage()}).getMessage();
            elmLogger.log(Level.SEVERE, mesg);
            throw new ELMLicenseException(mesg);
         }

         // the first instance accepted by the filter client is used
         for (int i = 0; i < list.length; i++) {
            int status = m_filterClient.checkoutFilter(list[i]);
            if (status == 0) {
               m_featureDetail = list[i];
               found = true;
               break;
            }
         }

         // Raised when no instance is accepted, including when the list is empty. No checkout is
         // attempted.
         if (!found) {
            mesg = new LocalizedMessage(
                    "FILTER_NO_INSTANCE_FOUND",
                    new Object[]{m_feature})
                    .getMessage();
            throw new ELMFilterException(mesg);
         }

         try {
            m_mgr.checkOutFeature(m_featureHandle, m_feature, m_props,
                    m_featureVersion,
                    featCount,
                    m_featureDetail, m_checkOutData);
            mesg = "checkout " + m_feature;
            elmLogger.log(Level.FINE, mesg);
            m_checkOut = true;
         }
         catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "LICENSE_CHECKOUT_FAILED",
                    new Object[]{m_feature,
                       ex.getMessage()}).getMessage();
            elmLogger.log(Level.SEVERE, mesg);
            throw new ELMLicenseException(mesg);
         }

      }
      else {
         try {
            m_mgr.checkOutFeature(m_featureHandle, m_feature, m_props,
                    m_featureVersion,
                    featCount,
                    null, m_checkOutData);
            mesg = "checkout " + m_feature;
            elmLogger.log(Level.FINE, mesg);
         }
         catch (ELMLicenseException ele) {
            mesg = new LocalizedMessage(
                    "LICENSE_CHECKOUT_FAILED",
                    new Object[]{m_feature,
                       ele.getMessage()}).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw ele;
         }
         catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "LICENSE_CHECKOUT_FAILED",
                    new Object[]{m_feature,
                       ex.getMessage()}).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw new ELMLicenseException(mesg);
         }

         // Returning without an exception is not enough here. When the major code is non-zero,
         // checkOut returns normally with m_checkOut false and the detail not refreshed, so
         // callers must inspect the error code.
         if (m_mgr.getErrorMajorCode() == 0) {
            try {
               // m_checkOut becomes true only after the detail is read. A failure here leaves it
               // false.
               m_featureDetail = m_mgr.getDetail(m_featureHandle, m_feature);
               mesg = "get details " + m_feature;
               elmLogger.log(Level.FINE, mesg);
               m_checkOut = true;
            }
            catch (Exception ex) {
               mesg = new LocalizedMessage(
                       "GET_FEATURE_DETAIL_FAILED",
                       new Object[]{m_feature,
                          ex.getMessage()}).getMessage();
               elmLogger.log(Level.SEVERE, mesg);
               throw new ELMLicenseException(mesg);
            }

         }
      }
   }

   /**
    * This method will checkin the specified feature and help checkin all acquired features without need for any counts.
    * @throws ELMLicenseException
    */

   public void checkIn()
           throws ELMLicenseException {
      String mesg;
      // Calling before any completed checkout returns silently.
      if (!m_checkOut) {
         return;
      }

      try {
         m_mgr.checkInFeature(m_featureHandle, m_feature);
         mesg = "checkin " + m_feature;
         elmLogger.log(Level.FINE, mesg);
      }
      catch (Exception ex) {
         mesg = new LocalizedMessage(
                 "LICENSE_CHECKIN_FAILED",
                 new Object[]{m_feature,
                    ex.getMessage()}).getMessage();
         elmLogger.log(Level.FINE, mesg);
         throw new ELMLicenseException(mesg);
      }

   }


   /**
    *
    * @return checkout data
    */

   public String getCheckoutData() {
      return m_checkOutData;
   }

   /**
    *
    * @param checkOutData
    */
   public void setCheckoutData(String checkOutData) {
      // Takes effect on the next checkOut that passes null data.
      m_checkOutData = checkOutData;
   }

   /**
    *
    * @return ELMFeatureDetail  object.
    */
   public ELMFeatureDetail getFeatureDetail() {
      String mesg;
      try {
         // Re-queried on every call. On failure the error is only logged, and the last known
         // detail is returned, which is null before any checkout.
         m_featureDetail = m_mgr.getDetail(m_featureHandle, m_feature);
         mesg = "get details " + m_feature;
         elmLogger.log(Level.FINE, mesg);
      }
      catch (Exception ex) {
         mesg = new LocalizedMessage(
                 "GET_FEATURE_DETAIL_FAILED",
                 new Object[]{m_feature,
                   ex.getMessage()}).getMessage();
         elmLogger.log(Level.SEVERE, mesg);
      }

      return m_featureDetail;
   }

   /**
    *
    * @return true if the checked out feature matched an expired license feature
    */
   public boolean isLicenseExpired() {

      // Tests the manager's most recent major code rather than a state stored by this feature.
      return m_mgr.getErrorMajorCode() == -10;
   }

   /**
    *
    * @return true   if the specified feature's license was not found
    */

   public boolean isLicenseNotFound() {

      return (m_mgr.getErrorMajorCode() == -5);
   }

   /**
    *
    * @param vCode
    * @return
    * @deprecated
    */

   public long verify(final long vCode) {
          // Both deprecated methods only delegate to the manager.
          return (m_mgr.verify(vCode));

   }

   /**
    *
    * @return operation code to verify feature licenses
    * @deprecated
    */

   public long getSeed() {
      return (m_mgr.getSeed());

   }
}
