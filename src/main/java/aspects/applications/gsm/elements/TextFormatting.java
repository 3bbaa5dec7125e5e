package aspects.applications.gsm.elements;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import java.util.Hashtable;
import java.util.Map;

/** The text formatting element of an EMS message.
 *  Holds start position, length, formatting mode and text colours.
 */  
public class TextFormatting extends DataGroup {

	static final long serialVersionUID = 8323712755726937148L;

	/** the name of the data group */
	public static final String NAME = "Text Formatting";

	/** colour/s to be used for text formatting */

	public static final TextColour BLACK = new TextColour(0,"Black");
	public static final TextColour DARK_GREY = new TextColour(1,"Dark Grey");
	public static final TextColour DARK_RED = new TextColour(2,"Dark Red");
	public static final TextColour DARK_YELLOW = new TextColour(3,"Dark Yellow");
	public static final TextColour DARK_GREEN = new TextColour(4,"Dark Green");
	public static final TextColour DARK_CYAN = new TextColour(5,"Dark Cyan");
	public static final TextColour DARK_BLUE = new TextColour(6,"Dark Blue");
	public static final TextColour DARK_MAGENTA = new TextColour(7,"Dark Magenta");
	public static final TextColour GREY = new TextColour(8,"Grey");
	public static final TextColour WHITE = new TextColour(9,"White");
	public static final TextColour BRIGHT_RED = new TextColour(10,"Bright Red");
	public static final TextColour BRIGHT_YELLOW = new TextColour(11,"Bright Yellow");
	public static final TextColour BRIGHT_GREEN = new TextColour(12,"Bright Green");
	public static final TextColour BRIGHT_CYAN = new TextColour(13,"Bright Cyan");
	public static final TextColour BRIGHT_BLUE = new TextColour(14,"Bright Blue");
	public static final TextColour BRIGHT_MAGENTA = new TextColour(15,"Bright Magenta");

	/** Font size/s to be used in the text formatting */
	public static final FontSize NORMAL = new FontSize(0,"Normal");
	public static final FontSize LARGE = new FontSize(1,"Large");
	public static final FontSize SMALL = new FontSize(2,"Small");
	public static final FontSize RESERVED = new FontSize(3,"reserved");

	/** The textAlignment to be used in the text formatting */
	public static final TextAlignment LEFT = new TextAlignment(0,"Left");
	public static final TextAlignment CENTER = new TextAlignment(1,"Center");
	public static final TextAlignment RIGHT = new TextAlignment(2,"Right");
	public static final TextAlignment LANGUAGE_DEPENDENT =
		new TextAlignment(3,"Language dependent");

	// Maps of the possible colours, alignments and fonts
	private static final Map COLOURS = new Hashtable();
	private static final Map ALIGNMENTS;
	private static final Map FONT_SIZES;

	// Names of the data items in the group
	private static final String START_POSITION = "Start Position";
	private static final String FORMATTING_LENGTH = "Text Formatting Length";
	private static final String ALIGNMENT = "Alignment";
	private static final String FONT_SIZE = "Font Size";
	private static final String BOLD = "Bold";
	private static final String ITALIC = "Italic";
	private static final String UNDERLINED = "Underlined";
	private static final String STRIKETHROUGH = "Strikethrough";
	private static final String FOREGROUND = "Text Foreground Colour";
	private static final String BACKGROUND = "Text Background Colour";
	private static final String FORMATTING_MODE = "Formatting Mode";
	private static final String TEXT_COLOUR = "Text Colour";

