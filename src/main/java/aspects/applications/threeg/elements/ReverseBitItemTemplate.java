/*
 * Converts between bytes and a list of bit items, laying out bits from the least significant end
 * of each byte. parseByteArray moves through the source bits with a shared cursor, giving each
 * item its expected number of bits in reverse order. toByteArray packs the items back in the same
 * order, so the first item takes the low-order bits of the first byte. Parsing gets its
 * CloneManager through retrieveCloneManager, which subclasses can override, while
 * createBasicStructure always uses a new manager.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDataTemplate;
import aspects.structure.data.BitHandlerGroup;
import aspects.structure.data.BitItem;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;

import java.util.Vector;

public class ReverseBitItemTemplate extends BitHandlerGroup implements BitDataTemplate {

    static final long serialVersionUID = 41060768315214108L;

    /**
     * All items go through one CloneManager. The returned array is new, and its items are whatever
     * getCopy returns.
     */
    public BitItem[] createBasicStructure() {
        BitItem[] items = toBitItemArray();
        BitItem[] copy = new BitItem[items.length];

        CloneManager manager = new CloneManager();

        for (int i = 0; i < copy.length; ++i)
            copy[i] = (BitItem) manager.getCopy(items[i]);

        return copy;
    }

    public BitItem[] parseByteArray(byte[] source) {
        boolean bitArray[] = Conversions.toBitArray(
                source, source.length * 8, BitContainer.DEFAULT);
        // ExtendedReverseBitItemTemplate overrides this hook to supply a preset manager when one
        // has been set.
        CloneManager manager = retrieveCloneManager();
        Vector items = new Vector();

        int sourceByteIndex = 0;
        int sourceBitIndex = 7;
        int amountParsed = 0;

        // Items are processed in template order. The loop stops when the items run out or when the
        // bits parsed so far reach the number of source bits.
        for (int itemIndex = 0; itemIndex < size() && amountParsed < bitArray.length; ++itemIndex) {
            BitItem nextItem = (BitItem) manager.getCopy(getBitItem(itemIndex));
            int expectedLength = nextItem.getExpectedLength();

            boolean data[] = new boolean[expectedLength];

            // source -> dest
            int destinationIndex = expectedLength - 1;
            // The cursor made of sourceByteIndex and sourceBitIndex carries over between items, so
            // each item starts where the previous one stopped.
            int sourceIndex = 0;

            while (destinationIndex >= 0) {
                // Within each byte, bitArray positions 7 down to 0 are read in turn before the
                // cursor moves to the next byte.
                sourceIndex = sourceByteIndex * 8 + sourceBitIndex;

                // The item's bits are filled from its last index to its first, which mirrors
                // toByteArray.
                data[destinationIndex] = bitArray[sourceIndex];

                --destinationIndex;
                if (--sourceBitIndex == -1) {
                    ++sourceByteIndex;
                    sourceBitIndex = 7;
                }
            }

            // The item's own parse result, not expectedLength, is what counts toward the stop
            // condition.
            amountParsed += nextItem.parseBitArray(data);

            items.addElement(nextItem);
        }

        BitItem itemArray[] = new BitItem[items.size()];

        items.copyInto(itemArray);

        return itemArray;
    }

    /**
     * This method counts each bit in each <tt>BitItem</tt> separately and
     * packs the bits into bytes in reverse bit order.
     */
    public byte[] toByteArray(BitItem[] items) {
        int bitLength = 0;
        for (int i = 0; i < items.length; ++i)
            bitLength += items[i].length();

        // Rounds up to whole bytes. Example: 8 bits give 1 byte, 9 bits give 2, and 0 bits give
        // ((-1)/8)+1 = 1 zero byte, because Java division truncates toward zero.
        int byteLength = ((bitLength - 1) / 8) + 1;
        byte byteArray[] = new byte[byteLength];

        int destByte = 0;
        int destBitInByte = 7;
        for (int itemIndex = 0; itemIndex < items.length; ++itemIndex) {
            boolean sourceBitArray[] = items[itemIndex].toBitArray();
            // An item whose bit array is null adds no bits here, but its length() was still
            // counted in byteLength above.
            int sourceIndex = (sourceBitArray != null)
                ? (sourceBitArray.length - 1)
                : -1;
            while (sourceIndex >= 0) {
                if (sourceBitArray[sourceIndex]) {
                    // The first bit written lands at value 1, and the later bits go to 2, 4 and
                    // onward. Example: 4-bit items [1,0,0,0] then [0,0,0,1] pack to 0x08 | 0x10 =
                    // 0x18.
                    byte bitValue = (byte) (1 << (7 - destBitInByte));
                    byteArray[destByte] |= bitValue;
                }

                --sourceIndex;
                if (--destBitInByte == -1) {
                    ++destByte;
                    destBitInByte = 7;
                }
            }
        }

        return byteArray;
    }

    /**
     * This base version returns a new manager on every call. Only parseByteArray uses this hook.
     */
    protected CloneManager retrieveCloneManager() {
        return new CloneManager();
    }
}
