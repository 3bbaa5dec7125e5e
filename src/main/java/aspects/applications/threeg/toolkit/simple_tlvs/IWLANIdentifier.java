/*
 * Holds an I-WLAN identifier as one binary-coded byte field, the WSID value, which takes up all
 * available value bytes. It is set and read as raw bytes.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.DDFRuntime.CodingBinary;

public class IWLANIdentifier extends TKT_SIMPLE_TLV
{

	private static final long serialVersionUID = 5305984797969517965L;

	public static final String TLV_NAME = "I-WLAN Identifier";

	public static final int TLV_TAG = 0x4A;

	public static final String WSIDV_STR = "WSID value";

	public IWLANIdentifier()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	private static DataItemTemplate template = null;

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

			template.addDataItem(new ByteFieldDI(WSIDV_STR, CodingBinary.getInstance(), new AvailableDataLP()));
		}
		return template;
	}

	/**
	 * Returns false for null without calling the base setter; any other array, including an empty
	 * one, is passed on and that setter's result is returned.
	 */
	public boolean setWSIDValue(final byte[] wsidValue)
	{

		if (wsidValue == null)
			return false;

		return setByteFieldDIValue(WSIDV_STR, wsidValue);

	}

	/**
	 * Returns the field's bytes as the base class reports them.
	 */
	public byte[] getWSIDValue()
	{
		return getDataItemAsByteArray(WSIDV_STR);
	}

}
