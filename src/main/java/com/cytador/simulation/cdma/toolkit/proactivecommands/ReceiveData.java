/*
 * Builds the Receive Data proactive command (type 0x42), whose shared template holds a Channel
 * Data Length item and whose terminal response carries Channel Data followed by Channel Data
 * Length. The channel number is stored as the destination device identity, 0x20 plus the channel.
 * The optional alpha identifier, icon identifier and text attribute are added per instance and
 * read back by name.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelData;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelDataLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;

public class ReceiveData extends ProactiveCommand
{
	private static final long serialVersionUID = -6845063286292770192L;
	public static final String TLV_NAME = "Receive Data";
	public static final int CMD_TYPE = 0x42;
	
	private static ProactiveCommandTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new ChannelDataLength());
        }
        return template;
    }
    
	/**
	 * Constructor.
	 */
	public ReceiveData()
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
	
    public DataItem[] createTerminalResponseDIs(int commandQualifier)
    {
        return new DataItem[]{ new ChannelData(), new ChannelDataLength() };
    }
    
    public boolean setChannel(int channelNo) // Range 1 to 7
    {
        if (channelNo <= 0 || channelNo > 7)
        {
            return false;
        }

        // Channel n maps to destination 0x20 + n, so channel 2 becomes 0x22; 0 and values above 7
        // return false without changing the destination.
        return this.setDestination(channelNo+0x20);
    }

    public int getChannel()
    {
        int x = getDeviceIdentities().getDestination();
        if (x < 0x21 || x > 0x27)
        {
            return -1; // Destination is not a channel
        }
        
        // Destination 0x27 gives channel 7.
        return (x-0x20);
    }

    public boolean addAlphaID(String title)
    {
        return this.addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }

    public boolean addIconIdentifier(IconIdentifier icon)
    {
        return this.addSimpleTlv("Device identities", new String[] { "Alpha identifier" }, icon);
    }

    public boolean setChannelDataLength(int channelDataLength)
    {
        // The item comes from the shared template; the method returns false when find cannot
        // locate it and otherwise passes on the item's own result.
        ChannelDataLength cdl = this.getChannelDataLength();
        if (cdl != null)
        {
            return cdl.setChannelDataLength(channelDataLength);
        }
        return false;
    }

    public boolean addTextAttribute(TextAttribute textAttribute)
    {
        // A text attribute is accepted only while an alpha identifier is present; without one the
        // method returns false and adds nothing.
        if (this.getAlphaIdentifier() == null)
        {
            return false;
        }
        return this.addSimpleTlv("Channel Data Length", textAttribute);
    }

    public AlphaIdentifier getAlphaIdentifier() { return (AlphaIdentifier) this.find("Alpha identifier"); }
    public IconIdentifier getIconIdentifier() { return (IconIdentifier) this.find("Icon Identifier"); }
    public ChannelDataLength getChannelDataLength() { return (ChannelDataLength) this.find("Channel Data Length"); }
    public TextAttribute getTextAttribute() { return (TextAttribute) this.find("Text Attribute"); }

}
