package com.cytador.asn1;

/**
 * Thrown when data does not have the ASN.1 structure that was expected.
 */
public class ASN1FormatException extends Exception {

	public ASN1FormatException(String message) {
		super(message);
	}

	/**
	 * @param message the description of the problem.
	 * @param cause the underlying failure; may be null.
	 */
	public ASN1FormatException(String message, Throwable cause) {
		// Keeping the cause lets the lower-level failure show in the stack trace.
		super(message, cause);
	}

}
