package com.cytador.utilities;

/**
 * Simple implementation of a {@link ValueSource} which just contains
 * an immutable value.
 * 
 * @param <T> The type of value.
 */
public class ImmutableValueSource<T> implements ValueSource<T>
{
	/**
	 * The backing value.
	 */
	private final T value;
	
	/**
	 * The value is stored as given and may be null.
	 */
	public ImmutableValueSource(T value)
	{
		// The reference is fixed, but the object it points to may still be mutable.
		this.value = value;
	}

	/**
     * {@inheritDoc}
     */
	public T getValue()
    {
	    return value;
    }
}