	static {
		// Every lookup map is keyed by the display name that toString() returns. The names must
		// therefore match the strings registered in the bit codings below, or the getters return
		// null.
		COLOURS.put(BLACK.toString(),BLACK);
		COLOURS.put(DARK_GREY.toString(),DARK_GREY);
		COLOURS.put(DARK_RED.toString(),DARK_RED);
		COLOURS.put(DARK_YELLOW.toString(),DARK_YELLOW);
		COLOURS.put(DARK_GREEN.toString(),DARK_GREEN);
		COLOURS.put(DARK_CYAN.toString(),DARK_CYAN);
		COLOURS.put(DARK_BLUE.toString(),DARK_BLUE);
		COLOURS.put(DARK_MAGENTA.toString(),DARK_MAGENTA);
		COLOURS.put(GREY.toString(),GREY);
		COLOURS.put(WHITE.toString(),WHITE);
		COLOURS.put(BRIGHT_RED.toString(),BRIGHT_RED);
		COLOURS.put(BRIGHT_YELLOW.toString(),BRIGHT_YELLOW);
		COLOURS.put(BRIGHT_GREEN.toString(),BRIGHT_GREEN);
		COLOURS.put(BRIGHT_CYAN.toString(),BRIGHT_CYAN);
		COLOURS.put(BRIGHT_BLUE.toString(),BRIGHT_BLUE);
		COLOURS.put(BRIGHT_MAGENTA.toString(),BRIGHT_MAGENTA);

		// The order of insertion has no effect, because lookups are made by name only.
		ALIGNMENTS = new Hashtable();
		ALIGNMENTS.put(LEFT.toString(),LEFT);
		ALIGNMENTS.put(RIGHT.toString(),RIGHT);
		ALIGNMENTS.put(CENTER.toString(),CENTER);
		ALIGNMENTS.put(LANGUAGE_DEPENDENT.toString(),LANGUAGE_DEPENDENT);

		FONT_SIZES = new Hashtable();
		FONT_SIZES.put(NORMAL.toString(),NORMAL);
		FONT_SIZES.put(LARGE.toString(),LARGE);
		FONT_SIZES.put(SMALL.toString(),SMALL);
		FONT_SIZES.put(RESERVED.toString(),RESERVED);
	}


	// Codings mapping the bit values of the colours, alignments and font sizes
	// to their names

	private static final BitEnumCoding COLOUR_CODING = new BitEnumCoding();
	private static final BitEnumCoding ALIGNMENT_CODING = new BitEnumCoding();
	private static final BitEnumCoding FONT_SIZE_CODING = new BitEnumCoding();

	private static DataItemTemplate template = new DataItemTemplate();

