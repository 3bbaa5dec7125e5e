package com.cytador.simulation;

/**
 * A ResourceKey is used to obtain a reference to a resource in an object
 * implementing the ResourceMap interface.
 * 
 * @param <T> The type of resource pointed to by the resource key
 * @see ResourceMap
 */
public interface ResourceKey<T> {

}
