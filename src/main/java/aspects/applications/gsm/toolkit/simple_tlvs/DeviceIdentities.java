package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * 
 * This class represents the <em> Device Identities Simple TLV</em> of GSM 11.14
 * <br>
 * This TLV is identified by the tag <em>02</em>
 * <p>
 * <br>
 * 
 *
 *
 */
public class DeviceIdentities extends TKT_SIMPLE_TLV {
	/**
	 * Channel numbers are stored in a device identity byte as CHANNEL_OFFSET plus the channel, so
	 * channel 1 is stored as 0x21 and channel 7 as 0x27.
	 */
	static final long serialVersionUID = -1011549691321420640L;
	public static final int LOWEST_CHANNEL = 1;
	public static final int HIGHEST_CHANNEL = 7;
	private static final int CHANNEL_OFFSET = 0x20;

	public static final String TLV_NAME = "Device identities";
	public static final byte TLV_TAG = (byte) 0x02;
	public static final byte DEV_ID_KEYPAD = (byte) 0x01;
	public static final byte DEV_ID_DISPLAY = (byte) 0x02;
	public static final byte DEV_ID_EARPIECE = (byte) 0x03;
	public static final byte DEV_ID_SIM = (byte) 0x81;
	public static final byte DEV_ID_ME = (byte) 0x82;
	public static final byte DEV_ID_NETWORK = (byte) 0x83;
	public static final String SDI_STR = "Source device identity";
	public static final String DDI_STR = "Destination device identity";
	/**
	 * One coding table is shared by the source and destination bytes, so a value missing here has
	 * no name when either identity is shown.
	 */
	private static ByteEnumCoding DEVICE_TYPE_CODING = new ByteEnumCoding();
	static {
		DEVICE_TYPE_CODING.addEnumItem(DEV_ID_KEYPAD, "Keypad");
		DEVICE_TYPE_CODING.addEnumItem(DEV_ID_DISPLAY, "Display");
		DEVICE_TYPE_CODING.addEnumItem(DEV_ID_EARPIECE, "Earpiece");
		// Card reader identities take the low three bits under 0x10, which gives eight entries
		// from 0x10 to 0x17, starting at reader 0.
		for (int i = 0; i <= 7; i++) {
			String text = "Additional Card Reader: " + i;
			byte[] value = { (byte) (0x10 | i) };
			DEVICE_TYPE_CODING.addEnumItem(value, text);
		}
		// Channel identities start at 1, not 0, to match LOWEST_CHANNEL, so 0x20 gets no name.
		for (int i = LOWEST_CHANNEL; i <= HIGHEST_CHANNEL; i++) {
			String text = "Channel: " + i;
			byte[] value = { (byte) (CHANNEL_OFFSET | i) };
			DEVICE_TYPE_CODING.addEnumItem(value, text);
		}
		DEVICE_TYPE_CODING.addEnumItem(DEV_ID_SIM, "SIM");
		DEVICE_TYPE_CODING.addEnumItem(DEV_ID_ME, "ME");
		DEVICE_TYPE_CODING.addEnumItem(DEV_ID_NETWORK, "Network");
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template;

	/**
	 * The template is built once and shared by every instance; the synchronized lock keeps two
	 * threads from both building it. The source item must be added before the destination item,
	 * because the items are laid out in the order they are added.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(SDI_STR, DEVICE_TYPE_CODING));
			template.addDataItem(new ByteDI(DDI_STR, DEVICE_TYPE_CODING));
		}
		return template;
	}

	/**
	 * Constructor
	 */
	public DeviceIdentities() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Sets the Source of a proactive command
	 * 
	 * @param device
	 *            the Source device as a Byte
	 * @return <code>true</code> if setting the Source succeeds
	 */
	public boolean setSource(int device) {
		return setByteDIValue(SDI_STR, device);
	}

	/**
	 * Returns the Source of a proactive command
	 * 
	 * @return the Source device as a Byte
	 */
	public int getSource() {
		return getByteDIAsInt(SDI_STR);
	}

	/**
	 * Sets the Destination of a proactive command
	 * 
	 * @param device
	 *            the Destination device as a Byte
	 * @return <code>true</code> if setting the Destination succeeds
	 */
	public boolean setDestination(int device) {
		return setByteDIValue(DDI_STR, device);
	}

	/**
	 * Returns the Destination of a proactive command
	 * 
	 * @return the Destination device as a Byte
	 */
	public int getDestination() {
		return getByteDIAsInt(DDI_STR);
	}

	/**
	 * Returns the channel number of a proactive command - intended for Bearer
	 * Independent Protocol. It is shifted down to Int as there is an offset used
	 * within the Device Identity TLV.
	 * 
	 * @return the channel number of the Source device
	 */
	public int getSourceChannel() {
		// A stored byte that is not a channel identity, such as DEV_ID_SIM, falls outside 1..7
		// after the offset is removed and gives -1.
		int channel = getByteDIAsInt(SDI_STR) - CHANNEL_OFFSET;

		if (isWithinChannelRange(channel))
			return channel;
		else
			return -1;
	}

	/**
	 * Returns the channel number of a proactive command - intended for Bearer
	 * Independent Protocol. It is shifted down to Int as there is an offset used
	 * within the Device Identity TLV.
	 * 
	 * @return the channel number of the Destination device
	 */
	public int getDestinationChannel() {
		int channel = getByteDIAsInt(DDI_STR) - CHANNEL_OFFSET;
		if (isWithinChannelRange(channel))
			return channel;
		else
			return -1;
	}

	/**
	 * Sets the channel number of a proactive command - intended for Bearer
	 * Independent Protocol. <br>
	 * The channel number is between 1 and 7 following BI Protocol rules
	 * 
	 * @param channel
	 *            a byte representing a channel number for a proactive command
	 * @return <code>true</code> if setting the Source succeeds
	 */
	public boolean setSourceChannel(int channel) {
		// Only channels 1 to 7 are accepted, so setting 8 returns false and leaves the stored
		// value as it was.
		if (isWithinChannelRange(channel))
			return setByteDIValue(SDI_STR, channel + CHANNEL_OFFSET);
		else
			return false;
	}

	/**
	 * Sets the channel number of a proactive command - intended for Bearer
	 * Independent Protocol. <br>
	 * The channel number is between 1 and 7 following BI Protocol rules
	 * 
	 * @param channel
	 *            an int representing a channel number for a proactive command
	 * @return <code>true</code> if setting the Destination succeeds
	 */
	public boolean setDestinationChannel(int channel) {
		if (isWithinChannelRange(channel))
			return setByteDIValue(DDI_STR, channel + CHANNEL_OFFSET);
		else
			return false;
	}

	private boolean isWithinChannelRange(int channel) {
		if (channel >= LOWEST_CHANNEL && channel <= HIGHEST_CHANNEL)
			return true;
		else
			return false;
	}
}
