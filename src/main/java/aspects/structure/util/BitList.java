package aspects.structure.util;

/**
 * This class allows the construction of an array of bits
 **/
public class BitList
{
    private boolean[] theBits = new boolean[32];
    private int numberOfBits = 0; // numberOfBits represents the current position in the array.

    public BitList()
    {
    }

    /**
     * Create a new BitList with an initial bit array to add.
     **/
    public BitList(boolean[] b)
    {
        if (b.length > theBits.length)
        {
            // Doubling leaves room to grow; a null array throws NullPointerException.
            theBits = new boolean[b.length * 2];
        }

        System.arraycopy(b, 0, theBits, 0, b.length);
        numberOfBits = b.length;
    }

    /**
     * Add a single bit to the end of the array.
     **/
    public void add(boolean b)
    {
        // The count rises before the growth check, so the array is doubled once it becomes full,
        // one step earlier than strictly needed.
        numberOfBits++;

        if (numberOfBits >= theBits.length)
        {
            boolean[] newBits = new boolean[theBits.length * 2];
            System.arraycopy(theBits, 0, newBits, 0, theBits.length);
            theBits = newBits;
        }

        theBits[numberOfBits - 1] = b;
    }

    /**
     * Add a new array to the end of the BitList.
     **/
    public void add(boolean[] data)
    {
        if (data != null)
        {
            if (numberOfBits + data.length > theBits.length)
            {
                // Grows to at least double, or to the exact need when a single add is larger than
                // that.
                int newSize = Math.max(theBits.length * 2, numberOfBits + data.length);
                boolean[] newBits = new boolean[newSize];
                System.arraycopy(theBits, 0, newBits, 0, theBits.length);
                theBits = newBits;
            }

            // Bits beyond numberOfBits are spare capacity and are never returned by toBitArray.
            System.arraycopy(data, 0, theBits, numberOfBits, data.length);
            numberOfBits += data.length;
        }
    }

    /**
     * Return a boolean array from the current BitList
     **/
    public boolean[] toBitArray()
    {
        boolean[] returnBits = new boolean[numberOfBits];

        System.arraycopy(theBits, 0, returnBits, 0, numberOfBits);
        return returnBits;
    }

    /**
     * Return the current number of bits in the BitList.
     **/
    public int getCurrentLength()
    {
        return numberOfBits;
    }

}
