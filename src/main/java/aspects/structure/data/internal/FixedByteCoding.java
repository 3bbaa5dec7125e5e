package aspects.structure.data.internal;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;

/**
 * A byte coding class that always shows the same fixed text and never changes the byte array.
 */
public class FixedByteCoding implements ByteCoding {

	private static final long serialVersionUID = 426187173610153632L;
	private final String fixedString;

	/**
	 * Create a fixed coding class.
	 * @param fixedString This string represents what the fixed byte array value looks like 
	 */	
	public FixedByteCoding (String fixedString) {
		// Stored as given; every line and string this coding produces is this value, whatever
		// bytes are passed in.
		this.fixedString = fixedString;
	}
	
	/**
	 * This method returns 1.
	 */
	public int numberOfLinesOfText(byte[] bits) {
		// The bytes are never read, so the text is always a single line.
		return 1;
	}

	/**
	 * This method returns a string that represents the fixed byte array value.
	 */
	public String getLineOfText(byte[] bits, int lineNumber) {
		return fixedString;
	}

	/**
	 * This method returns a string that represents the fixed byte array value.
	 */
	public String toString(byte[] bits) {
		return fixedString;
	}

	/**
	 * This method returns the default byte array. Changes in the text are ignored.
	 * @return the default byte array
	 */
	public byte[] toByteArray(String text, byte[] defaultBits) throws Exception {
		// The text is never parsed, so the caller's default array is returned as is, and no
		// exception is raised for any text.
		return defaultBits;
	}

	/**
	 * Get an editor for the specified data item.
	 * @return a {@link TextFieldEditor} on the field.
	 */
	public FieldEditor getByteEditor(Field dataitem) {
		return new TextFieldEditor(dataitem);
	}

}
