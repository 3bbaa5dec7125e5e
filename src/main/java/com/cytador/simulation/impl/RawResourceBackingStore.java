/*
 * Keeps two resource maps under the same keys, one of raw objects and one of logging objects. Both
 * maps are filled in one call. Every read passes the license checker before it returns.
 */
package com.cytador.simulation.impl;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.ResourceKey;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.ResourceUnavailableException;
import com.cytador.utilities.Preconditions;

/**
 * Keeps track of logging and non-logging resources.
 */
public class RawResourceBackingStore {

    private final ResourceMapImpl rawResources;
    private final ResourceMapImpl loggingResources;

    public RawResourceBackingStore() {
        rawResources = new ResourceMapImpl();
        loggingResources = new ResourceMapImpl();
    }

    /**
     * All three arguments must be non-null. Both maps are written together, so a key in the raw
     * map is also in the logging map.
     */
    public <T> void addResources(final ResourceKey<T> key, final T rawResource, final T loggingResource) {

        Preconditions.checkForNull("key", key);
        Preconditions.checkForNull("rawResource", rawResource);
        Preconditions.checkForNull("loggingResource", loggingResource);

        rawResources.addResource(key, rawResource);
        loggingResources.addResource(key, loggingResource);
    }

    public <T> boolean isResourceAvailable(final ResourceKey<T> key) {
        // Only the raw map is checked; addResources keeps the logging map in step with it.
        return rawResources.isResourceAvailable(key);
    }

    public <T> T getResource(final ResourceKey<T> key) {
        return getResourceImpl(loggingResources, key);
    }

    public <T> T getRawResource(final ResourceKey<T> key) {
        return getResourceImpl(rawResources, key);
    }

    /**
     * Shared read path for both maps. A missing resource becomes ResourceUnavailableException,
     * described by the key's internal key, which requires the key to be a ResourceKeyImpl.
     */
    private <T> T getResourceImpl(final ResourceMap resourceMap, final ResourceKey<T> key) {

        final T resource = resourceMap.getResource(key);
        if (resource == null) {
            throw new ResourceUnavailableException(((ResourceKeyImpl<T>) key).getInternalKey().getDescription());
        }

        LicenseChecker.getInstance().checkLicensed(resource);

        return resource;
    }
}
