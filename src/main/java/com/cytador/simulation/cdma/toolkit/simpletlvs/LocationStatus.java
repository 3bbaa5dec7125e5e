package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * 
 * Class consisting of Location Status TLV for Proactive SIM Command.
 * 
 */
public class LocationStatus extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = 1810186374688911703L;
	
	/**
	 * name of Location Status TLV.
	 */
	public static final String TLV_NAME = "Location Status";
	
	/**
	 * TLV Tag value
	 */
	public static final int TLV_TAG = 0x1B;
	
	/**
	 * Node for Location Status
	 */
	private static final String LOCATION_STATUS_STR = "Location Status";
	
	/**
	 * This table is public and static, so any change to it affects every LocationStatus instance
	 * and every user of the coding.
	 */
	public static ByteEnumCoding locationStatusList = new ByteEnumCoding();

	/**
	 * Static template object.
	 */
	private static DataItemTemplate template;
	
	static
	{
		// The array index is the wire value: 0 Normal, 1 Limited, 2 No service.
		String statusList[]={"Normal service", "Limited service", "No service"};
		
		for(int i=0;i<statusList.length;i++)
		{
			locationStatusList.addEnumItem(i, statusList[i]);
		}
	}
	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Returns the static template for this object
	 */
	private synchronized static DataTemplate getStaticTemplate()
	{
		// Built lazily once and shared by every instance.
		if (template == null)
		{
			template = new DataItemTemplate();

			template.addDataItem(new ByteDI(LOCATION_STATUS_STR, locationStatusList));
			
		}
		return template;
	}
	
	/**
	 * Constructs the location status tlv object.
	 */
	public LocationStatus()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// A new object starts at 0, Normal service.
		setLocationStatus(0);
	}
	
	public boolean setLocationStatus(int status)
	{
		// The boolean result of setByteDIValue is passed through unchanged.
		return setByteDIValue(LOCATION_STATUS_STR, status);
	}
	
	public int getLocationStatus()
	{
		return getByteDIAsInt(LOCATION_STATUS_STR);
	}
}