	/** Fill in the template */
	static {

		// The bit order is most significant bit first: {true,false} is 2, which is RIGHT, matching
		// the value passed to the TextAlignment constructor.
		ALIGNMENT_CODING.addEnumItem(new boolean[] {false,false},LEFT.toString());
		ALIGNMENT_CODING.addEnumItem(new boolean[] {false,true},CENTER.toString());
		ALIGNMENT_CODING.addEnumItem(new boolean[] {true,false},RIGHT.toString());
		ALIGNMENT_CODING.addEnumItem(
			new boolean[] {true,true}, LANGUAGE_DEPENDENT.toString());

		// These patterns must agree with the values given to the FontSize constants, since the
		// setters write those constants' own bits.
		FONT_SIZE_CODING.addEnumItem(new boolean[] {false,false},NORMAL.toString());
		FONT_SIZE_CODING.addEnumItem(new boolean[] {false,true},LARGE.toString());
		FONT_SIZE_CODING.addEnumItem(new boolean[] {true,false},SMALL.toString());
		FONT_SIZE_CODING.addEnumItem(new boolean[] {true,true},RESERVED.toString());

		// The second argument is the width, 4 bits, so the values 0 to 15 cover every pattern of
		// the colour field.
		COLOUR_CODING.addEnumItem(0,4,BLACK.toString());
		COLOUR_CODING.addEnumItem(1,4,DARK_GREY.toString());
		COLOUR_CODING.addEnumItem(2,4,DARK_RED.toString());
		COLOUR_CODING.addEnumItem(3,4,DARK_YELLOW.toString());
		COLOUR_CODING.addEnumItem(4,4,DARK_GREEN.toString());
		COLOUR_CODING.addEnumItem(5,4,DARK_CYAN.toString());
		COLOUR_CODING.addEnumItem(6,4,DARK_BLUE.toString());
		COLOUR_CODING.addEnumItem(7,4,DARK_MAGENTA.toString());
		COLOUR_CODING.addEnumItem(8,4,GREY.toString());
		COLOUR_CODING.addEnumItem(9,4,WHITE.toString());
		COLOUR_CODING.addEnumItem(10,4,BRIGHT_RED.toString());
		COLOUR_CODING.addEnumItem(11,4,BRIGHT_YELLOW.toString());
		COLOUR_CODING.addEnumItem(12,4,BRIGHT_GREEN.toString());
		COLOUR_CODING.addEnumItem(13,4,BRIGHT_CYAN.toString());
		COLOUR_CODING.addEnumItem(14,4,BRIGHT_BLUE.toString());
		COLOUR_CODING.addEnumItem(15,4,BRIGHT_MAGENTA.toString());

		// The items are added in the order they are laid out: start position octet, length octet,
		// formatting mode octet, colour octet.
		template.addItem(new ByteDI(START_POSITION, NumericCoding.DECIMAL));

		// Decimal coding in which 0 is labelled "Use as default text format", so a length of 0
		// means that rather than an empty range.
		ByteEnumCoding formattingLengthCoding = new ByteEnumCoding(NumericCoding.DECIMAL);

		formattingLengthCoding.addEnumItem(
			0, "Use as default text format");
		template.addItem(new ByteDI(FORMATTING_LENGTH, formattingLengthCoding));
		
		// Both mode fields occupy 2 bits and the four flags 1 bit each, 8 bits in all, filling one
		// octet. The reverse template decides how these bits are placed within the octet.
		ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
 		bitTemplate.addItem(new BitFieldDI(ALIGNMENT, ALIGNMENT_CODING, 2));
		bitTemplate.addItem(new BitFieldDI(FONT_SIZE, FONT_SIZE_CODING, 2));
		bitTemplate.addItem(new BitDI(BOLD, BooleanEnumCoding.ON_OFF));
		bitTemplate.addItem(new BitDI(ITALIC, BooleanEnumCoding.ON_OFF));
		bitTemplate.addItem(new BitDI(UNDERLINED, BooleanEnumCoding.ON_OFF));
		bitTemplate.addItem(new BitDI(STRIKETHROUGH, BooleanEnumCoding.ON_OFF));
		template.addItem(new BitContainer(FORMATTING_MODE, bitTemplate));

		// Foreground and background take 4 bits each, one octet in total. A new template is
		// created so the colour fields stay out of the formatting mode container.
		bitTemplate = new ReverseBitItemTemplate();
		bitTemplate.addItem(new BitFieldDI(FOREGROUND, COLOUR_CODING, 4));
		bitTemplate.addItem(new BitFieldDI(BACKGROUND, COLOUR_CODING, 4));
		template.addItem(new BitContainer(TEXT_COLOUR, bitTemplate));
	}
	/** Create a Text Formatting with default values. */
	public TextFormatting() {
		// initialise() runs only after super() has attached the template, because the setters find
		// items by name within that template.
		super(NAME, template);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Parsing of excess data is turned off, so input beyond the defined items is not read into
		// this group.
		setParseExcessData(false);

		// Defaults: start 0, length 0, language dependent alignment, normal size, every flag off,
		// black on white. Each setter returns false if its item is missing.
		setStartPosition(0);
		setTextFormattingLength(0);
		setAlignment(LANGUAGE_DEPENDENT);
		setFontSize(NORMAL);
		setBold(false);
		setItalic(false);
		setUnderlined(false);
		setStrikethrough(false);
		setForegroundColour(BLACK);
		setBackgroundColour(WHITE);
	}

	/** Set the start position of the text formatting.
		@param startPosition The start position, in the range 0 - 255.
		@return <b>true</b> if the start position was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setStartPosition(int startPosition) {
		// The range is checked before the cast to byte. Values 128 to 255 are then stored as
		// negative bytes, for example 200 is stored as -56.
		if (startPosition >= 0 && startPosition <= 255) {
			ByteDI item = (ByteDI) Groups.find(this, START_POSITION);

			if (item != null) {
				item.setValue((byte) startPosition);
				return true;
			}
			return false;
		}
		// An out of range value throws, while a missing item only gives false. Callers have to
		// handle both.
		throw new IllegalArgumentException(
			"Start position of " + startPosition + " is not in the range 0 - 255.");
	}

	/** Get the start position of the text formatting.
		@return The start position, in the range 0 - 255 or -1 if it is not present.
	 */
	public int getStartPosition() {
		ByteDI item = (ByteDI) Groups.find(this, START_POSITION);

		if (item != null) {
			// The mask undoes the sign extension, so a stored -56 reads back as 200.
			return item.toByte() & 0xFF;
		}
		return -1;
	}

