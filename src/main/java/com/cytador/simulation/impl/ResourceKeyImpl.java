/*
 * Wraps a utilities Key as a ResourceKey and exposes the Key and its description. Factories build
 * the Key either from a description or with none.
 */
package com.cytador.simulation.impl;

import com.cytador.simulation.ResourceKey;
import com.cytador.utilities.Key;

/**
 * Default ResourceKey implementation.
 */
public class ResourceKeyImpl<T> implements ResourceKey<T> {

    /**
     * ResourceMapImpl stores resources under this Key, not under the wrapper, so two wrappers
     * around the same Key reach the same entry.
     */
    private Key<T> internalKey;

    public ResourceKeyImpl(final Key<T> key) {
	internalKey = key;
    }

    public static <E> ResourceKeyImpl<E> createWithKey(String key) {
	return new ResourceKeyImpl<E>(new Key<E>(key));
    }

    public static <E> ResourceKeyImpl<E> createWithKey() {
	return new ResourceKeyImpl<E>(new Key<E>());
    }

    public Key<T> getInternalKey() {
	return internalKey;
    }

    public String getDescription() {
	return internalKey.getDescription();
    }

    public String toString() {
	return "ResourceKey: " + getDescription();
    }

    /**
     * Same as createWithKey(String), but declared with the ResourceKey interface as its return
     * type.
     */
    public static <R> ResourceKey<R> resourceKey(String name) {
	return new ResourceKeyImpl<R>(new Key<R>(name));
    }
}
