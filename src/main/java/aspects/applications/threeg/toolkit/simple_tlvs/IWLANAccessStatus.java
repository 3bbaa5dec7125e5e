/*
 * Represents I-WLAN access status as a single-byte enumerated field. Values 0 to 2 have
 * descriptive labels and any other byte is shown as "RFU". The int constructor builds the default
 * TLV first and then stores the status through setAccessStatus.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class IWLANAccessStatus extends TKT_SIMPLE_TLV
{

	private static final long serialVersionUID = 574345716110659685L;

	public static final String TLV_NAME = "I-WLAN Access Status";

	public static final int TLV_TAG = 0x4B;

	public static final String AS_STR = "Access Status";

	public IWLANAccessStatus()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public IWLANAccessStatus(final int accessStatus)
	{
		this();
		setAccessStatus(accessStatus);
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

			// "RFU" is the label for byte values with no enum entry, for example 3 or 255.
			final ByteEnumCoding accessStatusCoding = new ByteEnumCoding("RFU");

			accessStatusCoding.addEnumItem(0, "No current I-WLAN coverage");
			accessStatusCoding.addEnumItem(1, "I-WLAN coverage available, no current connection");
			accessStatusCoding.addEnumItem(2, "I-WLAN coverage available, connection on-going");

			// The field has a fixed length of one byte.
			template.addDataItem(new ByteFieldDI(AS_STR, accessStatusCoding, 1));
		}
		return template;
	}

	/**
	 * Wraps the int in a one-element array because the base setter takes arrays, and returns that
	 * setter's result.
	 */
	public boolean setAccessStatus(final int accessStatus)
	{

		return setByteFieldDIValue(AS_STR, new int[] { accessStatus });

	}

	/**
	 * Returns the first element of the field read as ints, or -1 when that array is null or empty,
	 * so -1 means no value rather than a status.
	 */
	public int getAccessStatus()
	{
		final int[] AS = getDataItemAsIntArray(AS_STR);
		if (AS != null && AS.length != 0)
			return AS[0];
		return -1;
	}
}
