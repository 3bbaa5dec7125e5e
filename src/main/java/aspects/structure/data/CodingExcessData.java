package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;

/**
 * This is a convenience coding that displays the number of bytes in the set of data.
 */
public class CodingExcessData implements ByteCoding {
  public String toString(byte[] value) throws IllegalArgumentException {
    if (value == null)
      throw new IllegalArgumentException("Null byte array supplied");
  
    if (value.length == 0)
      throw new IllegalArgumentException("The byte array supplied is of zero length");

    // This should be in format x bytes

    final int temp = value.length;

    final String length = String.valueOf(temp);

    // Only the length is shown, so text cannot be turned back into bytes.
    return length + " bytes";
  }

public byte[] toByteArray(String text, byte[] oldValue) throws Exception {
  if (text == null)
    throw new IllegalArgumentException("Null string supplied");

  if (text.length() == 0)
    throw new IllegalArgumentException("The string supplied is of zero length");

  // The only thing we can legally return is the original value
  return oldValue;
}

/**
 * Always one line giving the number of bytes.
 */
public int numberOfLinesOfText(byte[] data) {
  return 1;
}

public String getLineOfText(byte[] data, int lineNumber) {
  if (lineNumber != 0)
    throw new IllegalArgumentException("Line number must be zero.  There is only one line of text");
  else {
    // Unlike toString(), this does not check for null or empty data; an empty array gives "0
    // bytes".
    final int temp = data.length;
    final String length = String.valueOf(temp);
    return length + " bytes";
  }
}

public FieldEditor getByteEditor(Field field) {
  // We always want the user to be able to populate with any text  
  return new TextFieldEditor(field);
}

}
