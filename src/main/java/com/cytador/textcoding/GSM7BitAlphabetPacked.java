package com.cytador.textcoding;

import aspects.structure.util.Conversions;

/**
 * Class GSM7BitAlphabetPacked is an implementation of the GSM packed coding method.
 */
public class GSM7BitAlphabetPacked implements TextCoding
{

    /**
     * Method to get a GSM7BitAlphabetPacked instance.
     */
    public static GSM7BitAlphabetPacked getInstance()
    {
        return INSTANCE;
    }


    // Empty private constructor to prevent instantiation.
    private GSM7BitAlphabetPacked()
    {}

    // ---------------------------------------------------------------
    // Public methods.
    // ---------------------------------------------------------------
    /**
     * Converts the data to a string. Note the data must conform to the correct format.
     * 
     * @param data byte[] to string.
     * 
     * @return String representation of data.
     */
    public String toString(byte[] data)
    {
        // If no data return an empty string.
        if ((data == null) || (data.length == 0))
        {
            return "";
        }

        byte[] unpack = unpack(data);

        return UNPACKED.toString(unpack);
    }


    /**
     * Takes the string and converts it to a byte array.
     * 
     * @param text String to convert to byte array.
     * 
     * @return byte[] representation of String.
     */
    public byte[] toByteArray(String text)
    {
        // If no data return an empty array.
        if ((text == null) || (text.length() == 0))
        {
            return EMPTY_BYTE_ARRAY;
        }

        byte[] tempData = UNPACKED.toByteArray(text);
        byte[] returnData = pack(tempData);

        return returnData;
    }


    /**
     * Packs the given byte array, and returns the packed version.
     * 
     * @param data byte[] unpacked data.
     * 
     * @return byte[] packed version, or empty byte array if data is empty or null.
     */
    public byte[] pack(byte[] data)
    {
        if ((data == null) || (data.length == 0))
        {
            return EMPTY_BYTE_ARRAY;
        }

        int length = data.length;

        // ------------------------------------------------------------
        // Some rather odd conversion code, but needs to be done to use
        // generalised methods.
        // ------------------------------------------------------------
        // Get the data as an array of ints.
        int[] intData = new int[length];
        for (int i = 0; i < length; i++)
        {
            // Sign extension is harmless here because packIntArray masks each value to its low 7
            // bits.
            intData[i] = data[i];
        }

        // Get the packed int version.
        int[] pack = packIntArray(intData);

        length = pack.length;

        // Return back to byteArray.
        byte[] returnData = new byte[length];
        for (int i = 0; i < length; i++)
        {
            // Each packed value fits in 8 bits, so the narrowing cast keeps every bit.
            returnData[i] = (byte)pack[i];
        }

        return returnData;
    }


    // Helper method - packs the int array.
    private int[] packIntArray(int[] data)
    {
        // Empty input gives an empty array.
        if ((data == null) || (data.length == 0))
        {
            return EMPTY_INT_ARRAY;
        }

        // 7/8 of the unpacked length, rounded up.
        int[] rvalue = new int[(int)(data.length * 0.875 + 0.8750001)];

        int vptr = 1;
        int bit = 1;
        // The first septet fills the low 7 bits of octet 0. Each later septet is split, its low
        // bits going into the top of the previous octet and the rest into the current one.
        rvalue[0] = data[0] & 0x7f;

        for (int i = 1; i < rvalue.length; i++)
        {
            // With bit = k, the septet is shifted left by 8 - k, so its low k bits fill the free
            // top bits of the previous octet. The 0xff mask drops the overflow.
            rvalue[i - 1] = (rvalue[i - 1] | (((data[vptr] & 0x7f) << (8 - bit)) & 0xff));
            rvalue[i] = ((data[vptr] & 0x7f) >> bit);
            vptr++;
            // After seven octets, eight septets have been used up and the next octet starts
            // cleanly with a whole septet. This is why vptr moves forward twice.
            if (++bit > 7)
            {
                rvalue[i] = (data[vptr] & 0x7f);
                vptr++;
                bit = 1;
            }
            else if ((bit == 7) && ((i + 1) == rvalue.length) && (vptr < data.length))
            {
                // When the last octet has exactly one free top bit left and one more septet
                // remains, that septet's low bit goes into the final octet.
                rvalue[i] = (rvalue[i] | (((data[vptr] & 0x7f) << (8 - bit)) & 0xff));
            }
            else if ((bit == 7) && ((i + 1) == rvalue.length) && (vptr == data.length))
            {
                // Fill the unused top bits of the last octet with padding.
                rvalue[i] = rvalue[i] | 0x1a;
            }
        }
        return rvalue;
    }


