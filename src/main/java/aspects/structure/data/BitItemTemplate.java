package aspects.structure.data;

import aspects.structure.util.BitOffsetter;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;

import java.util.Vector;

/**
 * This is a BitDataTemplate which parses bit arrays into a set of BitItems, using
 * copies of its own BitItems for the parsing.
 */
public class BitItemTemplate extends AbstractBitDataTemplate {
  static final long serialVersionUID = 4638981621791678185L;

  public BitItem[] parseByteArray(byte[] source) {
    final boolean[] bitArray = Conversions.toBitArray(source, source.length * 8, BitContainer.DEFAULT);

    final BitOffsetter offsetter = new BitOffsetter(bitArray);

    final int dataLength = offsetter.length();
    int amountParsed = 0;
    // The CloneManager is needed if there is Length Provider sharing
    // between fields.
    final CloneManager manager = new CloneManager();
    final Vector items = new Vector();

    // Parsing stops at whichever runs out first, the template items or the data, so the result may
    // hold fewer items than the template.
    for (int i = 0; i < size(); ++i) {
      // We have finished parsing if there is no more BitItem or there is no more data
      if (amountParsed >= dataLength)
        break;

      final boolean[] dataSegment = offsetter.get(amountParsed);

      // Get copy of BitItem which user has defined
      final BitItem nextItem = (BitItem) manager.getCopy(getBitItem(i));
      // Each item reports how many bits it consumed, which moves the offset for the next item.
      amountParsed += nextItem.parseBitArray(dataSegment);
      items.addElement(nextItem);
    }

    final BitItem[] itemArray = new BitItem[items.size()];
    items.copyInto(itemArray);
    return itemArray;
  }
}
