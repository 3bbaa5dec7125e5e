/*
 * Holds one entry for a byte enumeration: a non-empty byte array paired with a non-null text
 * label. Each constructor sets the text first and then the value through the setters, so the same
 * null and empty checks apply however the entry is built. Entries can be compared by text or by
 * array content, using the static equals helper.
 */
package aspects.structure.data;

import com.cytador.utilities.ByteUtils;

import java.io.Serializable;

/**
 * This class is a class consisting of a byte array
 * any byte address, and corresponding text. This class is only used
 * when creating/populating an ByteEnumCoding.
 *
 */
public class ByteEnumItem implements Serializable {
  static final long serialVersionUID = -5634087332976472017L;

  private String  text;
  private byte[]  value;

  public ByteEnumItem(byte[] value, String text) {
    setText(text);
    setValue(value);
  }

  public ByteEnumItem(byte value, String text) {
    setText(text);
    // A single byte becomes a one-element array, so it matches only one-byte values.
    byte[] tempArray = {value};
    setValue(tempArray);
  }

  public ByteEnumItem(int value, String text) {
    setText(text);
    byte[] tempArray = ByteUtils.toByteArray(value);
    setValue(tempArray);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) throws IllegalArgumentException {
    if (text == null)
      throw new IllegalArgumentException("Cannot create a ByteEnumItem with a null string.");

    this.text = text;
  }

  public byte[] getValue() {
    return value;
  }
  
  public void setValue(byte[] value) throws NullPointerException, IllegalArgumentException {
    if (value == null)
      throw new NullPointerException("Cannot create a ByteEnumItem with a null value.");

    if (value.length == 0)
      throw new IllegalArgumentException("Cannot create a ByteEnumItem with an array of zero length.");

    // The caller's array is kept as given.
    this.value = value;
  }

  public boolean equalsText(ByteEnumItem enumItem) {
    if (getText().equals(enumItem.getText()))
      return true;
    else
      return false;
  }

  public boolean equalsValue(ByteEnumItem enumItem) {
    // Compares content, not array identity, so two separately built {5} arrays match.
    return equals(getValue(), enumItem.getValue());
  }

  /**
   * Determines if two byte arrays are equal.
   */
  public static boolean equals(byte[] original, byte[] comparator) {
    // Null on either side, or differing lengths, yields false, so two nulls are unequal and {1,2}
    // never matches {1,2,0}.
    if ((original == null) || (comparator == null) || (original.length != comparator.length))
      return false;
    
    for (int i = 0; i < original.length; ++i) {
      if (original[i] != comparator[i])
        return false;
    }
    
    return true;
  }
}
