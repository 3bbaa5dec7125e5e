package aspects.applications.threeg.elements;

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

/**
 * This class represents "Text Formatting" of the
 * Cell Broadcast Message in the SMS CBS protocol. 
 */
public class TextFormatting extends DataGroup {
	

	/** serial version id (do not change by hand) */
	static final long serialVersionUID = 5064257575869723770L;
	
	/**
	 * The string which identifies the "Text Formatting".
	 */
	public static final String NAME = "Text Formatting";
	
	public static final TextColour BLACK = new TextColour(0, "Black");
	public static final TextColour DARK_GREY = new TextColour(1, "Dark Grey");
	public static final TextColour DARK_RED = new TextColour(2, "Dark Red");
	public static final TextColour DARK_YELLOW = new TextColour(3, "Dark Yellow");
	public static final TextColour DARK_GREEN = new TextColour(4, "Dark Green");
	public static final TextColour DARK_CYAN = new TextColour(5, "Dark Cyan");
	public static final TextColour DARK_BLUE = new TextColour(6, "Dark Blue");
	public static final TextColour DARK_MAGENTA = new TextColour(7, "Dark Magenta");
	public static final TextColour GREY = new TextColour(8, "Grey");
	public static final TextColour WHITE = new TextColour(9, "White");
	public static final TextColour BRIGHT_RED = new TextColour(10, "Bright Red");
	public static final TextColour BRIGHT_YELLOW = new TextColour(11, "Bright Yellow");
	public static final TextColour BRIGHT_GREEN = new TextColour(12, "Bright Green");
	public static final TextColour BRIGHT_CYAN = new TextColour(13, "Bright Cyan");
	public static final TextColour BRIGHT_BLUE = new TextColour(14, "Bright Blue");
	public static final TextColour BRIGHT_MAGENTA = new TextColour(15, "Bright Magenta");
	
	public static final FontSize NORMAL = new FontSize(0, "Normal");
	public static final FontSize LARGE = new FontSize(1, "Large");
	public static final FontSize SMALL = new FontSize(2, "Small");
	public static final FontSize RESERVED = new FontSize(3, "reserved");
	
	public static final TextAlignment LEFT = new TextAlignment(0, "Left");
	public static final TextAlignment CENTER = new TextAlignment(1, "Center");
	public static final TextAlignment RIGHT = new TextAlignment(2, "Right");
	public static final TextAlignment LANGUAGE_DEPENDENT = new TextAlignment(3, "Language dependent");
	
	/**
	 * Lookup maps keyed by each constant's display text, so a decoded enum label can be turned
	 * back into the constant. A label that differs by even one character makes the getters return
	 * null.
	 */
	private static final Map COLOURS = new Hashtable();
	private static final Map ALIGNMENTS;
	private static final Map FONT_SIZES;
	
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
	
	private static final BitEnumCoding COLOUR_CODING = new BitEnumCoding();
	private static final BitEnumCoding ALIGNMENT_CODING = new BitEnumCoding();
	private static final BitEnumCoding FONT_SIZE_CODING = new BitEnumCoding();
	
	private static DataItemTemplate template = new DataItemTemplate();
	
