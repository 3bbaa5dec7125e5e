package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.Item;
import aspects.structure.basic.BasicItem;

/**
 * This class represents a data item which holds a byte array.
 *
 * DI stands for Data Item.
 *
 */
public class ByteFieldDI extends BasicItem implements DataItem {
  static final long serialVersionUID = 3370415133996280079L;
  
  /**
   * Index 1 is the SECONDARY field added in the constructor; the value field is reached only
   * through this index.
   */
  private static final int VALUE_INDEX = 1;

  /**
   * Creates the ByteFieldDI initialised with a byte array.
   *
   * @param name the name of the item
   * @param coding the ByteCoding for the item to use to display the data and convert to bytes
   * @param value the initial value of the byte
   */
  public ByteFieldDI(String name, ByteCoding coding, byte[] value) {
    // A null value gives a zero length provider and leaves the item uninitialised.
    this(name, coding, value != null ? value.length : 0);
    if (value != null)
      setValue(value);
  }

  /**
   * Creates the ByteFieldDI uninitialised.
   *
   * @param name the name of the item
   * @param coding the ByteCoding for the item to use to display the data and convert to bytes
   * @param length The number of bytes of data
   */
  public ByteFieldDI(String name, ByteCoding coding, int length) {
    this(name, coding, new FixedLengthLP(length));
  }

  public ByteFieldDI(String name, ByteCoding coding, LengthProvider lp) {
    super(name, "<Byte Field>");
    // The value lives in a ByteArrayVF that shares this item's field listener, so its changes
    // reach this item.
    addSupportedField(Item.SECONDARY, new ByteArrayVF(getFieldListener(), coding, lp));
  }

  /**
   * Creates the ByteFieldDI with a default editing coding and setting the initial value
   * of the byte array. This has length equal to the length of the supplied array.
   * @param value The initial value
   */
  public ByteFieldDI(byte[] value) {
    this(null, null, value);
  }
    
  private ByteArrayVF getValueField() {
    return (ByteArrayVF) getSupportedField(VALUE_INDEX);  
  }

  /**
   * Sets the specified value for the byte.
   * If the value is not valid then an IllegalArgumentException will 
   * be thrown.
   */
  public void setValue(byte[] value) throws IllegalArgumentException {
    getValueField().setValue(value);
  }

  public byte[] toByteArray() {
    return getValueField().toByteArray();
  }

  public int length() {
    return getValueField().length();
  }

  public boolean isInitialised() {
    return getValueField().isInitialised();
  }

  public int parseByteArray(byte[] source) {
    // The number of bytes consumed comes from the field's length provider and may be less than the
    // source length.
    return getValueField().parseByteArray(source);
  }

  public int fromByteArray(byte[] source) {
    // Kept as an alias so both names parse the same way.
    return parseByteArray(source);
  }

  public void clear() {
    getValueField().clear();
  }

  public String toString() {
    return getValueField().toString();
  }

  /**
   * Does nothing by default.
   *
   * Can initialise object to some default value. This should be used within methods such as
   * parse(), toByteArray().
   */
  public void initialise() {
    // Nothing to do
  }

  /**
   * Returns the field which holds the byte array.
   */
  public Field getSecondaryField() {
    return getSupportedField(VALUE_INDEX);
  }

  // Overridden so the name can be set from outside
  public void setName(String name) {
    // Re-declared only to make the inherited setName() reachable from outside the item.
    super.setName(name);
  }
}
