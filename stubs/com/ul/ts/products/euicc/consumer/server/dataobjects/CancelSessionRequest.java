/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

/**
 * ES9+.CancelSession request, reduced to the transaction ID of the session to end.
 */
public final class CancelSessionRequest {

    private final byte[] transactionId;

    public CancelSessionRequest(final byte[] transactionId) {
        this.transactionId = transactionId;
    }

    public byte[] transactionId() {
        return transactionId;
    }
}
