package com.cytador.util;

/**
 * Allows for customization of matching objects.
 * 
 * @param <T> The type of objects you are matching.
 */
public interface Matcher<T>
{
    /**
     * Returns true when the item meets the implementation's criteria.
     */
    boolean matches(T item);
}
