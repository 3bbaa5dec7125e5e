package aspects.structure.data;

import aspects.structure.util.ByteList;
import aspects.structure.util.CloneManager;

/**
* Abstract base class for a template.
* A template specifies the structure for a data handler group.
*/
public abstract class AbstractDataTemplate extends DataHandlerGroup
	                                          implements DataTemplate
{
	static final long serialVersionUID = -8684853936284648951L;

	/**
	* Create the basic structure of a template.
	* Typically, a template will return one each of the default instances of
	* the Value Input fields supported by the group.  If the group
	* is the base class of a container the dataHandlerGroup will correspond
	* to the collected Value Input fields.
	*/
	@Override
	public DataItem[] createBasicStructure()
	{
		// Each item is copied through one shared CloneManager, so shared references stay shared
		// among the copies and the template's own items are never returned.
		DataItem[] items = toDataItemArray();
		DataItem[] copy = new DataItem[items.length];
		CloneManager manager = new CloneManager();
		for (int i = 0; i < copy.length; i++)
		{
			copy[i] = (DataItem)manager.getCopy(items[i]);
		}
		return copy;
	}

	/*
	 * Converts an array of DataItem's into a byte array.
	 * Typically this method will be used to create the output/transmission
	 * data held in a Container.
	 */
	@Override
	public byte [] toByteArray(DataItem[] items)
		{
			// Item bytes are joined in array order with no separators, so the output length is the
			// sum of the item lengths.
			ByteList bytes = new ByteList();
			for (int i = 0; i < items.length; i++)
			{
				DataItem item = items[i];
				bytes.add(item.toByteArray());
			}
			return bytes.toByteArray();
		}
}
