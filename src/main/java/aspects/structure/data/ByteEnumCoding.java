package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.EnumFieldEditor;

import java.util.Vector;

/**
 * This is a byte code which maps values to text items for enumeration types.
 * An example is a dropdown list of items.
 * A String may not be supplied unless the String occurs in the byte-to-String
 * table.  A byte array may not be supplied unless the byte array
 * occurs in the table.  It is possible to allow any unknown value or text to
 * be added to the table by setting a secondaryCoding.  The coding is used
 * when a string or byte array is not supplied which is not in the table.
 *
 * Values do not have to be contiguous.
 *
 */
public class ByteEnumCoding implements ByteCoding {
  static final long serialVersionUID = 5927084705512177005L;
  static final String UNKNOWN_VALUE_STR = "<Unknown value>";

  private String unknownText = UNKNOWN_VALUE_STR;
  private ByteCoding secondaryCoding = null;
  private Vector itemList = new Vector();

  public ByteEnumCoding() {
  }

  public ByteEnumCoding(String unknownText) {
    setUnknownText(unknownText);
  }

  public ByteEnumCoding(ByteCoding secondaryCoding) {
    setSecondaryCoding(secondaryCoding);
  }

  /**
   * getText() throws on a null or empty value before any fallback is tried.
   */
  public String toString(byte[] value) throws IllegalArgumentException {
    String text = getText(value);
    if (text != null) {
      return text;
    } else
      if (unknownText != null) {
        return unknownText;
      } else {
        // unknownText and secondaryCoding are kept mutually exclusive, so when unknownText is null
        // a secondary coding is set.
        return secondaryCoding.toString(value);
      }
  }

  public byte[] toByteArray(String text, byte[] oldValue) throws IllegalArgumentException, Exception {
    if (text == null)
      throw new IllegalArgumentException("The string supplied is null");

    // Choosing the unknown text keeps the old value unchanged, which may be null.
    if (text.equals(unknownText)) {
      return oldValue;
    }

    byte[] value = getValue(text);
    if (value != null) {
      return value;
    } else
      if (secondaryCoding != null) {
        return secondaryCoding.toByteArray(text, oldValue);
      } else {
        throw new Exception("Cannot find a match for the supplied text");
      }
  }

  public int numberOfLinesOfText(byte[] data) {
    return 1;
  }

  public String getLineOfText(byte[] data, int lineNumber) {
    if (lineNumber != 0)
      throw new IllegalArgumentException("Line number must be zero.  There is only one line of text");
    else
      return toString(data);
  }

  public boolean addEnumItem(ByteEnumItem enumItem) {
    // If we support Unknown Value, the we do not add the unknown value to the enum.
    // Returns false if the unknown value gets added
    if (unknownText != null) {
      // An item whose text equals the unknown text would be unreachable from text, so it is
      // refused.
      if (enumItem.getText().equals(unknownText))
        return false;
    }

    for (int i = 0; i < itemList.size(); i++) {
      ByteEnumItem byteEnumItem = (ByteEnumItem) itemList.elementAt(i);
      // Texts and values both stay unique: a duplicate in either is refused and reported with
      // false.
      if ((byteEnumItem.getText().equals(enumItem.getText())) ||
          (ByteEnumItem.equals(byteEnumItem.getValue(), enumItem.getValue())))
        return false;
    }

    itemList.addElement(enumItem);
    return true;
  }

  public boolean addEnumItem(byte[] value, String text) {
    return addEnumItem(new ByteEnumItem(value, text));
  }

  public boolean addEnumItem(byte value, String text) {
    return addEnumItem(new ByteEnumItem(value, text));
  }

  public boolean addEnumItem(int value, String text) {
    return addEnumItem(new ByteEnumItem(value, text));
  }

  /**
   * This sets the Unkown value option. If the secondaryCoding is set then
   * this method resets it to null.
   * 
   * If the unknownText matches one of the items, then it is not set.
   */
  public boolean setUnknownText(String unknownText) {
    for (int i = 0; i < itemList.size(); i++) {
      if (((ByteEnumItem) itemList.elementAt(i)).getText().equals(unknownText))
        return false;
    }
    // Null means the default text, so unknown text never turns off through this method; only
    // setSecondaryCoding() does that.
    this.unknownText = (unknownText != null) ? unknownText : UNKNOWN_VALUE_STR;
    secondaryCoding = null;
    return true;
  }

  public void setSecondaryCoding(ByteCoding secondaryCoding) {
    this.secondaryCoding = secondaryCoding;
    // Setting a secondary coding disables unknown text, and clearing it restores the default
    // unknown text.
    if (this.secondaryCoding != null) {
      unknownText = null;
    }
    if (this.secondaryCoding == null) {
      unknownText = UNKNOWN_VALUE_STR;
    }
  }

  public String getText(byte[] value) throws IllegalArgumentException {
    if ((value == null) || (value.length == 0))
      throw new IllegalArgumentException("Value supplied is null or of zero length");

    for (int i = 0; i < itemList.size(); i++) {
      ByteEnumItem item = (ByteEnumItem) itemList.elementAt(i);
      // Values match only with equal length, so a one byte value never matches a longer value with
      // the same leading byte.
      if (ByteEnumItem.equals(item.getValue(), value)) {
        return item.getText();
      }
    }
    return null;
  }

  public String getText(byte value) {
    return getText(new byte[] { value });
  }

  public String getText(int value) {
    // Only the low 8 bits are kept; e.g. 257 is looked up as byte 1.
    return getText(new byte[] { (byte) value });
  }

  public byte[] getValue(String text) throws IllegalArgumentException {
    if (text == null)
      throw new IllegalArgumentException("The string supplied is null");

    for (int i = 0; i < itemList.size(); i++) {
      ByteEnumItem item = (ByteEnumItem) itemList.elementAt(i);
      if (item.getText().equals(text))
        return item.getValue();
    }
    return null;
  }

  /**
   * Generates a FieldEditor for the supplied field based on the valid
   * options for this ByteCoding.
   */
  public FieldEditor getByteEditor(Field field) {
    String[] strings = new String[itemList.size()];
    for (int i = 0; i < itemList.size(); i++) {
      strings[i] = ((ByteEnumItem) itemList.elementAt(i)).getText();
    }

    // The unknown text is only offered when it is in use
    if (unknownText != null)
      return new EnumFieldEditor(field, strings, unknownText);
    else
      return new EnumFieldEditor(field, strings);
  }
}
