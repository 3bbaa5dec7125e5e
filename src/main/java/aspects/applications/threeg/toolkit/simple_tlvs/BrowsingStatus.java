/*
 * Models the Browsing status simple TLV (tag 0x64), whose value is a run of raw status bytes shown
 * in hex. Instances share one lazily built template with a single field. setStatus and getStatus
 * write and read that field as a byte array by STAT_STR.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Browsing status TLV
 */
public class BrowsingStatus extends TKT_SIMPLE_TLV {

	public static final String	TLV_NAME = "Browsing status";
	public static final int		TLV_TAG = 0x64;
	
	public static final String STAT_STR = "Browsing status";
	
	
	private static DataItemTemplate	template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}


	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			// The field's length comes from AvailableDataLP instead of a fixed count, unlike the
			// one- and two-byte fields of the other TLVs here.
			template.addDataItem(new ByteFieldDI(STAT_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}
	
	public BrowsingStatus() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}
	
	public BrowsingStatus(byte[] hex) {
		this();
		setStatus(hex);
	}
	
	/**
	 * Sets the browsing status
	 */
	public boolean setStatus(byte[] hex) {		
		return setByteFieldDIValue(STAT_STR, hex);
	}  

	/**
	 * Gets the browsing status
	 */
	public byte[] getStatus(){
		return getDataItemAsByteArray(STAT_STR);
	}
}
