package aspects.structure.data;

import aspects.structure.util.BitList;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;

/**
* Abstract base class for a bitTemplate.
* A bitTemplate specifies a data format for a set of bit handlers.
*/
public abstract class AbstractBitDataTemplate extends BitHandlerGroup
	                                          implements BitDataTemplate
{
	static final long serialVersionUID = 4910617143448187698L;

	/**
	* Create the basic structure of a bitTemplate.
	* Typically, a template will return one each of the default instances of
	* the Value Input fields supported by the group.  If the group
	* is the base class of a container the bitHandlerGroup will correspond
	* to the collected Value Input fields.
	*/
	@Override
	public BitItem[] createBasicStructure()
	{
		// Each item is copied through one shared CloneManager, so items that refer to the same
		// object keep sharing a single copy and the template's own items are never handed out.
		BitItem[] items = toBitItemArray();
		BitItem[] copy = new BitItem[items.length];
		CloneManager manager = new CloneManager();
		for (int i = 0; i < copy.length; i++)
		{
			copy[i] = (BitItem)manager.getCopy(items[i]);
		}
		return copy;
	}

	/*
	 * Converts an array of BitHandlers into a byte array.
	 * Typically this method will be used to create the output/transmission
	 * data held in a Container.
	 */
	@Override
	public byte [] toByteArray(BitItem[] items)
		{
			// Item bits are joined end to end in array order, so the item order fixes the bit
			// layout of the output.
			BitList bits = new BitList();
			for (int i = 0; i < items.length; i++)
			{
				BitItem item = items[i];
				bits.add(item.toBitArray());
			}
			boolean[] bitArray = bits.toBitArray();
			// The bits are always packed with BitContainer.DEFAULT, whatever rule the container
			// holds; with that rule, 12 bits yield 2 bytes.
			byte[] byteArray = Conversions.toByteArray(bitArray, BitContainer.DEFAULT);
			return byteArray;
		}
}
