/*
 * Converts every value, null included, to the same text given at construction.
 */
package com.cytador.utilities;

public class FixedValueToTextConverter<T> implements ValueToTextConverter<T>
{
	private final String text;
	
	public FixedValueToTextConverter(final String theText)
	{
		text = theText;
	}

	@Override
	public String convert(final T theValue)
	{
		return text;
	}
}
