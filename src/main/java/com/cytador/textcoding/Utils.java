package com.cytador.textcoding;

/**
 * static class Utils
 */
public class Utils
{

    // Empty private constructor to prevent instantiation.
    private Utils()
    {}

    // ---------------------------------------------------------------
    // Public static methods.
    // ---------------------------------------------------------------
    /**
     * Method to remove the first byte of a byte[].
     */
    public static byte[] removeFirstByte(byte[] data)
    {
        // If data null or empty, return empty array.
        if ((data == null) || (data.length == 0))
        {
            // The shared empty array is returned instead of a new one, so callers must not write
            // to the result.
            return EMPTY_BYTE_ARRAY;
        }

        // A one-byte input gives a zero-length array.
        int length = data.length - 1;

        byte[] returnData = new byte[length];
        System.arraycopy(data, 1, returnData, 0, length);

        return returnData;
    }


    /**
     * Method to add a byte to the start of a byte[]
     */
    public static byte[] addByteToStart(byte[] data, byte startByte)
    {
        // If data null or empty, return an array holding only the start byte.
        if ((data == null) || (data.length == 0))
        {
            // The start byte is still added for empty input, so the result always has a length of
            // at least 1.
            byte[] returnData = new byte[1];
            returnData[0] = startByte;

            return returnData;
        }

        int length = data.length;

        byte[] returnData = new byte[length + 1];
        // The data is shifted one place right to leave index 0 for the start byte. The input array
        // is left unchanged.
        System.arraycopy(data, 0, returnData, 1, length);
        returnData[0] = startByte;

        return returnData;
    }

    // ---------------------------------------------------------------
    // Private static variables
    // ---------------------------------------------------------------
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