	static {
		
		COLOURS.put(BLACK.toString(), BLACK);
		COLOURS.put(DARK_GREY.toString(), DARK_GREY);
		COLOURS.put(DARK_RED.toString(), DARK_RED);
		COLOURS.put(DARK_YELLOW.toString(), DARK_YELLOW);
		COLOURS.put(DARK_GREEN.toString(), DARK_GREEN);
		COLOURS.put(DARK_CYAN.toString(), DARK_CYAN);
		COLOURS.put(DARK_BLUE.toString(), DARK_BLUE);
		COLOURS.put(DARK_MAGENTA.toString(), DARK_MAGENTA);
		COLOURS.put(GREY.toString(), GREY);
		COLOURS.put(WHITE.toString(), WHITE);
		COLOURS.put(BRIGHT_RED.toString(), BRIGHT_RED);
		COLOURS.put(BRIGHT_YELLOW.toString(), BRIGHT_YELLOW);
		COLOURS.put(BRIGHT_GREEN.toString(), BRIGHT_GREEN);
		COLOURS.put(BRIGHT_CYAN.toString(), BRIGHT_CYAN);
		COLOURS.put(BRIGHT_BLUE.toString(), BRIGHT_BLUE);
		COLOURS.put(BRIGHT_MAGENTA.toString(), BRIGHT_MAGENTA);
		
		ALIGNMENTS = new Hashtable();
		ALIGNMENTS.put(LEFT.toString(), LEFT);
		ALIGNMENTS.put(RIGHT.toString(), RIGHT);
		ALIGNMENTS.put(CENTER.toString(), CENTER);
		ALIGNMENTS.put(LANGUAGE_DEPENDENT.toString(), LANGUAGE_DEPENDENT);
		
		FONT_SIZES = new Hashtable();
		FONT_SIZES.put(NORMAL.toString(), NORMAL);
		FONT_SIZES.put(LARGE.toString(), LARGE);
		FONT_SIZES.put(SMALL.toString(), SMALL);
		FONT_SIZES.put(RESERVED.toString(), RESERVED);

		// Each bit pattern here must match what Conversions.toBitArray produces for the constant's
		// value with 2 bits. The setter writes the constant's own bits and the getter decodes
		// through this table, so a mismatch returns the wrong constant.
		ALIGNMENT_CODING.addEnumItem(new boolean[] {false, false}, LEFT.toString());
		ALIGNMENT_CODING.addEnumItem(new boolean[] {false, true}, CENTER.toString());
		ALIGNMENT_CODING.addEnumItem(new boolean[] {true, false}, RIGHT.toString());
		ALIGNMENT_CODING.addEnumItem(new boolean[] {true, true}, LANGUAGE_DEPENDENT.toString());
		
		FONT_SIZE_CODING.addEnumItem(new boolean[] {false, false}, NORMAL.toString());
		FONT_SIZE_CODING.addEnumItem(new boolean[] {false, true}, LARGE.toString());
		FONT_SIZE_CODING.addEnumItem(new boolean[] {true, false}, SMALL.toString());
		FONT_SIZE_CODING.addEnumItem(new boolean[] {true, true}, RESERVED.toString());
		
		
		// Colours use 4 bits, giving codes 0 to 15, one per TextColour constant.
		COLOUR_CODING.addEnumItem(0, 4, BLACK.toString());
		COLOUR_CODING.addEnumItem(1, 4, DARK_GREY.toString());
		COLOUR_CODING.addEnumItem(2, 4, DARK_RED.toString());
		COLOUR_CODING.addEnumItem(3, 4, DARK_YELLOW.toString());
		COLOUR_CODING.addEnumItem(4, 4, DARK_GREEN.toString());
		COLOUR_CODING.addEnumItem(5, 4, DARK_CYAN.toString());
		COLOUR_CODING.addEnumItem(6, 4, DARK_BLUE.toString());
		COLOUR_CODING.addEnumItem(7, 4, DARK_MAGENTA.toString());
		COLOUR_CODING.addEnumItem(8, 4, GREY.toString());
		COLOUR_CODING.addEnumItem(9, 4, WHITE.toString());
		COLOUR_CODING.addEnumItem(10, 4, BRIGHT_RED.toString());
		COLOUR_CODING.addEnumItem(11, 4, BRIGHT_YELLOW.toString());
		COLOUR_CODING.addEnumItem(12, 4, BRIGHT_GREEN.toString());
		COLOUR_CODING.addEnumItem(13, 4, BRIGHT_CYAN.toString());
		COLOUR_CODING.addEnumItem(14, 4, BRIGHT_BLUE.toString());
		COLOUR_CODING.addEnumItem(15, 4, BRIGHT_MAGENTA.toString());
		
		// Item order in the template is the byte order on the wire: start position, length,
		// formatting mode, then colour.
		template.addItem(new ByteDI(START_POSITION, NumericCoding.DECIMAL));
		
		// Length 0 is shown as using the default text format rather than as a plain number.
		ByteEnumCoding formattingLengthCoding = new ByteEnumCoding(NumericCoding.DECIMAL);
		formattingLengthCoding.addEnumItem(0, "Use as default text format");
		
		template.addItem(new ByteDI(FORMATTING_LENGTH, formattingLengthCoding));
		
		// Formatting mode packs 2 alignment bits, 2 font size bits and four 1-bit flags, 8 bits in
		// all.
		ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
		bitTemplate.addItem(new BitFieldDI(ALIGNMENT, ALIGNMENT_CODING, 2));
		bitTemplate.addItem(new BitFieldDI(FONT_SIZE, FONT_SIZE_CODING, 2));
		bitTemplate.addItem(new BitDI(BOLD, BooleanEnumCoding.ON_OFF));
		bitTemplate.addItem(new BitDI(ITALIC, BooleanEnumCoding.ON_OFF));
		bitTemplate.addItem(new BitDI(UNDERLINED, BooleanEnumCoding.ON_OFF));
		bitTemplate.addItem(new BitDI(STRIKETHROUGH, BooleanEnumCoding.ON_OFF));

		template.addItem(new BitContainer(FORMATTING_MODE, bitTemplate));

		// Foreground and background share one byte, 4 bits each, both using the same colour table.
		bitTemplate = new ReverseBitItemTemplate();
		bitTemplate.addItem(new BitFieldDI(FOREGROUND, COLOUR_CODING, 4));
		bitTemplate.addItem(new BitFieldDI(BACKGROUND, COLOUR_CODING, 4));
		
		template.addItem(new BitContainer(TEXT_COLOUR, bitTemplate));
		
		
	}
	
