package aspects.structure.data;

import aspects.structure.util.ByteList;

/**
 * This is an example of a DataTemplate.
 * 
 * It has no basic structure, and will parse any supplied byte array into one
 * ByteFieldDI item which contains a hex byte array.
 */
public class ByteFieldTemplate implements DataTemplate {
  static final long serialVersionUID = -3111807967408515005L;

  public static final ByteFieldTemplate TEMPLATE = new ByteFieldTemplate();

  public DataItem[] createBasicStructure() {
    return null;
  }

  public DataItem[] parseByteArray(byte[] source) {
    // Create item with length just long enough for full array
    final DataItem item = new ByteFieldDI("Data", NumericCoding.HEX, source);

    return new DataItem[] { item };
  }

  public byte[] toByteArray(DataItem[] items) {
    final ByteList bytes = new ByteList();
    for (int i = 0; i < items.length; ++i) {
      final DataItem item = items[i];
      // Items are concatenated in order; an uninitialised item returns null from toByteArray().
      bytes.add(item.toByteArray());
    }

    return bytes.toByteArray();
  }
}
