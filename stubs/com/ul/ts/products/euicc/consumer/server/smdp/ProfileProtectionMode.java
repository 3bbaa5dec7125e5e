/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

/**
 * How the profile package is protected in the bound profile package. The stand-in sends its
 * segments in plain form whatever the mode.
 */
public enum ProfileProtectionMode {
    SESSION_KEYS
}
