package com.cytador.utilities;

/**
 * Decides whether an object meets some condition.
 *
 * @param <T> The type of object tested.
 */
public interface ObjectMatcher<T>
{
    /**
     * @param object The object to test.
     * @return True if the object matches.
     */
    boolean isMatch(T object);
}