	/* Set the length of the formatting in octets.
		@param length The length of the formatting in octets in the range 0 - 255.
	 */
	public boolean setTextFormattingLength(int length) {
		// Uses the same range and byte storage as the start position.
		if (length >= 0 && length <= 255) {
			ByteDI item = (ByteDI) Groups.find(this, FORMATTING_LENGTH);

			if (item != null) {
				item.setValue((byte) length);
				return true;
			}
			return false;
		}
		throw new IllegalArgumentException(
			"Text formatting length of " + length + " is not in the range 0 - 255.");
	}

	/** Get the length of the formatting in octets.
		@return The length of the formatting in octets in the range 0 - 255 or -1 if it
		is not present.
	 */
	public int getTextFormattingLength() {
		ByteDI item = (ByteDI) Groups.find(this, FORMATTING_LENGTH);

		if (item != null) {
			return item.toByte() & 0xFF;
		}
		return -1;
	}

	/** Set the text alignment.
		@param alignment The alignment, one of LEFT, RIGHT, CENTER and
		LANGUAGE_DEPENDENT.
		@return <b>true</b> if the alignment was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setAlignment(TextAlignment alignment) {
		BitFieldDI item = (BitFieldDI) Groups.find(this, ALIGNMENT);

		if (item != null) {
			// Passing a null alignment throws a NullPointerException, because getBitValues() is
			// called on it without a check.
			item.setValue(alignment.getBitValues());
			return true;
		}
		return false;
	}

	/** Get the text alignment.
		@return The alignment, one of LEFT, RIGHT, CENTER and LANGUAGE_DEPENDENT or
		<b>null</b> if it is not present.
	 */
	public TextAlignment getTextAlignment() {
		BitFieldDI item = (BitFieldDI) Groups.find(this, ALIGNMENT);

		if (item != null) {
			// The bits are decoded to a display name, then the name is looked up in the map. A
			// pattern with no name gives null.
			String key = ALIGNMENT_CODING.getLineOfText(item.toBitArray(), 0);
			return (TextAlignment) ALIGNMENTS.get(key);
		}
		return null;
	}

	/** Set the font size.
		@param fontSize The font size, one of NORMAL, LARGE, SMALL and RESERVED.
		@return <b>true</b> if the font size was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setFontSize(FontSize fontSize) {
		BitFieldDI item = (BitFieldDI) Groups.find(this, FONT_SIZE);

		if (item != null) {
			// Passing a null font size throws a NullPointerException, as in setAlignment.
			item.setValue(fontSize.getBitValues());
			return true;
		}
		return false;
	}

	/** Get the font size.
		@return The font size, one of NORMAL, LARGE, SMALL and RESERVED or
		<b>null</b> if it is not present.
	 */
	public FontSize getFontSize() {
		BitFieldDI item = (BitFieldDI) Groups.find(this, FONT_SIZE);

		if (item != null) {
			String key = FONT_SIZE_CODING.getLineOfText(item.toBitArray(), 0);
			return (FontSize) FONT_SIZES.get(key);
		}
		return null;
	}

	/** Set the "Bold" formatting for the formatting text.
		@param on The formatting, <b>true</b> = on, <b>false</b> = off.
		@return <b>true</b> if the formatting was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setBold(boolean on) {
		BitDI item = (BitDI) Groups.find(this, BOLD);

		if (item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/** Whether the "Bold" formatting for the formatting text is set or not.
		@return <b>true</b> if "Bold" formatting value if it has been set, <b>false</b>
		otherwise.
	 */
	public boolean isBold() {
		BitDI item = (BitDI) Groups.find(this, BOLD);

		if (item != null) {
			// A missing item reads as false, the same as a flag that is off.
			return item.toBit();
		}
		return false;
	}

