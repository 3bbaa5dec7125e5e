package com.cytador.utilities;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A {@link MixedKeyMap} that keeps its entries in an ordinary {@link Map}. Every call is passed
 * on to that map, so it decides ordering and thread safety.
 */
public class DelegatingMixedKeyMap implements MixedKeyMap
{
    private final Map<Key<?>, Object> delegate;

    /**
     * Creates an empty map backed by a {@link HashMap}.
     */
    public DelegatingMixedKeyMap()
    {
        // A HashMap gives no iteration order and accepts null keys and values, so keySet, values
        // and toString follow no fixed order.
        this(new HashMap<Key<?>, Object>());
    }

    /**
     * Creates a map backed by the given map. The map is used as it is, not copied, so its
     * entries are the entries of this map and later changes to either are seen by both.
     *
     * @param delegate The map holding the entries.
     */
    public DelegatingMixedKeyMap(Map<Key<?>, Object> delegate)
    {
        Preconditions.checkForNull("delegate", delegate);
        this.delegate = delegate;
    }

    @Override
    public int size()
    {
        return delegate.size();
    }

    @Override
    public boolean isEmpty()
    {
        return delegate.isEmpty();
    }

    @Override
    public boolean containsKey(Key<?> key)
    {
        return delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value)
    {
        return delegate.containsValue(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key)
    {
        // Values only enter through put(Key<T>, T), so the value stored under a Key<T> is a T.
        return (T) delegate.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T put(Key<T> key, T value)
    {
        return (T) delegate.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T remove(Key<T> key)
    {
        return (T) delegate.remove(key);
    }

    @Override
    public void putAll(MixedKeyMap map)
    {
        // Every key of map is copied through get, so keys mapped to null arrive with null, and
        // keys already here are overwritten.
        for (Key<?> key : map.keySet())
        {
            delegate.put(key, map.get(key));
        }
    }

    @Override
    public void clear()
    {
        delegate.clear();
    }

    /**
     * {@inheritDoc}
     * <p>The set is the backing map's key set, so it changes as this map does.</p>
     */
    @Override
    public Set<Key<?>> keySet()
    {
        return delegate.keySet();
    }

    /**
     * {@inheritDoc}
     * <p>The collection is the backing map's values view, so it changes as this map does.</p>
     */
    @Override
    public Collection<Object> values()
    {
        return delegate.values();
    }

    /**
     * Two mixed key maps are equal when they hold the same keys, each with an equal value, as
     * for {@link Map#equals(Object)}.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof MixedKeyMap))
        {
            return false;
        }

        MixedKeyMap other = (MixedKeyMap) obj;
        // With equal sizes it is enough to check that every entry here is found in other; other
        // cannot then hold an extra key.
        if (other.size() != size())
        {
            return false;
        }
        for (Map.Entry<Key<?>, Object> entry : delegate.entrySet())
        {
            Object value = entry.getValue();
            if (value == null)
            {
                // A null value matches only a key that other holds with null; get alone also
                // returns null for a key other does not hold.
                if (other.get(entry.getKey()) != null || !other.containsKey(entry.getKey()))
                {
                    return false;
                }
            }
            else if (!value.equals(other.get(entry.getKey())))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash code of the backing map, which is the sum of the hash codes of its entries.
     */
    @Override
    public int hashCode()
    {
        // Equal maps sum equal entry hashes, so this agrees with equals for two maps of this
        // class.
        return delegate.hashCode();
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }
}
