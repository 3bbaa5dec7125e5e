package aspects.structure.util;

/**
 * A utility class to strip bit arrays
 **/
public class BitOffsetter
{
    private static final boolean[] EMPTY_BIT_ARRAY = new boolean[0];
    private boolean[] data;

    public BitOffsetter(boolean[] data)
    {
        // A null array is treated as empty, so every get then throws.
        this.data = data != null ? data : EMPTY_BIT_ARRAY;
    }

    /**
     * Get the the bits starting from position i
     *
     * @throws java.lang.IndexOutOfBoundsException
     */
    public boolean[] get(int i) throws IndexOutOfBoundsException
    {
        // Unlike DataOffsetter, an offset equal to the length throws here instead of returning an
        // empty array. A negative i fails in the array allocation or copy.
        if (i >= data.length)
        {
            throw new IndexOutOfBoundsException();
        }

        boolean[] offsetData = new boolean[data.length - i];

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
