/*
 * Checks FlexLM licenses in and out for the ELM license interface, keeping each checked-out
 * License in a static map keyed by a numeric handle. A caller first gets a handle from
 * initLicenseFeature. It then checks out by license paths or by a license text buffer, and later
 * reads details, days to expiry or checks in through that same handle. Both path-based checkout
 * and the feature listing build each LicenseSource with getVendorInfo, whose host-id mode depends
 * on the static policy set. Path checkouts attach the inner hbListener, which applies the
 * heartbeat settings and forwards reconnect events to an optional ELMHBClient. Several interface
 * methods have empty bodies.
 */
package com.emc.cams.elm.lic;

import com.emc.cams.elm.ELMFeatureDetail;
import com.emc.cams.elm.ELMFeatureHandle;
import com.emc.cams.elm.ELMFileData;
import com.emc.cams.elm.ELMHBClient;
import com.emc.cams.elm.LicenseInfo;
import com.emc.cams.elm.exception.ELMBufferException;
import com.emc.cams.elm.exception.ELMLicenseException;
import com.macrovision.flexlm.ConnectionData;
import com.macrovision.flexlm.ConnectionDataAdapter;
import com.macrovision.flexlm.Feature;
import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.FlexlmListException;
import com.macrovision.flexlm.Heartbeat;
import com.macrovision.flexlm.HeartbeatAdapter;
import com.macrovision.flexlm.HeartbeatEvent;
import com.macrovision.flexlm.License;
import com.macrovision.flexlm.LicenseSource;
import com.macrovision.flexlm.VendorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FlexLmModule implements ELMLicenseInterface,LicenseInfo
{

    //list of active (checked out) licenses
    private static HashMap<Long, License> m_activeList;
    private final boolean m_shuttingDown = false;
    /**
     * Next handle handed out by initLicenseFeature; being static, one counter starting at 888 is
     * shared by all instances.
     */
    private static long m_featHandle = 888;

    // default values        
    private int m_check_interval = 120; //120 secs
    /**
     * The retry count, retry interval and check interval reach the heartbeat only when an
     * ELMHBClient is set; otherwise initHeartbeat applies its own values.
     */
    private int m_retry_count = 5;
    private int m_retry_interval = 60; //60 secs
    /**
     * Returned by hbListener.getServerTimeout, so it affects only sources created by the
     * path-based checkOutFeature.
     */
    private int m_server_timeout = 1; //1 sec

    //NAT extension
    private ELMHBClient m_hbhandler = null;

    /**
     * Policy type numbers stored as decimal strings; getVendorInfo only checks for "2".
     */
    private static HashSet<String> m_policy;

    /**
     * Both maps are static, so each new instance replaces them for every instance and drops any
     * handles recorded before.
     */
    public FlexLmModule ()
    {
	m_activeList = new HashMap<Long, License> ();
	m_policy = new HashSet<String> ();
    }

    /*
     Sets the interval, in seconds, between heartbeats.  Also sets the
     interval used when retriying connections.  Heartbeat only verifies that
     the license server is operating correctly, not that the license or Slim
     server is operating properly.  The interval must be set to a value greater
     than 0 to enable retries.
     */
    public void setHBCheckInterval (int interval)
    {
	m_check_interval = interval;
    }

    public int getHBCheckInterval ()
    {
	return m_check_interval;
    }

    // Sets the number of connection attempts made before an exception is thrown.
    public void setHBRetryCount (int count)
    {
	m_retry_count = count;
    }

    public int getHBRetryCount ()
    {
	return m_retry_count;
    }

    /*
     Sets the interval, in seconds, between retries of connections.  Note
     that this value cannot be changed during retry attempts for the new interval
     to take effect. The interval must be set to a value greater than 0
     to enable connection retries.
     */
    public void setHBRetryInterval (int interval)
    {
	m_retry_interval = interval;
    }

    public int getHBRetryInterval ()
    {
	return m_retry_interval;
    }

    /*
     Sets the time (in seconds) that the client waits for responses from the
     license or Slim server.
     */
    public void setHBTimeout (int timeout)
    {
	m_server_timeout = timeout;
    }

    public int getHBTimeout ()
    {
	return m_server_timeout;
    }

    // NAT extension: Registers a HB callback for users to be updated asynchronously
    // on the status of features that are used in FD through reconnect callbacks the
    // FlexLm java API.  This operation is optional.
    public void setHBHandler (ELMHBClient client)
    {
	// initHeartbeat reads this field when it is called to choose settings and listener, and each
	// reconnect callback checks it again for null.
	m_hbhandler = client;
    }

    //Initializes the feature.
    public ELMFeatureHandle initLicenseFeature (String feature)
    {
	// The feature name is unused; the result is only a fresh handle, e.g. 888 then 889, which
	// later calls use as the map key.
	ELMFeatureHandle fh = new ELMFeatureHandle ();

	// lock feature handle to ensure synchronization
	synchronized (this)
	{
	    // Reads the current counter and advances it inside the lock.
	    fh.featureHandle = m_featHandle++;
	}

	return fh;
    }

    /**
     * Builds a source for each path, keeps error text for paths FlexLM rejects, then checks out
     * featureCount from all good sources together and stores the License under featureHandle. When
     * featDetail is given, the first instance across the sources that matches its attributes is
     * requested in place of name and version.
     */
    public void checkOutFeature (long featureHandle, String feature, String[] licSpec,
	    String featureVersion, int featureCount,
	    com.emc.cams.elm.ELMFeatureDetail featDetail, String checkOutData)
	    throws com.emc.cams.elm.exception.ELMLicenseException, Exception
    {
	StringBuffer licStrBuf = new StringBuffer ();
        StringBuffer licStrBufSemiColon = new StringBuffer ();
	// Good sources are packed from index 0, so only the first goodPath slots are filled.
	LicenseSource[] lcGood = new LicenseSource[licSpec.length];
	try
	{
	    License lic = null;
	    // One listener serves all sources, so the same timeout and heartbeat settings apply to
	    // each.
	    ConnectionData connData = new hbListener ();

	    String errorArr[] = new String[licSpec.length];
	    int badPath = 0;
	    int goodPath = 0;

	    for (int i = 0; i < licSpec.length; i++)
	    {
		// A null entry ends the list; entries after it are ignored.
		if (licSpec[i] == null)
		    break;

		licStrBuf = licStrBuf.append (licSpec[i] + "&");
                // The semicolon-joined paths are appended to the message of the generic catch at
                // the end.
                licStrBufSemiColon = licStrBufSemiColon.append (licSpec[i] + ";");
		try
		{
		    LicenseSource ls = LicenseSource.createLicenseSource (licSpec[i], getVendorInfo (), connData);
		    lcGood[goodPath++] = ls;
		}
		catch (FlexlmException fe)
		{
		    String msg = "";
		    // Major code -513 gets a fixed "no valid license files" message; any other code
		    // carries the library's own message.
		    if (fe.getMajor () == -513)
		    {
			msg = "License path \"" + licSpec[i] + "\" error: no valid license files found.";
		    }
		    else
		    {
			msg = "License path \"" + licSpec[i] + "\" error: " + fe.getMessage () + ".";

		    }
		    errorArr[badPath++] = msg;
		}
	    }

	    /*if there is at least one good path, checkout license will proceed. However*/
	    /*if all paths are bad ("license files not found" with -513), then throw exception */
	    if (badPath == (licSpec.length))
	    {
		// Reached only when every entry failed, e.g. 3 paths with 1 good give badPath 2 and
		// checkout continues with one source. A single path raises its own message; several raise
		// one summary with a per-path exception attached through setMoreExceptions.
		if (licSpec.length == 1)
		{
		    throw new ELMLicenseException (errorArr[0], -1, 0);
		}
		else
		{
		    ArrayList<ELMLicenseException> errs = new ArrayList<ELMLicenseException> (licSpec.length);
		    StringBuffer errMesg = new StringBuffer ();

		    for (int i = 0; i < badPath; i++)
		    {
			errs.add (new ELMLicenseException (errorArr[i], -1, 0));
			errMesg.append (errorArr[i]);
		    }

		    ELMLicenseException ele = new ELMLicenseException ("All license paths have no valid license files.", -1, 0, 3);
		    ele.setMoreExceptions (errs);
		    throw ele;
		}
	    }

	    // Trims the array to exactly the good sources before it goes to License.
	    LicenseSource[] lc = new LicenseSource[goodPath];
	    for (int i = 0; i < goodPath; i++)
	    {
		lc[i] = lcGood[i];
	    }

	    // Full spec NAT extension
	    if (featDetail != null)
	    {
		Feature filter = null;
		boolean found = false;
		for (int i = 0; i < lc.length; i++)
		{
		    // Lists every instance of this feature name in the source; doFilterMatch picks among
		    // them in order.
		    Feature[] cand = lc[i].getFeatureDetails (feature);

		    for (int j = 0; j < cand.length; j++)
		    {
			if (doFilterMatch (featDetail, cand[j]))
			{
			    filter = cand[j];
			    found = true;
			    break;
			}
		    }

		    // stop at the first matching instance
		    if (found)
			break;
		}

		if (!found)
		{
		    throw new Exception ("No matched instance found for feature: " + feature);
		}

		// Specifying the matched Feature itself pins checkout to that exact instance instead of
		// letting the library choose by name and version.
		FeatureSpecifier fs = new FeatureSpecifier (filter);
		lic = new License (fs, lc);
	    }
	    else
	    {
		FeatureSpecifier fs = new FeatureSpecifier (feature, featureVersion);
		lic = new License (fs, lc);
	    }

	    if ((checkOutData != null) && (checkOutData.length () > 0))
	    {
		// Null or empty checkout data is not passed on.
		lic.setCheckoutData (checkOutData);
	    }
	    // If checkout throws, nothing is added to the map.
	    lic.checkout (featureCount);

	    synchronized (m_activeList)
	    {
		Long handle = new Long (featureHandle);

		// An existing entry is kept, so a second checkout on the same handle leaves the map
		// pointing at the first License.
		if (!m_activeList.containsKey (handle))
		{
		    m_activeList.put (handle, lic);
		}
	    }


	}
	catch (FlexlmListException fe)
	{
	    // Only the first exception in the list is reported.
	    FlexlmException[] list = fe.getExceptionList ();
	    throw new ELMLicenseException (list[0].getMessage (),
		    list[0].getMajor (), list[0].getMinor ());
	}
	catch (FlexlmException fe)
	{
	    throw new ELMLicenseException (fe.getMessage (),
		    fe.getMajor (), fe.getMinor ());
	}
	catch (ELMLicenseException ex)
	{
	    // Rethrown unchanged so the all-paths-bad exceptions above are not rewrapped by the
	    // generic catch below.
	    throw ex;
	}
	catch (Exception e)
	{
	    // Other failures, such as no matching instance or a vendor-info RuntimeException, become a
	    // plain Exception with the path list appended.
	    throw new Exception (e.getMessage () + "\n" + licStrBufSemiColon.toString ());
	}

    }

    /**
     * Checks out from license text instead of a path, with no connection listener, so none of the
     * heartbeat or timeout settings are supplied; storage under the handle follows the same rule
     * as the path version.
     */
    public void checkOutFeature (long featureHandle, String feature, String bufferLic,
	    String featureVersion, int featureCount) throws
	    com.emc.cams.elm.exception.ELMLicenseException, ELMBufferException
    {
	License lic = null;
	LicenseSource ls = null;

	try
	{
	    ls = LicenseSource.createLicenseSource (bufferLic, getVendorInfo (), null);

	    FeatureSpecifier fs = new FeatureSpecifier (feature, featureVersion);
	    lic = new License (fs, ls);
	    lic.checkout (featureCount);

	    synchronized (m_activeList)
	    {
		Long handle = new Long (featureHandle);

		if (!m_activeList.containsKey (handle))
		{
		    m_activeList.put (handle, lic);
		}
	    }
	}
	catch (FlexlmListException fe)
	{
	    // The message states whether the buffer was null, empty or what it held.
	    String mesg = "No valid license string was provided. The string is ";
	    if (bufferLic == null)
	    {
		mesg += "null.";
	    }
	    else if (bufferLic.length () == 0)
	    {
		mesg += "empty, no length.";
	    }
	    else
	    {
		mesg += "set to \"" + bufferLic + "\".";
	    }

	    FlexlmException[] list = fe.getExceptionList ();
	    if (list.length > 0)
	    {
		for (int i = 0; i < list.length; i++)
		{
		    // Messages of listed exceptions other than -513 are prepended, so the last one listed
		    // ends up first; e.g. list [A(-513), B] gives "B's message; No valid license string
		    // ...".
		    if (list[i].getMajor () != -513)
		    {
			mesg = list[i].getMessage () + "; " + mesg;
		    }
		}
	    }

	    throw new ELMLicenseException (mesg, fe.getMajor (), fe.getMinor ());
	}
	catch (FlexlmException fe)
	{
	    String mesg = "No valid license string was provided. The string is ";
	    if (bufferLic == null)
	    {
		mesg += "null.";
	    }
	    else if (bufferLic.length () == 0)
	    {
		mesg += "empty, no length.";
	    }
	    else
	    {
		mesg += "set to \"" + bufferLic + "\".";
	    }

	    // A -513 failure is described by the buffer text alone.
	    if (fe.getMajor () != -513)
	    {
		mesg = fe.getMessage () + "; " + mesg;
	    }

	    throw new ELMLicenseException (mesg, fe.getMajor (), fe.getMinor ());
	}
	catch (Exception e)
	{
	    // Any other failure becomes a buffer exception carrying only its message.
	    throw new ELMBufferException (e.getMessage ());
	}
    }

    // inner class implements HB callbacks for users to update caller asynchronously.
    private class hbListener extends ConnectionDataAdapter
    {

	/**
	 * Connection callbacks for each path-based LicenseSource; they read the outer module's fields
	 * at the moment the library calls them, not when the listener is built.
	 */
	public int getServerTimeout ()
	{
	    return m_server_timeout;
	}

	public void initHeartbeat (Heartbeat hb)
	{
	    // If one setter throws, the ones after it in the same branch are skipped and the error is
	    // dropped.
	    try
	    {
		// Without a handler: interval 0 and retry limit Integer.MAX_VALUE; with one: the
		// configured interval, count and retry interval.
		if (m_hbhandler == null)
		{
		    hb.setRetryLimit (Integer.MAX_VALUE);
		    hb.setHeartbeatInterval (0);
		}
		else
		{
		    hb.setHeartbeatInterval (m_check_interval);
		    hb.setRetryLimit (m_retry_count);
		    hb.setRetryInterval (m_retry_interval);
		}
	    }
	    catch (FlexlmException e)
	    {
		// ignore
	    }

	    if (m_hbhandler == null)
	    {
		// The plain adapter ignores events; hbAdapter forwards reconnect events to the handler.
		hb.addHeartbeatListener (new HeartbeatAdapter () );
	    }
	    else
	    {
		hb.addHeartbeatListener (new hbAdapter ());
	    }
	}

	/**
	 * Each callback turns the event's Feature into an ELMFeatureDetail via setDetail and passes it
	 * to the handler; exceptions from either step are swallowed so they do not reach the library.
	 */
	private class hbAdapter extends HeartbeatAdapter
	{

	    public void reconnectAttempted (HeartbeatEvent e)
	    {
		if (m_hbhandler != null)
		{
		    try
		    {
			m_hbhandler.reconnectAttempted (setDetail (e.getFeature ()));
		    }
		    catch (Exception ex)
		    {
			// ignore
		    }
		}
	    }

	    public void reconnectFailed (HeartbeatEvent e)
	    {
		if (m_hbhandler != null)
		{
		    try
		    {
			m_hbhandler.reconnectFailed (setDetail (e.getFeature ()));
		    }
		    catch (Exception ex)
		    {
			// ignore
		    }
		}
	    }

	    public void reconnectSucceeded (HeartbeatEvent e)
	    {
		if (m_hbhandler != null)
		{
		    try
		    {
			m_hbhandler.reconnectSucceeded (setDetail (e.getFeature ()));
		    }
		    catch (Exception ex)
		    {
			// ignore
		    }
		}
	    }
	}
    }

	/**
	 * Reads the License stored at checkout for this handle; the feature name is not used.
	 */
	public com.emc.cams.elm.ELMFeatureDetail getDetail (long featureHandle, String feature)
	throws Exception
	{
		Long handle = new Long (featureHandle);
		License lic = m_activeList.get (handle);
		Feature feat = lic.getFeature ();

		return setDetail (feat);
	}

    // NAT extension: get feature details
    private com.emc.cams.elm.ELMFeatureDetail setDetail (Feature feat)
	    throws Exception
    {
	// Copies the Feature's fields into a new detail object.
	ELMFeatureDetailSet detail = new ELMFeatureDetailSet ();

	detail.setFeatureName (feat.getName ());
	detail.setVersion (feat.getVersion ());
	detail.setVendorString (feat.getVendorString ());
	detail.setIssuedDate (feat.getIssuedDate ());
	detail.setIssuer (feat.getIssuer ());
	detail.setNotice (feat.getNotice ());
	detail.setSN (feat.getSerialNumber ());
		// report +/-3650000 days as 3650000
		int days = feat.daysUntilExpiration();
	// E.g. -3650000 and 3650000 both give 3650000, while -5 stays -5.
	detail.setDaysUntilExp (Math.abs (days) == 3650000 ? 3650000 : days);
	detail.setExpDate (feat.getExpirationDate ());
	detail.setStartDate (feat.getStartDate ());
	detail.setFeatCount (feat.getCount ());
	return detail;
    }
    
    /**
     * Placeholder for a feature whose details could not be read: the name only, empty strings,
     * zero days and valid set to false.
     */
    private com.emc.cams.elm.ELMFeatureDetail setDetailInvalid (String name)
	    throws Exception
    {
	ELMFeatureDetailSet detail = new ELMFeatureDetailSet ();

	detail.setFeatureName (name);
	detail.setVersion ("");
	detail.setVendorString ("");
	detail.setIssuedDate ("");
	detail.setIssuer ("");
	detail.setNotice ("");
	detail.setSN ("");
	detail.setDaysUntilExp (0);
	detail.setExpDate ("");
	detail.setStartDate ("");
	detail.setFeatCount ("");
	detail.setValid (false);
	return detail;
    }

    // utility function of linear search for exact license instance
    private boolean doFilterMatch (ELMFeatureDetail detail, Feature feat)
    {
	// FEATURE and VERSION are always compared ignoring case; every other attribute narrows the
	// match only when it is non-null. E.g. a detail with FEATURE, VERSION and SN matches any
	// instance with that name, version and serial number, whatever its dates.
	if (detail.getAttribute ("FEATURE").equalsIgnoreCase (feat.getName ())
		&& detail.getAttribute ("VERSION").equalsIgnoreCase (feat.getVersion ())
		&& (detail.getAttribute ("VENDOR_STRING") == null
		|| detail.getAttribute ("VENDOR_STRING").equalsIgnoreCase (feat.getVendorString ()))
		&& (detail.getAttribute ("ISSUED") == null
		|| detail.getAttribute ("ISSUED").equalsIgnoreCase (feat.getIssuedDate ()))
		&& (detail.getAttribute ("ISSUER") == null
		|| detail.getAttribute ("ISSUER").equalsIgnoreCase (feat.getIssuer ()))
		&& (detail.getAttribute ("NOTICE") == null
		|| detail.getAttribute ("NOTICE").equalsIgnoreCase (feat.getNotice ()))
		&& (detail.getAttribute ("SN") == null
		|| detail.getAttribute ("SN").equalsIgnoreCase (feat.getSerialNumber ()))
		&& (detail.getAttribute ("EXPIRATION_DATE") == null
		|| detail.getAttribute ("EXPIRATION_DATE").equalsIgnoreCase (feat.getExpirationDate ()))
		&& (detail.getAttribute ("START") == null
		|| detail.getAttribute ("START").equalsIgnoreCase (feat.getStartDate ())))
	{
	    return true;
	}

	return false;
    }

    //Checks in the feature specified by feature symbolic name.
    public void checkInFeature (long featureHandle, String feature)
	    throws com.emc.cams.elm.exception.ELMLicenseException, Exception
    {
	// The entry is removed only after checkin succeeds, so a failed checkin leaves it in the map.
	Long handle = new Long (featureHandle);
	try
	{
	    License lic = m_activeList.get (handle);
	    lic.checkin ();

	    m_activeList.remove (handle);
	}
	catch (FlexlmException ex)
	{
	    throw new com.emc.cams.elm.exception.ELMLicenseException (
		    ex.getMessage (), ex.getMajor (), ex.getMinor ());
	}
	catch (Exception ex)
	{
	    throw ex;
	}
    }

    //Returns the number of days until the checked-out feature expires.
    public int getDaysToExpiration (long featureHandle) throws Exception
    {
	Long handle = new Long (featureHandle);
	// Uses the License stored at checkout, so the handle must have been checked out first.
	License lic = m_activeList.get (handle);
	Feature feat = lic.getFeature ();

	// report +/-3650000 days as 3650000
	int days = feat.daysUntilExpiration ();
	return Math.abs (days) == 3650000 ? 3650000 : days;
    }

    //Returns an array with feature details about all features within an array of licenses.
    public com.emc.cams.elm.ELMFeatureDetail[] getFeatureDetailList (String[] licSpec)
    throws Exception
    {
	// Opens each path without a connection listener and collects every instance of every listed
	// feature; names whose details are null or throw are kept as invalid. Valid details come
	// first, then placeholders, e.g. 3 instances and 1 bad name give 4 entries with the bad one
	// last.
	ArrayList<Feature> ar = new ArrayList<Feature> ();
	ArrayList<String> arInval = new ArrayList<String> ();

	String errorArr[] = new String[licSpec.length];
	ConnectionDataAdapter connData = null;
	int badPath = 0;

	for (int i = 0; i < licSpec.length; i++)
	{
	    if (licSpec[i] == null)
		break;

	    try
	    {
		LicenseSource ls = LicenseSource.createLicenseSource (licSpec[i], getVendorInfo (), connData);

		try
		{
		    String[] featureList = ls.getFeatureList ();

		    for (int j = 0; j < featureList.length; j++)
		    {
			try
			{
			    Feature[] details = ls.getFeatureDetails (featureList[j]);

			    if (details != null)
			    {
				for (int k = 0; k < details.length; k++)
				{
				    ar.add (details[k]);
				}
			    }
			    else
			    {
				arInval.add (featureList[j]);
			    }
			}
			catch (Exception e)
			{
			    // record the feature as invalid
				arInval.add (featureList[j]);
			}
		    }

		}
		catch (Exception e)
		{
		    // A FlexlmException rethrown here is caught below and counted as a bad path; other
		    // exceptions leave the method.
		    throw e;
		}

	    }
	    catch (FlexlmException fe)
	    {
		// Every bad path is described the same way, whatever its error code.
		errorArr[badPath++] = fe.getMessage () + "; No license files were found.";
	    }
	}

	/*if all paths are bad ("license files not found" with -513 exception is expected), then throw exception */
	if (badPath == (licSpec.length))
	{
	    // Thrown only when every entry failed; messages are joined, each on its own line.
	    StringBuffer errMesg = new StringBuffer ();

	    for (int i = 0; i < badPath; i++)
	    {
		errMesg.append ("\n" + errorArr[i]);
	    }

	    throw new Exception (errMesg.toString ());
	}

	ELMFeatureDetail[] detailList = new ELMFeatureDetail[ar.size()+arInval.size ()];
	for (int i = 0; i < ar.size(); i++)
	{
	    detailList[i] = setDetail (ar.get (i));
	}
	for (int i = 0; i < arInval.size(); i++)
	{
	    detailList[ar.size() + i] = setDetailInvalid (arInval.get (i));
	}
	return detailList;
    }

	public void setLicensePolicy (int type)
	{
		// Types only accumulate; nothing here removes one.
		m_policy.add (Integer.toString (type));
    }

    /**
     * updateLicenses, decimalToText, cleanup, getLicenseFileInfo and setLicenseFileInfo do nothing
     * beyond returning an empty string or an empty array.
     */
    @Override
    public void updateLicenses () throws Exception
    {
    }

    public java.lang.String decimalToText (java.lang.String decimalString) throws Exception
    {
	return "";
    }

    public void cleanup ()
    {
    }

    public ELMFileData[] getLicenseFileInfo ()
    {
	return new ELMFileData[0];
    }

    public void setLicenseFileInfo (ELMFileData[] licenseInfo) throws Exception
    {
    }

    private static VendorInfo getVendorInfo ()
    {
	// A new VendorInfo is built for each source, so a policy change affects later sources only. A
	// FlexlmException is rethrown unchecked as a RuntimeException.
	VendorInfo vInfo = null;

	try
	{
	    vInfo = new EMCLMInfo ();

	    vInfo.useNativeHostIds (m_policy.contains (Integer.toString (2)), null);

	    return vInfo;
	}
	catch (FlexlmException e)
	{
	    throw new RuntimeException (e.getMessage ());
	}
    }

    // util class to hold license
    private class LicenseHolder
    {

	long featureHandle;
	License lic;

	public LicenseHolder (long fh, License lc)
	{
	    featureHandle = fh;
	    lic = lc;
	}
    }

}
