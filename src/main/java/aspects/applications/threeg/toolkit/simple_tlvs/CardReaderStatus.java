package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * Simple TLV with tag 0x20 packing a 3-bit identity and five flags into one bit container.
 */
public class CardReaderStatus extends TKT_SIMPLE_TLV {

	// Class version
	static final long serialVersionUID = 7659959370343263786L;

	/** tlv name */
	public static final String TLV_NAME = "Card Reader Status";
	/** tlv tag */
	public static final int TLV_TAG = 0x20;
	
	// Actual name to use
	public static final String IDENTITY_STR = "Identity";
	public static final String REMOVABLE_STR = "Card reader removable";
	public static final String READER_PRESENT_STR = "Card reader present";
	public static final String ID1_STR = "ID1 Card reader";
	public static final String CARD_PRESENT_STR = "Card present";
	public static final String POWERED_STR = "Card powered";
	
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

			ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
			// Item order sets bit positions: the 3-bit identity first, then five single flags,
			// giving 8 bits in total. Reordering changes the encoding.
			bitTemplate.addBitItem(new BitFieldDI(IDENTITY_STR, NumericCoding.DECIMAL, 3));
			bitTemplate.addBitItem(new BitDI (REMOVABLE_STR, NumericCoding.HEX));
			bitTemplate.addBitItem(new BitDI (READER_PRESENT_STR, NumericCoding.HEX));
			bitTemplate.addBitItem(new BitDI (ID1_STR, NumericCoding.HEX));
			bitTemplate.addBitItem(new BitDI (CARD_PRESENT_STR, NumericCoding.HEX));
			bitTemplate.addBitItem(new BitDI (POWERED_STR, NumericCoding.HEX));
			
			template.addDataItem(new BitContainer("Card Reader Status", bitTemplate));

		}
		return template;
	}

	/**
	 * Constructor
	 */
	public CardReaderStatus() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Set the card reader identity. First three bits only.
	 * 
	 * @param identity first three bits are card reader identity.
	 * 
	 * @return true if successful
	 */
	public boolean setIdentity(int identity) {
		
		// Returns false only when the identity field is absent.
		BitFieldDI temp = (BitFieldDI) find(IDENTITY_STR);
		if (temp != null) {
			int id = identity;
			// Only the low three bits are kept: for example, identity 9 (binary 1001) is stored as
			// 001, which is 1.
			boolean[] bitArray = Conversions.toBitArray((byte) id, 3, null);
			temp.setValue(bitArray);
			return true;
		}
		
		return false;
	}

	/**
	 * Get the card reader identity. Read first three bits only.
	 * 
	 * @return first three bits are card reader identity.
	 */
	public int getIdentity() {
		
		BitFieldDI temp = (BitFieldDI) find(IDENTITY_STR);
		if (temp != null) {
			
			boolean[] boolArray = temp.toBitArray();
			// The result ranges from 0 to 7; -1 means the field was not found.
			int intValue = Conversions.toInt(boolArray, null);
			return intValue;
		}
		
		return -1;
	}
	
	/**
	 * Set the card reader's removable state.
	 * @param removable the removable flag to set
	 * @return true if successful
	 */
	public boolean setRemovable (boolean removable) {
		return setParameter(REMOVABLE_STR, removable);
	}
	
	/**
	 * Gets the reader's removable state.
	 * 
	 * @return the reader's removable state.
	 */
	public boolean getRemovable () {
		return getParameter(REMOVABLE_STR);
	}
	
	/**
	 * Set the card reader's present state.
	 * @param present the present flag to set
	 * @return true if successful
	 */
	public boolean setReaderPresent (boolean present) {
		return setParameter(READER_PRESENT_STR, present);
	}
	
	/**
	 * Gets the reader's present state.
	 * 
	 * @return the reader's present state.
	 */
	public boolean getReaderPresent () {
		return getParameter(READER_PRESENT_STR);
	}
	
	/**
	 * Set the card reader's id bit.
	 * @param id1 the id bit to set
	 * @return true if successful
	 */
	public boolean setID1 (boolean id1) {
		return setParameter(ID1_STR, id1);
	}
	
	/**
	 * Gets the reader's id bit.
	 * 
	 * @return the reader's id bit.
	 */
	public boolean getID1 () {
		return getParameter(ID1_STR);
	}
	
	/**
	 * Set the card reader's card present state.
	 * @param present the card present flag to set
	 * @return true if successful
	 */
	public boolean setCardPresent (boolean present) {
		return setParameter(CARD_PRESENT_STR, present);
	}
	
	/**
	 * Gets the reader's card present state.
	 * 
	 * @return the reader's card present state.
	 */
	public boolean getCardPresent () {
		return getParameter(CARD_PRESENT_STR);
	}
	
	/**
	 * Set the card reader's powered state.
	 * @param powered the powered flag to set
	 * @return true if successful
	 */
	public boolean setPowered (boolean powered) {
		return setParameter(POWERED_STR, powered);
	}
	
	/**
	 * Gets the reader's powered state.
	 * 
	 * @return the reader's powered state.
	 */
	public boolean getPowered () {
		return getParameter(POWERED_STR);
	}
	
	/*
	 * Sets the parameter
	 */
	private boolean setParameter (String param, boolean value) {
		return setBitDIValue(param, value);
	}
	
	/*
	 * Gets the parameter
	 */
	private boolean getParameter (String param) {
		return getBitDIAsBoolean(param);
	}
}
