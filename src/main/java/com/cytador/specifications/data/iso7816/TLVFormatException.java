package com.cytador.specifications.data.iso7816;

/**
 * Thrown to indicate the format of a TLV is illegal.
 */
public class TLVFormatException extends Exception {

    /**
     * Constructs a new <code>TLVFormatException</code> with <code>null</code> as
     * its detail message.
     */
    public TLVFormatException() {
        super();
    }

    /**
     * Constructs a new <code>TLVFormatException</code> with the specified detail
     * message and cause.
     *
     * @param message   The detail message
     * @param cause     The cause
     */
    public TLVFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new <code>TLVFormatException</code> with the specified detail
     * message.
     *
     * @param message   The detail message
     */
    public TLVFormatException(String message) {
        super(message);
    }

    /**
     * Constructs a new <code>TLVFormatException</code> with the specified cause
     * and an instance specific detail message, which is initialized to
     * (cause==null <code>?</code>null<code>:</code> cause.toString()) (which
     * typically contains the class and detail message of cause).
     *
     * @param cause     The cause
     */
    public TLVFormatException(Throwable cause) {
        super(cause);
    }
}
