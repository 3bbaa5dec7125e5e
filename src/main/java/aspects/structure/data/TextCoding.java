package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;

import java.util.StringTokenizer;

/**
 * The class to use to get text from binary data.
 */
public class TextCoding implements ByteCoding {

	static final long serialVersionUID = 7116742852415096711L;

	/**
	 * A static example.
	 */
	public static final TextCoding TEXT = new TextCoding();

	public TextCoding() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see aspects.structure.data.ByteCoding#numberOfLinesOfText(byte[])
	 */
	@Override
	public int numberOfLinesOfText(byte[] data) {
		String dataAsString = this.toString(data);
		// Runs of CR and LF count as one break and empty lines are skipped, so "a\n\nb" gives 2
		// lines.
		StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");
		return tokenizer.countTokens();
	}

	/*
	 * (non-Javadoc)
	 * @see aspects.structure.data.ByteCoding#getLineOfText(byte[], int)
	 */
	@Override
	public String getLineOfText(byte[] data, int lineNumber)
			throws IndexOutOfBoundsException {
		// Null data throws here, unlike toString which maps null to empty.
		String dataAsString = new String(data);
		StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");
		if (lineNumber < tokenizer.countTokens()) {
			for (int i = 0; i < lineNumber; i++) {
				tokenizer.nextToken();
			}
			return tokenizer.nextToken();
		}
		// Counting is done before the loop, so the tokenizer is not consumed when the index is out
		// of range.
		throw (new IndexOutOfBoundsException("Requested line " + lineNumber + "but there are only " + tokenizer.countTokens() + " lines."));
	}

	/*
	 * (non-Javadoc)
	 * @see aspects.structure.data.ByteCoding#toString(byte[])
	 */
	@Override
	public String toString(byte[] data) {
		if (data == null) {
			return "";
		}
		// Decoded with the platform default charset, so results depend on the platform.
		return new String(data);
	}

	/**
	 * Return the text for a single byte.
	 * 
	 * @param data
	 *          the value to display
	 * @return the String used
	 */
	public String toString(byte data) {
		byte[] value = {data};
		return toString(value);
	}

	/*
	 * (non-Javadoc)
	 * @see aspects.structure.data.ByteCoding#toByteArray(java.lang.String, byte[])
	 */
	@Override
	public byte[] toByteArray(String data, byte[] oldValue)
			throws IllegalArgumentException {
		if (data != null) {
			return data.getBytes();
		}
		throw new IllegalArgumentException("The supplied string is null");
	}

	/*
	 * (non-Javadoc)
	 * @see aspects.structure.data.ByteCoding#getByteEditor(aspects.structure.Field)
	 */
	@Override
	public FieldEditor getByteEditor(Field field) {
		return new TextFieldEditor(field);
	}
}
