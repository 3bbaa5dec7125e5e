package com.cytador.simulation;

/**
 * Thrown in a simulation when an interface has not sent data in time.
 */
public class InterfaceTimeoutException extends InterfaceException {

	/**
	 * Each constructor only passes its arguments to InterfaceException.
	 */
	public InterfaceTimeoutException() {
		super();
	}

	public InterfaceTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public InterfaceTimeoutException(String message) {
		super(message);
	}

	public InterfaceTimeoutException(Throwable cause) {
		super(cause);
	}

}
