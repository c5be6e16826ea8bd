/*
 * Holds the attributes of one license line as strings plus a day count, filled through protected
 * setters and read back one by one, as a map keyed by the private name constants, or converted:
 * the dates become Calendar objects through getCalendar, and the vendor string becomes Properties.
 * getAttribute and getAllAttributes cover the same eleven keys, so a key added to one needs adding
 * to the other.
 */
package com.emc.cams.elm;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *
 * The ELMFeatureDetail class contains information contained within the LICENSE file line descriptor. The
 * names and descriptions of the attributes are self explanatory.
 */

public class ELMFeatureDetail implements Serializable {


    /**
     *
     * @param typeId
     * @return
     */

    public String getAttribute(String typeId){
	String ret=null;

	// Matching ignores case, so "feature" and "FEATURE" both return the feature name. An unknown
	// key leaves ret null, and a null typeId throws NullPointerException here.
	if ( typeId.equalsIgnoreCase(DAYS_UNTIL_EXPIRATION) )
	    ret = String.valueOf(daysUntilExp);
	else if ( typeId.equalsIgnoreCase(EXPIRATION_DATE) )
	       ret = expDate;
	else if ( typeId.equalsIgnoreCase(COUNT) )
	       ret = featCount;
	else if ( typeId.equalsIgnoreCase(FEATURE) )
	       ret = feature;
	else if ( typeId.equalsIgnoreCase(ISSUED) )
	       ret = issued;
	else if ( typeId.equalsIgnoreCase(ISSUER) )
	       ret = issuer;
	else if ( typeId.equalsIgnoreCase(NOTICE) )
	       ret = notice;
	else if ( typeId.equalsIgnoreCase(SN) )
	       ret = sn;
	else if ( typeId.equalsIgnoreCase(START) )
	       ret = startDate;
	else if ( typeId.equalsIgnoreCase(VENDOR_STRING) )
	       ret = vendorString;
	else if ( typeId.equalsIgnoreCase(VERSION) )
	       ret = version;

	return ret;
    }


    /**
     *
     * @return
     */

    public Map getAllAttributes(){

	HashMap map = new HashMap();

	// Keys are the exact upper-case constants, unlike the case-insensitive lookup in getAttribute.
	// Fields that were never set map to null values, which HashMap accepts.
	map.put(DAYS_UNTIL_EXPIRATION,String.valueOf(daysUntilExp));
	map.put(EXPIRATION_DATE,expDate);
	map.put(COUNT,featCount);
	map.put(FEATURE,feature);
	map.put(ISSUED,issued);
	map.put(ISSUER,issuer);
	map.put(NOTICE,notice);
	map.put(SN,sn);
	map.put(START,startDate);
	map.put(VENDOR_STRING,vendorString);
	map.put(VERSION,version);

	return map;
    }


    /**
     *
     * @return name of the specified feature
     */

    public String getFeatureName() {
        return feature;
    }

    /**
     *
     * @param feature
     */

    protected void setFeatureName(String feature) {
        this.feature = feature;
    }


    /**
     * Starts true and changes only through setValid; it is not among the attribute keys.
     */
    private boolean valid = true;
    private String feature;
    private String version;
    private String notice;
    private String issued;
    private String issuer;
    private String sn;
    private String expDate;
    private String startDate;
    private String featCount;
    /**
     * Being primitive, this reads 0 until setDaysUntilExp is called, so both attribute views
     * report "0" in that case.
     */
    private int daysUntilExp;
    private String vendorString;


    /**
     * Each name serves both as a lookup key for getAttribute and as a map key in getAllAttributes.
     */
    static private String DAYS_UNTIL_EXPIRATION = "DAYS_UNTIL_EXPIRATION";
    static private String EXPIRATION_DATE = "EXPIRATION_DATE";
    static private String COUNT = "COUNT";
    static private String FEATURE = "FEATURE";
    static private String ISSUED = "ISSUED";
    static private String ISSUER = "ISSUER";
    static private String NOTICE = "NOTICE";
    static private String SN = "SN";
    static private String START = "START";
    static private String VENDOR_STRING = "VENDOR_STRING";
    static private String VERSION = "VERSION";

