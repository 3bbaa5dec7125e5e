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
import com.cytador.simulation.cdma.toolkit.simpletlvs.Address;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CommandDetails;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.utilities.Preconditions;

/**
 * Proactive command 0x13 that carries a CDMA SMS TPDU from the UICC to the network, with optional
 * alpha identifier, address, icon identifier and text attribute.
 */
public class SendShortMessage extends ProactiveCommand {
	
	private static final long serialVersionUID = -4032911564038045757L;

	public static final String TLV_NAME = "Send Short Message";

	public static final int CMD_TYPE = 0x13;

	private static ProactiveCommandTemplate template = null;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Lazily builds one template shared by all instances; synchronized so concurrent first calls
	 * cannot create two templates.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new CDMASMSTPDU());
		}
		return template;
	}

	public SendShortMessage(){
		super(TLV_NAME);
		initialise();
	}
	/**
	 * Sets up the default command details, device identities and the
	 * mandatory CDMA SMS TPDU of this command.
	 */
	protected void initialiseImpl() {
		// The superclass must run first because the steps below look up and modify the "Command
		// details" it creates.
		super.initialiseImpl();

		// No packing by Mobile Equipment required by default
		noPacking();
		
		// Type of Command
		setTypeOfCommand(CMD_TYPE);
		//Source: UICC
		setSource(129);
		//Destination: Network
		setDestination(131);
		//Mandatory "CDMA SMS TPDU" after "Device identities", "Alpha identifier" or "Address"
		addSimpleTlv("Device identities", new String[]{"Alpha identifier","Address"}, new CDMASMSTPDU());
	}

	/**Set the Alpha identifier TLV
	 * @return true if and only if the alpha ID is successfully set
	 */
	public boolean addAlphaID(String alphaid){
		AlphaIdentifier aid = new AlphaIdentifier();
		aid.setAlphaID(alphaid);
		
		// The alpha identifier is placed directly after "Device identities", ahead of any address
		// already present.
		return addSimpleTlv("Device identities", aid);
	}
	
	/**Set Address TLV without a number
	 * @return true if and only if address TLV is successfully set
	 */
	public boolean addAddress(){
		return addAddress(null);
	}
	/**Set Address TLV with the given number, if not null
	 * @return true if and only if address TLV is successfully set
	 */
	public boolean addAddress(String number){
		Address addr = new Address();
		
		if(number!=null)
			addr.setNumber(number);
		
		// The address goes after "Device identities", or after "Alpha identifier" if one is
		// present, so the alpha identifier always stays ahead of it.
		return addSimpleTlv("Device identities", new String[]{"Alpha identifier"}, addr);
	}
	
	/**
	 * Get adress of SMS destination
	 * @return the Adress
	 */
	public Address getAddress(){
		return (Address)find("Address");
	}
	
	/**
	 * Clears the SMS packing bit of the Command Qualifier
	 */
	public void noPacking(){
		// Throws a ClassCastException or NullPointerException if the command details item is
		// missing, so the command must already be initialised.
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
		// Only bit 0 is cleared and the other qualifier bits are kept, e.g. 0x03 becomes 0x02.
		tempCmdQualifier = tempCmdQualifier & ~0x01;
		setCommandQualifier(tempCmdQualifier);
	}
	
	/** 
	 * SMS packing bit == 0
	 * @return True iff shall be no packing by Mobile Equipment
	 */
	public boolean isNoPacking(){
		final byte BITMASK = (byte) 0xFE; //1111 1110
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
		
		//check for packing required by Mobile Equipment not set so no packing allowed
		tempCmdQualifier = (byte) tempCmdQualifier | BITMASK;
		
		// OR-ing with 0xFE makes every bit 1 except bit 0, so the result equals 0xFE only when bit
		// 0 of the qualifier is 0; e.g. 0x02 gives 0xFE (no packing) and 0x03 gives 0xFF.
		if(tempCmdQualifier == BITMASK){
			return true;
		}
		
		return false;
					
	}
	/**
	 * Sets the SMS packing bit of the Command Qualifier
	 */
	public void smsPacking(){
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
		// Only bit 0 is set and the other bits are kept, e.g. 0x02 becomes 0x03.
		tempCmdQualifier = tempCmdQualifier | 0x01;
		setCommandQualifier(tempCmdQualifier);
	}
	/** SMS packing bit == 1
	 * @return true iff packing by Mobile Equipment is required
	 */
	public boolean isSMSPacking(){
		final byte BITMASK = (byte) 0x01; //0000 0001
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
		
		//check for packing required by Mobile Equipment set so packing required
		tempCmdQualifier = (byte) tempCmdQualifier & BITMASK;
		
		// Masking with 0x01 leaves only bit 0, so the result is 1 exactly when packing is set,
		// whatever the higher bits are.
		if(tempCmdQualifier == 1){
			return true;
		}
		
		return false;
		
	}

	/** Set CDMA SMS TPDU
	 * @param cdmaSMSTPDU must not be null
	 */
	public void setCDMASMSTPDU(CDMASMSTPDU cdmaSMSTPDU){
		// Rejects null before addOrReplace, so the mandatory TPDU cannot be removed through this
		// setter.
		Preconditions.checkForNull("cdmaSMSTPDU", cdmaSMSTPDU);
		addOrReplace(cdmaSMSTPDU);
	}
	
	/**Get CDMA SMS TPDU
	 * @return the CDMA SMS TPDU TLV
	 */
	public CDMASMSTPDU getCDMASMSTPDU(){
		return (CDMASMSTPDU) find("CDMA SMS TPDU");
	}
	
	/**Set Icon identifier TLV object
	 * @param icon
	 * @return true if the icon identifier is added
	 */
	public boolean addIconIdentifier(IconIdentifier icon){
		// The icon identifier is placed after the TPDU.
		return addSimpleTlv("CDMA SMS TPDU", icon);
	}
	/**
	 * @param textAttribute
	 * @return true if the text attribute is added after the Alpha identifier or CDMA SMS TPDU
	 */
	public boolean addTextAttribute(TextAttribute textAttribute){
		// The text attribute goes after the alpha identifier or the TPDU, and after an icon
		// identifier if one is present.
		return addSimpleTlv(new String[]{"Alpha identifier","CDMA SMS TPDU"}, new String[]{"Icon Identifier"}, textAttribute);
	}
	
	/**
	 * Get textAttribute
	 */
	public TextAttribute getTextAttribute(){
		return (TextAttribute) find("Text Attribute");
	}
	
	/**Get Icon identifier TLV object
	 * @return the icon identifier, or null if absent
	 */
	public IconIdentifier getIconIdentifier(){
		return (IconIdentifier) find("Icon Identifier");
	}
	
	/**
	 * Get alpha identifier
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}	
	
	/**Create command qualifier value: SMS packing bit followed by 7 RFU bits
	 * @return the command qualifier data item
	 */
	public DataItem createCommandQualifier()
	{
		// The first bit item added is the packing flag at bit 0, which noPacking and smsPacking
		// toggle; the remaining 7 bits are RFU.
		ReverseBitItemTemplate tempTemplate = new ReverseBitItemTemplate();
		tempTemplate.addBitItem(new BitDI("SMS Packing", 
                new BooleanEnumCoding("SMS packing by the ME required",
					"packing not required")));
        tempTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
        return new BitContainer("Command qualifier", tempTemplate); 
	}
}
