/*
 * Stores a resource key, format arguments and a locale, then builds localized text on demand. It
 * looks up the key in the RESOURCE_BUNDLE_NAME bundle for that locale and fills in the arguments
 * with MessageFormat.
 */
package com.emc.cams.elm.util;

import com.emc.cams.elm.LicenseInfo;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedMessage implements Serializable, LicenseInfo
{
	private String key;
	private Object[] messageArguments;
	private Locale locale;
	public LocalizedMessage()
	{
		this.locale = Locale.getDefault();
	}
	public LocalizedMessage(String key)
	{
		// An empty argument array means the pattern is formatted with no values.
		this(key,new Object[0]);
	}
	public LocalizedMessage(String key,Object[] messageArguments)
	{
		this();
		this.key = key;
		this.messageArguments = messageArguments;
	}
	public String getMessage()

	{
		// The locale is set before applyPattern, so number and date elements follow it.
		MessageFormat messageFormat = new MessageFormat("");
		messageFormat.setLocale(getLocale());
		messageFormat.applyPattern(getResourceBundle().getString(key));
		return messageFormat.format(messageArguments);
	}
	public Locale getLocale()
	{
		return this.locale;
	}
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}
	public ResourceBundle getResourceBundle() throws MissingResourceException
	{

		return ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, getLocale());

	}
}
