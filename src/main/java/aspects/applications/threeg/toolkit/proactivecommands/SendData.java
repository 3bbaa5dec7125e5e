/*
 * Models a SEND DATA proactive command whose shared template holds a Channel Data item from the
 * start. The channel is stored as the destination device identity: setChannel and getChannel
 * convert between channel numbers 1 to 7 and destination values 33 to 39. The command qualifier
 * has one send-option flag and seven RFU bits. The terminal response carries a Channel Data
 * Length. Optional alpha, icon, text attribute and frame TLVs are added through addSimpleTlv, with
 * the text attribute accepted only when an alpha identifier is already present.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelData;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Class representing the SEND DATA proactive command.
 */
public class SendData extends ProactiveCommand
{
	static final long serialVersionUID = 560038700207764655L;
	public static final String TLV_NAME = "Send Data";
	public static final int CMD_TYPE = 0x43;
	
	/**
	 * Shared by every SendData; it is built once, under the class lock, by getStaticTemplate.
	 */
	private static ProactiveCommandTemplate template;

	
    //***********************************************************************************************************************
    // Construction
    //***********************************************************************************************************************

     protected DataTemplate createDefaultTemplate()
     {
        return getStaticTemplate();
     }

    /**
     * Get the template shared by all instances of this command, creating it on first use.
     */
    synchronized private static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
        	template = new ProactiveCommandTemplate();    
            // Channel Data is added only when the template is first created, so every instance
            // starts with one TLV that setChannelData can fill.
            template.addDataItem(new ChannelData());
        }
        return template;
    }
    
    /**
     * Construct a new SendData class.
     */
    public SendData()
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

    public DataItem createCommandQualifier()
    {
    	ReverseBitItemTemplate template = new ReverseBitItemTemplate();
    	// One send-option flag plus a seven-bit RFU field make up the eight qualifier bits.
    	template.addBitItem(new BitDI("Send Options", new BooleanEnumCoding("Send data immediately", "Store data in Tx buffer")));
    	template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
    	return new BitContainer("Command qualifier", template);
    }
    
    public DataItem[] createTerminalResponseDIs(int commandQualifier)
    {
        // The qualifier argument is ignored; the terminal response always gets one Channel Data
        // Length item.
        return new DataItem[] { new ChannelDataLength() };
    }

    public boolean setChannel(int x)                                     
    { 
    	// Channels 1..7 are encoded as destination device 0x21..0x27
    	if (x > 0 && x <= 7)
    	{
    		return setDestination(32 + x); 
    	}
    	return false;
    }

    public int getChannel()                                             
    {
    	// Inverse of setChannel: a destination of 35 gives channel 3, and anything outside 33 to
    	// 39 gives -1.
    	int x = this.getDeviceIdentities().getDestination();
    	if (x < 33 || x > 39)
    	{
    		return -1;
    	}
    	return x - 32;
    }
    
    public boolean addAlphaID(String title)                             
    {
    	return addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }
    
    public boolean addIconIdentifier(IconIdentifier icon)                
    { 
    	// The icon may come after the alpha identifier as well as after the device identities.
    	return addSimpleTlv("Device identities", new String[] { "Alpha identifier" }, icon );   
    }		
    public boolean setChannelData(byte[] channelData)
    {
        ChannelData cd = channelData();
        if (cd != null)
        {
            // Channel Data is updated in place; false means it was missing or its own setter
            // refused the bytes.
            return cd.setChannelData(channelData);
        }
        return false;
    }
    public boolean addTextAttribute(TextAttribute textAttribute)
    {
        // A text attribute is refused (false) while no alpha identifier is present.
        if (getAlphaIdentifier() == null)
        {
            return false;
        }
        // The text attribute is anchored after Channel Data, not after the device identities.
        return addSimpleTlv("Channel Data", textAttribute);
    }
    public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)
    {
        // The frame identifier is placed after Channel Data, with the text attribute allowed
        // before it.
        return addSimpleTlv("Channel Data", new String[] { "Text Attribute" }, frameIdentifier);
    }
    public FrameIdentifier getFrameIdentifier()                         { return (FrameIdentifier)            find("Frame identifier");     }
    public AlphaIdentifier getAlphaIdentifier()                         { return (AlphaIdentifier)            find("Alpha identifier");     }
    public IconIdentifier getIconIdentifier()                           { return (IconIdentifier)             find("Icon Identifier");      }
    public ChannelData getChannelData()                                 { return (ChannelData)                find("Channel Data");         }
    public ChannelData channelData()                                    { return getChannelData();                                         }

    public TextAttribute getTextAttribute()                             { return (TextAttribute)              find("Text Attribute");      }
}
