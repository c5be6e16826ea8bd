package com.emc.cams.elm;

/**
 *
 * The ELMGOptions object helps in setting/getting global options for the license management subsystem. The constructors of
 * the class can accept an implementation of <code> ELMHBClient </code>. A registered handler is notified when an interruption
 * in communication with the License Server (lmgrd daemon) is detected.
 */

public class ELMGOptions  {


   /**
    * Holds no options itself. Every getter and setter forwards to this manager.
    */
   private ELMManager m_mgr;


   /**
    *
    * default constructor
    */

   public ELMGOptions() {
      m_mgr = ELMManager.getInstance();
   }

   /**
    * @param hbclient object that implements <code> ELMHBClient </code> interface for handling heart-beat operations.
    */

   public ELMGOptions(ELMHBClient hbclient) {
      m_mgr = ELMManager.getInstance();
      // Registers the handler during construction, the same as calling setHBHandler afterwards.
      m_mgr.setHBHandler(hbclient);
   }


   /**
    *
    * @param vCode - operation code to verify feature licenses
    * @return value used
    */

   public long verify(long vCode) {
       return (m_mgr.verify(vCode));
   }

   /**
    * @return operation code to verify feature licenses
    *
    */

   public long getSeed() {
      return(m_mgr.getSeed());

   }

   /**
    *  Set option as to how license validation should be handled.
    *
      <code><pre>
      0= NONE <= Default value. No validation unless explicitly requested.
      1= PER FEATURE <= License validated when checkOut() is called for that feature.
      2= PER PRODUCT <= License validated once at initial check out for any feature.
      </pre></code>
    *  Note: This will affect performance as the modes increase.
    *  checkOut() with a count > n will bypass PER PRODUCT and do a PER FEATURE validation.
    *
    * <p><i> In order to use this method, <code>ELM.licensePolicy</code> Property has to be added to <code>client.properties</code> with the corresponding license policy level desired.</i>
    *
    * @param iVal - the policy-type.
    *
    */

   public void setLicensePolicy(int iVal) {
      // The value is passed through without a range check, so anything outside 0 to 2 reaches the
      // manager unchanged.
      m_mgr.setLicensePolicy(iVal);
   }

   /**
    *
    * @param iInterval - heartbeat check interval
    */

   public void setHBCheckInterval(int iInterval) {
      // The heartbeat setters below do no validation of their own. Zero or negative values go
      // straight to the manager.
      m_mgr.setHBCheckInterval(iInterval);
   }

   /**
    *
    * @return HB Check Interval
    */

   public int getHBCheckInterval() {
      return ( m_mgr.getHBCheckInterval( ) );
   }

   /**
    *
    * @param iRetryCount - number of retry attempts to make ()
    */

   public void setHBRetryCount(int iRetryCount) {
      m_mgr.setHBRetryCount(iRetryCount);
   }

   /**
    * Get the # of retries in an attempt to reconnect to the license server when the heartbeat ping fails
    *
    * @return # of retry attempts made
    */

   public int getHBRetryCount() {
      return ( m_mgr.getHBRetryCount( ) );
   }

   /**
    * Set the HB retry interval between retry attempts to reconnect to the server
    *
    * @param iInterval   number of seconds to wait between check-in and check-out operations during reconnect
    */

   public void setHBRetryInterval(int iInterval) {
      m_mgr.setHBRetryInterval(iInterval);
   }

   /**
    * Get the HB retry interval in seconds
    *
    * @return HB Retry Interval
    */

   public int getHBRetryInterval() {
      return ( m_mgr.getHBRetryInterval( ) );
   }

   /**
    * Set the License Server time-out in seconds
    *
    * @param iTimeout   Time-out interval
    */

   public void setHBTimeout(int iTimeout) {
      m_mgr.setHBTimeout(iTimeout);
   }

   /**
    * Gets the License Server time-out in seconds
    *
    * @return HB Time-out interval
    */

   public int getHBTimeout() {
      return ( m_mgr.getHBTimeout( ) );
   }

   /**
    * Registers an object to receive heart-beat notifications
    *
    * @param hbclient  An object whose class implements the ELMHBClient interface
    *
    */

   public void setHBHandler(ELMHBClient hbclient) {
      m_mgr.setHBHandler(hbclient);
   }

}
