/*
 * Models a list of addresses as a simple TLV whose shared template holds one OtherAddress item.
 * Further OtherAddress items are appended to the instance's own value by addOtherAddress.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class IPAddressList extends TKT_SIMPLE_TLV
{

	public static final String TLV_NAME = "IP address list";

	public static final int TLV_TAG = 0xAA;

	public IPAddressList()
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

			template.addDataItem(new OtherAddress());

		}
		return template;
	}

	/**
	 * Appends each given address, in argument order, to this instance's value rather than to the
	 * shared template; with no arguments nothing is added.
	 */
	public void addOtherAddress(final OtherAddress... otherAddress)
	{
		for (final OtherAddress oa : otherAddress)
		{
			getValue().addDataItem(oa);
		}
	}

}
