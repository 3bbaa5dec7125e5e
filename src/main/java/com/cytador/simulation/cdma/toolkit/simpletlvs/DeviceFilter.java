package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Tag 0x42: one bearer identifier byte followed by a hex filter field taking the rest of the data.
 */
public class DeviceFilter extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = -6868743129510371803L;
	public static final String TLV_NAME = "Device Filter";
	public static final byte TLV_TAG = 0x42;
	
	// Data items in this TLV.
	private static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR	= "Local Bearer Technology Identifier";
	
	private static final String DEVICE_FILTER_STR                       = "Device Filter";
	
	private static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING = new LocalBearerTechnologyIdentifierCoding();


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
			// create it and populate
    		template = new DataItemTemplate();
			
			template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING));	 
			// AvailableDataLP gives the filter a variable length covering all remaining bytes.
			template.addDataItem(new ByteFieldDI(DEVICE_FILTER_STR,NumericCoding.HEX,new AvailableDataLP()));
		}
		return template;

	}

	/**
	 * Default constructor
	 */
	public DeviceFilter()
	{
		super(TLV_NAME,TLV_TAG);
		initialise();
	}

    /**
     * Set the Local Bearer Technology Identifier.  
     * @param localBearerTechnologyIdentifier Local Bearer Technology Identifier.
     * @return true if successful, else false.
     */
    public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier)
    {
       boolean		ret	= false;

		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		
		if(temp != null)
		{
			// Only the low 8 bits are kept, so 0x1FF is stored as 0xFF.
			temp.setValue((byte)localBearerTechnologyIdentifier);
			ret = true;
		}
       return ret;
    }
    
	/**
	 * Get the Local Bearer Technology Identifier
	 * @return Local Bearer Technology Identifier, or -1 if not available
	 */
	public int getLocalBearerTechnologyIdentfier()
	{
		int ret = -1;
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
	
		if(temp != null)
		{
			// Read as unsigned, so 0xFF returns 255 rather than -1; -1 means only that the item is
			// missing.
			ret = Conversions.toUnsigned(temp.toByte());
		}
	
		return ret;
	}

	/**
     * Set the device Filter
     * @param deviceFilter Device Filter.
     * @return True if successful, else false.
     */
    public boolean setDeviceFilter(byte[] deviceFilter)
    {
    	boolean		ret		= false;
    	ByteFieldDI item 	= (ByteFieldDI)find(DEVICE_FILTER_STR);
    	
    	if (item != null)
    	{
    		item.setValue(deviceFilter);
    		ret = true;
    	}
    	
    	return ret;
    }
    
	/**
	 * get the device Filter
	 * @return Device Filter
	 */
	public byte[] getDeviceFilter()
	{
		// Null when the item is absent, which is distinct from an empty filter.
		byte[] ret 			= null;
		ByteFieldDI item 	= (ByteFieldDI)find(DEVICE_FILTER_STR);
		
		if (item != null)
		{
			ret = item.toByteArray();
		}
		
		return ret;
	}

}
