/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import com.ul.ts.products.euicc.consumer.asn1.api.StoreMetadataRequest;

import java.util.Optional;

/**
 * A profile prepared for download: the unprotected profile package, its metadata, its state and
 * the number of download attempts allowed. EID, matching ID, protection mode and the number of
 * confirmation code attempts are accepted but not kept; the stand-in does not act on them.
 */
public final class ProfileDownloadOrder {

    private final byte[] unprotectedProfilePackage;
    private final String confirmationCode;
    private final StoreMetadataRequest storeMetadataRequest;
    private final int maxDownloadAttempts;
    private ProfileState state;
    private int downloadAttempts;

    /**
     * The confirmation code may be null (none required).
     */
    public ProfileDownloadOrder(final byte[] eid, final String matchingId, final byte[] unprotectedProfilePackage,
            final ProfileProtectionMode profileProtectionMode, final String confirmationCode, final StoreMetadataRequest storeMetadataRequest,
            final ProfileState state, final int maxDownloadAttempts, final int maxConfirmationCodeAttempts) {
        this.unprotectedProfilePackage = unprotectedProfilePackage;
        this.confirmationCode = confirmationCode;
        this.storeMetadataRequest = storeMetadataRequest;
        this.state = state;
        this.maxDownloadAttempts = maxDownloadAttempts;
    }

    public byte[] unprotectedProfilePackage() {
        return unprotectedProfilePackage;
    }

    public Optional<String> confirmationCode() {
        return Optional.ofNullable(confirmationCode);
    }

    public StoreMetadataRequest storeMetadataRequest() {
        return storeMetadataRequest;
    }

    public synchronized ProfileState state() {
        return state;
    }

    synchronized void setState(final ProfileState state) {
        this.state = state;
    }

    /**
     * Counts one download attempt; false when none is left.
     */
    synchronized boolean tryDownloadAttempt() {
        if (downloadAttempts >= maxDownloadAttempts) {
            return false;
        }
        downloadAttempts++;
        return true;
    }
}
