package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.util.Conversions;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Parser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;

/**
 * Converts a field to a hexadecimal number by default, but can be altered in appearances and requirements.
 */
public class NumericCoding implements BitCoding, ByteCoding {

	/**
	 * Serialised form includes the derived char arrays; readObject rebuilds them anyway so they
	 * always match the strings.
	 */
	static final long serialVersionUID = 5488101171583041429L;

	/** Flag indicating that a numeric field represents each byte as an individual word. */
	public static final boolean WORD_IS_UNIT = true;

	/** Flag indicating that a numeric field represents all data as one word. */
	public static final boolean WORD_IS_WHOLE = false;

	/** Standard hex coding. */
	public static final NumericCoding HEX = new NumericCoding(16, WORD_IS_UNIT, "", "", " ", 16);

	/** Standard decimal coding. */
	public static final NumericCoding DECIMAL = new NumericCoding(10, WORD_IS_WHOLE);

	/**
	 * Always greater than one; both constructors reject anything else, and it selects the padding
	 * width in prependZeroesAndCapitalize.
	 */
	private int base;

	/**
	 * Whether or not the coding represents several distinct words or all as one word.
	 */
	protected boolean wordType;

	/**
	 * The prefix that marks each word in a byte array.
	 */
	protected String prefix;

	/**
	 * The spacer that separates each word in a byte array.
	 */
	protected String spacer;

	/**
	 * The suffix that marks each word in a byte array.
	 */
	protected String suffix;

	/**
	 * Always positive when set through the full constructor; line counting divides by it.
	 */
	private int numberOfWordsPerLine;

	/**
	 * The prefix as a char array.
	 */
	private char[] prefixChars;

	/**
	 * The spacer as a char array.
	 */
	private char[] spacerChars;

	/**
	 * The suffix as a char array.
	 */
	private char[] suffixChars;

	/**
	 * The array of words as char arrays.
	 */
	private char[][] byteRepresentationChars;

	/**
	 * Transient and built lazily from base, prefix and suffix, so after deserialisation it is
	 * created again on first parse.
	 */
	private transient Parser parser;

	/**
	 * Construct an instance with a particular base.
	 * 
	 * @param base
	 *            The base to work with.
	 * @param wordType
	 *            Whether to represent the data as several words (one of each byte), or as one word.
	 * 
	 * @throws IllegalArgumentException
	 *             if the base is not greater than one, representing base1 or worse.
	 */
	public NumericCoding(int base, boolean wordType)
			throws IllegalArgumentException {
		// Rejecting base 1 or less keeps Integer.toString and BigInteger.toString within their
		// valid radix handling.
		if (base > 1) {
			this.base = base;
			this.wordType = wordType;
			// Default decorations per base; base 10 and any other base get no prefix or suffix.
			switch (this.base) {
			case 2:
				this.prefix = "";
				this.suffix = "b";
				break;
			case 8:
				this.prefix = "0";
				this.suffix = "";
				break;
			case 16:
				this.prefix = "0x";
				this.suffix = "";
				break;
			default:
				this.prefix = "";
				this.suffix = "";
			}
			this.spacer = " ";
			this.numberOfWordsPerLine = 16;
			// Char arrays must exist before toString sizes its buffers from them.
			this.setUpCharArrays();
			// Builds the 256-entry lookup table once per instance; later calls to it do nothing
			// because the table is already set.
			this.createByteRepresentations();
		}
		else {
			throw (new IllegalArgumentException(base + " is not a valid base."));
		}
	}

