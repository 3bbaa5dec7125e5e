/*
 * Builds the Power Off Card proactive command (type 0x32), whose only parameter is the card reader
 * number, stored as destination device identity 0x10 plus the reader and starting at reader 0.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;

public class PowerOffCard extends ProactiveCommand
{
	private static final long serialVersionUID = 4995401782881828843L;
	public static final String TLV_NAME = "Power Off Card";
	public static final int CMD_TYPE = 0x32;
	
	private static ProactiveCommandTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new ProactiveCommandTemplate();
        }
        return template;
    }
    
	/**
	 * Constructor.
	 */
	public PowerOffCard()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		
		setCardReader(0); // Card Reader 0
	}
    
    public boolean setCardReader(int x) // Range 0 to 7
    {
        if (x < 0 || x > 7)
        {
            return false;
        }
        // Reader 7 maps to destination 0x17; values outside 0 to 7 return false and leave the
        // destination unchanged.
        return this.setDestination(x+0x10);
    }

    public int getCardReader()
    {
        // Any destination outside 0x10 to 0x17 yields -1, while 0x12 yields reader 2.
        int x = getDeviceIdentities().getDestination();
        if (x < 0x10 || x > 0x17)
        {
            return -1; // Destination is not a card reader
        }
        return (x-0x10);
    }
}
