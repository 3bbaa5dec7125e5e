package com.cytador.utilities;

/**
 * Extracts a value of a given type from an object.
 *
 * @param <T> The type of value extracted.
 */
public interface ValueExtractor<T>
{
	/**
	 * @param value The object to extract the value from.
	 * @return The extracted value, or null if the object does not hold one.
	 */
	T extractValue(Object value);
}
