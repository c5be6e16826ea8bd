package com.emc.cams.elm.exception;

import java.util.ArrayList;

/**
 * Raised when a license cannot be listed, checked out or checked in. The major and minor codes
 * are those of the license layer (0 when none were given); type 3 marks a checkout failure whose
 * major code ELMMonitor maps to a message of its own. More exceptions may be attached, one for
 * each license path that failed.
 */
public class ELMLicenseException extends Exception {

   private final int m_majorCode;
   private final int m_minorCode;
   private final int m_exceptionType;
   private ArrayList<ELMLicenseException> m_moreExceptions = new ArrayList<ELMLicenseException>();

   public ELMLicenseException(String msg) {
      this(msg, 0, 0, 0);
   }

   public ELMLicenseException(String msg, int major, int minor) {
      this(msg, major, minor, 0);
   }

   public ELMLicenseException(String msg, int major, int minor, int type) {
      super(msg);
      m_majorCode = major;
      m_minorCode = minor;
      m_exceptionType = type;
   }

   public int getMajorCode() {
      return m_majorCode;
   }

   public int getMinorCode() {
      return m_minorCode;
   }

   public int getExceptionType() {
      return m_exceptionType;
   }

   public void setMoreExceptions(ArrayList<ELMLicenseException> more) {
      m_moreExceptions = more;
   }

   public boolean hasMoreExceptions() {
      return !m_moreExceptions.isEmpty();
   }

   public int getMoreExceptionsCount() {
      return m_moreExceptions.size();
   }

   public ELMLicenseException getMoreException(int index) {
      return m_moreExceptions.get(index);
   }
}
