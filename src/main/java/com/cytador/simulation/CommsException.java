package com.cytador.simulation;

/**
 * Thrown when data needed for communication, such as a file or stream to be sent, cannot be read
 * or parsed. It is unchecked, so a checked cause can be passed on without a throws clause.
 */
public class CommsException extends SimulationException {

	/**
	 * This is the only constructor, so each instance is created with a message and a cause
	 * argument.
	 */
	public CommsException(String message, Throwable cause) {
		super(message, cause);
	}

}
