/*
 * Single shared manager that guards license check-out and check-in, passing every license
 * operation to a FlexLmModule and adding API verification, a permanent-license policy and error
 * recording. A caller must first pass verify with the quotient of getSeed by m_KEY and may then
 * enable policies; check-out without that throws ELMPolicyException. Each check-out and check-in
 * clears the static error fields, and failures from the license module fill them again. A
 * monitored check-out registers a LicenseHolder in a shared map, and a daemon thread started at
 * construction periodically calls processLicense on each holder until a monitored check-in removes
 * it.
 */
package com.emc.cams.elm;

import com.emc.cams.elm.exception.ELMLicenseException;
import com.emc.cams.elm.exception.ELMPolicyException;
import com.emc.cams.elm.lic.ELMLicenseInterface;
import com.emc.cams.elm.lic.FlexLmModule;
import com.emc.cams.elm.util.ELMLogger;
import com.emc.cams.elm.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class ELMManager implements Runnable, ELMResourceKeys, LicenseInfo {

    /**
     * Final and false, so the loop in run never exits; the thread ends only because init marks it
     * daemon.
     */
    private final boolean m_terminate = false;
    private boolean m_startPeriodic = false;
    /**
     * Static map from feature handle to holder, shared by the daemon thread and the check-in and
     * check-out paths; puts, removes and key snapshots synchronize on the map itself.
     */
    private static HashMap<Long, LicenseHolder> m_activeLicenseList;
    private static ELMManager _instance = null;
    private ELMLicenseInterface m_licensePackage;
    /**
     * Props from the most recent check-out of either kind; run reads their monitor interval, so
     * the last caller's interval sets polling for every monitored license.
     */
    private ELMLicenseProps m_props;
    /**
     * Set only by verify, which overwrites it on each call, so a later failed verify revokes an
     * earlier success for all callers.
     */
    private static boolean m_verifiedAPI = false;
    private Thread m_daemon;
    private final Logger elmLogger = ELMLogger.getLogger();
    private static final long m_KEY = 4097;
    /**
     * Construction time in milliseconds; getSeed exposes it within the package so callers can
     * compute the verify code.
     */
    private long m_seed;
    /**
     * Enabled policy numbers stored as decimal strings, e.g. 3 becomes "3"; setLicensePolicy adds
     * them and containsLicensePolicy looks them up in the same form.
     */
    private static HashSet<String> m_policy;
    /**
     * Last error state, static and so shared by every caller; cleared at the start of each
     * check-out and check-in and filled from ELMLicenseException codes.
     */
    private static int m_errorMajorCode = 0;
    private static int m_errorMinorCode = 0;
    private static String m_errorDescription = "";

    long getSeed() {
        return m_seed;
    }

    /**
     * HB heart beat check interval
     * @param interval
     */
    public void setHBCheckInterval(int interval) {
        // The license module holds all heartbeat settings; this manager keeps no copy, so the
        // getters return whatever the module reports.
        m_licensePackage.setHBCheckInterval(interval);
    }

    public int getHBCheckInterval() {
        return m_licensePackage.getHBCheckInterval();
    }

    /**
     * HB maximum retry count once a lost of heart beat has been detected
     * @param count
     */
    public void setHBRetryCount(int count) {
        m_licensePackage.setHBRetryCount(count);
    }

    public int getHBRetryCount() {
        return m_licensePackage.getHBRetryCount();
    }

    /**
     * HB interval between retries
     * @param interval
     */
    public void setHBRetryInterval(int interval) {
        m_licensePackage.setHBRetryInterval(interval);
    }

    public int getHBRetryInterval() {
        return m_licensePackage.getHBRetryInterval();
    }

    /**
     * HB timeout or disconnect delay
     * @param timeout
     */
    public void setHBTimeout(int timeout) {
        m_licensePackage.setHBTimeout(timeout);
    }

    public int getHBTimeout() {
        return m_licensePackage.getHBTimeout();
    }

    public void setHBHandler(ELMHBClient client) {
        m_licensePackage.setHBHandler(client);
    }

    /**
     * Creates the single manager on first use; the second null check inside the class lock stops
     * two racing threads from each constructing one and starting two daemon threads.
     */
    static ELMManager getInstance() {
        if (_instance == null) {
            synchronized (ELMManager.class) {
                // Double check
                if (_instance == null) {
                    _instance = new ELMManager();
                }
            }
        }
        return _instance;
    }

    private ELMManager() {
        elmLogger.info("load FlexLmModule");
        m_licensePackage = new FlexLmModule();
        init();
    }

    private void init() {
        elmLogger.info("thread init");
        m_activeLicenseList = new HashMap<Long, LicenseHolder>();
        m_policy = new HashSet<String>();
        m_daemon = new Thread(this);
        m_daemon.setDaemon(true);
        m_daemon.start();
        m_seed = System.currentTimeMillis();
    }

    public void run() {
        elmLogger.info("start");
        while (m_terminate == false) {
            // Polling begins only after a monitored check-out sets m_startPeriodic, which happens
            // after m_props has been assigned.
            if (m_startPeriodic) {
                try {
                    // For example, an interval of 5 gives 5 * 1000 * 60 = 300000 ms between
                    // passes, while zero falls through to the 24-hour sleep below.
                    if (m_props.getMonitorInterval() != 0) {
                        //Wake up after interval in minutes to perform periodic actions
                        Thread.sleep(m_props.getMonitorInterval() * 1000 * 60);
                    } else {
                        //Interval 0 means no polling, set a default re-check for every 24hrs
                        Thread.sleep(86400000L);
                    }
                    elmLogger.fine("thread wakeup");
                    // Loop the licenseList HashMap and process each object that implements ELMMonitorInterface
                    Long[] featureList = getLicenseListKeyArray();
                    for (int i = 0; i < featureList.length; i++) {
                        LicenseHolder licHolder = m_activeLicenseList.get(featureList[i]);
                        // With an interval of zero the thread still wakes daily but skips every
                        // holder, so no license is processed.
                        if (m_props.getMonitorInterval() != 0) {
                            licHolder.lmi.processLicense();
                        }
                    }
                    continue;
                } catch (Exception e) {
                    // Any failure in a pass, including one from processLicense, is logged, and the
                    // loop goes on to the next sleep instead of ending the thread.
                    elmLogger.severe(
                            new LocalizedMessage("MGR_PERIODIC_THREAD_FAILED",
                            new Object[]{"" + m_props.getMonitorInterval(), e.getMessage()}).getMessage());
                }
            } else {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException ie) {
                    elmLogger.severe(
                            new LocalizedMessage("MGR_PERIODIC_THREAD_FAILED",
                            new Object[]{"" + m_props.getMonitorInterval(), ie.getMessage()}).getMessage());
                }
            }
        }
    }

    ELMFeatureHandle initLicenseFeature(String feature) throws Exception {
        return m_licensePackage.initLicenseFeature(feature);
    }

    boolean checkForFailedLicense(String feature) throws Exception {
        return false;
    }

    void checkOutFeature(long featureHandle, String feature, ELMLicenseProps props,
            String featureVersion, int featureCount, ELMMonitorInterface lm, 
            ELMFeatureDetail featDetail, String checkOutData) throws Exception {
        elmLogger.fine("monitored license " + feature);
        String mesg;
        // Every check-out requires an earlier successful verify; otherwise it is rejected before
        // the license module is touched.
        if (m_verifiedAPI == false) {
            mesg = new LocalizedMessage("ELM_API_NOT_VERIFIED").getMessage();
            throw new ELMPolicyException(mesg);
        }
        // Unless policy 1 is enabled, permanent licenses are refused: a supplied detail is judged
        // by its EXPIRATION_DATE attribute compared case-insensitively with "permanent", and
        // otherwise isPerm inspects the license source.
        if (!containsLicensePolicy(1)) {
            if (featDetail != null) {
                if ((featDetail.getAttribute("EXPIRATION_DATE")).equalsIgnoreCase("permanent")) {
                    mesg = new LocalizedMessage("CHECKOUT_PERMANENT_NOT_ALLOWED", new Object[]{feature}).getMessage();
                    throw new ELMPolicyException(mesg);
                }
            } else if (isPerm(props, feature, featureVersion)) {
                mesg = new LocalizedMessage("CHECKOUT_PERMANENT_NOT_ALLOWED", new Object[]{feature}).getMessage();
                throw new ELMPolicyException(mesg);
            }
        }
        // Error state is cleared only after the policy checks pass, so a policy rejection leaves
        // the previous error visible.
        m_errorDescription = "";
        m_errorMinorCode = 0;
        m_errorMajorCode = 0;
        try {
            m_props = props;
            m_licensePackage.checkOutFeature(featureHandle, feature, props.getLicPath(), featureVersion, featureCount, featDetail, checkOutData);
            synchronized (m_activeLicenseList) {
                // Add Listeners here and signal monitoring is required
                Long handle = new Long(featureHandle);
                LicenseHolder licHolder = new LicenseHolder(featureHandle, feature, lm);
                // A handle that is already registered keeps its original holder and listener, and
                // the new holder is discarded.
                if (!m_activeLicenseList.containsKey(handle)) {
                    m_activeLicenseList.put(handle, licHolder);
                }
            }
            m_startPeriodic = true;
        } catch (ELMLicenseException ele) {
            m_errorDescription = ele.getMessage();
            m_errorMajorCode = ele.getMajorCode();
            m_errorMinorCode = ele.getMinorCode();
            //Process minor2 errors warnings if needed else stop
            if (m_errorMajorCode != -5 && m_errorMajorCode != -10) {
                throw ele;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    void checkOutFeature(long featureHandle, String feature, ELMLicenseProps props,
            String featureVersion, int featureCount, ELMFeatureDetail featDetail, 
            String checkOutData) throws Exception {
        elmLogger.fine("unmonitored license " + feature);
        String mesg;
        if (m_verifiedAPI == false) {
            mesg = new LocalizedMessage("ELM_API_NOT_VERIFIED").getMessage();
            throw new ELMPolicyException(mesg);
        }
        if (!containsLicensePolicy(1)) {
            if (featDetail != null) {
                if ((featDetail.getAttribute("EXPIRATION_DATE")).equalsIgnoreCase("permanent")) {
                    mesg = new LocalizedMessage("CHECKOUT_PERMANENT_NOT_ALLOWED", new Object[]{feature}).getMessage();
                    throw new ELMPolicyException(mesg);
                }
            } else if (isPerm(props, feature, featureVersion)) {
                mesg = new LocalizedMessage("CHECKOUT_PERMANENT_NOT_ALLOWED", new Object[]{feature}).getMessage();
                throw new ELMPolicyException(mesg);
            }
        }
        m_errorDescription = "";
        m_errorMinorCode = 0;
        m_errorMajorCode = 0;
        try {
            // Unlike the monitored path, nothing is added to the active map, so the daemon thread
            // never processes this license.
            m_props = props;
            // Buffered props give the module the buffered license through the five-argument
            // overload, which takes no detail or check-out data.
            if (!props.isBuffered()) {
                m_licensePackage.checkOutFeature(featureHandle, feature, props.getLicPath(), featureVersion, featureCount, featDetail, checkOutData);
            } else {
                m_licensePackage.checkOutFeature(featureHandle, feature, props.getBufferedLic(), featureVersion, featureCount);
            }
        } catch (ELMLicenseException ele) {
            m_errorDescription = ele.getMessage();
            m_errorMajorCode = ele.getMajorCode();
            m_errorMinorCode = ele.getMinorCode();
            //Process minor2 errors warnings if needed else stop
            if (m_errorMajorCode == -1) {
                if (!containsLicensePolicy(3)) {
                    throw ele;
                } //else continue
            } else if (m_errorMajorCode == -5 || m_errorMajorCode == -10) {
                //allow warnings
            } else {
                throw ele;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    ELMFeatureDetail getDetail(long featureHandle, String feature) throws Exception {
        return m_licensePackage.getDetail(featureHandle, feature);
    }

    void checkInFeature(long featureHandle, String feature, ELMMonitorInterface lm) throws Exception {
        synchronized (m_activeLicenseList) {
            elmLogger.fine("monitored license " + feature);
            m_errorDescription = "";
            m_errorMinorCode = 0;
            m_errorMajorCode = 0;
            // Remove listener and signal lastcheckin
            Long handle = new Long(featureHandle);
            // The holder is removed before the module check-in, so the daemon thread stops
            // processing this handle even if the module then throws.
            m_activeLicenseList.remove(handle);
            m_licensePackage.checkInFeature(featureHandle, feature);
        }
    }

    /**
     * Clears the error state and delegates without touching the active map, so a license checked
     * out with the monitored overload must be checked in with the monitored overload to stop its
     * processing.
     */
    void checkInFeature(long featureHandle, String feature) throws Exception {
        elmLogger.fine("unmonitored license " + feature);
        m_errorDescription = "";
        m_errorMinorCode = 0;
        m_errorMajorCode = 0;
        m_licensePackage.checkInFeature(featureHandle, feature);
    }

    int getDaysToExpiration(long featureHandle) throws Exception {
        return m_licensePackage.getDaysToExpiration(featureHandle);
    }

    /**
     * This function returns the error description from the last error that originated from the FLEXLm integration layer.
     * This gets reset before every check-out and check-in.
     *
     * @return The error description resulting from the last ELMLicenseInterface method that threw an error.
     */
    public String getErrorDescription() {
        return m_errorDescription;
    }

    public String getErrorDescriptionFull() {
        // Appends the codes unless the description already contains "(" followed by the major code
        // after its first character; e.g. "Not found" with -5,3 gives "Not found (-5,3)", while
        // "Not found (-5,3)" is returned unchanged.
        if (m_errorDescription.indexOf("(" + m_errorMajorCode) > 0) {
            return m_errorDescription;
        } else {
            return m_errorDescription + " (" + m_errorMajorCode + "," + m_errorMinorCode + ")";
        }
    }

    /**
     * This function returns the numeric major error code from the last error that originated from the FLEXLm integration layer.
     * This gets reset before every check-out and check-in.
     *
     * @return The numeric code of the major error encountered by the last ELMLicenseInterface call.
     */
    public int getErrorMajorCode() {
        return m_errorMajorCode;
    }

    /**
     * This function returns the numeric minor error code from the last error that originated from the FLEXLm integration layer.
     * This gets reset before every check-out and check-in.
     *
     * @return The numeric code of the minor error encountered by the last ELMLicenseInterface call.
     */
    public int getErrorMinorCode() {
        return m_errorMinorCode;
    }

    /**
     * Return the current list of features from the configured license source.
     *
     * @return the feature list as a string array
     * @throws Exception
     */
    String[] getFeatureList(ELMLicenseProps props) throws Exception {
        ArrayList<String> ar = new ArrayList<String>();
        ELMFeatureDetail[] detailList = m_licensePackage.getFeatureDetailList(props.getLicPath());
        for (int i = 0; i < detailList.length; i++) {
            // Names are deduplicated in first-seen order, so a feature with several entries, such
            // as two versions, appears once.
            if (!ar.contains(detailList[i].getFeatureName())) {
                ar.add(detailList[i].getFeatureName());
            }
        }
        return ar.toArray(new String[0]);
    }

    /**
     * Produce a detail list for the configured license
     *
     * @return a list of ELMFeatureDetail objects
     * @throws Exception
     */
    ELMFeatureDetail[] getFeatureDetailList(ELMLicenseProps props) throws Exception {
        return m_licensePackage.getFeatureDetailList(props.getLicPath());
    }

    ELMFeatureDetail[] getFeatureDetailList(ELMLicenseProps props, String feature) throws Exception {
        ArrayList<ELMFeatureDetail> ar = new ArrayList<ELMFeatureDetail>();
        ELMFeatureDetail[] detailList = m_licensePackage.getFeatureDetailList(props.getLicPath());
        for (int i = 0; i < detailList.length; i++) {
            if (detailList[i].getFeatureName().equals(feature)) {
                ar.add(detailList[i]);
            }
        }
        ELMFeatureDetail[] retDetailList = new ELMFeatureDetail[ar.size()];
        for (int i = 0; i < ar.size(); i++) {
            retDetailList[i] = ar.get(i);
        }
        return retDetailList;
    }

    ELMFeatureDetail[] getFeatureDetailList(ELMLicenseProps props, String feature, String version) throws Exception {
        ArrayList<ELMFeatureDetail> ar = new ArrayList<ELMFeatureDetail>();
        ELMFeatureDetail[] detailList = m_licensePackage.getFeatureDetailList(props.getLicPath());
        for (int i = 0; i < detailList.length; i++) {
            if (detailList[i].getFeatureName().equals(feature)) {
                // Versions compare as floats and entries at or above the requested version are
                // kept: for "2.0", "2.5" and "10.0" stay and "1.9" is dropped; a non-numeric
                // version throws NumberFormatException to the caller.
                if (Float.parseFloat(detailList[i].getVersion())
                        >= Float.parseFloat(version)) {
                    ar.add(detailList[i]);
                }
            }
        }
        ELMFeatureDetail[] retDetailList = new ELMFeatureDetail[ar.size()];
        for (int i = 0; i < ar.size(); i++) {
            retDetailList[i] = ar.get(i);
        }
        return retDetailList;
    }

    long verify(long code) {
        // The caller must pass m_seed / m_KEY; e.g. a seed of 8200 gives quotient 2 and remainder
        // 6, so verify(2) returns 6, and any other code returns 0 and clears the flag.
        long q = m_seed / m_KEY;
        long r = m_seed % m_KEY;
        synchronized (this) {
            m_verifiedAPI = (q == code);
        }
        return (m_verifiedAPI ? r : 0);
    }

    void setLicensePolicy(int type) {
        // Before a successful verify, requests are dropped silently; afterwards the policy is
        // recorded locally for the check-out checks and also passed on to the module.
        if (m_verifiedAPI) {
            m_policy.add(Integer.toString(type));
            m_licensePackage.setLicensePolicy(type);
        }
    }

    boolean containsLicensePolicy(int type) {
        boolean ret = m_policy.contains(Integer.toString(type));
        return ret;
    }

    private boolean isPerm(ELMLicenseProps props, String feature, String version) {
        ELMFeatureDetail[] list = null;
        try {
            // Any failure reading the details counts as permanent, so check-out is refused when
            // the license source cannot be read.
            list = getFeatureDetailList(props, feature);
        } catch (Exception ex) {
            return true;
        }
        for (int i = 0; i < list.length; i++) {
            // A license counts as permanent if any entry for the feature reports exactly 3650000
            // days until expiration, whatever its version.
            if (list[i].getDaysUntilExp() == 3650000) {
                return true;
            }
        }
        return false;
    }

    private Long[] getLicenseListKeyArray() {
        // An empty map leaves this zero-length array, so a monitor pass then does nothing.
        Long[] keyArr = new Long[0];
        synchronized (m_activeLicenseList) {
            Set<Long> licenseSet = m_activeLicenseList.keySet();
            if (licenseSet.size() > 0) {
                keyArr = new Long[licenseSet.size()];
                licenseSet.toArray(keyArr);
            }
        }
        return keyArr;
    }

    /**
     * Pairs a handle and feature name with the listener whose processLicense the daemon thread
     * calls on each pass.
     */
    private class LicenseHolder {

        long featureHandle;
        String feature;
        ELMMonitorInterface lmi;

        private LicenseHolder(long fh, String fn, ELMMonitorInterface lm) {
            featureHandle = fh;
            feature = fn;
            lmi = lm;
        }
    }
}
