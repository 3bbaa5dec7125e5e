package com.cytador.simulation;

/**
 * Thrown in a simulation when the configuration does not allow the requested action.
 */
public class ConfigurationException extends SimulationException {

	/**
	 * Each constructor only passes its arguments to SimulationException.
	 */
	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}

}
