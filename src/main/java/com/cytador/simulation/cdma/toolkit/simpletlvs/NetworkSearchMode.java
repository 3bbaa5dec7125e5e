/*
 * Holds a one-byte simple TLV with tag 0x65 whose value is a search mode enum, 0 Manual and 1
 * Automatic, read and written as an int through a single data item.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class NetworkSearchMode extends TKT_SIMPLE_TLV 
{

	private static final long serialVersionUID = 1857944298735994866L;
	
	/**
	 * name of Network search mode TLV.
	 */
	public static final String TLV_NAME = "Network search mode";
	/**
	 * TLV Tag value
	 */
	public static final int TLV_TAG = 0x65;
	
	/**
	 * Node for Network search mode
	 */
	private static final String NSM_STR = "Network search mode";

	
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
			
			ByteEnumCoding networkSearchModeCoding = new ByteEnumCoding("RFU");
			networkSearchModeCoding.addEnumItem( 0, "Manual");
			networkSearchModeCoding.addEnumItem( 1, "Automatic");

			// The item is named with TLV_NAME, while the constructor, setSearchMode and
			// getSearchMode use NSM_STR; both hold "Network search mode", so they must stay equal
			// for the lookups to find the item.
			template.addDataItem(new ByteFieldDI(TLV_NAME, networkSearchModeCoding, 1));
		}
		return template;
	}
	
	
	
	public NetworkSearchMode()
	{
		super(NSM_STR, TLV_TAG);
		initialise();
	}
	
	protected void initialiseImpl() 
	{
		super.initialiseImpl();
	}
	
	/**
	 * Constructor for Network search mode.
	 */
	public NetworkSearchMode(int searchMode)
	{
		// this() runs the no-argument constructor first, so the TLV is initialised before the mode
		// is written.
		this();
		setSearchMode(searchMode);
	}
	
	public boolean setSearchMode(int searchMode)
	{
		// The field is one byte wide, so the mode goes in as a one-element array.
		return setByteFieldDIValue(NSM_STR, new int[]{searchMode});
	}

	/**
	 * Returns the network search mode.
	 */
	public int getSearchMode()
	{
		return getDataItemAsIntArray(NSM_STR)[0];
	}
	
	
}
