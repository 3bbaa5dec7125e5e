/*
 * Builds the Power On Card proactive command (type 0x31), addressed to a card reader through the
 * destination device identity and listing a Card ATR item for its terminal response. The reader
 * number is stored only as the destination, 0x10 plus the reader, and starts at reader 0.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardAtr;

public class PowerOnCard extends ProactiveCommand
{
	private static final long serialVersionUID = -4137277408291684143L;
	public static final String TLV_NAME = "Power On Card";
	public static final int CMD_TYPE = 0x31;
	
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
	public PowerOnCard()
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
        // The response layout is the same whatever command qualifier is passed in.
        return new DataItem[]{ new CardAtr() };
    }
    
    public boolean setCardReader(int x) // Range 0 to 7
    {
        if (x < 0 || x > 7)
        {
            return false;
        }

        // Reader 4 becomes destination 0x14; the result is whatever setDestination reports.
        return this.setDestination(x+0x10);
    }

    public int getCardReader()
    {
        int x = getDeviceIdentities().getDestination();
        if (x < 0x10 || x > 0x17)
        {
            return -1; // Destination is not a card reader
        }
        
        return (x-0x10);
    }   
}
