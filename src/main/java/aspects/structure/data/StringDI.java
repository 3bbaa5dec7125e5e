/*
 * Text data item coded with TextCoding.TEXT; the byte-array constructors fix its length to the
 * array's length before storing the bytes.
 */
package aspects.structure.data;

/**
 * A string of known length, or fixed value.
 */
public class StringDI extends ByteFieldDI {

	static final long serialVersionUID = -2427144659114454512L;

	public StringDI(String name, byte[] value) {
		this(name, value.length);
		this.setValue(value);
	}

	public StringDI(String name, int length) {
		this(name, new FixedLengthLP(length));
	}

	public StringDI(String name, LengthProvider lp) {
		super(name, TextCoding.TEXT, lp);
	}

	public StringDI(byte[] value) {
		this(null, value);
	}

	public StringDI(String name, String message) {
		// getBytes encodes with the platform default charset.
		this(name, message.getBytes());
	}
}
