package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class NetworkAccessName extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = 5281507057080724055L;

	/**
	 * name of Network Access Name TLV.
	 */
	public static final String TLV_NAME = "Network Access Name";
	
	/**
	 * TLV Tag value
	 */
	public static final int TLV_TAG = 0x47;
	
	
	/**
	 * Node for Network Access Name
	 */
	private static final String NAN_STR = "Network Access Name";

	
	/**
	 * Static template object.
	 */
	private static DataItemTemplate template;

	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	/**
	 * Returns the static template for this object.
	 */
	private synchronized static DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			// The field takes all remaining TLV data, so its length follows the value that is set
			// or parsed.
			ByteFieldDI fd = new ByteFieldDI(NAN_STR, NumericCoding.HEX, new AvailableDataLP());
			template.addDataItem(fd);
		}
		return template;
	}
	
	/**
	 * Constructor for Network Access Name.
	 */
	public NetworkAccessName()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Returns the network access name bytes.
	 */
	public byte[] getNetworkAccessName()
	{
		// Returns the raw bytes with no text decoding.
		return getDataItemAsByteArray(NAN_STR);
	}
	
	public boolean setNetworkAccessName(byte[] networkAccessName)
	{
		// The length of the field is taken from the array supplied.
		return setByteFieldDIValue(NAN_STR, networkAccessName);
	}
	
}
