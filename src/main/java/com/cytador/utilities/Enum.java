/*
 * Base for name-based enumerations. Each constructor call registers the new instance in a static
 * map keyed by its runtime class name and rejects a second instance with the same name. iterator
 * walks that class's instances in construction order.
 */
package com.cytador.utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class Enum
{
	private static final Map ENUMS = new HashMap();
	private String name;

	protected Enum( String name )
	{
		this.name = name;
		storeInstance( this );
	}

	/**
	 * Runs from the constructor, before subclass fields are set. A duplicate name within one class
	 * throws IllegalArgumentException, but other subclasses may reuse the name because each class
	 * name has its own list.
	 */
	private void storeInstance( Enum enumeration )
	{
		List list = null;
		synchronized ( ENUMS )
		{
			String className = enumeration.getClass().getName();
			list = (List) ENUMS.get( className );
			if ( list == null )
			{
				list = new LinkedList();
				ENUMS.put( className, list );
			}
		}

		String name = enumeration.getName();

		for ( Iterator iterator = list.iterator(); iterator.hasNext(); )
		{
			Enum e = (Enum) iterator.next();
			if ( e.getName().equals( name ))
			{
				throw new IllegalArgumentException( "Name " + name + " is already used" );
			}
		}

		list.add( enumeration );
	}

	public String getName()
	{
		return name;
	}

	public Iterator iterator()
	{
		List list = (List) ENUMS.get( getClass().getName() );
		return list.listIterator();
	}
}
