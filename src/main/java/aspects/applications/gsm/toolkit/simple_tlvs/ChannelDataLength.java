/*
 * Models the simple TLV with tag 0x37, which holds a single decimal-coded byte; the byte is read
 * and written as an int in 0–255 and is set to 0 when the object is initialised.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ChannelDataLength extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 3020701683062283007L;
	public static final String TLV_NAME = "Channel Data Length";
	public static final int TLV_TAG = 0x37;

	// - Channel Data Length Elements -
	public static final String CHANNEL_DATA_LENGTH_STR = "Channel Data Length";

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template = null;

	/**
	 * Lazily builds the one-item template once and shares it across all instances.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			template.addDataItem(
				new ByteDI(CHANNEL_DATA_LENGTH_STR, NumericCoding.DECIMAL));
		}

		return template;
	}

	public ChannelDataLength() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public ChannelDataLength(int length){
		this();
		setChannelDataLength(length);
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();

		// Sets the length to 0 so that a new object starts with a known value.
		setChannelDataLength(0);
	}

	public boolean setChannelDataLength(int channelDataLength){
		// Only values that fit one unsigned byte are accepted; 256 or -1 return false and leave
		// the stored length unchanged.
		if (channelDataLength < 0 || channelDataLength >255){
			return false;
		} else {
			setByteDIValue(CHANNEL_DATA_LENGTH_STR, channelDataLength);
			return true;
		}
	}
	
	public int getChannelDataLength(){
		return getByteDIAsInt(CHANNEL_DATA_LENGTH_STR);
	}
}
