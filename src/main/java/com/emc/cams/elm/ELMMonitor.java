/*
 * Manages the license for one feature through the object returned by ELMManager.getInstance(). The
 * constructor obtains a feature handle. checkOut starts a LicenseThread that runs
 * internalCheckOut, and every outcome reaches the client as a numbered message type sent through
 * the ELMMessage observer. Without a filter client the manager checks the feature out directly.
 * With one, the feature's detail list is scanned and the first entry the filter accepts is checked
 * out. The intended order is construct, checkOut, then processLicense as often as needed, and
 * finally shutdown, which checks the license in. The error queries return whatever error state the
 * manager currently holds.
 */
package com.emc.cams.elm;

import com.emc.cams.elm.exception.ELMFilterException;
import com.emc.cams.elm.exception.ELMHandleException;
import com.emc.cams.elm.exception.ELMLicenseException;
import com.emc.cams.elm.exception.ELMMonitorException;
import com.emc.cams.elm.exception.ELMPolicyException;
import com.emc.cams.elm.util.ELMLogger;
import com.emc.cams.elm.util.LocalizedMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class implements ELMResourceKeys so it can use the message keys unqualified, and LicenseInfo
 * for its shared constants.
 */
public class ELMMonitor implements ELMMonitorInterface, ELMResourceKeys, LicenseInfo {
   /**
    * Every license operation and every error-code query is delegated to this manager.
    */
   private final ELMManager m_mgr;
   /**
    * This observer is added to m_cb on each checkout and removed in checkInLicense.
    */
   private final ELMClient m_licenseClient;
   /**
    * Set by the filter loop or by getDetail after a checkout; getFeatureDetail returns the last
    * stored value if a refresh fails.
    */
   private ELMFeatureDetail m_featureDetail;
   /**
    * Carries the message type and text that notifyMesg sets before notifying observers.
    */
   private final ELMMessage m_cb = new ELMMessage();
   /**
    * The handle from initLicenseFeature, used for checkout, check-in and expiration queries.
    */
   private long m_featureHandle;
   private ELMLicenseProps m_props;
   private String m_feature;
   private String m_featureVersion = "1.0";
   private int m_featCount;
   /**
    * Keeps its value: a later checkout with null data reuses the earlier data.
    */
   private String m_checkOutData = null;
   private boolean m_licValid = false;
   /**
    * Starts as true, so a monitor that has never checked out reports pending and not valid.
    */
   private boolean m_licPending = true;
   private LicenseThread m_checkOutThread;
   private final Logger elmLogger = ELMLogger.getLogger();

   /**
    * When this is null, internalCheckOut uses the direct checkout path instead of filter
    * selection.
    */
   private ELMFilterClient m_filterClient = null;

   public ELMMonitor(String feature, ELMLicenseProps props, ELMClient licenseInterface ) 
      throws ELMLicenseException, ELMHandleException 
   {
      this(feature,props,licenseInterface,"1.0");
   }

   public ELMMonitor(String feature, ELMLicenseProps props, ELMClient licenseInterface, String featureVersion ) 
      throws ELMLicenseException, ELMHandleException 
   {
      // Null properties are rejected before the manager is touched; the NULL_LICENSE_PROPERTIES
      // text is embedded inside the GET_FEATURE_LIST_FAILED message.
      if (props == null) {
         String mesg = new LocalizedMessage(GET_FEATURE_LIST_FAILED,
            new Object[] {
            new LocalizedMessage(NULL_LICENSE_PROPERTIES).getMessage()
         }).getMessage();
         elmLogger.log(Level.FINE,mesg);
         throw new ELMLicenseException(mesg);
      }
      m_licenseClient = licenseInterface;
      m_mgr = ELMManager.getInstance();
      initFeature(feature, props, featureVersion);
   }

