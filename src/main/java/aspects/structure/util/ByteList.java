package aspects.structure.util;

/**
 * This class allows the construction of an array of bytes
 **/
public class ByteList
{
    private byte[] theBytes = new byte[100];
    private int numberOfBytes = 0; // numberOfBytes represents the current position in the array.

    public ByteList()
    {
    }

    /**
     * Create a new ByteList with an initial byte array to add.
     **/
    public ByteList(byte[] b)
    {
        // Inputs up to 100 bytes fit the default buffer; longer ones get twice their length. A
        // null array throws NullPointerException.
        if (b.length > 100)
        {
            theBytes = new byte[b.length * 2];
        }

        System.arraycopy(b, 0, theBytes, 0, b.length);
        numberOfBytes = b.length;
    }

    /**
     * Add a single byte to the end of the array.
     **/
    public void add(byte b)
    {
        ensureCapacity(numberOfBytes + 1);
        theBytes[numberOfBytes] = b;
        numberOfBytes++;
    }

    /**
     * Add a single integer to the end of the array.
     **/
    public void add(int b)
    {
        // Only the low eight bits are kept; 300 is stored as 44.
        add((byte) b);
    }

    /**
     * Add a new array to the end of the ByteList.
     **/
    public void add(byte[] data)
    {
        if (data != null)
        {
            ensureCapacity(numberOfBytes + data.length);
            System.arraycopy(data, 0, theBytes, numberOfBytes, data.length);
            numberOfBytes += data.length;
        }
    }

    private void ensureCapacity(int requiredLength)
    {
        if (requiredLength > theBytes.length)
        {
            // At least doubles, so a run of single adds costs amortised constant time.
            int newSize = Math.max(theBytes.length * 2, requiredLength);
            byte[] newBytes = new byte[newSize];
            System.arraycopy(theBytes, 0, newBytes, 0, theBytes.length);
            theBytes = newBytes;
        }
    }

    /**
     * Return a byte array from the current ByteList
     **/
    public byte[] toByteArray()
    {
        byte[] returnBytes = new byte[numberOfBytes];

        System.arraycopy(theBytes, 0, returnBytes, 0, numberOfBytes);
        return returnBytes;
    }

    /**
     * Return the current number of bytes in the ByteList.
     **/
    public int getSize()
    {
        return numberOfBytes;
    }

    /**
     * Only affect the size of this ByteList
     */
    public void clear()
    {
        // The buffer keeps its capacity and old contents; later adds overwrite them.
        numberOfBytes = 0;
    }

}
