/*
 * Models a three-byte display-capabilities value as named bit fields and flags, and reads or
 * writes them by name. A single lazily built static template defines the layout. Each accessor
 * passes one name to an inherited helper or to the two private helpers at the end of the class.
 * The numeric setters check that the value fits the field's width before writing, and the numeric
 * getters return -1 when a field cannot be read.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * 
 * This class represents the <em> Display Parameters Simple TLV</em> of GSM
 * 11.14. This TLV is identified by the tag <em>40</em><br>
 * <p>
 * 
 * 
 *
 */
public class DisplayParameters extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 418285499986888091L;
	public static final String TLV_NAME = "Display parameters";
	/**
	 * These name strings are also the lookup keys used by the setters and getters below, so each
	 * must stay identical to the name given to its item in the template.
	 */
	private static final String NUMBER_OF_CHARS_DOWN = "Number of characters supported down the ME display";
	private static final String SCREEN_SIZING_PARAMS = "Screen Sizing Parameters supported";
	private static final String NUMBER_OF_CHARS_ACROSS = "Number of characters supported across the ME display";
	private static final String VARIABLE_SIZED_FONTS = "Variable size fonts supported";
	private static final String DISPLAY_CAN_BE_RESIZED = "Display can be resized";
	private static final String TEXT_WRAPPING = "Text Wrapping supported";
	private static final String TEXT_SCROLLING = "Text Scrolling supported";
	private static final String WIDTH_REDUCTION_WHEN_IN_A_MENU = "Width reduction when in a menu";
	public static final int TLV_TAG = 0x40;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Shared by every instance and built once on first use; the synchronized getter stops two
	 * threads from each building and assigning their own copy.
	 */
	private static DataItemTemplate template;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			// Each ReverseBitItemTemplate describes one byte, so its widths must total eight bits:
			// here 5 + 1 + 1 + 1.
			ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();
			workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_DOWN, NumericCoding.DECIMAL, new boolean[5]));
			workingTemplate.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
			workingTemplate.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
			workingTemplate.addBitItem(new BitDI(SCREEN_SIZING_PARAMS, BooleanEnumCoding.YES_NO, false));
			template.addDataItem(new BitContainer("Byte 1: Screen Height", workingTemplate));

			workingTemplate = new ReverseBitItemTemplate();
			// Second byte: a 7-bit count plus one flag, 7 + 1 = 8.
			workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_ACROSS, NumericCoding.DECIMAL, new boolean[7]));
			workingTemplate.addBitItem(new BitDI(VARIABLE_SIZED_FONTS, BooleanEnumCoding.YES_NO, false));
			template.addDataItem(new BitContainer("Byte 2: Screen Width", workingTemplate));

			workingTemplate = new ReverseBitItemTemplate();
			// Third byte: three flags, two RFU bits and a 3-bit field, 1+1+1+1+1+3 = 8.
			workingTemplate.addItem(new BitDI(DISPLAY_CAN_BE_RESIZED, BooleanEnumCoding.YES_NO, false));
			workingTemplate.addItem(new BitDI(TEXT_WRAPPING, BooleanEnumCoding.YES_NO, false));
			workingTemplate.addItem(new BitDI(TEXT_SCROLLING, BooleanEnumCoding.YES_NO, false));
			workingTemplate.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
			workingTemplate.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
			workingTemplate.addItem(new BitFieldDI(WIDTH_REDUCTION_WHEN_IN_A_MENU, NumericCoding.DECIMAL, new boolean[3]));
			template.addDataItem(new BitContainer("Byte 3: Screen Effects", workingTemplate));

		}
		return template;
	}

	/**
	 * Constructor
	 */
	public DisplayParameters() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	/**
	 * The field is 5 bits wide, so 0 to 31 is accepted; 32 or a negative value returns false and
	 * leaves the field unchanged.
	 */
	public boolean setCharsDown(int charsDown) {
		return setBitDIFieldFromInt(NUMBER_OF_CHARS_DOWN, charsDown);
	}

	public int getCharsDown() {
		return getBitFieldDIAsInt(NUMBER_OF_CHARS_DOWN);
	}

	/**
	 * The field is 7 bits wide, so the accepted range is 0 to 127.
	 */
	public boolean setCharsAcross(int charsAcross) {
		return setBitDIFieldFromInt(NUMBER_OF_CHARS_ACROSS, charsAcross);
	}

	public int getCharsAcross() {
		return getBitFieldDIAsInt(NUMBER_OF_CHARS_ACROSS);
	}

	/**
	 * The field is 3 bits wide, so only 0 to 7 is accepted.
	 */
	public boolean setWidthReduction(int widthReduction) {
		return setBitDIFieldFromInt(WIDTH_REDUCTION_WHEN_IN_A_MENU, widthReduction);
	}

	public int getWidthReduction() {
		return getBitFieldDIAsInt(WIDTH_REDUCTION_WHEN_IN_A_MENU);
	}

	/**
	 * The boolean flags go straight to the inherited bit setters and getters by name, with no
	 * range check needed.
	 */
	public boolean setScreenSizingParameters(boolean supported) {
		return setBitDIValue(SCREEN_SIZING_PARAMS, supported);
	}

	public boolean supportsScreenSizingParameters() {
		return getBitDIAsBoolean(SCREEN_SIZING_PARAMS);
	}

	public boolean setVariableSizeFonts(boolean supported) {
		return setBitDIValue(VARIABLE_SIZED_FONTS, supported);
	}

	public boolean supportsVariableSizeFonts() {
		return getBitDIAsBoolean(VARIABLE_SIZED_FONTS);
	}

	public boolean setDisplayCanBeResized(boolean supported) {
		return setBitDIValue(DISPLAY_CAN_BE_RESIZED, supported);
	}

	public boolean isDisplayCanBeResized() {
		return getBitDIAsBoolean(DISPLAY_CAN_BE_RESIZED);
	}

	public boolean setTextWrapping(boolean supported) {
		return setBitDIValue(TEXT_WRAPPING, supported);
	}

	public boolean supportsTextWrapping() {
		return getBitDIAsBoolean(TEXT_WRAPPING);
	}

	public boolean setTextScrolling(boolean supported) {
		return setBitDIValue(TEXT_SCROLLING, supported);
	}

	public boolean supportsTextScrolling() {
		return getBitDIAsBoolean(TEXT_SCROLLING);
	}

	/**
	 * Rejects negatives first, then rejects any value that needs more bits than the field's
	 * expected length, and only then writes the bits.
	 */
	private boolean setBitDIFieldFromInt(String name, int value) {
		if (value < 0)
			return false;

		BitFieldDI bitFieldDI = (BitFieldDI) Groups.find(this, name);
		if (bitFieldDI != null) {
			int expectedLength = bitFieldDI.getExpectedLength();
			// With a 5-bit field, 2^5 = 32, so 31 passes and 32 fails.
			if (Math.pow(2, expectedLength) <= value)
				return false;
			// The byte cast loses nothing, because the widest field here is 7 bits and every value
			// that reaches this line is at most 127.
			bitFieldDI.setValue(Conversions.toBitArray((byte) value, expectedLength, null));
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 when the item is absent or not yet initialised, so callers can tell an unset
	 * field from a stored 0.
	 */
	private int getBitFieldDIAsInt(String name) {
		BitFieldDI bitFieldDI = (BitFieldDI) find(name);
		if ((bitFieldDI != null) && (bitFieldDI.isInitialised())) {
			int intValue = Conversions.toInt(bitFieldDI.toBitArray(), null);
			return intValue;
		}
		return -1;
	}
}
