package aspects.structure.util;

/**
 * A utility class to strip byte arrays
 **/
public class DataOffsetter
{
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    private byte[] data;

    public DataOffsetter(byte[] data)
    {
        this.data = data != null ? data : EMPTY_BYTE_ARRAY;
    }

    /**
     * Get the the bytes starting from position i
     *
     * @throws java.lang.IndexOutOfBoundsException
     */
    public byte[] get(int i) throws IndexOutOfBoundsException
    {
        // An offset equal to the length returns an empty array; a negative offset fails in the
        // allocation or copy.
        if (i > data.length)
        {
            throw new IndexOutOfBoundsException();
        }

        byte[] offsetData = new byte[data.length - i];

        System.arraycopy(data, i, offsetData, 0, offsetData.length);

        return offsetData;
    }

    /**
     * Return the length of the data supplied, including previously offset
     * elements.
     **/
    public int length()
    {
        return data.length;
    }

}
