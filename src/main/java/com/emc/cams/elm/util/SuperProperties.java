package com.emc.cams.elm.util;

import java.util.Properties;

/**
 * Create an extended Properties class that has additional Get property
 * functions that give default values. By
 * allowing a default to be added to the method call, the return will or the
 * original value of the property or the default value that was supplied.
 *
 * <pre>
 *  Example Use:
 *  Properties props = new SuperProperties();
 *  props.load( new FileInputStream( props_url )
 *
 *
 *  Good:
 *  logLevel = props.getProperty("logger.file.level", "1-10");
 *
 *  Bad:
 *  logLevel = props.getProperty("logger.file.level");
 *  if (logLevel == null)  logLevel = "1-10";
 *  </pre>
 *
 * @see java.util.Properties
 *
 */
public class SuperProperties extends Properties
{
	/**
	 * Get a Integer property with a default if the found property is not good.
	 *
	 * @param name
	 *            String the name of the property that is being get.
	 * @param dfltval
	 *            int possable default value.
	 * @return int value found or default.
	 */
	public int getProperty(final String name, final int dfltval)
	{
		// This lookup also falls back to the defaults table.
		String s = getProperty(name);

		// Missing and empty values both return dfltval. So does text that is not a plain decimal
		// int, such as " 5" or "5.0".
		if ((s == null) || (s.length() < 1))
		{
			return dfltval;
		}
		else
		{
			try
			{
				return Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				return dfltval;
			}
		}
	}

	/**
	 * Set a default property IF one does not already exist.
	 *
	 * @param name
	 *            String the name of the property that is being set.
	 * @param dfltval
	 *            String the value for the property (if currently do not exist).
	 * @return Object the existing value of the property, or null if the
	 *         default was set.
	 */
	public Object setDefaultProperty(final String name, final String dfltval)
	{
		// A value found only in the defaults table counts as existing, so no default is stored for
		// it.
		Object obj = getProperty(name);

		if (obj == null)
		{
			obj = setProperty(name, dfltval);
		}
		return obj;
	}

	/**
	 * Set a default Integer property IF one does not already exist.
	 *
	 * @param name
	 *            String the name of the property that is being set.
	 * @param dfltval
	 *            int the value for the property (if currently do not exist).
	 * @return int The value of the property (converted to integer from String).
	 */
	public int setDefaultProperty(final String name, final int dfltval)
	{
		int retval = dfltval;
		Object obj = getProperty(name);

		if ((obj == null) || !(obj instanceof String))
		{
			// setProperty returns the previous value, which is null here, so retval stays dfltval
			// after the default is stored.
			obj = setProperty(name, Integer.toString(dfltval));
		}
		if (obj instanceof String)
		{
			try
			{
				// An existing value that does not parse yields dfltval, and the stored text is
				// left unchanged.
				retval = Integer.valueOf((String) obj).intValue();
			}
			catch (NumberFormatException ignore)
			{
				;
			}

		}
		return retval;
	}
}