    /**
     *
     * @return
     */

    public boolean isValid() {
        return this.valid;
    }

    /**
     *
     * @param value
     */

    protected void setValid(boolean value) {
        this.valid = value;
    }

    /**
     *
     * @return version
     */

    public String getVersion() {
        return version;
    }

    /**
     *
     * @param version
     */

    protected void setVersion(String version) {
        this.version = version;
    }


    /**
     *
     * @return notice
     */
    public String getNotice() {
        return notice;
    }

    /**
     *
     * @param notice
     */

    protected void setNotice(String notice) {
        this.notice = notice;

    }


    /**
     *
     * @return
     */

    public Calendar getIssuedDate (){
      if (issued==null)
	return null;


	// Expects a day, an abbreviated month name and a four-digit year, separated by dashes.
	return getCalendar (issued,"dd-MMM-yyyy");

    }


    /**
     *
     * @param issued
     */

    protected void setIssuedDate(String issued) {

        this.issued = issued;

    }

    /**
     *
     * @return
     */
    public String getIssuer() {
        return issuer;
    }

    /**
     *
     * @param issuer
     */

    protected void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    /**
     *
     * @return SN
     */
    public String getSN() {
        return sn;
    }

    /**
     *
     * @param sn
     */

    protected void setSN(String sn) {
        this.sn = sn;
    }

    /**
     *
     * @return
     */

    public Calendar getExpDate() {

      if (expDate==null)
	return null;

      // The word "permanent", in any letter case, has no date to parse, so it maps to a fixed
      // calendar instead.
      if (expDate.equalsIgnoreCase("permanent")){
	GregorianCalendar cal = new GregorianCalendar();
	// Months are zero-based, so 12 is one past December. The default lenient calendar rolls it
	// over to January of year 12006, and the current time of day is kept.
	cal.set(12005,12,1);

	return cal;
      }
	return getCalendar (expDate,"dd-MMM-yyyy");

    }

    /**
     *
     * @param expDate
     */

    protected void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    /**
     *
     * @return
     */

    public Calendar getStartDate() {

      if (startDate==null)
	return null;

	return getCalendar (startDate,"dd-MMM-yyyy");
    }

    /**
     *
     * @param startDate
     */

    protected void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     *
     * @return
     */

    public String getFeatCount() {
        return featCount;
    }

    /**
     *
     * @param featCount
     */

    protected void setFeatCount(String featCount) {
        this.featCount = featCount;
    }

    /**
     *
     * @return
     */

    public int getDaysUntilExp() {
        return daysUntilExp;
    }

    /**
     *
     * @param i
     */

    protected void setDaysUntilExp(int i) {
        this.daysUntilExp = i;
    }

    /**
     *
     * @return
     */

    public Properties getVendorString() {

	Properties vendorProp = new Properties();

	// A null vendor string yields an empty Properties rather than null.
	if (vendorString!=null){

	    // Tokens are split on spaces, then each token on "=". For example, "A=1 B=2" gives A→1 and
	    // B→2. A repeated key keeps its last value, text after a second "=" is dropped, and a
	    // token with no "=" throws NoSuchElementException.
	    StringTokenizer st = new StringTokenizer(vendorString," ");

	    while (st.hasMoreTokens()){
	      StringTokenizer s = new StringTokenizer (st.nextToken(),"=");

	      vendorProp.setProperty(s.nextToken(),s.nextToken());

	    }
	}

	return vendorProp;
    }

    /**
     *
     * @param vendString
     */
    protected void setVendorString(String vendString) {
        this.vendorString = vendString;

    }


    /**
     *
     * @param dt
     * @param format
     * @return
     */

    Calendar getCalendar (String dt,String format){

      GregorianCalendar cal = new GregorianCalendar();
      // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
      // callers.
      SimpleDateFormat sdf = new SimpleDateFormat (format);

	// Parsing starts at index 0 and ignores any trailing text, and month names follow the default
	// locale. If nothing parses, parse returns null and setTime throws NullPointerException.
	cal.setTime (sdf.parse (dt, new ParsePosition(0)));

	return cal;
    }


}
