package com.cytador.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * A hash map which has the ability to modify keys before doing key based
 * lookups.  This is useful in a number of situations, e.g. if you have
 * a map of symbols and you want to do case insensitive lookups.  A case 
 * insensitive key modifier could be defined to change all keys to lower
 * case for example.
 * 
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public class KeyModifingHashMap<K, V> extends HashMap<K, V>
{
	/**
	 * Interface allowing keys to be modified before lookup.
	 * 
	 *
	 * @param <K> The key type.
	 */
	public interface KeyModifier<K> 
	{
		/**
		 * Modifies the key.  If the given key cannot be modified then return the
		 * key unmodified.
		 */
		K modifyKey(Object key);
	}
	
	/**
	 * The key modifier.
	 */
	private final KeyModifier<K> keyModifier;
	
	public KeyModifingHashMap(KeyModifier<K> keyModifier)
	{
		Preconditions.checkForNull("keyModifier", keyModifier);
		this.keyModifier = keyModifier;
	}

	/**
     * {@inheritDoc}
     */
	@SuppressWarnings("unchecked")
    @Override
    public V get(Object key)
    {
		// Every key-based operation applies the modifier, so keys stored and looked up agree.
		// Inherited methods not overridden here, such as keySet, do not
		// apply it.
		key = keyModifier.modifyKey(key);
		
	    return super.get(key);
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public V put(K key, V value)
    {
	    // put stores the modified key, so keySet returns modified keys, not the originals.
	    key = keyModifier.modifyKey(key);
	    
	    return super.put(key, value);
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> m)
    {
	    for (Map.Entry<? extends K, ? extends V> entry : m.entrySet())
	    {
		    put(entry.getKey(), entry.getValue());
	    }
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public V putIfAbsent(K key, V value)
    {
	    return super.putIfAbsent(keyModifier.modifyKey(key), value);
    }

	/**
     * {@inheritDoc}
     */
	@SuppressWarnings("unchecked")
    @Override
    public boolean containsKey(Object key)
    {
		key = keyModifier.modifyKey(key);
		
	    return super.containsKey(key);
    }

	/**
     * {@inheritDoc}
     */
	@SuppressWarnings("unchecked")
    @Override
    public V remove(Object key)
    {
		key = keyModifier.modifyKey(key);
		
	    return super.remove(key);
    }
}
