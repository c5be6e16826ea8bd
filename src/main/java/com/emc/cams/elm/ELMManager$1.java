/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.emc.cams.elm;

class ELMManager$1 {}
