package com.emc.cams.elm;

import java.io.Serializable;

/**
 *
 * The ELMFileData object contains information about file names and data that are to be sent to the license server in order
 * to perform some operations.
 */

public class ELMFileData implements Serializable {

   /**
    *
    * name of the file.
    */
    public String fileName;

    /**
     * header data of the file.
     */

    public String fileData;
}
