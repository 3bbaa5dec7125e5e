package com.cytador.simulation;

/**
 * Thrown when a requested resource cannot be provided.
 * @see ResourceMap
 */
public class ResourceUnavailableException extends SimulationException {
	private String resourceName;

	/**
	 * A null resourceName is accepted and shows up as "null" in the message.
	 */
	public ResourceUnavailableException(String resourceName) {
		super("Resource " + resourceName + " is not available.");
		this.resourceName = resourceName;
	}

	public ResourceUnavailableException(Throwable cause, String resourceName) {
		super("Resource " + resourceName + " is not available.", cause);
		this.resourceName = resourceName;
	}

	/**
	 * @return The name of the resource that was not available.
	 */
	public String getResourceName() {
		return resourceName;
	}

}
