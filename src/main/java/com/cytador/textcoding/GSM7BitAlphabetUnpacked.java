package com.cytador.textcoding;

import java.util.HashMap;
import java.util.Map;

/**
 * Class GSM7BitAlphabetUnpacked is an implementation of the GSM 7 bit default alphabet (GSM 03.38 / 3GPP TS 23.038),
 * unpacked: one septet per byte, bit 8 unused.
 * <p>
 * The escape code 0x1B followed by a code of the extension table gives that character, for example 0x1B 0x65 is the
 * euro sign. Characters that the alphabet cannot represent are coded as '?'.
 */
public class GSM7BitAlphabetUnpacked implements AlphaIDCoding
{

    /**
     * Method to get a GSM7BitAlphabetUnpacked instance.
     */
    public static GSM7BitAlphabetUnpacked getInstance()
    {
        return INSTANCE;
    }


    // Empty private constructor to prevent instantiation.
    private GSM7BitAlphabetUnpacked()
    {}

    // ---------------------------------------------------------------
    // Public methods.
    // ---------------------------------------------------------------
    /**
     * Converts the data to a string. Bit 8 of each byte is ignored.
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

        // One character per byte is the most needed, since an escape pair decodes to a single
        // character.
        StringBuilder text = new StringBuilder(data.length);

        for (int i = 0; i < data.length; i++)
        {
            // Bit 8 is masked off, so bytes 0x80 to 0xFF read as the same characters as 0x00 to
            // 0x7F.
            int septet = data[i] & 0x7F;

            // An escape as the last byte has nothing to extend. It falls to the default table,
            // which shows 0x1B as a space.
            if ((septet == ESCAPE) && ((i + 1) < data.length))
            {
                // An escaped code missing from the extension table shows as the default
                // alphabet character, as TS 23.038 asks of a receiving entity.
                i++;
                // Masked as well, so the code always indexes inside the 128-entry table.
                int extended = data[i] & 0x7F;
                Character c = EXTENSION_TABLE.get(extended);
                // Example: 1B 65 gives the euro sign, while 1B 41 is not in the extension table
                // and gives 'A'.
                text.append((c != null) ? c.charValue() : DEFAULT_ALPHABET[extended]);
            }
            else
            {
                text.append(DEFAULT_ALPHABET[septet]);
            }
        }

        return text.toString();
    }


    /**
     * Converts a single byte to the character of the default alphabet, without escape handling.
     * 
     * @param data byte to convert, bit 8 is ignored.
     * 
     * @return String of one character.
     */
    public String toString(byte data)
    {
        // 0x1B gives a space here, since no following byte is looked at.
        return String.valueOf(DEFAULT_ALPHABET[data & 0x7F]);
    }


    /**
     * Takes the string and converts it to a byte array, one byte per character, or two bytes for a
     * character of the extension table.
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
            // The shared empty array is returned, not a new one.
            return EMPTY_BYTE_ARRAY;
        }

        // Two bytes per character is the worst case, when every character needs the escape code.
        byte[] buffer = new byte[text.length() * 2];
        int length = 0;

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);

            // Characters of the default alphabet take one byte. Example: "A" gives 41.
            Integer code = DEFAULT_CODES.get(c);
            if (code != null)
            {
                buffer[length++] = code.byteValue();
                continue;
            }

            // Example: "€5" gives 1B 65 35.
            code = EXTENSION_CODES.get(c);
            if (code != null)
            {
                buffer[length++] = ESCAPE;
                buffer[length++] = code.byteValue();
                continue;
            }

            // A character in neither table becomes '?'. Decoding then gives '?', not the original
            // character.
            buffer[length++] = UNKNOWN_CHARACTER_CODE;
        }

        // Trims the buffer to the bytes actually written.
        byte[] returnData = new byte[length];
        System.arraycopy(buffer, 0, returnData, 0, length);

        return returnData;
    }


    /**
     * Implements interface method of same description. The default alphabet has no leading coding
     * byte, so the data is returned as it is.
     */
    public byte[] removeFirstByteIfRequired(byte[] data)
    {
        // The same array is returned, including null.
        return data;
    }


