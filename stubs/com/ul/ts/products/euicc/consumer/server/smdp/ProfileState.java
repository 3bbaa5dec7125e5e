/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

/**
 * The SM-DP+ side state of a download order: RELEASED orders can be downloaded; the handler
 * moves them to DOWNLOADED, then INSTALLED or ERROR by the installation result.
 */
public enum ProfileState {
    RELEASED,
    DOWNLOADED,
    INSTALLED,
    ERROR
}
