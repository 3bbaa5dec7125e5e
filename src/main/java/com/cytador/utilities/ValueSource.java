package com.cytador.utilities;

/**
 * A source from which a value can be read.
 *
 * @param <T> The type of value.
 * @see ImmutableValueSource
 */
public interface ValueSource<T>
{
	/**
	 * @return The current value.
	 */
	T getValue();
}
