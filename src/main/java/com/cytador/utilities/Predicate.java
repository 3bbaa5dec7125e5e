package com.cytador.utilities;

/**
 * Decides whether a value meets some condition.
 *
 * @param <T> The type of value tested.
 * @see Predicates
 */
public interface Predicate<T>
{
    /**
     * @param t The value to test.
     * @return True if the value matches this predicate.
     */
    boolean matches(T t);
}
