package com.cytador.textcoding;

import java.io.UnsupportedEncodingException;

/**
 * Class UCS20x80Alphabet is an implementation of the UCS2 coding method, 0x80 version.
 */
public class UCS20x80Alphabet implements AlphaIDCoding
{

    /**
     * Method to get a UCS2 (0x80) instance.
     */
    public static UCS20x80Alphabet getInstance()
    {
        return INSTANCE;
    }

    // Empty private constructor to prevent instantiation.
    private UCS20x80Alphabet()
    {}


    // ---------------------------------------------------------------
    // Public methods.
    // ---------------------------------------------------------------
    /**
     * Converts the data to a string.
     * 
     * @param data byte[] to string.
     * 
     * @return String representation of data.
     */
    public String toString(byte[] data)
    {
        // If data null or empty, return empty string.
        if ((data == null) || (data.length == 0))
        {
            return "";
        }

        String text = "";

        // Do the conversion.
        try
        {
            // Bytes are decoded as 2-byte UCS-2 units. An odd length leaves one trailing byte that
            // cannot form a whole unit.
            final String encoding = "iso-10646-ucs-2";

            // Get a string representation.
            text = new String(data, 0, data.length, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            // If the JVM lacks the encoding, the stack trace is printed and an empty string is
            // returned, not an exception.
            e.printStackTrace();
        }

        return text;
    }


    /**
     * Takes the string and converts it to a byte array, high byte of each character first.
     * 
     * @param text String to convert to byte array.
     * 
     * @return byte[] representation of String.
     */
    public byte[] toByteArray(String text)
    {
        // If data null or empty, return empty array.
        if ((text == null) || (text.length() == 0))
        {
            return EMPTY_BYTE_ARRAY;
        }

        char[] data = text.toCharArray();

        int length = data.length;

        byte[] returnData = new byte[length * 2];

        for (int i = 0; i < length; i++)
        {
            int twoI = 2 * i;
            // Each char becomes two bytes, high byte first. For example 'A' (0x0041) becomes 0x00,
            // 0x41. Characters outside the BMP come out as their two surrogate units.
            returnData[twoI] = (byte)((data[i] & 0xFF00) >> 8);
            returnData[twoI + 1] = (byte)(data[i] & 0xFF);
        }

        return returnData;
    }


    /**
     * Implements interface method of same description.
     * 
     * @param data to strip the first byte from
     */
    public byte[] removeFirstByteIfRequired(byte[] data)
    {
        // The first byte is always dropped, because this coding is only selected when that byte
        // has its top bit set.
        return Utils.removeFirstByte(data);
    }


    /**
     * Implements interface method of same description.
     * 
     * @param data to prefix with the 0x80 start byte
     */
    public byte[] addFirstByteIfRequired(byte[] data)
    {
        return Utils.addByteToStart(data, START_BYTE);
    }

    // ---------------------------------------------------------------
    // Private variables.
    // ---------------------------------------------------------------
    // Private static instance.
    private static final UCS20x80Alphabet INSTANCE = new UCS20x80Alphabet();

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * The value -128 is the signed byte form of 0x80.
     */
    private static final byte START_BYTE = -128;

}
