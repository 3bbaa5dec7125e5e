package com.cytador.simulation.impl;

import com.cytador.simulation.ResourceKey;

/**
 * Adds raw access beside the logging view of resources.
 */
public interface RawAccessResourceMap extends DisposableResourceMap {

    /**
     * Returns the raw resource stored for the key, as opposed to the logging
     * resource returned by getResource.
     */
    <T> T getRawResource(ResourceKey<T> key);

}