    /**
     * Method to unpack a packed byte array.
     * 
     * @param data byte[] to unpack.
     * 
     * @return byte[] representing unpacked octets, or an empty array if data is null or has zero
     *         length.
     */
    public byte[] unpack(byte[] data)
    {
        if ((data == null) || (data.length == 0))
        {
            return EMPTY_BYTE_ARRAY;
        }

        int length = data.length;

        // ------------------------------------------------------------
        // Some rather odd conversion code, but needs to be done to use
        // generalised methods.
        // ------------------------------------------------------------
        // Get the data as an array of ints.
        int[] intData = new int[length];
        for (int i = 0; i < length; i++)
        {
            // Unsigned conversion keeps bytes of 0x80 and above from sign-extending before the
            // shifts in unpackIntArray.
            intData[i] = Conversions.toUnsigned(data[i]);
        }

        // Get the unpacked int version.
        int[] unpack = unpackIntArray(intData);

        return Conversions.toByteArray(unpack);
    }


    // Helper method - unpacks the int array.
    private int[] unpackIntArray(int[] data)
    {
        // Empty input gives an empty array.
        if ((data == null) || (data.length == 0))
        {
            return EMPTY_INT_ARRAY;
        }

        // Every 7 octets hold 8 septets, so the output has n + n/7 slots. For example 14 octets
        // give 16, and 10 octets give 11.
        int[] rvalue = new int[data.length + data.length / 7];

        int rvptr = 1;
        int bit = 1;
        rvalue[0] = (data[0] & 0xff);
        for (int i = 1; i < data.length; i++)
        {
            // The octet is shifted up by bit so that it sits above the carried-in bits. Bit 7 of
            // the previous slot is then moved down into it, and that slot is masked to 7 bits.
            rvalue[rvptr] = (data[i] & 0xff) << bit;
            rvalue[rvptr] |= (rvalue[(rvptr - 1)] >> 7);
            rvalue[(rvptr - 1)] &= 0x7f;
            rvptr++;
            if (++bit > 7)
            {
                // After the seventh octet of a group, the top 7 bits of the current slot form a
                // whole eighth septet, so they are split off into the next slot.
                rvalue[rvptr] |= (rvalue[(rvptr - 1)] >> 7);
                rvalue[(rvptr - 1)] &= 0x7f;
                rvptr++;
                bit = 1;
            }
            // Need to check the if upper bound is exceeded - this causes problems
            // when bits are used up exactly (e.g. 56 chars packed takes up 49 octets,
            // and hence only has enough room for 48 unpacked octets).
            else if ((bit == 7) && ((i + 1) == data.length) && (rvptr < rvalue.length))
            {
                rvalue[rvptr] |= (rvalue[(rvptr - 1)] >> 7);
                rvalue[(rvptr - 1)] &= 0x7f;
            }
        }

        return rvalue;
    }

    // ---------------------------------------------------------------
    // Private variables.
    // ---------------------------------------------------------------
    // Unpacked coding for converting the characters.
    private static final GSM7BitAlphabetUnpacked UNPACKED = GSM7BitAlphabetUnpacked.getInstance();

    // Private static instance.
    private static final GSM7BitAlphabetPacked INSTANCE = new GSM7BitAlphabetPacked();

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private static final int[] EMPTY_INT_ARRAY = new int[0];
}
