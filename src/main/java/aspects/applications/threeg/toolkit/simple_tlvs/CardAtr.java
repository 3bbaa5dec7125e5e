package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x21 carrying the ATR as one variable-length byte field.
 */
public class CardAtr extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = 6102128271690832039L;

	/** tlv name */
	public static final String TLV_NAME = "Card ATR";
	/** tlv tag */
	public static final int TLV_TAG = 0x21;
	
	public static final String ATR_STR = "ATR sequence";
	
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

			template.addDataItem(new ByteFieldDI(ATR_STR, NumericCoding.HEX, new AvailableDataLP()));
		}

		return template;
	}
	
	/**
	 * Constructor
	 */
	public CardAtr () {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Gets the ATR
	 * 
	 * @return the ATR
	 */
	public int[] getATR () {
		// Bytes come back as ints, one per byte.
		return getDataItemAsIntArray(ATR_STR);
	}
	
	/**
	 * Sets the ATR
	 * 
	 * @param atr the atr value
	 * @return true if successful
	 */
	public boolean setATR (int[] atr) {
		// Takes ints; each one is stored as one byte of the field.
		return this.setByteFieldDIValue(ATR_STR, atr);
	}
	
}
