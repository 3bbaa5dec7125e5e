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
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelData;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelDataLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

/**
 *This class holds the SEND_DATA proactive command to be send from the UICC to ME
 *
 */
public class SendData extends ProactiveCommand {

	private static final long serialVersionUID = -7229261609051288167L;
	
	public static final String TLV_NAME = "Send Data";

	public static final int CMD_TYPE = 0x43;
	
	/**
	 * Prototype definition for a SEND DATA proactive command.
	 */
	private static ProactiveCommandTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if(template == null) {
			template = new ProactiveCommandTemplate();
			// The prototype includes ChannelData, so setChannelData finds it on every instance.
			template.addDataItem(new ChannelData());
		}
		return template;
	}

	/**
	 * Creates a new instance of a SEND DATA proactive command.
	 */
	public SendData() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);
		// setChannel rejects 0 and returns false, so the destination stays as the base
		// initialisation left it.
		setChannel(0);
	}

	@Override
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		// Bit 1 selects the send option and the remaining seven bits are RFU, for 8 bits in total.
		template.addBitItem(new BitDI("Send Options", new BooleanEnumCoding("Send data immediately", "Store data in Tx buffer")));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
		return new BitContainer("Command qualifier", template);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The terminal response always carries a ChannelDataLength, whatever the qualifier.
		return new DataItem[] { new ChannelDataLength() };
	}

	public boolean setChannel(int x) {
		// Channels 1 to 7 map to destination identities 33 to 39, so channel 3 gives 35. Any other
		// value returns false without changing anything.
		if(x <= 0 || x > 7) return false;
		return setDestination(32 + x);
	}
	
	public int getChannel() {
		int x = getDeviceIdentities().getDestination();
		// This reverses setChannel: 35 gives channel 3, and any destination outside 33 to 39 gives
		// -1.
		if(x >= 33 && x <= 39)
			return x - 32;
		else
			return -1;
	}
	
	/**
	 * Adds text to be displayed when processing this proactive command.
	 * 
	 * @param title	This is some text to be displayed when processing this proactive command.
	 * @return		True if the the given text was added successfully, otherwise false.
	 */
	public boolean addAlphaID(String title) {
		return addSimpleTlv("Device identities", (new AlphaIdentifier(title)) );
	}

	/**
	 * Adds the given ICON identifier to this proactive command.
	 * 
	 * @param icon	This is the ICON identifier to add in this proactive command.
	 * @return		True if the the ICON identifier was added successfully, otherwise 
	 * 				false. 
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon is placed after Device identities and any Alpha identifier.
		return addSimpleTlv("Device identities", new String [] { "Alpha identifier" }, icon );
	}

	/**
	 * Sets the channel data in this proactive command.
	 * 
	 * @param channelData	This is the channel data to set in this proactive command. 
	 * @return				True if the channel data was set successfully in this proactive
	 * 						command, otherwise false.
	 */
	public boolean setChannelData(byte [] channelData) {
		ChannelData cd = getChannelData();
		// Returns false when no Channel Data TLV is present; otherwise the result comes from
		// setChannelData.
		if( cd != null )
			return cd.setChannelData(channelData);
		return false;
	}
	
	/**
	 * Adds the given TEXT attribute to this proactive command.
	 * 
	 * @param textAttribute	This is the TEXT attribute to add in this proactive command.
	 * @return				True if the the TEXT attribute was added successfully,
	 * 						otherwise false. 
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A text attribute is accepted only when an Alpha identifier is already present, and it is
		// then placed after Channel Data.
		if(getAlphaIdentifier() == null) return false;
		return addSimpleTlv( "Channel Data" , textAttribute);
	}
	
	/**
	 * Returns the ALPHA identifier set in this proactive command, if it is present.
	 * 
	 * @return	AlphaIdentifier	This is the ALPHA identifier set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	
	/**
	 * Returns the ICON identifier set in this proactive command, if it is present.
	 * 
	 * @return	IconIdentifier	This is the ICON identifier set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}
	
	/**
	 * Returns the channel data set in this proactive command, if it is present.
	 * 
	 * @return	ChannelData	This is the channel data set in this proactive command, 
	 * 						if it is present. Otherwise null.
	 */
	public ChannelData getChannelData() {
		return (ChannelData) find("Channel Data");
	}

	/**
	 * Returns the TEXT attribute set in this proactive command, if it is present.
	 * 
	 * @return	TextAttribute	This is the TEXT attribute set in this proactive command, 
	 * 							if it is present. Otherwise null.
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}

	
}
// end class SendData
