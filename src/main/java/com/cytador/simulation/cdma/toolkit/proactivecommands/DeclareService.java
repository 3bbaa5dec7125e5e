/*
 * Declare Service proactive command (type 0x47). Its shared template adds a Service Record TLV to
 * the generic proactive command layout. Its one-bit command qualifier selects between adding a
 * service and deleting one. The terminal response carries no extra TLVs, and an optional UICC/ME
 * interface transport level TLV is anchored at the Service Record.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceRecord;
import com.cytador.simulation.cdma.toolkit.simpletlvs.UICCMEInterfaceTransportLevel;

public class DeclareService extends ProactiveCommand
{

	private static final long serialVersionUID = -6027494911991222318L;

	public static final String TLV_NAME = "Declare Service";
	public static final int CMD_TYPE = 0x47;
	
	private static ProactiveCommandTemplate template;
	
	protected DataTemplate createDefaultTemplate(){
		return getStaticTemplate();
	}
	
	/**
	 * Built once under the class lock and shared by every instance, so each DeclareService starts
	 * with a Service Record.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if (template == null){
			template = new ProactiveCommandTemplate();
			template.addDataItem(new ServiceRecord());
		}
		return template;
	}

	public DeclareService()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
	}	
	
	/**
	 * create command qualifier to be send to the UE
	 * @return DataItem
	 */
	 public DataItem createCommandQualifier()
		{
		 // One named bit followed by seven RFU bits fills exactly one qualifier byte.
		 ReverseBitItemTemplate template = new ReverseBitItemTemplate();		 
		 
		 template.addBitItem(new BitDI("Service function", new BooleanEnumCoding("delete a service from the ME service database","add a new service to the ME service database")));
		 template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
		 		 
		 return new BitContainer("Command qualifier", template);
		}
	 
	
	 /**
	 * Create a DataItem to hold the result.
	 * The DataItems returned are returned in the TERMINAL RESPONSE.
	 * @param commandQualifier  The Command Qualifier set on the 
	 * command details of this ProactiveCommand.
	 */
	 public DataItem[] createTerminalResponseDIs(int commandQualifier)
		{
		// Returns an empty array: this command adds no TLVs to the TERMINAL RESPONSE, whatever the
		// qualifier.
		return new DataItem[0];
		}
	 
	 public ServiceRecord getServiceRecord(){
			 return (ServiceRecord)find("Service Record");
		}
	 
	 public boolean addUICCMEInterfaceTransportLevel(UICCMEInterfaceTransportLevel UiccMeInterface)
	 {
		 // Anchored at the Service Record, which the shared template supplies for every instance.
		 return addSimpleTlv("Service Record", UiccMeInterface);
	 }
	 public UICCMEInterfaceTransportLevel getUICCMEInterfaceTransportLevel()
	 {
		 return (UICCMEInterfaceTransportLevel)find("UICC/ME interface transport level");
	 }
}
