/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

/**
 * The status of an ES9+ function, and for a failure the reason as text.
 */
public final class FunctionExecutionStatus {

    private final ConsumerResponse.Status status;
    private final String message;

    FunctionExecutionStatus(final ConsumerResponse.Status status, final String message) {
        this.status = status;
        this.message = message;
    }

    public ConsumerResponse.Status status() {
        return status;
    }

    @Override
    public String toString() {
        return message == null ? status.toString() : status + ": " + message;
    }
}
