package aspects.structure.data;

import aspects.structure.util.Conversions;

/**
 * A short data item, held as two bytes.
 */
public class ShortDI extends ByteFieldDI {

	static final long serialVersionUID = 4149223231016261683L;

	/**
	 * @param name
	 *          the name of the item
	 * @param coding
	 *          the type of the data
	 * @param value
	 *          the value to set
	 */
	public ShortDI(String name, ByteCoding coding, short value) {
		super(name, coding, Conversions.toByteArray(value));
	}

	public ShortDI(String name, ByteCoding coding) {
		// Creates an uninitialised two-byte field.
		super(name, coding, 2);
	}

	public ShortDI(short value) {
		super(Conversions.toByteArray(value));
	}

	/**
	 * @param value
	 *          the short value to store
	 */
	public void setValue(short value) {
		byte[] arrayValue = Conversions.toByteArray(value);
		setValue(arrayValue);
	}

	public short toShort()
			throws IllegalStateException {
		if (isInitialised()) {
			byte[] arrayValue = toByteArray();
			short shortValue = Conversions.toShort(arrayValue);
			return shortValue;
		}
		// Throws rather than return a sentinel, since any short value is valid data.
		throw (new IllegalStateException("ShortDI is not initialised"));
	}
}
