package com.cytador.utilities;

/**
 * A mutable holder of a single value, so that a value can be shared and changed by several
 * objects.
 *
 * @param <T> The type of value.
 */
public class ValueHolder<T> implements ValueSource<T>
{
	/**
	 * Every object sharing this holder sees a setValue on its next getValue.
	 */
	private T value;

	/**
	 * @param value The initial value; may be null.
	 */
	public ValueHolder(T value)
	{
		this.value = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public T getValue()
	{
		return value;
	}

	/**
	 * Replaces the held value.
	 *
	 * @param value The new value; may be null.
	 */
	public void setValue(T value)
	{
		this.value = value;
	}
}
