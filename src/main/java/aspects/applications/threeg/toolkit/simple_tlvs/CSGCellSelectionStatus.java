package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x55: one enumerated general-information byte followed by one byte of seven
 * named flags and one RFU bit.
 */
public class CSGCellSelectionStatus extends TKT_SIMPLE_TLV {
	
	/**
	 * Constructor
	 */
	public CSGCellSelectionStatus() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Create static template. Only generate it once, during initialisation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		
		// The template is shared by every instance, so it is built once under the class lock;
		// changing it affects all instances.
		if (template == null) {
			template = new DataItemTemplate();

			// Values 0 to 2 carry names; any other value falls back to the "RFU" label given to
			// the coding.
			ByteEnumCoding eb1_0 = new ByteEnumCoding("RFU");
			eb1_0.addEnumItem(0, "Not camped on a CSG or Hybrid cell in the Allowed CSG list or the Operator CSG list");
			eb1_0.addEnumItem(1, "Camped on a CSG or Hybrid cell of the Operator CSG list or Allowed CSG list");
			eb1_0.addEnumItem(2, "Camping on a CSG cell");
			// Exactly one byte long.
			template.addDataItem(new ByteFieldDI(GENERAL_INFORMATION, eb1_0, 1));
			
			// Now the 2nd byte...
			ReverseBitItemTemplate eb2_7_1 = new ReverseBitItemTemplate();
			
			// The order of these calls fixes each flag's bit position in the byte, so reordering
			// them changes the encoding. The bits are filled through a ReverseBitItemTemplate.
			addBitItem(eb2_7_1, ADDITION_INFORMATION_PRESENT);
			addBitItem(eb2_7_1, COVERAGE_MORE_THAN_2_CSG_CELLS);
			addBitItem(eb2_7_1, COVERAGE_OF_PERMISSIBLE_CSG_CELL);
			addBitItem(eb2_7_1, CAMPING_ID_IN_ME_MEMORY);
			addBitItem(eb2_7_1, CAMPING_ID_IN_ALLOWED_LIST);
			addBitItem(eb2_7_1, CAMPING_ID_IN_OPERATOR_LIST);
			addBitItem(eb2_7_1, RESULT_MANUAL_NETWORK_SEL);
			
			// One RFU bit pads the seven flags out to a full 8-bit byte; adding a flag without
			// removing it makes the field longer than one byte.
			addRFUBits(eb2_7_1, 1);

			template.addDataItem(new BitContainer(ADDITIONAL_INFORMATION, eb2_7_1));
			
		}
		return template;
	}
	
	/** General Information. */
	public static final String GENERAL_INFORMATION = "General Information";
	
	/** Additional Information (whether present or not). */
	public static final String ADDITIONAL_INFORMATION = "Additional Information";
	
	/** Additional information present (true/false). */
	public static final String ADDITION_INFORMATION_PRESENT = "Additional information presence bit";
	
	/** Under coverage of more than 2 CSG cells. */
	public static final String COVERAGE_MORE_THAN_2_CSG_CELLS = "Under coverage of more than 2 CSG cells";
	
	/** Under coverage of a permissible CSG cell. */
	public static final String COVERAGE_OF_PERMISSIBLE_CSG_CELL = "Under coverage of a permissible CSG cell";
	
	/** Camping CSG Cell id present in ME identities memory. */
	public static final String CAMPING_ID_IN_ME_MEMORY = "Camping CSG cell id present in ME memory";
	
	/** Camping CSG Cell id present in USIM Allowed CSG List. */
	public static final String CAMPING_ID_IN_ALLOWED_LIST = "Camping CSG cell id present in Allowed CSG list";
	
	/** Camping CSG Cell id present in USIM Operator CSG List. */
	public static final String CAMPING_ID_IN_OPERATOR_LIST = "Camping CSG cell id present in Operator CSG list";
	
	/** True if result of a manual network selection. */
	public static final String RESULT_MANUAL_NETWORK_SEL = "Result of manual network selection";
	
	/** TLV Name. */
	public static final String TLV_NAME = "CSG Cell Selection Status";
	
	/** TLV Tag. */
	public static final int TLV_TAG = 0x55;
	
	/** The template, only generated once (during the first initialise). */
	private static DataItemTemplate template = null;
	
	/**
	 * Set the general information value.
	 *
	 * @param value the new general information value.
	 *
	 * @return true if data item found and set.
	 */
	public boolean setGeneralInformation(int value) {
		// Only the single value is passed, matching the one-byte field; the result is false when
		// the item cannot be set.
		return setByteFieldDIValue(GENERAL_INFORMATION, new int[] { value });
	}

	/**
	 * Get the general information value.
	 *
	 * @return the general information value.
	 */
	public int getGeneralInformation() {
		
		// Returns -1 when the item has no value, so callers can tell "unset" from a real value of
		// 0.
		int[] values = getDataItemAsIntArray(GENERAL_INFORMATION);
		
		if (values == null || values.length == 0) {
			return -1;
		}
		
		return values[0];
	}
	
	/**
	 * Set the additional information present parameter.
	 *
	 * @param bit the additional information present parameter.
	 *
	 * @return true if set.
	 */
	public boolean setAdditionInfoPresent(boolean bit) {
		return setBitDIValue(ADDITION_INFORMATION_PRESENT, bit);
	}
	
	/**
	 * Set the under 2 CSG cells parameter.
	 *
	 * @param bit the under 2 CSG cells parameter.
	 *
	 * @return true if successful.
	 */
	public boolean set2CSGCells(boolean bit) {
		return setBitDIValue(COVERAGE_MORE_THAN_2_CSG_CELLS, bit);
	}
	
	/**
	 * Set the under permissible CSG cell parameter.
	 *
	 * @param bit the under permissible CSG cell parameter.
	 *
	 * @return true if successful.
	 */
	public boolean setPermissibleCSG(boolean bit) {
		return setBitDIValue(COVERAGE_OF_PERMISSIBLE_CSG_CELL, bit);
	}
	
	/**
	 * Set the id in ME memory parameter.
	 *
	 * @param bit the id in ME memory parameter.
	 *
	 * @return true if successful.
	 */
	public boolean setIDInMEMemory(boolean bit) {
		return setBitDIValue(CAMPING_ID_IN_ME_MEMORY, bit);
	}
	
	/**
	 * Set the id in allowed list parameter.
	 *
	 * @param bit the id in allowed list parameter.
	 *
	 * @return true if successful.
	 */
	public boolean setIDInAllowedList(boolean bit) {
		return setBitDIValue(CAMPING_ID_IN_ALLOWED_LIST, bit);
	}
	
	/**
	 * Set the id in operator list parameter.
	 *
	 * @param bit the id in operator list parameter.
	 *
	 * @return true if successful.
	 */
	public boolean setIDInOperatorList(boolean bit) {
		return setBitDIValue(CAMPING_ID_IN_OPERATOR_LIST, bit);
	}
	
	/**
	 * Set the result of manual network selection parameter.
	 *
	 * @param bit the result of manual network selection parameter.
	 *
	 * @return true if successful.
	 */
	public boolean setResultManualNetworkSelection(boolean bit) {
		return setBitDIValue(RESULT_MANUAL_NETWORK_SEL, bit);
	}
	
	/**
	 * Returns the additional information present setting.
	 *
	 * @return the additional information present setting.
	 */
	public boolean isAdditionInfoPresent() {
		return getBitDIAsBoolean(ADDITION_INFORMATION_PRESENT);
	}
	
	/**
	 * Returns the under 2 CSG cells setting.
	 *
	 * @return the under 2 CSG cells setting.
	 */
	public boolean isUnder2CSGCells() {
		// Reads the "more than 2 CSG cells" flag, whatever the method name suggests.
		return getBitDIAsBoolean(COVERAGE_MORE_THAN_2_CSG_CELLS);
	}
	
	/**
	 * Returns the permissible CSG setting.
	 *
	 * @return the permissible CSG setting.
	 */
	public boolean isPermissibleCSG() {
		return getBitDIAsBoolean(COVERAGE_OF_PERMISSIBLE_CSG_CELL);
	}
	
	/**
	 * Returns the id in ME memory setting.
	 *
	 * @return the id in ME memory setting.
	 */
	public boolean isIDInMEMemory() {
		return getBitDIAsBoolean(CAMPING_ID_IN_ME_MEMORY);
	}
	
	/**
	 * Returns the id in allowed list setting.
	 *
	 * @return the id in allowed list setting.
	 */
	public boolean isIDInAllowedList() {
		return getBitDIAsBoolean(CAMPING_ID_IN_ALLOWED_LIST);
	}
	
	/**
	 * Returns the id in operator list setting.
	 *
	 * @return the id in operator list setting.
	 */
	public boolean isIDInOperatorList() {
		return getBitDIAsBoolean(CAMPING_ID_IN_OPERATOR_LIST);
	}
	
	/**
	 * Returns the result of manual network selection setting.
	 *
	 * @return the result of manual network selection setting.
	 */
	public boolean isResultManualNetworkSelection() {
		return getBitDIAsBoolean(RESULT_MANUAL_NETWORK_SEL);
	}
	
	/**
	 * Utility to add a named bit field to a container.
	 *
	 * @param container the container to which to add the bit field.
	 * @param name the bit field name.
	 */
	private static void addBitItem(ReverseBitItemTemplate container, String name) {
		// Each flag defaults to false and is shown with yes/no coding.
		container.addBitItem(new BitDI(name, BooleanEnumCoding.YES_NO, false));
	}
	
	/**
	 * Utility to add RFU bits to a container.
	 *
	 * @param container the container to which to add the bits.
	 * @param length the number of bits to add.
	 */
	private static void addRFUBits(ReverseBitItemTemplate container, int length) {
		container.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, length));
	}
	
}
