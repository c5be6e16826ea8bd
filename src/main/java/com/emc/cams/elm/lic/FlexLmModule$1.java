/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.emc.cams.elm.lic;

class FlexLmModule$1 {}
