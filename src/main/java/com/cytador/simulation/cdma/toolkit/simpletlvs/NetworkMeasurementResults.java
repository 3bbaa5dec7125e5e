package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 *
 * Class for Network Measurement Results TLV content.
 * 
 */
public class NetworkMeasurementResults extends TKT_SIMPLE_TLV
{

	private static final long serialVersionUID = -1774876691479584366L;

	/**
	 * name of Network Measurement Results TLV.
	 */
	public static final String TLV_NAME = "Network Measurement Results";
	
	/**
	 * TLV Tag value
	 */
	public static final int TLV_TAG = 0x16;
	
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
		// Lazily built once and shared by every instance.
		if (template == null)
		{
			template = new DataItemTemplate();
			// The whole value is one opaque RFU field sized to the available data, so results are
			// kept only as hex bytes.
			ByteFieldDI rfuField = new ByteFieldDI("RFU", NumericCoding.HEX, new AvailableDataLP());
			template.addDataItem(rfuField);
		}
		return template;
	}
	
	public NetworkMeasurementResults()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
}
