package com.cytador.simulation.impl;

import com.cytador.utilities.Key;

/**
 * A type implementing this interface can provide a resource map to be used by the
 * simulation.
 */
public interface ResourceMapProvider {

    /**
     * Key under which a provider is registered.
     */
    static Key<ResourceMapProvider> KEY = new Key<ResourceMapProvider>();

    /**
     * Each call creates a map. The caller owns it and must dispose it.
     */
    DisposableResourceMap createResourceMap();
}
