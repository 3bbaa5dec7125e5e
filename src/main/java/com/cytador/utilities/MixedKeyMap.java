package com.cytador.utilities;

import java.util.Collection;
import java.util.Set;

/**
 * A map which maps {@link Key}s to values of any type.  This provides
 * type safe access to the map via the use of {@link Key}s.
 */
public interface MixedKeyMap
{
	/**
	 * @return Return the number of keys on this map.
	 */
	int size();
	
	/**
	 * @return Return true if this map has no keys, or false if it has at lease
	 * one key.
	 */
	boolean isEmpty();
	
	/**
	 * @param key The key to look for.
	 * @return True if the key exists in this map.
	 */
	boolean containsKey(Key<?> key);
	
	/**
	 * @param value The value to search for.
	 * @return True if the value exists in the map.
	 */
	boolean containsValue(Object value);
	
	/**
	 * @param key The key to lookup.
	 * @return The value assigned to the key.  The returned value will
	 * be an object of type T.  If no value is assigned to the key, null
	 * will be returned.
	 * @see #containsKey(Key)
	 */
	<T> T get(Key<T> key);
	
	/**
	 * Places the given key/value association into the map.  If the key
	 * already exists, this new value will replace the old one.
	 * 
	 * @param key The key to place value at.
	 * @param value The value to associate with key.  This may be null.
	 * @return Return the old value, if the key already existed. Null is returned
	 * if the key did not already exist.
	 */
	<T> T put(Key<T> key, T value);
	
	/**
	 * Removes a key and value from this map.
	 * 
	 * @param key The key to remove.
	 * @return The value that was associated to key or null if the key
	 * did not exist.
	 */
	<T> T remove(Key<T> key);
	
	/**
	 * Places all key/value pairs from the supplied map into this map.
	 * 
	 * @param map The produce that will be used to populate this map
	 * with.
	 * @see #put(Key,Object)
	 */
	void putAll(MixedKeyMap map);
	
	/**
	 * Removes all elements in this map.  If this is called after {@link #size()}
	 * will return 0 and {@link #isEmpty()} will be true.
	 */
	void clear();
	
	/**
	 * @return The list of keys in this map.
	 */
	Set<Key<?>> keySet();
	
	/**
	 * @return The list of values in this map.
	 */
	Collection<Object> values();

	/**
     * {@inheritDoc}
     */
	public boolean equals(Object obj);
	
	/**
     * {@inheritDoc}
     */
	public int hashCode();
}