	/**
	 * initialise runs after the template is attached, so the setters below find their items.
	 */
	public TextFormatting() {
		super(NAME, template);
		initialise();
	}
	
	/**
	 * Initialises the fields to default values.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Excess bytes after the four fields are not parsed.
		setParseExcessData(false);
		setStartPosition(0);
		setTextFormattingLength(0);
		// Defaults are start 0, length 0, language-dependent alignment, normal size, no styling,
		// black on white.
		setAlignment(LANGUAGE_DEPENDENT);
		setFontSize(NORMAL);
		setBold(false);
		setItalic(false);
		setUnderlined(false);
		setStrikethrough(false);
		setForegroundColour(BLACK);
		setBackgroundColour(WHITE);
	}
	
	/**
	 * Sets the start position in the CB message where the "Text Formatting"
	 * applies.
	 * @param startPosition the start position. Valid value is 0 - 255.
	 * @return true if the start position was successfully set.
	 */
	public boolean setStartPosition(int startPosition) {
		
		// Values outside 0 to 255 throw rather than return false. False means only that the item
		// was not found.
		if(0 <= startPosition && startPosition <= 255) {
			ByteDI item = (ByteDI)Groups.find(this, START_POSITION);
			if(item != null) {
				// Values 128 to 255 are stored as negative bytes, for example 200 becomes -56. The
				// getter masks them back.
				item.setValue((byte)startPosition);
				return true;
			}
			return false;
		}
		else throw new IllegalArgumentException("Start position of " + startPosition + " is not in the range 0 - 255.");
	}
	
	/**
	 * Gets the start position in the CB message where the "Text Formatting"
	 * applies.
	 * @return the start position.
	 */
	public int getStartPosition() {
		
		ByteDI item = (ByteDI)Groups.find(this, START_POSITION);
		if(item != null) {
			// Masking restores the unsigned value, so -56 reads back as 200.
			return item.toByte() & 0xFF;
		}
		// -1 marks a missing item and can never clash with a real value, which is 0 to 255.
		return -1;
	}
	
	/**
	 * Sets the length of the "Text Formatting".
	 * @param length the length. Valid value is 0 - 255.
	 * @return true if the length was successfully set.
	 */
	public boolean setTextFormattingLength(int length) {
		
		// Same rule as the start position: out of range throws, a missing item returns false.
		if(0 <= length && length <= 255) {
			ByteDI item = (ByteDI)Groups.find(this, FORMATTING_LENGTH);
			if(item != null) {
				item.setValue((byte)length);
				return true;
			}
			return false;
		}
		else throw new IllegalArgumentException("Text formatting length of " + length + " is not in the range 0 - 255.");
	}
	
