package com.emc.cams.elm;

import com.emc.cams.elm.exception.ELMBufferException;
import com.emc.cams.elm.util.LocalizedMessage;
import com.emc.cams.elm.util.SuperProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *
 * The ELMLicenseProps must be initialized before any ELMLicenseSource or ELMFeature objects can be
 * utilized. This can be initialized as a java.util.Properties object or a string path representing the physical
 * location of the license server properties. This object does NOT check for valid entries during init so be sure
 * to complete testing to ensure the correct values are being set for the system.
 */

public class ELMLicenseProps extends SuperProperties
        implements ELMResourceKeys, LicenseInfo {

   /**
    * Constant string prefix for buffered license keys.
    */
   public static final String LICENSE_STRING_PREFIX = "{{{";
   /**
    * Constant string suffix for buffered license keys.
    */
   public static final String LICENSE_STRING_SUFFIX = "}}}";


   /**
    * Only setBufferedLic sets this, and nothing in this class sets it back to false. Once set,
    * getLicPath ignores license.path entirely.
    */
   private boolean m_use_buffered_lic = false;
   private String m_buffered_lic = null;


   /**
    * default constructor
    */
   public ELMLicenseProps() {
   }

   /**
    * This constructor initializes a properties object from the specified physical properties file
    *
    * @param path absolute path to the properties file
    * @throws IOException exception raised when the specified property file cannot be read.
    */
   public ELMLicenseProps(final String path) throws IOException {
      try {
         // The file error is rethrown with the path, the cause's message and the working
         // directory, which helps when a relative path was given. The original exception is not
         // chained.
         getProperties(path);
      }
      catch (IOException ie) {
         throw new IOException(new LocalizedMessage(
                         "LICENSE_PROPERTIES_FILE_FAILED",
                         new Object[]{path, ie.getMessage(), System.getProperty("user.dir")}).getMessage());
      }
   }

   boolean isBuffered() {
      return (m_use_buffered_lic);
   }

   /**
    * Buffer license for client in memory. By default buffering is off.
    * @param bufferLic buffered license string to be cached for use by middleware.
    */
   public void setBufferedLic(final String bufferLic) throws ELMBufferException {
	  // Null is rejected, and any previously buffered license stays in effect.
	  if (bufferLic!=null){
		  m_buffered_lic = bufferLic;
		  m_use_buffered_lic = true;
		  return;
	  }

		throw new ELMBufferException ("Buffered License String is null");
   }


   String getBufferedLic() {
      return (m_buffered_lic);
   }

   /**
    * Sets the license search path for finding FLEXlm license files or servers
    *
    * @param licPath
    */
   public void setLicPath(final String licPath) {
      setProperty("license.path", licPath);
   }

   /**
    *
    * @return license search path(s) for finding FLEXlm license files or servers
    */
   public String[] getLicPath() {
      
	// A buffered license is returned as the single search-path entry.
	if (m_use_buffered_lic){
		  return new String[] {m_buffered_lic};
	}
      final ArrayList ar = new ArrayList();
      final String origPath = getProperty("license.path", getDefaultLicPath());

      // Entries are split on ';' and trimmed. Consecutive separators are skipped, so "a; b;;c"
      // gives [a, b, c]. "a; ;b" still yields an empty middle entry, and an empty property gives a
      // zero-length array.
      StringTokenizer st = new StringTokenizer(origPath,
              ";");

      while (st.hasMoreTokens()) {
        ar.add(st.nextToken().trim());
      }

      final String licPath[] = (String[])ar.toArray(new String[0]);

      return licPath;
   }

   /**
    * Set the number of days to determine if the license is about to expire
    *
    * @param days number of days
    */
   public void setExpireWarningDays(int days) {
      setProperty("license.expirewarningdays", "" + days);
   }

   /**
    * Gets the number of days used to determine if the license is about to expire.
    *
    * @return number of days to determine if the license is about to expire
    */
   public int getExpireWarningDays() {

      int days = 0;

      // Values outside 0 to 365 fall back to 7 rather than being clamped, so 400 gives 7 while 365
      // is kept.
      days = getProperty("license.expirewarningdays", 7);

      return (days > 365 || days < 0)
              ? 7
              : days;
   }

   /**
    * Sets the interval in minutes to periodically check for expired license
    *
    * @param monInterval license expired check of the registered feature keys installed within the system.
    */
   public void setMonitorInterval(int monInterval) {
      setProperty("license.monitorinterval", "" + monInterval);
   }

   /**
    * Gets the monitoring interval in minutes, default = 1440 minutes = 1 day
    *
    * @return - Monitoring interval
    */
   public int getMonitorInterval() {

      int interval = 0;

      interval = getProperty("license.monitorinterval", 1440);

      // Values outside 0 to 1440 fall back to 1440, so -1 and 2000 both give 1440. Zero is
      // accepted as is.
      return (interval > 1440 || interval < 0)
              ? 1440
              : interval;
   }

   /**
    * This method is used to set the name of the features to be monitored for license file.
    *
    * @param feature feature name to monitor
    * @param featureName feature name
    */
   private void setFeatureName(String feature, String featureName) {
      setProperty(feature, featureName);
   }

   /**
    *
    * @param feature feature name to monitor
    * @return name of the features which have been registered for license monitoring.
    */
   private String getFeatureName(String feature) {
      // An unregistered feature maps to its own name.
      return getProperty(feature, feature);
   }

   private void getProperties(String propfile)
           throws IOException {
      FileInputStream is;
      is = new FileInputStream(propfile);
      this.load(is);
      is.close();
   }

   /**
    * Internal method to determine the default license path based on the OS
    */

   private String getDefaultLicPath() {

      final String fileSep = getOsArch("file.separator");
      // A "/" separator selects the Unix default, and any other separator selects the Windows
      // default.
      if (fileSep.equals("/")) {
         return "/usr/local/flexlm/licenses";
      }
      else {
         return "C:\\flexlm";
      }
   }

   private String getOsArch(final String key) {
      return System.getProperty(key);
   }

   /**
    * This method is used to retrieve all system properties from the environment.
    *
    * @return system properties
    */

   private Properties getSystemProperties() {
      Properties p = System.getProperties();
      return p;
   }
}
