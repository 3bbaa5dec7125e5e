/*
 * An unchecked Error signalling that execution has stopped; each constructor passes its message
 * and cause straight to Error.
 */
package com.cytador.utilities;

/**
 * Indicates that something has stopped executing.
 */
public class StoppedError extends Error {
    public StoppedError() {
    }

    public StoppedError(String message) {
        super(message);
    }

    public StoppedError(String message, Throwable cause) {
        super(message, cause);
    }

    public StoppedError(Throwable cause) {
        super(cause);
    }
}
