package com.cytador.utilities;

/**
 * An object that wraps a value to allow it to be passed by reference.
 */
public interface Accessor<T>
{
    /**
     * Returns the wrapped value.
     */
    public T getValue();    
}
