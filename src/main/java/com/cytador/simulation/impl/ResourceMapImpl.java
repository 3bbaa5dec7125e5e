package com.cytador.simulation.impl;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.ResourceKey;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.ResourceUnavailableException;
import com.cytador.utilities.DelegatingMixedKeyMap;
import com.cytador.utilities.Key;
import com.cytador.utilities.MixedKeyMap;
import com.cytador.utilities.Preconditions;

/**
 * Holds resources by the internal Key of a ResourceKeyImpl. Other ResourceKey types are rejected.
 */
public class ResourceMapImpl implements ResourceMap {

    private MixedKeyMap resourceMap;

    public ResourceMapImpl() {
        resourceMap = new DelegatingMixedKeyMap();
    }

    /**
     * Copies the given entries into a new map, so later changes to the source map are not seen
     * here.
     */
    public ResourceMapImpl(MixedKeyMap resourceMap) {
        Preconditions.checkForNull("resourceMap", resourceMap);
        this.resourceMap = new DelegatingMixedKeyMap();
        this.resourceMap.putAll(resourceMap);
    }

    public <T> void addResource(final ResourceKey<T> key, final T resource) {
        Preconditions.checkForNull("key", key);
        Preconditions.checkForNull("resource", resource);
        // Required because the storage key is read from ResourceKeyImpl. A null resource is
        // rejected, so null from get always means "absent".
        Preconditions.check(key instanceof ResourceKeyImpl, "ResourceKey is a ResourceKeyImpl");

        resourceMap.put(((ResourceKeyImpl<T>) key).getInternalKey(), resource);
    }

    /**
     * Is the resource available to the specified key.
     *
     * @param key the key stored against the resource.
     * @return true if there is resource for the given key false otherwise.
     */
    public <T> boolean isResourceAvailable(final ResourceKey<T> key) {
        Preconditions.checkForNull("key", key);
        Preconditions.check(key instanceof ResourceKeyImpl, "ResourceKey is a ResourceKeyImpl");
        // Does not run the license check, unlike getResource.
        return (resourceMap.get(((ResourceKeyImpl<T>) key).getInternalKey())) != null;
    }

    /**
     * Get the resource for a resource key.
     * @param key to find resource for.
     * @return the resource.
     * @throws ResourceUnavailableException thrown if no resource for the key.
     */
    public <T> T getResource(final ResourceKey<T> key) {
        Preconditions.checkForNull("key", key);
        Preconditions.check(key instanceof ResourceKeyImpl, "ResourceKey is a ResourceKeyImpl");

        Key<T> internalKey = ((ResourceKeyImpl<T>) key).getInternalKey();
        T resource = (T) resourceMap.get(internalKey);

        if (resource == null) {
            // A stored value is never null, so null here means no entry for the key.
            throw new ResourceUnavailableException(internalKey.getDescription());
        }

        // The check runs on every lookup, not when the resource is added.
        LicenseChecker.getInstance().checkLicensed(resource);

        return resource;
    }
}
