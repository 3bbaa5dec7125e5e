/*
 * Get Channel Status proactive command (type 0x44). It uses a shared template that adds no TLVs
 * and sets a destination device identity of 0x82 after base initialisation. Its terminal response
 * holds a single Channel Status TLV.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelStatus;

public class GetChannelStatus extends ProactiveCommand{
	private static final long serialVersionUID = 1455956888840731841L;

	public static final String TLV_NAME = "Get Channel Status";
	public static final int CMD_TYPE = 0x44;
	
	private static ProactiveCommandTemplate template;
	protected DataTemplate createDefaultTemplate(){
		return getStaticTemplate();
	}
	/**
	 * Synchronized so that concurrent first calls build a single template, which every instance
	 * shares.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if (template == null){
			template = new ProactiveCommandTemplate();
		}
		return template;
	}
	
	public GetChannelStatus(){
		super(TLV_NAME);
		initialise();
	}
		 
	protected void initialiseImpl(){
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setDestination(0x82);
	}
	 
	 public DataItem[] createTerminalResponseDIs(int commandQualifier)
	 {
	 	// The qualifier argument is not used; the response always holds exactly one ChannelStatus.
	 	return new DataItem[]{new ChannelStatus()
	 	};
	 }

}
