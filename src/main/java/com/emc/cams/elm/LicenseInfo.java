package com.emc.cams.elm;

public interface LicenseInfo {
	/**
	 * 3650000 days is roughly ten thousand years.
	 */
	public static final int NO_EXPIRATION = 3650000;
	
	/** The default number of days in advance of expiration the ELMMonitor will
	 *  notify caller that license will expire (1 week).
	 */
    public static final int DEFAULT_EXPIRE_WARNING_DAYS = 7;

    /** The default time to wait between two consecutive checks, in minutes (1 day) */
    public static final int DEFAULT_MONITOR_INTERVAL    = 24 * 60;
    
    /** The default message to display if a default expiration is set when there's no licensing support. */
    public static final String DEFAULT_LICENSE_INFO_STR = "Please contact Northwind regarding additional licenses";

    /** name of the resource bundle used for translations. */
	final static String RESOURCE_BUNDLE_NAME = "com.emc.cams.elm.messages";
	
	/** The default path to the license. */
    public static final String DEFAULT_WINDOWS_LICENSE_PATH = "C:\\flexlm";
    public static final String DEFAULT_UNIX_LICENSE_PATH = "/usr/local/flexlm/licenses";

    /**
     * 1024*1000 = 1,024,000, not 1024*1024 = 1,048,576.
     */
    public static final int NO_LIMIT = 1024*1000;
}
