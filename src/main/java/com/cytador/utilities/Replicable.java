package com.cytador.utilities;

/**
 * Interface that indicates that an object can create replicates of itself.
 */
public interface Replicable<T> {

    /**
     * Creates a replicate of the object.
     * @return the replicate object
     */
    T replicate();
}
