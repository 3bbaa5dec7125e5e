package com.cytador.utilities.exceptions;

/**
 * Runtime exception representing when the API is being used in a way that it should not.
 *
 */
public class IllegalUsageException extends RuntimeException {

    private static final long serialVersionUID = 6621422780150538358L;

    /**
     * This is unchecked, so callers do not have to declare or catch it.
     */
    public IllegalUsageException(String msg) {
        super(msg);
    }
}
