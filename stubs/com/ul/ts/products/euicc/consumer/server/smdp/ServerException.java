/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import com.ul.ts.products.euicc.consumer.server.dataobjects.ConsumerResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.ResponseHeader;

/**
 * An ES9+ function failed; the response carries a FAILED header with the message.
 */
public class ServerException extends Exception {

    private static final long serialVersionUID = 1L;

    private final transient ConsumerResponse response;

    public ServerException(final String message) {
        super(message);
        this.response = new ConsumerResponse(ResponseHeader.failed(message));
    }

    public ConsumerResponse getResponse() {
        return response;
    }
}
