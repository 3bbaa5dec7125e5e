/*
 * Models the simple TLV with tag 0x36, whose value is one hex-coded byte field that is read and
 * written as a raw byte array through setChannelData and getChannelData.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ChannelData extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 9217474381777277254L;
	public static final String TLV_NAME = "Channel Data";
	public static final int TLV_TAG = 0x36;

	// - Channel Data Elements -
	public static final String CHANNEL_DATA_STR = "Channel Data";

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template = null;

	/**
	 * Builds the template on the first call and hands the same instance to every ChannelData; the
	 * method is synchronized so two threads cannot both build it.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			template.addDataItem(
				new ByteFieldDI(CHANNEL_DATA_STR, NumericCoding.HEX,
								new AvailableDataLP()));
		}

		return template;
	}

	public ChannelData() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public ChannelData(byte[] channelData){
		this();
		setChannelData(channelData);
	}

	public boolean setChannelData(byte[] channelData){
		// A null array is refused with false, and the stored value is left as it was.
		if (channelData == null){
			return false;
		} else {
			setByteFieldDIValue(CHANNEL_DATA_STR,channelData);
			return true;
		}
	}
	
	public byte[] getChannelData(){
		return getDataItemAsByteArray(CHANNEL_DATA_STR);
	}
}
