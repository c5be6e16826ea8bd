/*
 * String keys passed to LocalizedMessage to build localized log and notification texts. ELMMonitor
 * implements this interface so it can refer to them unqualified. Being interface fields, they are
 * implicitly public, static and final.
 */
package com.emc.cams.elm;

public interface ELMResourceKeys {
   static final String LICENSE_FILES_NOT_FOUND = "LICENSE_FILES_NOT_FOUND";
   static final String LICENSE_NOT_FOUND = "LICENSE_NOT_FOUND";
   static final String LICENSE_CHECKOUT_FAILED = "LICENSE_CHECKOUT_FAILED";
   static final String LICENSE_CHECKIN_FAILED = "LICENSE_CHECKIN_FAILED";
   static final String LICENSE_WILL_EXPIRE = "LICENSE_WILL_EXPIRE";
   static final String LICENSE_WILL_EXPIRE_1DAY = "LICENSE_WILL_EXPIRE_1DAY";
   static final String LICENSE_EXPIRES_TODAY = "LICENSE_EXPIRES_TODAY";
   static final String LICENSE_HAS_EXPIRED = "LICENSE_HAS_EXPIRED";
   static final String CHECK_EXPIRATION_FAILED = "CHECK_EXPIRATION_FAILED";
   static final String INIT_HANDLE_FAILED = "INIT_HANDLE_FAILED";
   static final String GET_FEATURE_DETAIL_FAILED = "GET_FEATURE_DETAIL_FAILED";
   static final String MGR_PERIODIC_THREAD_FAILED = "MGR_PERIODIC_THREAD_FAILED";
   /**
    * Code refers to this constant by its name, but the key passed at runtime is the string value,
    * which is spelled differently from the name.
    */
   static final String LICENSE_PROPERITES_FILE_FAILED = "LICENSE_PROPERTIES_FILE_FAILED";
   static final String MESSAGE_ADMIN_FAILED = "MESSAGE_ADMIN_FAILED";
   static final String GET_FEATURE_LIST_FAILED = "GET_FEATURE_LIST_FAILED";
   static final String CHECKOUT_PERMANENT_NOT_ALLOWED = "CHECKOUT_PERMANENT_NOT_ALLOWED";
   static final String ELM_API_NOT_VERIFIED = "ELM_API_NOT_VERIFIED";
   static final String LICENSE_CHECKOUT_PENDING = "LICENSE_CHECKOUT_PENDING";
   static final String LICENSE_CHECKOUT_SUCCEEDED = "LICENSE_CHECKOUT_SUCCEEDED";
   static final String NULL_LICENSE_PROPERTIES = "NULL_LICENSE_PROPERTIES";
   static final String NULL_FILTER_CLIENT = "NULL_FILTER_CLIENT";
   static final String FILTER_NO_INSTANCE_FOUND = "FILTER_NO_INSTANCE_FOUND";
}
