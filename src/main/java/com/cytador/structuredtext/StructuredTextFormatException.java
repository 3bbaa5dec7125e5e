package com.cytador.structuredtext;

import java.io.IOException;

/**
 * An exception reported if the reading of a structured text
 * instance detects a format error.
 */
public class StructuredTextFormatException extends IOException {

    /**
     * Creates a new <code>StructuredTextFormatException</code> instance with null as
     * its error detail message.
     */
    public StructuredTextFormatException() {
        
        // Extends IOException so format errors travel through the same throws clauses as stream
        // failures, and callers catching IOException also receive them.
        super();
    }

    /**
     * Creates a new <code>StructuredTextFormatException</code> instance with the
     * specified detail message and cause.
     * 
     * @param message The detail message.
     * @param cause The cause of the exception, or <code>null</code> if
     * the cause is nonexistant or unknown.
     */
    public StructuredTextFormatException(String message, Throwable cause) {
        
        super(message, cause);
    }

    /**
     * Creates a new <code>StructuredTextFormatException</code> instance with the
     * specified detail message.
     * 
     * @param message The detail message.
     */
    public StructuredTextFormatException(String message) {
        
        super(message);
    }

    /**
     * Creates a new <code>StructuredTextFormatException</code> instance with a null
     * detail message and the specified cause.
     * 
     * @param cause The cause of the exception, or <code>null</code> if
     * the cause is nonexistant or unknown.
     */
    public StructuredTextFormatException(Throwable cause) {
        
        super(cause);
    }
}
