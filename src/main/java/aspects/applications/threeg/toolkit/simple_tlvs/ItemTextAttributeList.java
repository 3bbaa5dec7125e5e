/*
 * Keeps an ordered, growable list of TextFormatting entries as the TLV value. The nested Template
 * is a dynamic template that yields a new TextFormatting for each next data item, and one instance
 * of it is shared by the class. Entries are added at the end or at an index, and are read, counted
 * and removed through the instance's value.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.TextFormatting;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

public class ItemTextAttributeList extends TKT_SIMPLE_TLV
{

	static final long serialVersionUID = -8324593071833846503L;

	public static final String TLV_NAME = "Item Text Attribute List";

	public static final int TLV_TAG = 0x51;

	private static DynamicDataTemplate template;

	/**
	 * nextDataItem ignores the size, the data and the clone manager and always returns a new
	 * TextFormatting, so every element is of that type, which the casts in getTextAttribute and
	 * removeTextAttribute rely on.
	 */
	private static class Template extends DynamicDataTemplate
	{

		static final long serialVersionUID = 5680271289635141806L;

		/* (non-Javadoc)
		 * @see aspects.structure.data.DynamicDataTemplate#nextDataItem(int, byte[], aspects.structure.util.CloneManager)
		 */
		@Override
		protected DataItem nextDataItem(final int size, final byte[] data, final CloneManager clonemanager)
		{
			return new TextFormatting();
		}
	}

	public ItemTextAttributeList()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate()
	{

		if (template == null)
			template = new Template();
		return template;

	}

	/**
	 * Appends by inserting at the current size; for example, with 3 entries the new one goes to
	 * index 3.
	 */
	public boolean addTextAttribute(final TextFormatting textAttribute)
	{
		return addTextAttribute(getValue().size(), textAttribute);
	}

	public boolean addTextAttribute(final int index, final TextFormatting textAttribute)
	{
		// A null entry raises an exception that names the index instead of returning false, so
		// this method can only return true.
		if (textAttribute == null)
			throw new NullPointerException("textAttribute added at index " + index + " is null");
		// Stores the result of copy(), not the caller's object.
		getValue().addItem(index, textAttribute.copy());
		return true;
	}

	public TextFormatting getTextAttribute(final int index)
	{
		return (TextFormatting) getValue().getItem(index);
	}

	public int getListSize()
	{
		return getValue().size();
	}

	public TextFormatting removeTextAttribute(final int index)
	{
		return (TextFormatting) getValue().removeItem(index);
	}

}
