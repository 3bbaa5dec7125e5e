package aspects.structure.data;

import aspects.structure.util.Conversions;

/**
 * This class represents a data item which holds one byte.  This
 * would typically be used for value fields, level fields and code
 * fields.
 *
 */
public class ByteDI extends ByteFieldDI {
  static final long serialVersionUID = -3859163298201130441L;

  /**
   * Creates the ByteDI initialised with a value.
   *
   * @param name the name of the item
   * @param coding the ByteCoding for the item to use to display the data and convert to bytes
   * @param value the initial value of the byte
   */
  public ByteDI(String name, ByteCoding coding, byte value) {
    // The single byte becomes a one byte array, so the length provider is fixed at 1.
    super(name, coding, Conversions.toByteArray(value));
  }

  /**
   * Creates the ByteDI uninitialised.
   *
   * @param name the name of the item
   * @param coding the ByteCoding for the item to use to display the data and convert to bytes
   */
  public ByteDI(String name, ByteCoding coding) {
    super(name, coding, 1); // Length 1
  }

  /**
   * Creates the ByteDI with a default editing coding and setting the initial value
   * of the byte.
   * @param value The initial value
   */
  public ByteDI(byte value) {
    super(Conversions.toByteArray(value));
  }
    
  /**
   * Sets the specified value for the byte.
   * If the value is not valid then an IllegalArgumentException will 
   * be thrown.
   */
  public void setValue(byte value) {
    // Goes through the array setter so the length provider still checks the length.
    final byte[] arrayValue = Conversions.toByteArray(value);
    setValue(arrayValue);
  }

  /**
   * Will return byte value of this class.
   *
   * @throws IllegalStateException if no value
   */
  public byte toByte() throws IllegalStateException {
    // Uninitialised throws rather than returning a default, because every byte value is a legal
    // value.
    if (isInitialised()) {
      final byte[] arrayValue = toByteArray();
      final byte byteValue = Conversions.toByte(arrayValue);
      return byteValue;
    } else
      throw new IllegalStateException("ByteDI is not initialised");
  }
}
