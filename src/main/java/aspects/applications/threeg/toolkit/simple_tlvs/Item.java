/*
 * Models an item as a hex-coded one-byte identifier followed by a text field that fills the
 * remaining value bytes. After base initialisation the identifier is set to 1. Text can be set
 * from a string in the default text coding, from a string in the byte coding an AlphaIDCoding
 * supplies, or as raw bytes, and it is read back as a string.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.TextCoding;

import com.cytador.DDFRuntime.CodingAlphaText;

public class Item extends TKT_SIMPLE_TLV
{

	static final long serialVersionUID = -2972862646688712869L;

	public static final String TLV_NAME = "Item";

	public static final int TLV_TAG = 0x0F;

	public static final String IID_STR = "Identifier of item";

	public static final String ITS_STR = "Text string of item";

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

			template.addDataItem(new ByteDI(IID_STR, NumericCoding.HEX));
			// The text field has no fixed length and takes whatever bytes follow the identifier
			// byte.
			template.addDataItem(new ByteFieldDI(ITS_STR, CodingAlphaText.getInstance(), new AvailableDataLP()));
		}
		return template;
	}

	public Item()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Base initialisation runs first and identifier 1 is applied afterwards, so the base defaults
	 * cannot overwrite it.
	 */
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setItemID(1);
	}

	public boolean setItemID(final int itemID)
	{
		return setByteDIValue(IID_STR, itemID);
	}

	public int getItemID()
	{
		return getByteDIAsInt(IID_STR);
	}

	public boolean setItemText(final String itemText)
	{
		return setByteFieldDIFromString(ITS_STR, itemText, TextCoding.TEXT);
	}

	/**
	 * coding.getByteCoding() picks the byte coding for the string; a null coding throws before the
	 * base setter runs.
	 */
	public boolean setItemText(final AlphaIDCoding coding, final String itemText)
	{
		return setByteFieldDIFromString(ITS_STR, itemText, coding.getByteCoding());
	}

	/**
	 * Stores the bytes as given, with no text encoding applied.
	 */
	public boolean setItemText(final byte[] itemText)
	{
		return setByteFieldDIValue(ITS_STR, itemText);
	}

	public String getItemText()
	{
		return getDataItemAsString(ITS_STR);
	}

}
