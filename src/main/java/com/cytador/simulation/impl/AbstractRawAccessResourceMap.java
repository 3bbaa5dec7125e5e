/*
 * Implements a raw-access resource map by sending every call to a private backing store. The store
 * keeps a raw object and a logging object for each key. getResource returns the logging object and
 * getRawResource returns the raw one.
 */
package com.cytador.simulation.impl;

import com.cytador.simulation.ResourceKey;

public abstract class AbstractRawAccessResourceMap implements RawAccessResourceMap {
    private final RawResourceBackingStore backingStore = new RawResourceBackingStore();

	protected AbstractRawAccessResourceMap() {
	}

	public <T> void addResources(final ResourceKey<T> key, final T rawResource, final T loggingResource) {
		backingStore.addResources(key, rawResource, loggingResource);
	}

	/**
	 * Registers one object as both the raw and the logging resource, so getResource and
	 * getRawResource return the same instance for this key.
	 */
	public <T> void addNonLoggingResource(final ResourceKey<T> key, final T rawAndLoggingResource) {
	    backingStore.addResources(key, rawAndLoggingResource, rawAndLoggingResource);
	}

	@Override
	public <T> boolean isResourceAvailable(final ResourceKey<T> key) {
		return backingStore.isResourceAvailable(key);
	}

	@Override
	public <T> T getResource(final ResourceKey<T> key) {
		return backingStore.getResource(key);
	}

	@Override
	public <T> T getRawResource(final ResourceKey<T> key) {
		return backingStore.getRawResource(key);
	}
}
