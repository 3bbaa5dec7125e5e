/*
 * Casts a non-null value to the required class when its runtime class is that class or a subtype,
 * and otherwise returns null.
 */
package com.cytador.utilities;

public class CastingValueExtractor<T> implements ValueExtractor<T>
{
	private Class<T> requiredClass;

	public CastingValueExtractor( Class<T> requiredClass )
	{
		this.requiredClass = requiredClass;
	}

	@Override
	public T extractValue( Object value )
	{
		if ( requiredClass.isAssignableFrom( value.getClass() ) )
		{
			return (T)value;
		}
		return null;
	}
}
