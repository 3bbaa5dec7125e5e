package com.cytador.textcoding;

/**
 * class UnknownAlphaIDAlphabet
 */
public class UnknownAlphaIDAlphabet implements TextCoding
{

    /**
     * Method to get a UnknownAlphaIDAlphabet instance.
     */
    public static UnknownAlphaIDAlphabet getInstance()
    {
        return INSTANCE;
    }


    // Empty private constructor to prevent instantiation.
    private UnknownAlphaIDAlphabet()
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

        // Treat the first byte - lookup alphaID type.
        byte firstByte = data[0];

        // Get the textCoding to use.
        AlphaIDCoding tc = getAlphabet(firstByte);

        // Set up array to use.
        byte[] methodData = tc.removeFirstByteIfRequired(data);

        // For 7-bit data, removeFirstByteIfRequired decides whether the first byte is stripped,
        // since that byte can itself be a character.
        return tc.toString(methodData);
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

        // Get the default alphaId encoding.
        byte[] returnData = CODING.toByteArray(text);

        // Check if the first byte of the text should be added.
        returnData = CODING.addFirstByteIfRequired(returnData);

        return returnData;
    }

    /**
     * Sets the text coding to use when converting stored alphaids to network primitives.
     * 
     * @param coding the AlphaID coding to use by default.
     */
    public void setAlphaIDCoding(AlphaIDCoding coding)
    {
        // Although this is an instance method, it writes a static field, so the change applies to
        // the single shared instance across the JVM. No synchronisation is used.
        CODING = coding;
    }


    // Helper method, takes the first byte of the string and lookups the text coding to use.
    public AlphaIDCoding getAlphabet(byte firstByte)
    {
        // The byte is signed, so the mask is needed. For example 0x80 is -128, and -128 & 0x80
        // equals 0x80.
        if ((firstByte & 0x80) == 0x80)
        {
            return UCS20x80Alphabet.getInstance();
        }

        // Default to 7 bit coding.
        return GSM7BitAlphabetUnpacked.getInstance();
    }

    // ---------------------------------------------------------------
    // Private variables.
    // ---------------------------------------------------------------
    // Private static instance of this class.
    private static final UnknownAlphaIDAlphabet INSTANCE = new UnknownAlphaIDAlphabet();

    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * Static variable used to store the chosen alphaID coding. This defaults to the unpacked 7 bit
     * coding system.
     */
    private static AlphaIDCoding CODING = GSM7BitAlphabetUnpacked.getInstance();
}
