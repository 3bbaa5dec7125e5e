package aspects.structure.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 A convenience class which allows one key to be tied to more than one object.
 */
public class MultipleValueHashtable
{
	Hashtable table;

	/**
	 Constructs a MultipleValueHashtable with no values.
	 */

	public MultipleValueHashtable()
	{
		table = new Hashtable();
	}

	/**
	 Puts the specified value in the Hashtable on the specified key.
	 If no values have been registered for the key beforehand,
	 a Vector is registered under that key. The value object
	 is put in that Vector.
	 @param key key used to register object
	 @param ob Object to be placed in the Vector
	 */

	public void put(Object key, Object ob)
	{
		// The Vector for a key is created on first put; duplicate values are kept.
		if (!table.containsKey(key))
			table.put(key, new Vector());

		Vector v = (Vector) table.get(key);
		v.addElement(ob);
	}

	/**
	 Returns a Vector of values associated with the specified key.
	 @param key key being used
	 */

	public Vector get(Object key)
	{
		// Returns the live Vector, not a copy; null if the key has none.
		Object ob = table.get(key);

		if (ob != null)
			return (Vector) ob;
		else
			return null;
	}


	/**
	 Removes the value associated with the specified key. If no values
	 remain for the key, the key itself is removed.
     @param key key the key that the value was associated with
     @param value value the value being removed
	 */

	public void remove(Object key, Object value)
	{
		if (table.containsKey(key))
		{
			Vector v = (Vector) table.get(key);
			if (v.contains(value))
				v.remove(value);
			// Drops the key once its last value is gone, so get returns null, not an empty Vector.
			if (v.isEmpty())
				remove(key);
		}
	}

	/**
	 Removes the key together with all values associated with it.
     @param key key
	 */

	public void remove(Object key)
	{
		if (table.containsKey(key))
			table.remove(key);
	}

}
