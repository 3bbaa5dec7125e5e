package com.cytador.utilities;

/**
 * Converts values to text.
 *
 * @param <T> The type of value converted.
 */
public interface ValueToTextConverter<T>
{
	/**
	 * @param value The value to convert.
	 * @return The text that represents the value.
	 */
	String convert(T value);
}