   /**
    * The version passed to initFeature here is "1.0", but internalCheckOut replaces it with the
    * version of the detail the filter accepts.
    */
   public ELMMonitor(String feature, ELMLicenseProps props, ELMClient licenseInterface, ELMFilterClient filterClient )
      throws ELMLicenseException, ELMHandleException, ELMFilterException 
   {
      if (props == null) {
         String mesg = new LocalizedMessage(GET_FEATURE_LIST_FAILED,
            new Object[] {
            new LocalizedMessage(NULL_LICENSE_PROPERTIES).getMessage()
         }).getMessage();
         elmLogger.log(Level.FINE,mesg);
         throw new ELMLicenseException(mesg);
      }
      m_licenseClient = licenseInterface;
      m_filterClient = filterClient;
      m_mgr = ELMManager.getInstance();
      initFeature(feature,props,"1.0");
   }

   /**
    * Any exception from the manager becomes an ELMHandleException. The fields are assigned only
    * after the handle is obtained, so a failure leaves them unset.
    */
   void initFeature(String feature, ELMLicenseProps props, String featureVersion) 
      throws ELMLicenseException, ELMHandleException 
   {
      try {
         elmLogger.fine("initialize license "+feature);
         ELMFeatureHandle fh = m_mgr.initLicenseFeature(feature);
         m_featureVersion = featureVersion;
         m_feature = feature;
         m_props = props;
         m_featureHandle = fh.featureHandle;
      } catch (Exception ex) {
         String mesg = new LocalizedMessage(INIT_HANDLE_FAILED, new Object[] {
            feature, ex.getMessage()
         }).getMessage();
         elmLogger.severe(mesg);
         throw new ELMHandleException(mesg);
      }
   }

   @Deprecated
   public void setLicensePolicy(int type) 
   {
      m_mgr.setLicensePolicy(type);
   }

   public void checkOut() 
   {
      // checkout feature with featCount = 1
      checkOut(1,null);
   }

   public void checkOut(String checkOutData) 
   {
      // checkout feature with featCount = 1
      checkOut(1,checkOutData);
   }

   public void checkOut(int featCount ) 
      throws ELMLicenseException, ELMFilterException 
   {
      checkOut(featCount,null);
   }

   /**
    * Returns at once; the result arrives only as observer messages from the new thread. Each call
    * starts another thread, which reads m_featCount when it runs.
    */
   public void checkOut(int featCount, String checkOutData) 
   {
      // start background thread to checkout
      m_featCount = featCount;
      // Taken together, both branches replace the stored data only when the argument is non-null.
      if ((m_checkOutData != null) && (checkOutData != null))
         m_checkOutData = checkOutData;
      else if ( checkOutData != null)
         m_checkOutData = checkOutData;
      // Set before the thread starts, so a caller that polls immediately sees pending rather than
      // the previous state.
      m_licPending = true;
      m_checkOutThread = new LicenseThread();
      m_checkOutThread.start();
   }

