package com.cytador.simulation;

/**
 * Thrown when a communications problem occurs between the simulation and the hardware.
 */
public class HardwareCommsException extends SimulationException {

	/**
	 * Each constructor only passes its arguments to SimulationException.
	 */
	public HardwareCommsException() {
		super();
	}

	public HardwareCommsException(String message, Throwable cause) {
		super(message, cause);
	}

	public HardwareCommsException(String message) {
		super(message);
	}

	public HardwareCommsException(Throwable cause) {
		super(cause);
	}

}
