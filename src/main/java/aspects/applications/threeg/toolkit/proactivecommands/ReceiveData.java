package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelData;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * The Receive Data command is used by the UICC to allow the ME to receive data from a bearer
 * independent protocol channel.
 */
public class ReceiveData extends ProactiveCommand {
	/** Required for serialisation. */
	static final long serialVersionUID = -5954191507087207843L;

	/** The name of this tlv class <i>Receive Data</i>. */
	public static final String TLV_NAME = "Receive Data";

	/** Constant for the command type. */
	public static final int CMD_TYPE = 0x42;

	/** Template used in the creation of items. */
	private static ProactiveCommandTemplate template = null;

	/**
	 * Creates the template used in the creation of the items stored
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Creates/ retrieves the template used in the creation of the items stored
	 * 
	 * @return A instance of ProactiveCommandTemplate via the new keyword or the static field depending on if
	 *         the field has been intialised
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			// ChannelDataLength is part of the template, so getChannelDataLength normally finds it
			// and setChannelDataLength can succeed.
			template.addDataItem(new ChannelDataLength());
		}
		return template;
	}

	/**
	 * Constructor. Initialises the command.
	 */
	public ReceiveData() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Channels start at 1, so this call with 0 is refused and the destination stays at
		// whatever the superclass set.
		setChannel(0);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] { new ChannelData(), new ChannelDataLength() };
	}

	/**
	 * Sets the ID of the channel.
	 * 
	 * @param channelID
	 *            The channel number, 1 to 7
	 * @return True if successful
	 */
	public boolean setChannel(int channelID) {
		// Channel 0 is excluded. Channels 1 to 7 map to destinations 33 to 39, e.g. channel 2
		// becomes 34.
		if (channelID > 0 && channelID <= 7) {
			return setDestination(32 + channelID);
		} else {
			return false;
		}
	}

	/**
	 * Gets the ID of the channel.
	 * 
	 * @return The channel number, -1 if the destination is not a channel
	 */
	public int getChannel() {
		int channelID = getDeviceIdentities().getDestination();
		// Inverse of setChannel: 33 to 39 gives 1 to 7, and anything else, including 32, gives -1.
		if (channelID >= 33 && channelID <= 39) {
			return channelID - 32;
		} else {
			return -1;
		}
	}

	/**
	 * Adds an alpha identifier.
	 * 
	 * @return True if successful
	 */
	public boolean addAlphaID(String title) {
		// The alpha identifier is placed after "Device identities".
		return addSimpleTlv("Device identities", new AlphaIdentifier(title));
	}

	/**
	 * Adds an icon identifier to a command.
	 * 
	 * @return True if successful
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon goes after "Device identities" or after an alpha identifier if one is present,
		// which keeps the TLVs in order.
		return addSimpleTlv("Device identities", new String[] { "Alpha identifier" }, icon);
	}

	/**
	 * Sets the length of the data required back in a terminal response.
	 * 
	 * @param channelDataLength
	 *            The channel data length requested
	 * 
	 * @return True if successful
	 */
	public boolean setChannelDataLength(int channelDataLength) {
		ChannelDataLength cdl = getChannelDataLength();
		// Returns false when there is no Channel Data Length item to update.
		if (cdl != null)
			return cdl.setChannelDataLength(channelDataLength);
		else
			return false;
	}

	/**
	 * Adds a text attribute to the command.
	 * 
	 * @return True if successful, false if there is no alpha identifier
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A text attribute is only added once an alpha identifier exists.
		if (getAlphaIdentifier() == null)
			return false;

		// The text attribute is placed after "Channel Data Length".
		return addSimpleTlv("Channel Data Length", textAttribute);

	}

	
	/**
	 * Adds a frame identifier to the command.
	 * 
	 * @return True if successful
	 */
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
       // The frame identifier goes after "Channel Data Length" or after a text attribute if one
       // exists.
       return addSimpleTlv("Channel Data Length", new String [] { "Text Attribute" }, frameIdentifier);
	}
	
	
	/**
	 * Gets the frame identifier in the command.
	 * 
	 * @return The frameIdentifier if it has one, null if not.
	 */
	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}
	
	/**
	 * Gets the alpha identifier in the command.
	 * 
	 * @return The AlphaIdentifier if it has one, null if not.
	 */
	@Override
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	/**
	 * Gets the icon identifier for the command.
	 * 
	 * @return Gets the identifier if a command has one, null if not.
	 * 
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}
	
	/**
	 * Gets the channel data length for the command.
	 * 
	 * @return Gets the channel data length for the command.
	 */
	public ChannelDataLength getChannelDataLength() {
		return (ChannelDataLength) find("Channel Data Length");
	}
	
	/**
	 * Gets the channel data length for the command.
	 * 
	 * @return Gets the channel data length for the command.
	 */
	public ChannelDataLength channelDataLength() {
		return getChannelDataLength();
	}
	
	/**
	 * Gets the text attribute for the command.
	 * 
	 * @return The text attribute for the command if there is one.
	 */
	public TextAttribute getTextAttribute() {
		return  (TextAttribute)find("Text Attribute");
	}

}
