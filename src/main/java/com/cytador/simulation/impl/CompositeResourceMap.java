/*
 * Joins several resource maps into one. Lookups go to the maps in constructor order, and the first
 * map holding the key answers. Disposal reaches only the maps that are disposable.
 */
package com.cytador.simulation.impl;

import com.cytador.simulation.ResourceKey;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.ResourceUnavailableException;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeResourceMap implements DisposableResourceMap {

    private final List<ResourceMap> resourceMaps;
    private final List<DisposableResourceMap> disposeableResourceMaps = new ArrayList<DisposableResourceMap>();

    public CompositeResourceMap(final ResourceMap... resourceMaps) {
	Preconditions.checkForNull("resourceMaps", resourceMaps);
	this.resourceMaps = Arrays.asList(resourceMaps);
	// Disposable maps are picked out once, here, so dispose visits the same maps, in the same
	// order, every time.
	for (final ResourceMap resourceMap : resourceMaps) {
	    if (resourceMap instanceof DisposableResourceMap) {
		disposeableResourceMaps.add((DisposableResourceMap) resourceMap);
	    }
	}
    }

    public <T> boolean isResourceAvailable(final ResourceKey<T> key) {
	for (final ResourceMap resourceMap : resourceMaps) {
	    if (resourceMap.isResourceAvailable(key)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * If maps A and B both hold the key, A comes first in the constructor and its resource is
     * returned; B is never asked.
     */
    public <T> T getResource(final ResourceKey<T> key) {
	for (final ResourceMap resourceMap : resourceMaps) {
	    if (resourceMap.isResourceAvailable(key)) {
		return resourceMap.getResource(key);
	    }
	}
	// No map held the key. The cast needs a ResourceKeyImpl, so another ResourceKey type throws
	// ClassCastException instead.
	throw new ResourceUnavailableException(((ResourceKeyImpl<T>) key).getInternalKey().getDescription());
    }

    public void dispose() {
	for (final DisposableResourceMap resourceMap : disposeableResourceMaps) {
	    resourceMap.dispose();
	}
    }
}
