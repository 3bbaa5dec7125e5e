package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x27 whose whole value is one opaque byte field.
 */
public class CallControlRequestedAction extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = -6815762930500673955L;

	/** tlv name */
	public static final String TLV_NAME = "Call Control Requested Action";
	/** tlv tag */
	public static final int TLV_TAG = 0x27;
	
	public static final String CCRA_STR = "Call Control Requested Action";
	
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

			// AvailableDataLP lets the field take all remaining value bytes, so its length follows
			// the data.
			template.addDataItem(new ByteFieldDI(CCRA_STR, NumericCoding.HEX, new AvailableDataLP()));
		}

		return template;
	}
	
	/**
	 * Constructor
	 */
	public CallControlRequestedAction () {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Gets the call control requested action
	 * 
	 * @return the call control requested action
	 */
	public byte[] getRequestedAction () {
		return getDataItemAsByteArray(CCRA_STR);
	}
	
	/**
	 * Sets the call control requested action
	 * 
	 * @param ccra call control requested action
	 * @return true if successful
	 */
	public boolean setRequestedAction (byte[] ccra) {
		// Unlike the other setters in this package, this one parses the bytes into the data item
		// and reports success through the return value.
		return parseDataItemFromByteArray(CCRA_STR, ccra);
	}
	
}
