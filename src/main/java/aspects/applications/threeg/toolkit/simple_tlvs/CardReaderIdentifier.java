package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x3A; the reader identifier is a free-length byte field.
 */
public class CardReaderIdentifier extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = 7915883858957712226L;

	/** tlv name */
	public static final String TLV_NAME = "Card Reader Identifier";
	/** tlv tag */
	public static final int TLV_TAG = 0x3A;
	
	public static final String IDENTIFIER_STR = "Identifier of card reader";
	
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

			// The length is taken from the available data, so identifiers of any size fit.
			template.addDataItem(new ByteFieldDI(IDENTIFIER_STR, NumericCoding.HEX, new AvailableDataLP()));
		}

		return template;
	}
	
	/**
	 * Constructor
	 */
	public CardReaderIdentifier () {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	@Override
	protected void initialiseImpl() {
		// Adds no behaviour beyond the base initialisation.
		super.initialiseImpl();
	}
	
	/**
	 * Sets the identifier 
	 * 
	 * @param identifier identifier of card reader
	 * @return true if successful
	 */
	public boolean setIdentifier (byte[] identifier) {
		return setByteFieldDIValue(IDENTIFIER_STR, identifier);
	}
	
	/**
	 * Gets the identifier
	 * 
	 * @return the identifier
	 */
	public byte[] getIdentifier () {
		return getDataItemAsByteArray(IDENTIFIER_STR);
	}
}