	/**
	 * More extensive constructor, to enable configuration of all features.
	 * 
	 * @param base
	 *            The base to work with.
	 * @param wordType
	 *            Whether to represent the data as several words (one of each byte), or as one word.
	 * @param prefix
	 *            The prefix for each number.
	 * @param suffix
	 *            The suffix for each number.
	 * @param spacer
	 *            The spacer to put between words if the instance represents each byte as a separate word.
	 * @param numberOfWordsPerLine
	 *            The number of words (bytes) to group on each line.
	 * 
	 * @throws IllegalArgumentException
	 *             if the base is not greater than one, representing base1 or worse, or if the number of words per line is not positive.
	 */
	public NumericCoding(int base, boolean wordType, String prefix, String suffix, String spacer, int numberOfWordsPerLine)
			throws IllegalArgumentException {
		// Runs the base checks and builds the byte table first, then overrides the decorations it
		// chose.
		this(base, wordType);
		// A null prefix or suffix becomes empty so setUpCharArrays can take its length.
		if (prefix == null) {
			this.prefix = "";
		}
		else {
			this.prefix = prefix;
		}
		if (suffix == null) {
			this.suffix = "";
		}
		else {
			this.suffix = suffix;
		}
		// Unlike prefix and suffix, a null spacer is kept and setUpCharArrays will throw on it.
		this.spacer = spacer;
		if (numberOfWordsPerLine > 0) {
			this.numberOfWordsPerLine = numberOfWordsPerLine;
			// Rebuilt because prefix, suffix and spacer changed after the delegated constructor
			// set them up.
			this.setUpCharArrays();
		}
		else {
			throw (new IllegalArgumentException("Number of words per line must be more than zero."));
		}
	}

	/*
	 * Create character arrays for the prefix, the spacer and the suffix.
	 */
	private void setUpCharArrays() {
		this.prefixChars = new char[prefix.length()];
		this.prefix.getChars(0, prefix.length(), this.prefixChars, 0);
		this.spacerChars = new char[spacer.length()];
		this.spacer.getChars(0, spacer.length(), this.spacerChars, 0);
		this.suffixChars = new char[suffix.length()];
		this.suffix.getChars(0, suffix.length(), this.suffixChars, 0);
	}

