package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Channel data, held as a plain byte array that can be set/get.
 */
public class ChannelData extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = 5356646940988717229L;

	/** tlv name */
	public static final String TLV_NAME = "Channel Data";
	/** tlv tag */
	public static final int TLV_TAG = 0x36;
	
	public static final String CHANNEL_DATA_STR = "Channel Data";
	
	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Create static template. Only generate it once, during initialisation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			// The field takes all available bytes, so any data length fits.
			template.addDataItem(new ByteFieldDI(CHANNEL_DATA_STR, NumericCoding.HEX, new AvailableDataLP()));
		
		}

		return template;
	}
	
	/**
	 * Constructor
	 */
	public ChannelData () {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Constructor which initialises the channel data to the passed byte array
	 * 
	 * @param channelData the channel data
	 */
	public ChannelData (byte[] channelData) {
		// Delegates to this() first so the template exists before the data is set.
		this ();
		this.setChannelData(channelData);
	}
	
	/**
	 * Sets the channel data 
	 * 
	 * @param channelData the channel data
	 * @return true if successful
	 */
	public boolean setChannelData (byte[] channelData) {

		// Channel data is just a blob
		if (channelData == null)
			return false;
		
		// The setter's own result is ignored; true only means the input was not null.
		setByteFieldDIValue(CHANNEL_DATA_STR, channelData);
		return true;
	}
	
	/**
	 * Gets the channel data
	 * 
	 * @return the channel data
	 */	
	public byte[] getChannelData () {
		return getDataItemAsByteArray(CHANNEL_DATA_STR);
	}
	
}
