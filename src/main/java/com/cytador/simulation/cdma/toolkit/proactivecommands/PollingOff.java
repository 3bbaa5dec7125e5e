/*
 * Builds the Polling Off proactive command (type 0x04) with no items beyond those of the base
 * template, setting source 0x81 and destination 0x82 in its device identities.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;

public class PollingOff extends ProactiveCommand
{
	private static final long serialVersionUID = 4600070894358367265L;
	public static final String TLV_NAME = "Polling Off";
	public static final int CMD_TYPE = 0x04;
	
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
	public PollingOff()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		// The base setup runs first so that the type and device identities set below are the last
		// values written.
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
        setSource(0x81);
        setDestination(0x82);
	}
}