   /**
    * Returns normally only when the license is valid; every failure path clears m_licPending
    * before it throws.
    */
   private void internalCheckOut ( int featCount) 
      throws ELMPolicyException, ELMLicenseException, ELMFilterException 
   {
      m_licPending = true;

      // add the listeners for this feature
      try {
         // The observer is added before the pending message is sent, so the client receives the
         // type 6 notification.
         m_cb.addObserver(m_licenseClient);
         elmLogger.fine("add observer for license "+m_feature);
      } catch (Exception ex) {
         String mesg = new LocalizedMessage(MESSAGE_ADMIN_FAILED, new Object[] {
            m_feature, ex.getMessage()
         }).getMessage();
         elmLogger.severe(mesg);
         m_licPending = false;
         throw new ELMLicenseException(mesg);
      }

      // notify client that license is pending
      String msg = new LocalizedMessage(LICENSE_CHECKOUT_PENDING, new Object[] {
         m_feature
      }).getMessage();
      notifyMesg(6,msg);

      ELMFeatureDetail[] list;
      boolean found;

      // With no filter client, policy and license exceptions propagate unchanged and any other
      // exception is wrapped as LICENSE_CHECKOUT_FAILED.
      if (m_filterClient == null) {
         try {
            elmLogger.fine("check out license "+m_feature);
            m_mgr.checkOutFeature(
               m_featureHandle,
               m_feature,
               m_props,
               m_featureVersion,
               featCount,
               this,
               null,
               m_checkOutData
            );
         } catch (ELMPolicyException ex) {
            m_licPending = false;
            throw ex;
         } catch (ELMLicenseException ex) {
            m_licPending = false;
            throw ex;
         } catch (Exception ex) {
            String mesg = new LocalizedMessage(LICENSE_CHECKOUT_FAILED, new Object[] {
               m_feature, ex.getMessage()
            }).getMessage();
            elmLogger.warning(mesg);
            m_licPending = false;
            throw new ELMLicenseException(mesg);
         }
      } else {
         try {
             list = m_mgr.getFeatureDetailList(m_props,m_feature);
            found = false;
         } catch (Exception ex) {
            String mesg = new LocalizedMessage(GET_FEATURE_DETAIL_FAILED, new Object[] {
               m_feature, ex.getMessage()
            }).getMessage();
            elmLogger.severe(mesg);
            m_licPending = false;
            throw new ELMLicenseException(mesg);
         }
         // The first detail whose filter status is 0 wins. For a list of three where the second
         // returns 0, the second detail and its version are used. An empty list, or a list with no
         // match, ends in FILTER_NO_INSTANCE_FOUND.
         for (int i=0; i < list.length; i++) {
            int status = m_filterClient.checkoutFilter(list[i]);
            if ( status == 0 ) {
               m_featureDetail = list[i];
               m_featureVersion = m_featureDetail.getVersion();
               found = true;
               break;
            }
         }

         if ( found == false ) {
            m_licPending = false;
            String mesg = new LocalizedMessage(FILTER_NO_INSTANCE_FOUND,
               new Object[] { m_feature }).getMessage();
            throw new ELMFilterException(mesg);
         }

         try {
            elmLogger.fine("filter checkout license "+m_feature);
            m_mgr.checkOutFeature(
               m_featureHandle,
               m_feature,
               m_props,
               m_featureVersion,
               featCount,
               this,
               m_featureDetail,
               m_checkOutData
            );
         } catch (ELMLicenseException ex) {
            m_licPending = false;
            // Rethrown with exception type 3 so that LicenseThread maps the major code to a
            // specific message.
            throw new ELMLicenseException(ex.getMessage(),ex.getMajorCode(),ex.getMinorCode(),3);
         } catch (Exception ex) {
            String mesg = new LocalizedMessage(LICENSE_CHECKOUT_FAILED, new Object[] {
               m_feature, ex.getMessage()
            }).getMessage();
            elmLogger.severe(mesg);
            m_licPending = false;
            throw new ELMLicenseException(mesg);
         }
      }

      // a soft error reported by the manager (not found, expired) ends the
      // checkout as type 3, so LicenseThread reports it instead of success
      if ( m_mgr.getErrorMajorCode() != 0 ) {
         elmLogger.fine("soft error detected: "+m_mgr.getErrorDescriptionFull());
         m_licPending = false;
         throw new ELMLicenseException(m_mgr.getErrorDescription(),m_mgr.getErrorMajorCode(),m_mgr.getErrorMinorCode(),3);
      }

      // Only the direct path needs to fetch details after checkout; the filter path already holds
      // the chosen detail.
      if (m_filterClient == null) {
         try {
            elmLogger.fine("get details for license "+m_feature);
            m_featureDetail = m_mgr.getDetail(m_featureHandle,m_feature);
         } catch (Exception ex) {
            String mesg = new LocalizedMessage(GET_FEATURE_DETAIL_FAILED, new Object[] {
               m_feature,ex.getMessage()
            }).getMessage();
            elmLogger.log(Level.SEVERE,mesg);
            m_licPending = false;
            throw new ELMLicenseException(mesg);
         }
      }

      // Validity is set only after every step has succeeded.
      m_licValid = true;
      m_licPending = false;
   }

   /**
    * Checks the feature in, then removes the observer. If check-in throws, the observer stays
    * registered and the failure is logged at FINE only.
    */
   void checkInLicense(long featureHandle, String feature) 
      throws ELMLicenseException 
   {
      try {
         m_mgr.checkInFeature(featureHandle,feature,this);
         m_cb.removeObserver(m_licenseClient);
         String mesg = "check in license "+feature;
         elmLogger.log(Level.FINE,mesg);
      } catch (Exception ex) {
         String mesg = new LocalizedMessage(LICENSE_CHECKIN_FAILED, new Object[] {
            feature,ex.getMessage()
         }).getMessage();
         elmLogger.log(Level.FINE,mesg);
         throw new ELMLicenseException(mesg);
      }
   }

