/*
 * Holds the identifier of a chosen item as one hex-coded byte. The template gives the byte a
 * default of 0, and initialiseImpl then sets it to 1 after base initialisation.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ItemIdentifier extends TKT_SIMPLE_TLV
{

	static final long serialVersionUID = 1154725720254985167L;

	public static final String TLV_NAME = "Item identifier";

	public static final int TLV_TAG = 0x10;

	public static final String IID_STR = "Identifier of chosen item";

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

			template.addDataItem(new ByteDI(IID_STR, NumericCoding.HEX, (byte) 0));
		}
		return template;
	}

	public ItemIdentifier()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setItemID(1);
	}

	/**
	 * Returns the base setter's flag; values that do not fit in a byte are left to that setter and
	 * are not checked here.
	 */
	public boolean setItemID(final int itemID)
	{
		return setByteDIValue(IID_STR, itemID);
	}

	public int getItemID()
	{
		return getByteDIAsInt(IID_STR);
	}

}
