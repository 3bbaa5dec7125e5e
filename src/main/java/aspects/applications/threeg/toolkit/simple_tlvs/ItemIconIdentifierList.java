/*
 * Describes icon IDs for a list of items: a one-byte qualifier followed by a decimal byte field of
 * icon IDs that takes all remaining value bytes. The qualifier holds a "Display with text" bit,
 * false by default in the template, and a seven-bit RFU field. replacesText and withText clear or
 * set that bit, isWithText reads it, and the ID list is set and read as int arrays.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ItemIconIdentifierList extends TKT_SIMPLE_TLV
{

	static final long serialVersionUID = -1256719876117013008L;

	public static final String TLV_NAME = "Item Icon Identifier List";

	public static final int TLV_TAG = 0x1F;

	public static final String ICON_QUAL = "Display with text";

	public static final String ICON_ID = "Icon ID List";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			// Uses a plain BitItemTemplate here, whereas IconIdentifier builds the same qualifier
			// layout with ReverseBitItemTemplate.
			final BitItemTemplate bq = new BitItemTemplate();

			bq.addBitItem(new BitDI(ICON_QUAL, NumericCoding.HEX, false));
			bq.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));

			final BitContainer bc = new BitContainer("Icon list qualifier", bq);
			template.addDataItem(bc);
			template.addDataItem(new ByteFieldDI(ICON_ID, NumericCoding.DECIMAL, new AvailableDataLP()));
		}
		return template;
	}

	public ItemIconIdentifierList()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Passes the whole array to the base setter, which fills the variable-length ID field, and
	 * returns that setter's result.
	 */
	public boolean setIconIDList(final int[] id)
	{
		return setByteFieldDIValue(ICON_ID, id);
	}

	/**
	 * Returns the stored IDs as ints, in field order.
	 */
	public int[] getIconID()
	{
		return getDataItemAsIntArray(ICON_ID);
	}

	public boolean replacesText()
	{
		return setBitDIValue(ICON_QUAL, false);
	}

	public boolean withText()
	{
		return setBitDIValue(ICON_QUAL, true);
	}

	public boolean isWithText()
	{
		return getBitDIAsBoolean(ICON_QUAL);
	}

}