   /**
    * A simple way to get an error string.
    */ 
   public String getErrorDescription()
   {
      return m_mgr.getErrorDescription();
   }

   /**
    * Get long version of error description.
    *
    * @return String
    */ 
   public String getErrorDescriptionFull() 
   {
      return m_mgr.getErrorDescriptionFull();
   }

   /**
    * Get the major Flexnet/DMSi error code.
    *
    * @return integer
    */
   public int getErrorMajorCode() 
   {
      return m_mgr.getErrorMajorCode();
   }

   /**
    * Get the minor Flexnet/DMSi error code.
    *
    * @return integer
    */
   public int getErrorMinorCode() 
   {
      return m_mgr.getErrorMinorCode();
   }

   public void shutdown() 
      throws ELMLicenseException 
   {
      // Resets the flags before check-in, so afterwards the monitor reports pending and not valid,
      // as a new monitor does. They stay that way even if check-in fails.
      m_licValid = false;
      m_licPending = true;
      checkInLicense(m_featureHandle,m_feature);
   }

   public void processLicense() 
      throws ELMMonitorException
   {
      // check the expiration date of the checked out license
      checkExpirationDays();
   }

   /**
    * Determine if license has an expiration date or if
    * not, does the license expire in the advance warning
    * period
    * 
    */
   private void checkExpirationDays() 
      throws ELMMonitorException
   {
      // Messages are sent only when the days left are at most the warning days and the warning
      // days are nonzero. With 7 warning days: 1 gives the one-day text (type 2), 5 gives "will
      // expire" (type 2), 0 gives "expires today" (type 2), and -3 gives "has expired" (type 1).
      // With 10 days left nothing is sent. Zero warning days suppresses every message, including
      // the expired one.
      try {
         String msg = "check exp "+m_feature;
         elmLogger.log(Level.FINE,msg);
         int daysToExpire = m_mgr.getDaysToExpiration(m_featureHandle);
         int daysBeforeWarning = m_props.getExpireWarningDays();
         if ((daysToExpire <= daysBeforeWarning) &&
            ( daysBeforeWarning != 0 )) {
            // Checked before the general positive case so that one day uses its own message key.
            if (daysToExpire == 1) {
               String mesg = new LocalizedMessage(LICENSE_WILL_EXPIRE_1DAY,
                  new Object[] { m_feature, ""+daysToExpire}).getMessage();
               elmLogger.log(Level.WARNING,mesg);
               notifyMesg(2,mesg);
            } else if (daysToExpire > 0) {
               String mesg = new LocalizedMessage(LICENSE_WILL_EXPIRE,
                  new Object[] { m_feature, ""+daysToExpire}).getMessage();
               elmLogger.log(Level.WARNING,mesg);
               notifyMesg(2,mesg);
            } else if (daysToExpire == 0) {
               String mesg = new LocalizedMessage(LICENSE_EXPIRES_TODAY,
                  new Object[] { m_feature}).getMessage();
               elmLogger.log(Level.WARNING,mesg);
               notifyMesg(2,mesg);
            } else {
               String mesg = new LocalizedMessage(LICENSE_HAS_EXPIRED,
                  new Object[] { m_feature}).getMessage();
               elmLogger.log(Level.FINE,mesg);
               notifyMesg(1,mesg);
            }
         }
      } catch (Exception e) {
         String mesg = new LocalizedMessage(CHECK_EXPIRATION_FAILED,
            new Object[] { m_feature, e.getMessage() }).getMessage();
         elmLogger.log(Level.SEVERE, mesg);
         throw new ELMMonitorException(mesg);
      }
   }

   public String getCheckoutData() 
   {
      return m_checkOutData;
   }

   /**
    * Takes effect on the next checkOut; a non-null argument passed to checkOut overrides it.
    */
   public void setCheckoutData(String checkOutData ) 
   {
      m_checkOutData = checkOutData;
   }

