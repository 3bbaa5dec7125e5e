package aspects.structure.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A bigger PropertySet implementation that can handle an arbitrary
 * number of entries. It is less space efficient and possibly slower than
 * the implementations of PropertySet that can handle only a small number
 * of members.
 *
 */
class LargePropertySet extends PropertySet
{
	static final long serialVersionUID = -8552741892897679614L;
	
	private Hashtable table;
	
	LargePropertySet()
	{
		// Initial capacity 9; the table grows as needed.
		table = new Hashtable(9);
	}
	
	LargePropertySet(PropertySet source)
	{
		table = new Hashtable(9);
		addProperties(source);
	}
	
//getProperty(PropertyType)
	public Object getProperty(PropertyType type)
	{
		// Returns null if the property is not set.
		return table.get(type);
	}

//getPropertyCount()
	int getPropertyCount()
	{
		return table.size();
	}
	
//names()
	Enumeration names()
	{
		return table.keys();
	}

//createCopy(CloneManager)
	public Copyable createCopy(CloneManager manager)
	{
		try
		{
			// Registers the copy before copying values so shared or cyclic references resolve to
			// this one copy.
			LargePropertySet copy = (LargePropertySet) super.clone();
			manager.put(this,copy);
	
			//Size the new table to the current contents with some room to grow;
			//Hashtable can resize itself if it's not big enough.
			int newSize = Math.max(table.size()*3/2, 5);
			copy.table = new Hashtable(newSize);
			
			for (Enumeration keys = table.keys(); keys.hasMoreElements();)
			{
				Object key = keys.nextElement();
				Object value = table.get(key);
				// Every value must be Copyable, otherwise a ClassCastException is thrown.
				Object copyValue = manager.getCopy((Copyable) value);
				// Keys are shared, not copied.
				copy.table.put(key, copyValue);
			}
			return copy;
		}
		catch(CloneNotSupportedException cloneNotSupportedException)
		{
			//We'll never get here, but we should throw something so
			//the compiler will be quiet.
			throw new InternalError("Error copying");
		}
	}

//addProperty(PropertyType, Object)
	void addProperty(PropertyType type, Object value)
	{
		table.put(type,value);
	}
	
//removeProperty(PropertyType)
	void removeProperty(PropertyType type)
	{
		table.remove(type);
	}	

//addProperties(PropertySet)
	void addProperties(PropertySet properties)
	{
		Enumeration names = properties.names();
		while(names.hasMoreElements())
		{
			PropertyType name = (PropertyType)names.nextElement();
			addProperty(name,properties.getProperty(name));
		}
	}
	
//clear()
	void clear()
	{
		table.clear();
	}
}
