package com.cytador.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A quick and nasty class to find an object against a key that is an assignable class.
 */
public class ClassKeyLookUp<T>
{
	private List<ClassAndObject<T>> list;

	public ClassKeyLookUp()
	{
		list = new ArrayList<ClassAndObject<T>>();
	}

	/** 
	 * Store a value a key Class. When searching using a get() we assume that the search term is a subclass of Key.
	 * 
	 * If the exact class is already a key then the original value is replaced with value.
	 * If a class that is assignable from key is already a key a IllegalStateException is thrown. 
	 * If a class that is a subclass of key is already a key a IllegalStateException is thrown.
	 */
	public void put( Class keyClass, T value )
	{
		for ( ClassAndObject<T> entry : list )
		{
			// Keys may not overlap: the same key replaces the value, a more general or more specific key is rejected.
			if ( entry.getAssignableClass().equals( keyClass ) )
			{
				entry.setObject( value );
				return;
			}
			else if ( entry.getAssignableClass().isAssignableFrom( keyClass ) )
			{
				throw new IllegalStateException( entry.getAssignableClass() + " is assignable from " + keyClass );
			}
			else if ( keyClass.isAssignableFrom( entry.getAssignableClass() ) )
			{
				throw new IllegalStateException( keyClass + " is assignable from " + entry.getAssignableClass() );
			}
		}

		// This class does not overlap any of the existing keys, so add it to the list.
		list.add( new ClassAndObject<T>( keyClass, value ) );
	}

	/**
	 * Get a stored object by searching for a key that is a super class of the given keyClass.
	 */
	public T get( Class keyClass )
	{
		for ( ClassAndObject<T> entry : list )
		{
			// Interface keys also match any implementing class.
			if ( entry.getAssignableClass().isAssignableFrom( keyClass ) )
			{
				return entry.getObject();
			}
		}
		// Null also results when the key was stored with a null value.
		return null;
	}

	/** Private class to hold associated keys and objects. */
	private static final class ClassAndObject<T>
	{
		private Class assignableClass;
		private T object;

		public ClassAndObject( Class assignableKey, T object )
		{
			this.assignableClass = assignableKey;
			this.object = object;
		}

		public Class getAssignableClass()
		{
			return assignableClass;
		}

		public void setObject( T object )
		{
			this.object = object;
		}

		T getObject()
		{
			return object;
		}

		@Override
		public boolean equals( Object obj )
		{
			if ( obj instanceof ClassAndObject )
			{
				ClassAndObject classAndObject = (ClassAndObject)obj;
				// Values are compared by identity, not by equals; hashCode is not overridden to
				// match.
				return ( assignableClass.equals( classAndObject.assignableClass ) && object == classAndObject.object );
			}
			else
			{
				return false;
			}
		}

	}
}