	/** Set the "Italic" formatting for the formatting text.
		@param on The formatting, <b>true</b> = on, <b>false</b> = off.
		@return <b>true</b> if the formatting was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setItalic(boolean on) {
		BitDI item = (BitDI) Groups.find(this, ITALIC);

		if (item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/** Whether the "Italic" formatting for the formatting text is set or not.
		@return <b>true</b> if "Italic" formatting value if it has been set, <b>false</b>
		otherwise.
	 */
	public boolean isItalic() {
		BitDI item = (BitDI) Groups.find(this, ITALIC);

		if (item != null) {
			return item.toBit();
		}
		return false;
	}

	/** Set the "Underlined" formatting for the formatting text.
		@param on The formatting, <b>true</b> = on, <b>false</b> = off.
		@return <b>true</b> if the formatting was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setUnderlined(boolean on) {
		BitDI item = (BitDI) Groups.find(this, UNDERLINED);

		if (item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/** Whether the "Underlined" formatting for the formatting text is set or not.
		@return <b>true</b> if "Underlined" formatting value if it has been set, <b>false</b>
		otherwise.
	 */
	public boolean isUnderlined() {
		BitDI item = (BitDI) Groups.find(this, UNDERLINED);

		if (item != null) {
			return item.toBit();
		}
		return false;
	}

