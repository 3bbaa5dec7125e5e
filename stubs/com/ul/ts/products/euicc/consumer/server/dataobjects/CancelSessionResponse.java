/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

/**
 * ES9+.CancelSession response: a header only.
 */
public final class CancelSessionResponse extends ConsumerResponse {

    public CancelSessionResponse(final ResponseHeader header) {
        super(header);
    }
}