	/**
	 * Instruct the coding to use a particular prefix and copy the values from other properties.
	 * 
	 * @param prefix
	 *            The prefix the coding should prepend to a hex digit.
	 * @return A copy of the coding using a particular prefix.
	 */
	public NumericCoding wordPrefix(String prefix) {
		// Every copy method builds a fresh instance, so this one is left unchanged.
		NumericCoding newCoding = new NumericCoding(base, wordType, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Instruct the coding to use a particular suffix on words and copy the values from other properties.
	 * 
	 * @param suffix
	 *            The suffix the coding should append to each word.
	 * @return A copy of the coding using a particular suffix.
	 */
	public NumericCoding wordSuffix(String suffix) {
		NumericCoding newCoding = new NumericCoding(base, wordType, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Instruct the coding to separate multiple words with a spacer and copy the values from other properties.
	 * 
	 * @param spacer
	 *            The spacer to put between hex digits.
	 * @return A copy of the coding using a particular spacer.
	 */
	public NumericCoding wordSpacer(String spacer) {
		NumericCoding newCoding = new NumericCoding(base, wordType, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Return a copy of the coding but with a different base.
	 * 
	 * @param base
	 *            The base to work with.
	 * @return A copy of this coding but with the base given.
	 */
	public NumericCoding base(int base)
			throws IllegalArgumentException {
		// The new base is validated by the constructor, so an invalid base throws here.
		NumericCoding newCoding = new NumericCoding(base, wordType, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Return a copy of the coding but representing all data as one word.
	 * 
	 * @return A copy of this coding but as one word.
	 */
	public NumericCoding asOneWord() {
		NumericCoding newCoding = new NumericCoding(base, WORD_IS_WHOLE, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Return a copy of the coding but representing each byte as a separate word.
	 * 
	 * @return A copy of this coding but as many words (bytes).
	 */
	public NumericCoding asManyWords() {
		NumericCoding newCoding = new NumericCoding(base, WORD_IS_UNIT, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Return a copy of the coding, but where a particular number of words should be rendered per line.
	 * 
	 * @param numberOfWordsPerLine
	 *            How many words should appear on each line. Defaults to 16.
	 * @return A copy of this coding but where the number of words (bytes) should be rendered per line.
	 */
	public NumericCoding wordsPerLine(int numberOfWordsPerLine) {
		NumericCoding newCoding = new NumericCoding(base, wordType, prefix, suffix, spacer, numberOfWordsPerLine);
		return (newCoding);
	}

	/**
	 * Table index is the unsigned byte value; for base 16, 10 maps to "0A" and 255 to "FF".
	 */
	private void createByteRepresentations() {
		if (this.byteRepresentationChars == null) {
			this.byteRepresentationChars = new char[256][];
			int i;
			for (i = 0; i < 256; i++) {
				String word = Integer.toString(i, base);
				word = prependZeroesAndCapitalize(word);
				this.byteRepresentationChars[i] = new char[word.length()];
				word.getChars(0, word.length(), this.byteRepresentationChars[i], 0);
			}
		}
	}

	/**
	 * Return a string representation of a byte array, that represents the data in hex (by default) with prefixes and spacers and split into words
	 * and lines.
	 * 
	 * @param data
	 *            The data to be stringised.
	 * @return A String containing the data rendered in hex (by default) with prefixes and spacers and split into words and lines.
	 */
	@Override
	public String toString(byte[] data) {
		// Null and empty both render as an empty string, with no prefix or suffix.
		if (data == null || data.length == 0) {
			return ("");
		}
		String unadornedNumber;
		int i;
		if (this.wordType == NumericCoding.WORD_IS_UNIT) {
			/*
			 * Work out the buffer length needed for all words, prefixes, suffixes and spacers.
			 */
			int bufferLength = (data.length - 1) * this.spacerChars.length +
					data.length * (this.prefixChars.length + this.byteRepresentationChars[ 0].length + this.suffixChars.length);
			MyStringBuffer buffer = new MyStringBuffer(bufferLength);
			for (i = 0; i < data.length; i++) {
				if (i != 0) {
					buffer.append(this.spacerChars);
				}
				buffer.append(this.prefixChars);
				/*
				 * The precomputed representations already carry leading zeroes, so that 0xF1 and 0x01 have the same width.
				 */
				buffer.append(toUnadornedChars(data[i]));
				buffer.append(this.suffixChars);
			}
			return (buffer.toString());
		}
		// Capacity estimate only; the BigInteger rendering may be shorter or, in non-padded bases,
		// longer than this.
		int bufferLength = this.prefixChars.length + data.length * this.byteRepresentationChars[ 0].length + this.suffixChars.length;
		MyStringBuffer buffer = new MyStringBuffer(bufferLength);
		buffer.append(this.prefixChars);
		unadornedNumber = toUnadornedString(data);
		buffer.append(unadornedNumber);
		buffer.append(this.suffixChars);
		return (buffer.toString());
	}

	/**
	 * Return a string representation of a byte, that represents the data in hex (by default) with prefixes and spacers.
	 * 
	 * @param data
	 *            The data to be stringised.
	 * @return A String containing the data rendered in hex (by default) with prefixes and spacers and split into words and lines.
	 */
	public String toString(int data) {
		// Only the low 8 bits of the int are rendered; 0x1FF shows as the byte 0xFF.
		byte[] dataAsByteArray = new byte[]{(byte) data};
		return (toString(dataAsByteArray));
	}

	/*
	 * Return the precomputed unadorned digits of a single byte in the base.
	 */
	private char[] toUnadornedChars(byte value) {
		// Masking maps negative bytes to 128..255 so they index the table correctly.
		int index = value& 0xFF;
		return (this.byteRepresentationChars[index]);
	}

	/*
	 * Return just the unadorned digits (up to twice the length of the byte array) as a string in the base.
	 */
	private String toUnadornedString(byte[] data) {
		// The whole array is read as one number, so leading zero bytes vanish unless padding
		// restores whole units.
		BigInteger integer = ByteUtils.toBigInteger(data);
		String word = integer.toString(this.base);
		return (prependZeroesAndCapitalize(word));
	}

	/**
	 * Return a String representation of a boolean or boolean array in the base - typically binary, but any number of bits.
	 * 
	 * @param data
	 *            The data array to represent as a String.
	 * @return A String containing the data rendered in base of this NumericCoding, bit-by-bit, with the prefixes and spacers and split into words
	 *         and lines.
	 */
	@Override
	public String toString(boolean[] data) {
		StringBuffer buffer = new StringBuffer();
		int i;
		if (data != null) {
			if (this.wordType == NumericCoding.WORD_IS_UNIT) {
				for (i = 0; i < data.length; i++) {
					if (i != 0) {
						buffer.append(this.spacer);
					}
					buffer.append(this.prefix);
					buffer.append(this.toString(data[i]));
					buffer.append(this.suffix);
				}
			}
			else {
				buffer.append(this.prefix);
				// Bits are packed into bytes and rendered as one number, in the same way as
				// toUnadornedString for bytes.
				byte[] bytes = Conversions.toByteArray(data, new FixedLengthBitContainerRule(data.length, false, false));
				buffer.append(toUnadornedString(bytes));
				buffer.append(this.suffix);
			}
		}
		return (buffer.toString());
	}

	/**
	 * Return a simple String representation of the data.
	 * 
	 * @param data
	 *            The data to use to create the String.
	 * @return String data representing the boolean data.
	 */
	protected String toString(boolean data) {
		if (data == true) {
			return ("1");
		}
		return ("0");
	}

	private String prependZeroesAndCapitalize(String string) {
		String stringWithZeroes;
		int length = string.length();
		int numberOfZeroes;
		switch (this.base) {
		case 2:
			// Pads to whole bytes: 8 binary digits, 4 base-4 digits or 2 hex digits each; "101" in
			// base 2 becomes "00000101".
			numberOfZeroes = getRequiredNumberOfZeroes(length, 8);
			break;
		case 4:
			numberOfZeroes = getRequiredNumberOfZeroes(length, 4);
			break;
		case 16:
			numberOfZeroes = getRequiredNumberOfZeroes(length, 2);
			break;
		default:
			// Other bases are not padded, so their words vary in width.
			numberOfZeroes = 0;
		}
		if (numberOfZeroes != 0) {
			StringBuffer buffer = new StringBuffer(numberOfZeroes);
			int i;
			for (i = 0; i < numberOfZeroes; i++) {
				buffer.append("0");
			}
			buffer.append(string);
			stringWithZeroes = buffer.toString();
		}
		else {
			stringWithZeroes = string;
		}
		// Upper case keeps hex letters consistent with the table, e.g. "ff" becomes "FF".
		return (stringWithZeroes.toUpperCase());
	}

	private int getRequiredNumberOfZeroes(int stringLength, int digitsPerUnit) {
		// Zeroes needed to reach the next multiple; length 5 with unit 2 gives 1.
		int remainder = stringLength % digitsPerUnit;
		if (remainder != 0) {
			return digitsPerUnit - remainder;
		}
		return 0;
	}

	/**
	 * Return a native data type that represents the same data as the String but in the base and coding of this NumericCoding.
	 * 
	 * @throws Exception
	 *             when the parsed value is longer than the original data.
	 */
	@Override
	public byte[] toByteArray(String data, byte[] oldValue)
			throws Exception {
		Parser parser = this.getParser();
		if (this.wordType == NumericCoding.WORD_IS_UNIT) {
			parser.setWordSize(1);
			return (parser.toByteArray(data));
		}
		// In whole-word mode oldValue must be non-null since its length sets the word size.
		parser.setWordSize(oldValue.length);
		byte[] returnedData = parser.toByteArray(data);
		/*
		 * Leading zeroes may have been dropped, so pad the result back to the original length.
		 */
		if (returnedData.length < oldValue.length) {
			// The length works out to oldValue.length; the leading positions stay zero and the
			// parsed bytes are right-aligned.
			byte[] resizedData = new byte[returnedData.length + oldValue.length - returnedData.length];
			int i;
			for (i = 0; i < oldValue.length - returnedData.length; i++) {
				resizedData[ i] = 0;
			}
			System.arraycopy(returnedData, 0, resizedData, oldValue.length - returnedData.length, returnedData.length);
			return (resizedData);
		}
		if (returnedData.length > oldValue.length) {
			throw (new Exception("The array returned is longer than the original data"));
		}
		return (returnedData);
	}

	/**
	 * Return a native data type that represents the same data as the String but in the base and coding of this NumericCoding.
	 * 
	 * @throws Exception
	 *             when the parsed value is longer than the original data.
	 */
	@Override
	public boolean[] toBitArray(String data, boolean[] oldValue)
			throws Exception {
		Parser parser = this.getParser();
		if (wordType == WORD_IS_UNIT) {
			parser.setWordSize(1);
			return (parser.toBooleanArray(data));
		}
		// As for bytes, a null oldValue fails here in whole-word mode.
		parser.setWordSize(oldValue.length);
		boolean[] returnedData = parser.toBooleanArray(data);
		/*
		 * Leading zeroes may have been dropped, so pad the result back to the original length.
		 */
		if (returnedData.length < oldValue.length) {
			boolean[] resizedData = new boolean[returnedData.length + oldValue.length - returnedData.length];
			int i;
			for (i = 0; i < oldValue.length - returnedData.length; i++) {
				resizedData[ i] = false;
			}
			System.arraycopy(returnedData, 0, resizedData, oldValue.length - returnedData.length, returnedData.length);
			return (resizedData);
		}
		if (returnedData.length > oldValue.length) {
			throw (new Exception("The array returned is longer than the original data"));
		}
		return (returnedData);
	}
	private Parser getParser() {
		if (this.parser == null) {
			this.parser = new Parser(this.base, this.prefix, this.suffix);
		}
		return this.parser;
	}
	/**
	 * Return the number of lines of text required to display the data as defined by this NumericCoding. Note that this is the entire data, and so
	 * the number of lines required to display a chopped array is still the answer for the entire array.
	 */
	@Override
	public int numberOfLinesOfText(byte[] data) {
		int numberOfBytes = data.length;
		int lines = numberOfBytes / this.numberOfWordsPerLine;
		// Empty data still counts as one line; 17 bytes at 16 per line give 2 lines.
		if (numberOfBytes == 0 || numberOfBytes % this.numberOfWordsPerLine != 0) {
			lines++;
		}
		return (lines);
	}

	/**
	 * Return the number of lines of text required to display the data as defined by this NumericCoding. Note that this is the entire data, and so
	 * the number of lines required to display a chopped array is still the answer for the entire array.
	 */
	@Override
	public int numberOfLinesOfText(boolean[] data) {
		int numberOfBits = data.length;
		int lines = numberOfBits / this.numberOfWordsPerLine;
		if (numberOfBits == 0 || numberOfBits % this.numberOfWordsPerLine != 0) {
			lines++;
		}
		return (lines);
	}

	/**
	 * Return a line of text when the data is represented as per this NumericCoding. The chopped array can be passed in when the exact line of text
	 * is required.
	 */
	@Override
	public String getLineOfText(byte[] data, int lineNumber)
			throws IndexOutOfBoundsException {
		int lines = this.numberOfLinesOfText(data);
		if (lineNumber >= lines) {
			throw (new IndexOutOfBoundsException("The line requested exceeds the number of lines of text."));
		}
		// A single line is rendered whole so the short-data path matches toString.
		if (lines == 1) {
			return (toString(data));
		}
		int segmentLength = this.numberOfWordsPerLine;
		// Only the last, partial line is shorter; 20 bytes at 16 per line give a 4-byte second
		// line.
		if (segmentLength * (lineNumber + 1) > data.length) {
			segmentLength = data.length % segmentLength;
		}
		byte[] segment = new byte[segmentLength];
		System.arraycopy(data, lineNumber * this.numberOfWordsPerLine, segment, 0, segmentLength);
		return (this.toString(segment));
	}

	/**
	 * Return a line of text when the data is represented as per this NumericCoding. The chopped array can be passed in when the exact line of text
	 * is required.
	 */
	@Override
	public String getLineOfText(boolean[] data, int lineNumber)
			throws IndexOutOfBoundsException {
		int lines = this.numberOfLinesOfText(data);
		if (lineNumber >= lines) {
			throw (new IndexOutOfBoundsException("The line requested exceeds the number of lines of text."));
		}
		if (lines == 1) {
			return (toString(data));
		}
		int segmentLength = this.numberOfWordsPerLine;
		if (segmentLength * (lineNumber + 1) > data.length) {
			segmentLength = data.length % segmentLength;
		}
		boolean[] segment = new boolean[segmentLength];
		System.arraycopy(data, lineNumber * this.numberOfWordsPerLine, segment, 0, segmentLength);
		return (this.toString(segment));
	}

	/**
	 * Return an appropriate editor for modifying the value.
	 */
	@Override
	public FieldEditor getByteEditor(Field field) {
		return (new TextFieldEditor(field));
	}

	/**
	 * Return an appropriate editor for modifying the value.
	 */
	@Override
	public FieldEditor getBitEditor(Field field) {
		return (new TextFieldEditor(field));
	}

	/**
	 * The derived char arrays need to be recreated after deserialisation.
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// The char arrays are rebuilt here from the restored strings.
		in.defaultReadObject();
		this.setUpCharArrays();
		// Does nothing if the table was restored from the stream.
		this.createByteRepresentations();
	}
}