   /**
    * Queries the manager afresh on every call. On failure it logs, clears m_licPending and returns
    * the previously stored detail, which may be null.
    */
   public ELMFeatureDetail getFeatureDetail() 
   {
      try {
         m_featureDetail = m_mgr.getDetail(m_featureHandle,m_feature);
         String mesg = "get details "+m_feature;
         elmLogger.log(Level.FINE,mesg);
      } catch (Exception ex) {
         String mesg = new LocalizedMessage(GET_FEATURE_DETAIL_FAILED,
            new Object[] { m_feature, ex.getMessage() }).getMessage();
         elmLogger.log(Level.SEVERE,mesg);
         m_licPending = false;
      }
      return m_featureDetail;
   }

   /**
    * Each call overwrites the type and text in the shared m_cb before notifying observers.
    */
   private void notifyMesg(int mType, String mesg)
   {
      elmLogger.log(Level.FINE,"notify message for license "+m_feature+"="+mesg);
      m_cb.setMsgType(mType);
      m_cb.setMessage(mesg);
      m_cb.notifyObservers();
   }

   /**
    * Verify that a client is being controlled by a monitor.
    *
    * @param code a seed value that will be verified
    */
   @Deprecated
   public long verify(long code)
   {
      return m_mgr.verify(code);
   }

   /**
    * Get the current seed value.
    */
   @Deprecated
   public long getSeed() 
   {
      return m_mgr.getSeed();
   }

   public boolean isLicenseValid()
   {
      return m_licValid;
   }

   public boolean isLicensePending()
   {
      return m_licPending;
   }

   /**
    * -5 is the same code that LicenseThread reports as "license not found"; the result reflects
    * the manager's latest error, not only this monitor's checkout.
    */
   public boolean isLicenseNotFound()
   {
      if (m_mgr != null)
         return (m_mgr.getErrorMajorCode() == -5);
      else
         return false;
   }

   /**
    * -10 is the code that LicenseThread reports as expired.
    */
   public boolean isLicenseExpired()
   {
      if (m_mgr != null)
         return (m_mgr.getErrorMajorCode() == -10);
      else
         return false;
   }

   /**
    * Maps the checkout outcome to message types: 4 for success, 5 for policy or other license
    * failures, 8 for major code -10, 9 for -5 or -1, and 7 for a filter failure.
    */
   private class LicenseThread extends Thread 
   {
      @Override
      public void run() {
         try {
            // if this method returns without exception
            // we have a valid license
            internalCheckOut(m_featCount);
            String mesg = new LocalizedMessage(LICENSE_CHECKOUT_SUCCEEDED, new Object[] {
               m_feature
            }).getMessage();
            notifyMesg(4,mesg);
         } catch (ELMPolicyException ex ) {
            // give severe status to main controller
            notifyMesg(5,ex.getMessage());
         } catch (ELMLicenseException ex ) {
            // give fatal status to main controller
            if (ex.getExceptionType() == 3) {
               if ( ex.getMajorCode() == -10 ) {
                  String mesg = new LocalizedMessage(LICENSE_HAS_EXPIRED, new Object[] {
                     m_feature
                  }).getMessage();
                  notifyMesg(8,mesg);
               } else if  ( ex.getMajorCode() == -5 ) {
                  String mesg = new LocalizedMessage(LICENSE_NOT_FOUND, new Object[] {
                     m_feature
                  }).getMessage();
                  notifyMesg(9,mesg);
               } else if ( ex.getMajorCode() == -1 ) {
                  String mesg = new LocalizedMessage(LICENSE_FILES_NOT_FOUND).getMessage();
                  notifyMesg(9,mesg);
               } else {
                  // security license check failed
                  notifyMesg(5,ex.getMessage());
               }
                 
               // there may be more license exceptions, some of which may be severe warnings
               // that we want to report separately
               if (ex.hasMoreExceptions()) {
                  // Extra exceptions are each sent as type 1, after the main message.
                  for (int i=0 ; i < ex.getMoreExceptionsCount(); i++) {
                     notifyMesg(1,ex.getMoreException(i).getMessage());
                  }
               }
            } else {
               // security license check failed
               notifyMesg(5,ex.getMessage());
            }
         } catch (ELMFilterException ex ) {
            // notify main controller that the filter check failed
            notifyMesg(7,ex.getMessage());
         }
      } // end run
   } // end LicenseThread
}
