/*
 * Models a simple TLV with tag 0x2C that carries one BCD-coded byte field whose length follows the
 * available data. A single static template is built on first use and shared by every instance. The
 * setter and getters reach the field by its item name.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class DTMFString  extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = -8702674328867671518L;
	public static final String TLV_NAME = "DTMF String";
	public static final int TLV_TAG = 0x2C;
	
    // data items
    private static final String DTMF_STR			= "DTMF String";


	private static DataItemTemplate template;
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	/**
	 * Synchronized so that concurrent first calls build the shared template only once; later calls
	 * return the same object.
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
	
		if (template == null)
		{
			// create it and populate
    		template = new DataItemTemplate();
			
			template.addDataItem(new ByteFieldDI(DTMF_STR, BCDCoding.BCD,  new AvailableDataLP()));

		}
		return template;

	}

	
	public DTMFString()
	{
		super(TLV_NAME,TLV_TAG);
		initialise();
	}
	
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// Marks this TLV as comprehension required on top of the superclass defaults.
		setComprehensionRequired(true);
	}
	
    /**
     * Set the DTMF String. 
     * @param dtmf String containing the required DTMF String.
     * @return boolean - true if successful, else false.
     */
    public boolean setDTMFString(String dtmf)
    {
    	boolean ret     	   = false;
    	// Looks the item up by name; if it is absent, the setter returns false without converting
    	// the string.
    	DataItem temp          = (DataItem)find(DTMF_STR);
    	
        if(temp != null)
        {
        	// Converts the digit string through the BCD coding into raw bytes, which the item then
        	// parses as its new value.
        	byte[] data = BCDCoding.BCD.toByteArray(dtmf,null);
        	temp.parseByteArray(data);
            ret = true;
        }
        return ret;
    }
      
    /**
     * Get the DTMF String
     * @return String 
     */
    public String getDTMFString()
    {
    	return getDataItemAsString(DTMF_STR);
    }  
    
    /**
     * Get the DTMF String
     * @return byte[] 
     */
    public byte[] getDTMFStringAsByteArray()
    {
    	return getDataItemAsByteArray(DTMF_STR);
    } 
    
    

}