	/**
	 * Gets the length of the "Text Formatting".
	 * @return the length.
	 */
	public int getTextFormattingLength() {
		
		ByteDI item = (ByteDI)Groups.find(this, FORMATTING_LENGTH);
		if(item != null) {
			return item.toByte() & 0xFF;
		}
		return -1;
	}
	
	/**
	 * Sets the alignment of the text in the CB message.
	 * @param alignment the alignment. Valid value is 
	 * <ul><li>{@link #LEFT},</li>
	 * <li>{@link #CENTER},</li>
	 * <li>{@link #RIGHT},</li>
	 * <li>{@link #LANGUAGE_DEPENDENT}.</li>
	 * </ul>
	 * @return true if the alignment was successfully set.
	 */
	public boolean setAlignment(TextAlignment alignment) {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, ALIGNMENT);
		if(item != null) {
			// A null alignment throws NullPointerException here.
			item.setValue(alignment.getBitValues());
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the alignment of the text in the CB message.
	 * @return the alignment.
	 */
	public TextAlignment getTextAlignment() {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, ALIGNMENT);
		if(item != null) {
			
			// Decodes the bits to the label text, then maps the text back to the shared constant.
			String key = ALIGNMENT_CODING.getLineOfText(item.toBitArray(), 0);
			return (TextAlignment)TextFormatting.ALIGNMENTS.get(key);
		}
		return null;
	}
	
