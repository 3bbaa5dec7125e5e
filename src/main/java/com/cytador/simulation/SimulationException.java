package com.cytador.simulation;

/**
 * Base class of the exceptions thrown while a simulation runs.
 * <p>
 * It is unchecked, so simulation code may throw it, or any subclass, without declaring it.
 */
public class SimulationException extends RuntimeException {

	/**
	 * Each constructor only passes its arguments to RuntimeException.
	 */
	public SimulationException() {
		super();
	}

	public SimulationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SimulationException(String message) {
		super(message);
	}

	public SimulationException(Throwable cause) {
		// With only a cause, Throwable sets the message to the cause's toString, or to null for a
		// null cause.
		super(cause);
	}

}
