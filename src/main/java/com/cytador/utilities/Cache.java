package com.cytador.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class for cashing a list of objects that can be reused once restored.
 * 
 */
public abstract class Cache <T>
{
	private List<T> objects = new ArrayList<T>();
	private int used = 0;

	protected abstract T createObject();

	/**
	 * Get an object that is not currently in use.
	 * 
	 */
	public T get()
	{
		// Objects are never removed, so the list grows to the largest number of objects in use
		// between restores.
		int size = objects.size();

		if ( used == size )
		{
			objects.add( createObject() );
		}

		used++;

		return objects.get( used - 1 );
	}

	/**
	 * Restore all objects so they can be reused.
	 */
	public void restore()
	{
		// Objects handed out earlier are returned again by later get calls, so callers must stop
		// using them after restore.
		used = 0;
	}
}
