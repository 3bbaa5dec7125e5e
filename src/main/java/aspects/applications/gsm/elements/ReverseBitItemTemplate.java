/*
 * Splits bytes into bit items and packs items back into bytes, filling each item's bit array from
 * its last index toward index 0. The parse walks positions 7 down to 0 of each byte's slice of the
 * converted bit array. Encoding places the first bit written at value 0x01 of each byte and moves
 * upward. createBasicStructure returns copies of the configured items made through a CloneManager.
 * parseByteArray also copies each template item before filling it, so the template's own items
 * receive no parsed data.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDataTemplate;
import aspects.structure.data.BitHandlerGroup;
import aspects.structure.data.BitItem;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;

import java.util.Vector;

public class ReverseBitItemTemplate extends BitHandlerGroup implements BitDataTemplate
{
    static final long serialVersionUID = -4318527106485631357L;

    public BitItem[] createBasicStructure()
    {
        BitItem[] items = toBitItemArray();

        BitItem[] copy = new BitItem[items.length];
        CloneManager manager = new CloneManager();
        for(int i=0; i<copy.length; i++)
        {
            // Each configured item is copied before it is returned, so callers can change the
            // result without touching the template.
            copy[i] = (BitItem)manager.getCopy(items[i]);
        }

        return copy;
    }

    public BitItem[] parseByteArray(byte[] source)
    {
        boolean[] bitArray = Conversions.toBitArray(source, source.length * 8, BitContainer.DEFAULT);

        CloneManager manager = retrieveCloneManager();

        Vector<BitItem> items = new Vector<BitItem>();

        int sourceByteIndex = 0;
        int sourceBitIndex = 7;
        int amountParsed = 0;

        // The loop ends after the last template item, or once the parsed bit count reaches the
        // number of input bits. An item that has been started is always read at its full expected
        // length.
        for (int itemIndex =0; itemIndex<size() && amountParsed< bitArray.length; itemIndex++)
        {
            BitItem nextItem = (BitItem)manager.getCopy(getBitItem(itemIndex));
            int expectedLength = nextItem.getExpectedLength();

        //  Process next item

            boolean[] dataSegment = new boolean[expectedLength];
            // Filling the segment from its last index backwards reverses the bit order relative to
            // the source walk.
            for(int destinationIndex = expectedLength - 1; destinationIndex>=0; destinationIndex--)
            {
                int sourceIndex = sourceByteIndex*8+sourceBitIndex;
                dataSegment[destinationIndex] = bitArray[sourceIndex];

                if(--sourceBitIndex == -1)
                {
                    sourceByteIndex ++;
                    sourceBitIndex = 7;
                }

            }

            // The count returned by the item, not expectedLength, decides when the input counts as
            // consumed.
            amountParsed += nextItem.parseBitArray(dataSegment);

            items.addElement(nextItem);
        }

        BitItem[] itemArray = new BitItem[items.size()];
        items.copyInto(itemArray);

        return itemArray;
    }

    public byte[] toByteArray(BitItem[] items)
    {
        int bitLength = 0;
        for (int i = 0; i<items.length; i++ )
        {
            bitLength += items[i].length();
        }

        // This rounds up to whole bytes: 12 bits give 11/8 + 1 = 2 bytes. Zero bits give (-1)/8 +
        // 1 = 1 byte, because Java division truncates toward zero.
        int byteLength = ((bitLength-1)/8)+1;

        byte[] byteArray = new byte[byteLength];

        int destByte = 0;
        int destBitInByte = 7;

        for (int itemIndex=0; itemIndex < items.length; itemIndex++)
        {

            boolean[] sourceBitArray = items[itemIndex].toBitArray();

            int sourceIndex = (sourceBitArray!=null)?(sourceBitArray.length - 1):-1;

            while(sourceIndex>=0)
            {
                // Set bit value in output array if source value is true
                if(sourceBitArray[sourceIndex])
                {
                    // The shift 7 - destBitInByte fills a byte from its low bit upward. A single
                    // item [true,false,false] writes the last element to 0x01, the middle one to
                    // 0x02 and the first to 0x04, giving 0x04.
                    byte bitValue = (byte)(0x1<<(7-destBitInByte));
                    byteArray[destByte] |= bitValue;
                }

                // Increment counters
                sourceIndex--;
                if(--destBitInByte == -1)
                {
                    destByte ++;
                    destBitInByte = 7;
                }

            }
        }

        return byteArray;
    }

    /**
     * A fresh manager is created on each call. A subclass can override this method to supply a
     * different one.
     */
    protected CloneManager retrieveCloneManager()
    {
        return new CloneManager();
    }
}
