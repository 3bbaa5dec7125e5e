/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

/**
 * An ES9+ response: every response carries a header with the function execution status.
 */
public class ConsumerResponse {

    /**
     * The SGP.22 function execution status values used here.
     */
    public enum Status {
        EXECUTED_SUCCESS,
        FAILED
    }

    private final ResponseHeader header;

    public ConsumerResponse(final ResponseHeader header) {
        this.header = header;
    }

    public ResponseHeader header() {
        return header;
    }
}
