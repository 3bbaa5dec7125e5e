package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x0C holding one fixed 88-byte page.
 */
public class CellBroadcastPage extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = 766471716786267830L;

	/** tlv name */
	public static final String TLV_NAME = "Cell broadcast page";
	/** tlv tag */
	public static final int TLV_TAG = 0x0c;

	public static final String CBP_STR = "Page";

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

			// Fixed length of 88 bytes, so pages of any other size do not match the field.
			template.addDataItem(new ByteFieldDI(CBP_STR, NumericCoding.HEX, 88));
		}

		return template;
	}

	/**
	 * Constructor
	 */
	public CellBroadcastPage() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Gets the page, which is 88 bytes long
	 * @return the page
	 */
	public byte[] getCBPage() {
		return getDataItemAsByteArray(CBP_STR);
	}

	/**
	 * Sets the cell broadcast page, the length should be 88 bytes
	 * 
	 * @param cellBroadcastPage
	 *          the broadcast page to use
	 * @return true if successful
	 */
	public boolean setCBPage(byte[] cellBroadcastPage) {
		// The size is not checked here; the result reports whether the item was set.
		return setByteFieldDIValue(CBP_STR, cellBroadcastPage);
	}
}
