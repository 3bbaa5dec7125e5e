/*
 * Converts between boolean arrays and strings of '0' and '1' characters. With lsbFirst the string
 * is the array reversed, so array index 0 is the rightmost character; otherwise characters follow
 * array order. For the same flag, fromBitString undoes toBitString.
 */
package com.cytador.utilities;

public final class BitStrings
{
    private BitStrings()
    {
    }

    public static String toBitString(boolean[] bits, boolean lsbFirst)
    {
        StringBuilder s = new StringBuilder();
        if (lsbFirst)
        {
            for (int index = bits.length - 1; index >= 0; index--)
            {
                boolean bit = bits[index];
                s.append(bit ? "1" : "0");
            }
        }
        else
        {
            for (boolean bit : bits)
            {
                s.append(bit ? "1" : "0");
            }
        }
        return s.toString();
    }

    public static boolean[] fromBitString(String s, boolean lsbFirst)
    {
        // Only leading and trailing whitespace is trimmed; inner spaces reach parseCharacter and
        // raise NumberFormatException. With lsbFirst, "110" parses to {false, true, true}.
        char[] characters = s.trim().toCharArray();
        boolean[] bits = new boolean[characters.length];
        int index = 0;
        if (lsbFirst)
        {
            for (int character = characters.length - 1; character >= 0; character--)
            {
                parseCharacter(characters[character], bits, index);
                index++;
            }
        }
        else
        {
            for (char character : characters)
            {
                parseCharacter(character, bits, index);
                index++;
            }
        }
        return bits;
    }

    private static void parseCharacter(char character, boolean[] bits, int index)
    {
        if (character == '1')
        {
            bits[index] = true;
        }
        else if (character == '0')
        {
            bits[index] = false;
        }
        else
        {
            throw new NumberFormatException("Bit string contains illegal character: '" + character + "'");
        }
    }
}
