/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

/**
 * The ES9+ response header: the function execution status, with a message when it failed.
 */
public final class ResponseHeader {

    private final FunctionExecutionStatus functionExecutionStatus;

    private ResponseHeader(final FunctionExecutionStatus functionExecutionStatus) {
        this.functionExecutionStatus = functionExecutionStatus;
    }

    public static ResponseHeader success() {
        return new ResponseHeader(new FunctionExecutionStatus(ConsumerResponse.Status.EXECUTED_SUCCESS, null));
    }

    public static ResponseHeader failed(final String message) {
        return new ResponseHeader(new FunctionExecutionStatus(ConsumerResponse.Status.FAILED, message));
    }

    public FunctionExecutionStatus functionExecutionStatus() {
        return functionExecutionStatus;
    }

    @Override
    public String toString() {
        return "ResponseHeader[" + functionExecutionStatus + "]";
    }
}
