package aspects.structure.data;

import aspects.structure.util.BitList;
import aspects.structure.util.Conversions;

/**
 * This is an example of a BitDataTemplate.
 * 
 * It has no basic structure, and will parse any supplied byte array into one
 * BitItem which contains all bits.
 */
public class BitFieldTemplate implements BitDataTemplate {
  static final long serialVersionUID = -6031567085474741351L;

  public static final BitFieldTemplate TEMPLATE = new BitFieldTemplate();

  public BitItem[] createBasicStructure() {
    // No fixed structure exists; callers must accept null rather than an empty array.
    return null;
  }

  public BitItem[] parseByteArray(byte[] source) {
    // Every byte of the source becomes eight bits, so a 3 byte array gives a 24 bit array and one
    // item holding all of it.
    final boolean[] bitArray = Conversions.toBitArray(source, source.length * 8, BitContainer.DEFAULT);

    // Create item with length just long enough for full array
    final BitItem item = new BitFieldDI("Data", NumericCoding.HEX, bitArray);

    return new BitItem[] { item };
  }

  public byte[] toByteArray(BitItem[] items) {
    final BitList bits = new BitList();
    for (int i = 0; i < items.length; ++i) {
      final BitItem item = items[i];
      bits.add(item.toBitArray());
    }

    // The items' bits are joined in array order with no padding between them, so the byte
    // conversion sees one continuous bit stream.
    final boolean[] bitArray = bits.toBitArray();
    final byte[] byteArray = Conversions.toByteArray(bitArray, BitContainer.DEFAULT);
    return byteArray;
  }
}
