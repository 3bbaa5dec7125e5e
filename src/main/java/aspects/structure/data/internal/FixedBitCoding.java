package aspects.structure.data.internal;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.BitCoding;

/**
 * A bit coding class that always shows the same fixed text and never changes the bit array.
 */
public class FixedBitCoding implements BitCoding {

	private static final long serialVersionUID = 4082058814418780648L;
	private final String fixedString;

	/**
	 * Create a fixed coding class.
	 * @param fixedString This string represents what the fixed bit array value looks like 
	 */	
	public FixedBitCoding (String fixedString) {
		// Stored as given; every line and string this coding produces is this value, whatever bits
		// are passed in.
		this.fixedString = fixedString;
	}
	
	/**
	 * This method returns 1.
	 */
	public int numberOfLinesOfText(boolean[] bits) {
		// The bits are never read, so the text is always a single line.
		return 1;
	}

	/**
	 * This method returns a string that represents the fixed bit array value.
	 */
	public String getLineOfText(boolean[] bits, int lineNumber) {
		return fixedString;
	}

	/**
	 * This method returns a string that represents the fixed bit array value.
	 */
	public String toString(boolean[] bits) {
		return fixedString;
	}

	/**
	 * This method returns the default bit array. Changes in the text are ignored.
	 * @return the default bit array
	 */
	public boolean[] toBitArray(String text, boolean[] defaultBits) throws Exception {
		// The text is never parsed, so the caller's default array is returned as is, and no
		// exception is raised for any text.
		return defaultBits;
	}

	/**
	 * Get an editor for the specified data item.
	 * @return a {@link TextFieldEditor} on the field.
	 */
	public FieldEditor getBitEditor(Field dataitem) {
		return new TextFieldEditor(dataitem);
	}

}
