package com.cytador.simulation;

import com.cytador.utilities.Preconditions;

/**
 * Wraps other exceptions thrown during a simulation so that they can be
 * handled as subclasses of SimulationException.
 * 
 * @see SimulationException
 */
public class UnexpectedSimulationException extends SimulationException {

	/**
	 * The cause is required here, so every instance wraps a real exception.
	 */
	public UnexpectedSimulationException(String message, Throwable cause) {
		super(message, cause);
		Preconditions.checkForNull("cause", cause);
	}

	public UnexpectedSimulationException(Throwable cause) {
		super(cause);
		Preconditions.checkForNull("cause", cause);
	}

}
