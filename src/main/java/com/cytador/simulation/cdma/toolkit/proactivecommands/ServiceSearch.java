package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceFilter;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceAvailability;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceSearchTlv;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

/**
 * Proactive command 0x45 that carries a Service Search TLV; its terminal response reports service
 * availability.
 */
public class ServiceSearch extends ProactiveCommand {

	private static final long serialVersionUID = 3029053841266531291L;

	public static final String TLV_NAME = "Service Search";
	
	public static final int CMD_TYPE = 0x45;
	
	private static ProactiveCommandTemplate template = null;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Lazily builds one template shared by all instances; synchronized so the template is created
	 * only once.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new ServiceSearchTlv());
		}
		return template;
	}
	
	public ServiceSearch(){
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
	}
	
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		// All 8 qualifier bits are RFU, so this command defines no qualifier options.
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 8));
		return new BitContainer("Command qualifier", template);
	}
	
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] { new ServiceAvailability() };
	}
	
	/** Set Alpha Identfier TLV object
	 * @param alphaId
	 * @return true if the alpha identifier is added
	 */
	public boolean addAlphaIdentifier(AlphaIdentifier alphaId){
		// The alpha identifier is placed directly after "Device identities".
		return addSimpleTlv("Device identities", alphaId);
	}
	/**Set Icon Identifier TLV object
	 * @param icon
	 * @return true if the icon identifier is added
	 */
	public boolean addIconIdentifier(IconIdentifier icon){
		// The icon identifier follows the alpha identifier when one is present, otherwise "Device
		// identities".
		return addSimpleTlv("Device identities", new String[]{"Alpha identifier"}, icon);
	}
	/**Get Alpha Identfier TLV object
	 * @return the alpha identifier, or null if absent
	 */
	public AlphaIdentifier getAlphaIdentifier(){
		return (AlphaIdentifier) find("Alpha identifier");
	}
	
	/**
	 * Get Icon Identifier
	 */
	public IconIdentifier getIconIdentifier(){
		return (IconIdentifier) find("Icon Identifier");
	}
	
	/**
	 * Get Service Search
	 */
	public ServiceSearchTlv getServiceSearch(){
		return (ServiceSearchTlv) find("Service Search");
	}
	
	/**
	 * Set Device Filter TLV: optinal
	 * @return true if the device filter is added
	 */
	public boolean addDeviceFilter(DeviceFilter deviceFilter){
		// The device filter is placed after the Service Search TLV.
		return addSimpleTlv("Service Search", deviceFilter);
	}
	
	/**
	 * Get Device Filter
	 */
	public DeviceFilter getDeviceFilter(){
		return (DeviceFilter) find("Device Filter");
	}
	
	/**
	 * Set Text Attribute TLV: optional
	 */
	public boolean addTextAttribute(TextAttribute textAttribute){
		//a Text Attribute requires an Alpha Identifier
		if (getAlphaIdentifier() == null){
			// Returns false without changing the command, so the caller must add the alpha
			// identifier first.
			return false;
		}
		// Placed after the Service Search TLV, or after the device filter when one is present.
		return addSimpleTlv("Service Search", new String[]{"Device Filter"}, textAttribute);
	}
	
	/**
	 * Get Text Attribute TLV
	 */
	public TextAttribute getTextAttribute(){
		return (TextAttribute) find("Text Attribute");
	}

}
