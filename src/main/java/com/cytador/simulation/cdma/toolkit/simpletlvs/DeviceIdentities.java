package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Source and destination device identity bytes, both decoded with the deviceTypes enumeration.
 */
public class DeviceIdentities extends TKT_SIMPLE_TLV
{
    @Override
    protected DataTemplate createDefaultTemplate() {
    	return getStaticTemplate();
    }

    /**
     * Reads the static deviceTypes coding, which the static initialiser fills before this can be
     * called.
     */
    private static synchronized DataTemplate getStaticTemplate()
	{
    	
		if (template == null)
		{
			// create it and populate
    		template = new DataItemTemplate();
    		
    		template.addDataItem(new ByteDI(SDI_STR,deviceTypes));
    		template.addDataItem(new ByteDI(DDI_STR,deviceTypes));			
		}
		return template;
	}

    static final long serialVersionUID = -122904336637157348L;

	public static final String TLV_NAME = "Device identities";

	public static final int TLV_TAG = 0x02;

    // Predefined device types.
    public static final int DEV_ID_KEYPAD    = 0x01;
    public static final int DEV_ID_DISPLAY   = 0x02;
    public static final int DEV_ID_EARPIECE  = 0x03;

    // Additional card readers (0x10 to 0x17) and channels (0x21 to 0x27) are added below.

    public static final int DEV_ID_UICC    = 0x81;
    public static final int DEV_ID_ME      = 0x82;
    public static final int DEV_ID_NETWORK = 0x83;


    // data items
    private static final String SDI_STR   = "Source device identity"; 
    private static final String DDI_STR   = "Destination device identity";

    /**
     * Byte enumeration to manage type of devices supported by the toolkit
     */
    private static ByteEnumCoding deviceTypes = new ByteEnumCoding();
    /**
     * Builds the enumeration: keypad, display and earpiece, then reader and channel ranges, then
     * UICC, ME and network.
     */
    static
	{
    	deviceTypes.addEnumItem(DEV_ID_KEYPAD,"Keypad");
		deviceTypes.addEnumItem(DEV_ID_DISPLAY,"Display");
		deviceTypes.addEnumItem(DEV_ID_EARPIECE,"Earpiece");
		
		// Additional card readers 0-7
		for (int i=0;i<=7;i++)
		{
			String text = "Additional Card Reader: "+i;
			// Card readers are 0x10 to 0x17; for example, reader 3 is 0x13.
			byte [] value = {((byte)(0x10 | i))};
	    	deviceTypes.addEnumItem(value,text);
		}
		
		// Channel 1-7
    	for (int i=1; i<=7;i++)
    	{
			String text = "Channel "+i;
			byte [] value = {((byte)(0x20 | i))};
			deviceTypes.addEnumItem(value,text);			
		}
    	
    	
		deviceTypes.addEnumItem(DEV_ID_UICC,"UICC");
		deviceTypes.addEnumItem(DEV_ID_ME,"ME");
		deviceTypes.addEnumItem(DEV_ID_NETWORK,"Network");
	}

    private static DataItemTemplate template;

    public DeviceIdentities()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }
    
    /**
     * Set the value that identifies the source device type. 
     * 
     * @param device The value that identifies the source device type. 
     * (DEV_ID_KEYPAD,DEV_ID_DISPLAY etc...)
     * @return true if successful, else false.
     */
	public boolean setSource(int device)
	{
		// The value is passed through as is; whether values outside the enumeration are rejected
		// depends on setByteDIValue.
		return setByteDIValue(SDI_STR,device);
	}
    /**
     * Get the value that identifies the source device type. 
     * 
     * @return int representing the source device type
     */
	public int getSource()
	{
		return getByteDIAsInt(SDI_STR);
	}
	/**
     * Set the value that identifies the destination device type. 
     * 
     * @param device The value that identifies the destination device type. 
     * (DEV_ID_KEYPAD,DEV_ID_DISPLAY etc...)
     * @return true if successful, else false.
     */
	public boolean setDestination(int device)
	{
		return setByteDIValue(DDI_STR,device);	
	}
    /**
     * Get the value that identifies the destination device type. 
     * 
     * @return int representing the destination device type
     */
	public int getDestination()
	{
		return getByteDIAsInt(DDI_STR);
	}
}
