/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

/**
 * Where the SM-DP+ finds the download order for an eUICC.
 */
public interface ProfileStore {

    /**
     * The order for the EID and matching ID (either may be empty); null when there is none.
     */
    ProfileDownloadOrder lookUpProfileDownloadOrder(byte[] eid, String matchingID) throws ServerException;
}
