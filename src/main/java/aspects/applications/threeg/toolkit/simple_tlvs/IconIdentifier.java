/*
 * Describes an icon reference as a one-byte qualifier followed by a one-byte icon ID. The
 * qualifier is a bit container holding a "Display with text" bit and seven reserved bits.
 * replacesText and withText set that bit to false or true, isWithText reads it, and the icon ID is
 * read and written as a decimal byte.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class IconIdentifier extends TKT_SIMPLE_TLV
{

	static final long serialVersionUID = -1114012984697340033L;

	public static final String TLV_NAME = "Icon Identifier";

	public static final int TLV_TAG = 0x1E;

	public static final String ICON_QUAL = "Display with text";

	public static final String ICON_ID = "Icon ID";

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
			// One flag bit plus the seven-bit RFU field add up to exactly the eight bits of the
			// qualifier byte.
			final ReverseBitItemTemplate bq = new ReverseBitItemTemplate();

			// left bit to right bit
			bq.addBitItem(new BitDI(ICON_QUAL, NumericCoding.HEX));
			bq.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
			final BitContainer iq = new BitContainer("Icon Qualifier", bq);
			template.addDataItem(iq);
			template.addDataItem(new ByteDI(ICON_ID, NumericCoding.DECIMAL));
		}
		return template;
	}

	public IconIdentifier()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Passes the int to the base byte setter and returns its success flag.
	 */
	public boolean setIconID(final int id)
	{
		return setByteDIValue(ICON_ID, id);
	}

	public int getIconID()
	{
		return getByteDIAsInt(ICON_ID);
	}

	/**
	 * Clears the "Display with text" bit and returns the base setter's result; withText sets the
	 * same bit instead.
	 */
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
