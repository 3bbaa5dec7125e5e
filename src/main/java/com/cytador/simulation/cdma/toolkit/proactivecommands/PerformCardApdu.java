/*
 * Builds the Perform Card APDU proactive command (type 0x30), which carries a C-APDU item and
 * lists an R-APDU item for its terminal response. Every instance shares one lazily built template
 * that holds the C-APDU item. The reader number is stored only as the destination device identity,
 * 0x10 plus the reader, and starts at reader 0.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CAPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.RAPDU;

public class PerformCardApdu extends ProactiveCommand
{
	private static final long serialVersionUID = 5117175372368585385L;
	public static final String TLV_NAME = "Perform Card APDU";
	public static final int CMD_TYPE = 0x30;
	
	private static ProactiveCommandTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    /**
     * Synchronized so that concurrent first calls build and fill just one template; later calls
     * return that same object for every instance.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new CAPDU());
        }
        return template;
    }
	/**
	 * Constructor.
	 */
	public PerformCardApdu()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		
		setCardReader(0);
	}
     
	public DataItem[] createTerminalResponseDIs(int commandQualifier)
    {
        return new DataItem[]{ new RAPDU() };
    }
    
    public boolean setCardReader(int x) // Range 0 to 7
    {
        if (x < 0 || x > 7)
        {
            return false;
        }

        // Reader x maps to destination 0x10 + x, so reader 3 becomes 0x13; values outside 0 to 7
        // return false before the destination is touched.
        return this.setDestination(x+0x10);
    }

    public int getCardReader()
    {
        int x = getDeviceIdentities().getDestination();
        if (x < 0x10 || x > 0x17)
        {
            return -1; // Destination is not a card reader
        }
        
        // Inverse of setCardReader: destination 0x15 gives reader 5.
        return (x-0x10);
    }  
    
    public CAPDU getCapdu()
    {
        return (CAPDU) find("C-APDU");
    }

}
