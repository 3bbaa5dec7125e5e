/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.AuthenticateServerResponse;

/**
 * ES9+.AuthenticateClient request: the transaction ID of the session and the eUICC's
 * AuthenticateServer response.
 */
public final class AuthenticateClientRequest {

    private final byte[] transactionId;
    private final AuthenticateServerResponse authenticateServerResponse;

    public AuthenticateClientRequest(final byte[] transactionId, final AuthenticateServerResponse authenticateServerResponse) {
        this.transactionId = transactionId;
        this.authenticateServerResponse = authenticateServerResponse;
    }

    public byte[] transactionId() {
        return transactionId;
    }

    public AuthenticateServerResponse authenticateServerResponse() {
        return authenticateServerResponse;
    }
}
