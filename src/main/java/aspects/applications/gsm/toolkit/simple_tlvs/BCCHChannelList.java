package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class implements BCCH Channel List structure.
 * 
 */
public class BCCHChannelList extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 3648249316142221776L;

	public static final String TLV_NAME = "BCCH Channel List";

	public static final int TLV_TAG = 0x1d;
	
	public static final String BCCH_LIST = "BCCH List";
	
	private static DataItemTemplate template;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			// Channel list bytes are kept raw and fill the whole value, so their count follows the
			// TLV length.
			template.addDataItem(new ByteFieldDI(BCCH_LIST, NumericCoding.HEX, new AvailableDataLP()));
		}
		
		return template;
	}
	
	public BCCHChannelList() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * @return the bcch channel list value
	 */
	public byte[] getBcchChannelList() {
	  return getDataItemAsByteArray(BCCH_LIST);
	}

	/**
	 * Sets the BCCH channel list
	 *  
	 * @param bcch - the channel list data
	 * @return set operation success 
	 */
	public boolean setBcchChannelList(byte[] bcch) {
		return setByteFieldDIValue(BCCH_LIST, bcch);
	}
}
