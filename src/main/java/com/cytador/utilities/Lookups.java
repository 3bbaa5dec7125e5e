/*
 * Factories for Lookup instances that give a constant result, read a map, or answer null for every
 * key.
 */
package com.cytador.utilities;

import java.util.Map;

public final class Lookups
{
	private Lookups()
	{
	}

	@SuppressWarnings("unchecked")
	public static final <K, V> Lookup<K, V> always(final V value)
	{
		return new Lookup<K, V>()
		{
			@Override
			public V lookup(K key)
			{
				return value;
			}
		};
	}

	public static final <K, V> Lookup<K, V> fromMap(final Map<K, V> map)
	{
		Preconditions.checkForNull("map", map);
		
		return new Lookup<K, V>()
		{
			@Override
			public V lookup(K key)
			{
				// The map is read on each call, so later changes to it show through this lookup.
				return map.get(key);
			}
		};
	}
	

	@SuppressWarnings("unchecked")
	public static final <K, V> Lookup<K, V> nullLookup() 
	{
		return (Lookup<K, V>) always(null);
	}
}
