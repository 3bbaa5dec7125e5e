/*
 * Close Channel proactive command (type 0x41). The channel number is carried in the destination
 * device identity as 0x20 plus the channel. All instances share one lazily built template with no
 * extra TLVs. Optional alpha identifier, icon identifier and text attribute TLVs are placed in
 * that order after the device identities.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

public class CloseChannel extends ProactiveCommand
{

	private static final long serialVersionUID = -175897391346889274L;
	
	public static final String TLV_NAME  = "Close Channel";
	public static final int CMD_TYPE = 0x41;	

	private static ProactiveCommandTemplate template;
	
	protected DataTemplate createDefaultTemplate(){
		return getStaticTemplate();
	}
	/**
	 * Synchronized so that concurrent first calls build a single template, which every instance
	 * then shares.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if (template == null){
			template = new ProactiveCommandTemplate();
		}
		return template;
	}
	
	public CloseChannel()
	{
		super(TLV_NAME);
		initialise();
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setChannel(0);
	}	
	
	/**
	 * Sets the channel field.
	 * @param i the new channel id value, must be between 
	 * 0x01 and 0x07.
	 */
	public boolean setChannel(int i){
		// Accepts only channels 1 to 7; for example 3 becomes destination 0x23. Any other value,
		// including the 0 passed during initialisation, leaves the destination unchanged and
		// returns false.
		if (i > 0 && i <= 7){
			return setDestination(0x20 + i);
		}
		return false;
	}
	
	/**
	 * Returns the channel field. 
	 */
	public int getChannel(){
		int x = getDeviceIdentities().getDestination();
		// Inverse of setChannel: 0x23 gives 3, and a destination outside 0x21 to 0x27 gives -1.
		if (x >= 0x21 && x <= 0x27) return x - 0x20;
		else return -1;
	}
	public boolean addAlphaID(String alphaID)
	{
		return addSimpleTlv("Device identities", new AlphaIdentifier(alphaID));
	}
	public boolean addIconIdentifier(IconIdentifier icon)
	{
		// Each later optional TLV lists, along with the device identities anchor, the optional
		// TLVs that may come before it.
		return addSimpleTlv("Device identities", new String[]{"Alpha identifier"}, icon);
	}
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		// A text attribute is refused, returning false, unless an alpha identifier is already
		// present.
		if(getAlphaIdentifier()==null) return false;
		return addSimpleTlv("Device identities", new String[]{"Alpha identifier", "Icon Identifier"}, textAttribute);
	}
	
	public AlphaIdentifier getAlphaIdentifier()
	{
		return (AlphaIdentifier) find("Alpha identifier");
	}
	public IconIdentifier getIconIdentifier()
	{
		return (IconIdentifier) find("Icon Identifier");
	}
	public TextAttribute getTextAttribute()
	{
		return (TextAttribute) find("Text Attribute");
	}
		
}
