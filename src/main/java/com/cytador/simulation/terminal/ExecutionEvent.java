/*
 * Immutable event that pairs a batch phase, setup or teardown, with the ResourceMap that listeners
 * such as AbstractScript pass to their hooks.
 */
package com.cytador.simulation.terminal;

import com.cytador.simulation.ResourceMap;

public class ExecutionEvent {

	public enum Type {
		BATCH_SETUP, BATCH_TEARDOWN
	};

	private final Type type;
	private final ResourceMap resourceMap;

	public ExecutionEvent(Type type, ResourceMap resourceMap) {
		this.type = type;
		this.resourceMap = resourceMap;
	}

	public Type getType() {
		return type;
	}

	public ResourceMap getResourceMap() {
		return resourceMap;
	}
}
