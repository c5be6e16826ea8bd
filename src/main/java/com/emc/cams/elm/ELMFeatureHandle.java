package com.emc.cams.elm;

import java.io.Serializable;

/**
 *
 * The ELMFeatureHandle object is for internal consumption only. The variable has JNI significance and should not be
 * modified by the client.
 */

public class ELMFeatureHandle implements Serializable {

   /**
    * Zero until filled in by the manager. ELMFeature copies it once at initialisation.
    */
   public long featureHandle = 0;

}
