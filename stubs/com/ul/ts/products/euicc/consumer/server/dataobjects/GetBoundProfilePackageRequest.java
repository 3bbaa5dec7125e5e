/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.PrepareDownloadResponse;

/**
 * ES9+.GetBoundProfilePackage request: the transaction ID of the session and the eUICC's
 * PrepareDownload response.
 */
public final class GetBoundProfilePackageRequest {

    private final byte[] transactionId;
    private final PrepareDownloadResponse prepareDownloadResponse;

    public GetBoundProfilePackageRequest(final byte[] transactionId, final PrepareDownloadResponse prepareDownloadResponse) {
        this.transactionId = transactionId;
        this.prepareDownloadResponse = prepareDownloadResponse;
    }

    public byte[] transactionId() {
        return transactionId;
    }

    public PrepareDownloadResponse prepareDownloadResponse() {
        return prepareDownloadResponse;
    }
}
