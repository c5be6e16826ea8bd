/*
 * Returns the java.util.logging logger named com.emc.cams.elm.
 */
package com.emc.cams.elm.util;

import java.util.logging.Logger;

public class ELMLogger
{
    private static Logger cssLogger = null;

    public static Logger getLogger()
    {
        return Logger.getLogger("com.emc.cams.elm");
    }
}