    /**
     * Implements interface method of same description. The default alphabet has no leading coding
     * byte, so the data is returned as it is.
     */
    public byte[] addFirstByteIfRequired(byte[] data)
    {
        // The same array is returned, including null.
        return data;
    }

    // ---------------------------------------------------------------
    // Private variables.
    // ---------------------------------------------------------------
    private static final byte ESCAPE = 0x1B;

    // '?'
    private static final byte UNKNOWN_CHARACTER_CODE = 0x3F;

    /**
     * The default alphabet, indexed by septet. The escape code 0x1B shows as a space when it is
     * not followed by another code.
     */
    private static final char[] DEFAULT_ALPHABET =
    {
        // 0x00
        '@', '\u00A3', '$', '\u00A5', '\u00E8', '\u00E9', '\u00F9', '\u00EC',
        '\u00F2', '\u00C7', '\n', '\u00D8', '\u00F8', '\r', '\u00C5', '\u00E5',
        // 0x10
        '\u0394', '_', '\u03A6', '\u0393', '\u039B', '\u03A9', '\u03A0', '\u03A8',
        '\u03A3', '\u0398', '\u039E', ' ', '\u00C6', '\u00E6', '\u00DF', '\u00C9',
        // 0x20
        ' ', '!', '"', '#', '\u00A4', '%', '&', '\'',
        '(', ')', '*', '+', ',', '-', '.', '/',
        // 0x30
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', ':', ';', '<', '=', '>', '?',
        // 0x40
        '\u00A1', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
        'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
        // 0x50
        'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
        'X', 'Y', 'Z', '\u00C4', '\u00D6', '\u00D1', '\u00DC', '\u00A7',
        // 0x60
        '\u00BF', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
        'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
        // 0x70
        'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
        'x', 'y', 'z', '\u00E4', '\u00F6', '\u00F1', '\u00FC', '\u00E0'
    };

    /**
     * The extension table: septet following the escape code, to character.
     */
    private static final Map<Integer, Character> EXTENSION_TABLE = new HashMap<Integer, Character>();

    // Reverse lookups for encoding.
    private static final Map<Character, Integer> DEFAULT_CODES = new HashMap<Character, Integer>();

    private static final Map<Character, Integer> EXTENSION_CODES = new HashMap<Character, Integer>();

    /**
     * Static initializers run in textual order. This block must stay below the alphabet and map
     * declarations, or the maps would still be null here.
     */
    static
    {
        // Only these escaped codes have extension characters. Any other escaped code decodes as
        // the default alphabet character.
        EXTENSION_TABLE.put(0x0A, '\f');
        EXTENSION_TABLE.put(0x14, '^');
        EXTENSION_TABLE.put(0x28, '{');
        EXTENSION_TABLE.put(0x29, '}');
        EXTENSION_TABLE.put(0x2F, '\\');
        EXTENSION_TABLE.put(0x3C, '[');
        EXTENSION_TABLE.put(0x3D, '~');
        EXTENSION_TABLE.put(0x3E, ']');
        EXTENSION_TABLE.put(0x40, '|');
        EXTENSION_TABLE.put(0x65, '\u20AC');

        for (int code = 0; code < DEFAULT_ALPHABET.length; code++)
        {
            // The escape code has no character of its own; a space is coded as 0x20.
            if (code != ESCAPE)
            {
                DEFAULT_CODES.put(DEFAULT_ALPHABET[code], code);
            }
        }

        for (Map.Entry<Integer, Character> entry : EXTENSION_TABLE.entrySet())
        {
            // Each extension character appears once, so no code is lost in the reverse map.
            EXTENSION_CODES.put(entry.getValue(), entry.getKey());
        }
    }

    // Private static instance.
    private static final GSM7BitAlphabetUnpacked INSTANCE = new GSM7BitAlphabetUnpacked();

    /**
     * Shared by every call that gets null or empty text, so callers must not write into it.
     */
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
