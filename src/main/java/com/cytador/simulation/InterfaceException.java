package com.cytador.simulation;

/**
 * Thrown in a simulation when data cannot be exchanged correctly over an interface, for example
 * with a card.
 */
public class InterfaceException extends SimulationException {

	/**
	 * Each constructor only passes its arguments to SimulationException.
	 */
	public InterfaceException() {
		super();
	}

	public InterfaceException(String message, Throwable cause) {
		super(message, cause);
	}

	public InterfaceException(String message) {
		super(message);
	}

	public InterfaceException(Throwable cause) {
		// With only a cause, Throwable sets the message to the cause's toString, or to null for a
		// null cause.
		super(cause);
	}

}
