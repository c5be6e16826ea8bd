package com.emc.cams.elm;

/**
 * Tells whether the licensor package is enabled.
 */
class LicenseChooser {
	/**
	 * A compile-time constant, so classes that read it must be recompiled after it changes.
	 */
	final static boolean enabled = true;
}