	/** Set the "Strikethrough" formatting for the formatting text.
		@param on The formatting, <b>true</b> = on, <b>false</b> = off.
		@return <b>true</b> if the formatting was successfully set, <b>false</b>
		otherwise.
	 */
	public boolean setStrikethrough(boolean on) {
		BitDI item = (BitDI) Groups.find(this, STRIKETHROUGH);

		if (item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/** Whether the "Strikethrough" formatting for the formatting text is set or not.
		@return <b>true</b> if "Strikethrough" formatting value if it has been set,
		<b>false</b> otherwise.
	 */
	public boolean isStrikethrough() {
		BitDI item = (BitDI) Groups.find(this, STRIKETHROUGH);

		if (item != null) {
			return item.toBit();
		}
		return false;
	}

	/** Set the foreground colour for the formatting text.
		@param colour The colour of the formatting text, one 16 possible colours.
		@return <b>true</b> if the foreground colour was successfully set, <b>false</b>
		otherwise.
		@see #BLACK
		@see #DARK_GREY
		@see #DARK_RED
		@see #DARK_YELLOW
		@see #DARK_GREEN
		@see #DARK_CYAN
		@see #DARK_BLUE
		@see #DARK_MAGENTA
		@see #GREY
		@see #WHITE
		@see #BRIGHT_RED
		@see #BRIGHT_YELLOW
		@see #BRIGHT_GREEN
		@see #BRIGHT_CYAN
		@see #BRIGHT_BLUE
		@see #BRIGHT_MAGENTA
	 */
	public boolean setForegroundColour(TextColour colour) {
		BitFieldDI item = (BitFieldDI) Groups.find(this, FOREGROUND);

		if (item != null) {
			// The constant's 4-bit pattern is written directly. Passing null throws a
			// NullPointerException.
			item.setValue(colour.getBitValues());
			return true;
		}
		return false;
	}

	/** Get the foreground colour for the formatting text.
		@return The colour of the formatting text, one of the 16 possible colours or
		<b>null</b> if it is not present.

		@see #BLACK
		@see #DARK_GREY
		@see #DARK_RED
		@see #DARK_YELLOW
		@see #DARK_GREEN
		@see #DARK_CYAN
		@see #DARK_BLUE
		@see #DARK_MAGENTA
		@see #GREY
		@see #WHITE
		@see #BRIGHT_RED
		@see #BRIGHT_YELLOW
		@see #BRIGHT_GREEN
		@see #BRIGHT_CYAN
		@see #BRIGHT_BLUE
		@see #BRIGHT_MAGENTA
	 */
	public TextColour getForegroundColour() {
		BitFieldDI item = (BitFieldDI) Groups.find(this, FOREGROUND);

		if (item != null) {
			// Every 4-bit pattern is registered in COLOUR_CODING, so a present item always yields
			// one of the 16 constants.
			String key = COLOUR_CODING.getLineOfText(item.toBitArray(), 0);
			return (TextColour) COLOURS.get(key);
		}
		return null;
	}

	/** Set the background colour for the formatting text.
		@param colour The colour of the formatting text, one 16 possible colours.
		@return <b>true</b> if the background colour was successfully set, <b>false</b>
		otherwise.
		@see #BLACK
		@see #DARK_GREY
		@see #DARK_RED
		@see #DARK_YELLOW
		@see #DARK_GREEN
		@see #DARK_CYAN
		@see #DARK_BLUE
		@see #DARK_MAGENTA
		@see #GREY
		@see #WHITE
		@see #BRIGHT_RED
		@see #BRIGHT_YELLOW
		@see #BRIGHT_GREEN
		@see #BRIGHT_CYAN
		@see #BRIGHT_BLUE
		@see #BRIGHT_MAGENTA
	 */
	public boolean setBackgroundColour(TextColour colour) {
		BitFieldDI item = (BitFieldDI) Groups.find(this, BACKGROUND);

		if (item != null) {
			// Written into the second 4-bit field of the colour octet. Passing null throws a
			// NullPointerException.
			item.setValue(colour.getBitValues());
			return true;
		}
		return false;
	}

	/** Get the background colour for the formatting text.
		@return The colour of the formatting text, one of the 16 possible colours or
		<b>null</b> if it is not present.

		@see #BLACK
		@see #DARK_GREY
		@see #DARK_RED
		@see #DARK_YELLOW
		@see #DARK_GREEN
		@see #DARK_CYAN
		@see #DARK_BLUE
		@see #DARK_MAGENTA
		@see #GREY
		@see #WHITE
		@see #BRIGHT_RED
		@see #BRIGHT_YELLOW
		@see #BRIGHT_GREEN
		@see #BRIGHT_CYAN
		@see #BRIGHT_BLUE
		@see #BRIGHT_MAGENTA
	 */
	public TextColour getBackgroundColour() {
		BitFieldDI item = (BitFieldDI) Groups.find(this, BACKGROUND);

		if (item != null) {
			String key = COLOUR_CODING.getLineOfText(item.toBitArray(), 0);
			return (TextColour) COLOURS.get(key);
		}
		return null;
	}

	/** A class representing a text alignment. */
	public static final class TextAlignment {
		private boolean[] bitValues;
		private String alignment;

		private TextAlignment(int value, String alignment) {
			this.alignment = alignment;
			// The value is stored as a 2-bit array, most significant bit first. For example 3
			// gives {true,true}.
			bitValues = Conversions.toBitArray((byte)value, 2, null);
		}

		/**
		 * Package-private, and the internal array itself is returned. Anything in the package that
		 * changes it changes the bits that every later setAlignment call writes.
		 */
		boolean[] getBitValues() {
			return bitValues;
		}

		@Override
		public String toString() {
			return alignment;
		}
	}

	/** A class representing a text size. */
	public static final class FontSize {
		private boolean[] bitValues;
		private String size;

		private FontSize(int value, String size) {
			this.size = size;
			// Uses the same 2-bit layout as TextAlignment. For example 2 (SMALL) gives
			// {true,false}.
			bitValues = Conversions.toBitArray((byte)value, 2, null);
		}

		boolean[] getBitValues() {
			return bitValues;
		}

		@Override
		public String toString() {
			return size;
		}
	}
	/** A class representing a text colour. */
	public static final class TextColour {
		private boolean[] bitValues;
		private String colour;

		private TextColour(int value, String colour) {
			this.colour = colour;
			// Uses 4 bits. For example 9 (WHITE) gives {true,false,false,true}.
			bitValues = Conversions.toBitArray((byte)value, 4, null);
		}

		boolean[] getBitValues() {
			return bitValues;
		}

		@Override
		public String toString() {
			return colour;
		}
	}
}
