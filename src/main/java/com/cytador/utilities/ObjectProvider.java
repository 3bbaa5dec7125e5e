package com.cytador.utilities;

/**
 * Supplies an object on request.
 *
 * @param <T> The type of object supplied.
 * @see CachingObjectProvider
 */
public interface ObjectProvider<T>
{
    /**
     * @return The object.
     */
    T getObject();
}