	/**
	 * Sets the font size of the text in the CB message.
	 * @param fontSize the font size.
	 * @return true if the size was successfully set.
	 */
	public boolean setFontSize(FontSize fontSize) {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, FONT_SIZE);
		if(item != null) {
			// A null font size throws NullPointerException here.
			item.setValue(fontSize.getBitValues());
			return true;
		}
		return false;
	}

	/**
	 * Gets the font size of the text in the CB message.
	 * @return the size.
	 */
	public FontSize getFontSize() {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, FONT_SIZE);
		if(item != null) {
			
			// Returns null if the decoded label has no entry in FONT_SIZES.
			String key = FONT_SIZE_CODING.getLineOfText(item.toBitArray(), 0);
			return (FontSize)FONT_SIZES.get(key);
		}
		return null;
	}
	
	/**
	 * Sets/unsets whether the text will be formatted boldy in the CB message.
	 * @param on
	 * @return true if the flag was successfully set.
	 */
	public boolean setBold(boolean on) {
		
		BitDI item = (BitDI)Groups.find(this, BOLD);
		if(item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/**
	 * Checks if the text content in the CB Message uses the bold format.
	 * @return true if the content is formatted boldy.
	 */
	public boolean isBold() {
		
		BitDI item = (BitDI)Groups.find(this, BOLD);
		if(item != null) {
			return item.toBit(); 
		}
		// A missing item reads as false, indistinguishable from an unset flag.
		return false;
	}
	
	/**
	 * Sets/unsets whether the text will be formatted italically 
	 * in the CB message.
	 * @param on
	 * @return true if the flag was successfully set.
	 */
	public boolean setItalic(boolean on) {
		
		BitDI item = (BitDI)Groups.find(this, ITALIC);
		if(item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/**
	 * Checks if the text content in the CB Message uses the italic format.
	 * @return true if the content is formatted Italically.
	 */
	public boolean isItalic() {
		
		BitDI item = (BitDI)Groups.find(this, ITALIC);
		if(item != null) {
			return item.toBit(); 
		}
		return false;
	}
	
	/**
	 * Sets/unsets whether the text will be formatted between
	 * an underline mode in the CB message.
	 * @param on
	 * @return true if the flag was successfully set.
	 */
	public boolean setUnderlined(boolean on) {
		
		BitDI item = (BitDI)Groups.find(this, UNDERLINED);
		if(item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/**
	 * Checks if the text content in the CB Message uses the underlined format.
	 * @return true if the content is formatted underlined.
	 */
	public boolean isUnderlined() {
		
		BitDI item = (BitDI)Groups.find(this, UNDERLINED);
		if(item != null) {
			return item.toBit(); 
		}
		return false;
	}
	
	/**
	 * Sets/unsets whether the text will be formatted strikethrough in the CB message.
	 * @param on
	 * @return true if the flag was successfully set.
	 */
	public boolean setStrikethrough(boolean on) {
		
		BitDI item = (BitDI)Groups.find(this, STRIKETHROUGH);
		if(item != null) {
			item.setValue(on);
			return true;
		}
		return false;
	}

	/**
	 * Checks if the text content in the CB Message uses the strikethrough format.
	 * @return true if the content is formatted strikethrough.
	 */
	public boolean isStrikethrough() {
		
		BitDI item = (BitDI)Groups.find(this, STRIKETHROUGH);
		if(item != null) {
			return item.toBit(); 
		}
		return false;
	}
	
	/**
	 * Sets the character foreground colour in the CB message.
	 * @param colour the colour.
	 * @return true if the colour was successfully set.
	 */
	public boolean setForegroundColour(TextColour colour) {

		BitFieldDI item = (BitFieldDI)Groups.find(this, FOREGROUND);
		if(item != null) {
			// A null colour throws NullPointerException here.
			item.setValue(colour.getBitValues());
			return true;
		}
		return false;
	}

	/**
	 * Gets the character foreground colour in the CB message.
	 * @return the colour.
	 */
	public TextColour getForegroundColour() {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, FOREGROUND);
		if(item != null) {
			
			// Foreground and background both decode through COLOUR_CODING, so one table serves
			// both fields.
			String key = COLOUR_CODING.getLineOfText(item.toBitArray(), 0);
			return (TextColour)TextFormatting.COLOURS.get(key);
		}
		return null;
	}
	
	/**
	 * Sets the character background colour in the CB message.
	 * @param colour the colour.
	 * @return true if the colour was successfully set.
	 */
	public boolean setBackgroundColour(TextColour colour) {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, BACKGROUND);
		if(item != null) {
			item.setValue(colour.getBitValues());
			return true;
		}
		return false;
	}

	/**
	 * Gets the character background colour in the CB message.
	 * @return the colour.
	 */
	public TextColour getBackgroundColour() {
		
		BitFieldDI item = (BitFieldDI)Groups.find(this, BACKGROUND);
		if(item != null) {
			
			String key = COLOUR_CODING.getLineOfText(item.toBitArray(), 0);
			return (TextColour)TextFormatting.COLOURS.get(key);
		}
		return null;
	}
	
	/** 
	 * Class which represents a text alignment format.
	 */
	public static final class TextAlignment {
		
		private boolean bitValues[];
		private String alignment;
		
		/**
		 * Private constructor: only the four constants above exist, so identity comparison between
		 * alignments is meaningful.
		 */
		private TextAlignment(int value, String alignment) {
			this.alignment = alignment;
			// The 2-bit pattern is computed once, for example 2 (Right) gives two bits for the
			// value 2.
			bitValues = Conversions.toBitArray((byte)value, 2, null);
		}

		/**
		 * Returns the internal array itself. Callers must not modify it, or every user of the
		 * constant is affected.
		 */
		boolean[] getBitValues() {
			return bitValues; 
		}
		
		public String toString() {
			return alignment;
		}
	}
	
	/** 
	 * Class which represents a font size format.
	 */
	public static final class FontSize {
		
		private boolean bitValues[];
		private String size;
		
		private FontSize(int value, String size) {
			this.size = size;
			bitValues = Conversions.toBitArray((byte)value, 2, null);
		}
		
		boolean[] getBitValues() {
			return bitValues; 
		}
		
		public String toString() {
			return size;
		}
	}
	
	/** 
	 * Class which represents a colour format.
	 */
	public static final class TextColour {
		
		private boolean bitValues[];
		private String colour;
		
		private TextColour(int value, String colour) {
			this.colour = colour;
			// Four bits hold values 0 to 15, for example 10 (Bright Red).
			bitValues = Conversions.toBitArray((byte)value, 4, null);
		}
		
		boolean[] getBitValues() {
			return bitValues; 
		}
		
		public String toString() {
			return colour;
		}
	}
	
}
