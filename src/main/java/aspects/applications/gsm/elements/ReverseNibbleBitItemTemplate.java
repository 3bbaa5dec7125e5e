/*
 * Swaps the high and low nibble of every byte before handing data to the standard bit template,
 * and swaps again after encoding. Because the swap is its own inverse, a parse followed by an
 * encode returns the original order; for example, 0x3A becomes 0xA3.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.BitItem;
import aspects.structure.data.BitItemTemplate;

public class ReverseNibbleBitItemTemplate extends BitItemTemplate
{
    static final long serialVersionUID = 4638981621791678185L;

    public BitItem[] parseByteArray(byte[] source)
    {
        byte[] reversedArray = createReversedArray(source);

        return super.parseByteArray(reversedArray);
    }

    public byte[] toByteArray(BitItem[] items)
    {
        byte[] normalArray = super.toByteArray(items);
        byte[] reversedArray = createReversedArray(normalArray);

        return reversedArray;
    }

    private static byte[] createReversedArray(byte[] source)
    {
        byte[] reversedArray = new byte[source.length];
        for(int i=0; i<source.length; i++)
        {
            // The masks cut off sign extension, so 0xF1 becomes 0x0F | 0x10 = 0x1F rather than a
            // negative mix.
            reversedArray[i] |= (byte)((source[i] & 0xf0) >> 4);
            reversedArray[i] |= (byte)((source[i] & 0x0f) << 4);
        }
        return reversedArray;
    }
}
