package com.cytador.utilities;

/**
 * Generic interface for looking up values of type {@code V} based on
 * an key of type {@code K}.
 *
 */
public interface Lookup<K, V>
{
	/**
	 * Lookups the given key returning the result of the lookup or null if 
	 * no value was found.
	 * 
	 * @param key The key to lookup.
	 * @return The resulting value or null if no value was associated with
	 * the key.
	 */
	public V lookup(K key);
}
