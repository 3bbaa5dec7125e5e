package com.cytador.utilities;

/**
 * Commonly used methods on objects.
 */
public final class ObjectUtils
{
	private ObjectUtils()
	{
	}

	/**
	 * Replaces a null array, for example the result of File.listFiles() on a folder that cannot
	 * be read, by a default.
	 *
	 * @param value The array, possibly null.
	 * @param ifNull The array returned when value is null.
	 * @return value if it is not null, else ifNull.
	 */
	public static <T> T[] allowForNull( T[] value, T[] ifNull )
	{
		// No copy is made: the caller gets value or ifNull itself, and ifNull may itself be null.
		return value != null ? value : ifNull;
	}
}
