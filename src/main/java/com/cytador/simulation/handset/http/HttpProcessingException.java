package com.cytador.simulation.handset.http;

/**
 * Thrown when an HTTP message cannot be parsed or serialised.
 */
public class HttpProcessingException extends RuntimeException {

    /**
     * Keeps the underlying I/O or HTTP failure as the cause.
     */
    public HttpProcessingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
