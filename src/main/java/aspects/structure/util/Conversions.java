package aspects.structure.util;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitContainerRule;
import aspects.structure.data.BitItem;

import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;

/**
 * Conversions between bytes, bits and integral types.
 */

public class Conversions
{
    /**
     * NAME: toUnsigned()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns the unsigned representation of the byte argument
     * <p/>
     * REQUIRED: data :: SIGNED type data
     * <p/>
     * RETURN: returns the value of the parameter as if it were an unsigned
     * value
     *
     * @param data The byte data to convert into an unsigned value
     * @return Unsigned integer value of the data parameter
     **/
    public static final int toUnsigned(byte data)
    {
        if (data < 0)
        {
            // Adds 256 to map the range -128..-1 to 128..255; -1 becomes 255.
            return (int) data + 256;
        }
        return (int) data;
    }


    /**
     * NAME: toInt()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns an integer representation of the supplied byte array.
     * Values should be supplied in order, from most significant to least
     * significant, ie, the numeral 256 would be 2 bytes long (0x01, 0x00)
     * <p/>
     * REQUIRED: Data is supplied and is non-null
     * <p/>
     * RETURN: integer = array of byte data, in order, from most significant to least significant.
     *
     * @param data The Data to convert into Integer
     * @return The converted Integer
     * @throws IllegalArgumentException
     */
    public static final int toInt(byte[] data) throws IllegalArgumentException
    {
        if (data == null)
        {
            throw new IllegalArgumentException("Supplied Data is null");
        }
        BigInteger bigInteger = ByteUtils.toBigInteger(data);
        // intValue keeps the low 32 bits, so longer arrays lose their high-order bytes silently.
        return bigInteger.intValue();
    }


    /**
     * NAME: toByteArray()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns a byte array containing the supplied integer, with a byte
     * array of length requiredLength. Where overflow occurs, the most significant
     * bytes are discarded.
     * <p/>
     * REQUIRED: value is a valid integer, length is greater than zero.
     * <p/>
     * RETURN: byte[] of length requiredLength representing the supplied integer.
     *
     * @param value  The int value to be converted
     * @param requiredLength Length
     * @return The Converted Byte Array
     * @throws IllegalArgumentException
     */
    public static final byte[] toByteArray(int value,
                                           int requiredLength)
    {
        if (requiredLength <= 0)
        {
            throw new IllegalArgumentException("Non-positive length supplied to Conversions.intToByteField()");
        }

        // The length of this array depends on ByteUtils; the branches below left-pad with zeros or
        // truncate to fit.
        byte[] fullLengthArray = ByteUtils.toByteArray(value);
        byte[] array = new byte[requiredLength];

        if (requiredLength > fullLengthArray.length)
        {
            // Right-aligns the value, leaving zero bytes at the front, so negative values are not
            // sign-extended.
            System.arraycopy(fullLengthArray, 0, array, requiredLength - fullLengthArray.length, fullLengthArray.length);
        } else if (requiredLength < fullLengthArray.length)
        {
            // keep only the least significant bytes
            System.arraycopy(fullLengthArray, fullLengthArray.length - requiredLength, array, 0, requiredLength);
        } else
        {
            // The array from ByteUtils is returned itself when the length already matches.
            array = fullLengthArray;
        }
        return array;
    }


    /**
     * NAME: toByteArray()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns a two byte array containing the supplied short, most
     * significant byte first.
     * <p/>
     * RETURN: byte[] of length 2 representing the supplied short.
     *
     * @param s The value to be converted
     * @return The converted array
     */
    public static final byte[] toByteArray(short s)
    {
        // 0x1234 becomes {0x12, 0x34}.
        return new byte[]{(byte) ((s & 0xFF00) >> 8), (byte) (s & 0x00FF)};
    }

    /**
     * NAME: toShort()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns a short representation of the supplied byte array.
     * Values should be supplied in order, from most significant to least
     * significant.
     * <p/>
     * REQUIRED: b.length <= 2
     * <p/>
     * RETURN: short representing the supplied bytes.
     *
     * @param b The Data to be converted into short
     * @return The converted short
     * @throws IllegalArgumentException
     */
    public static final short toShort(final byte[] b) throws IllegalArgumentException
    {
        int intValue = Conversions.toInt(b);
        // Keeps the low 16 bits, so more than two bytes are truncated rather than rejected.
        return (short) intValue;
    }


    /**
     * NAME: toByteArray()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns a byte array containing the supplied byte integer.
     * <p/>
     * REQUIRED:
     * <p/>
     * RETURN: byte[]
     *
     * @param b The Data to be converted into byte array
     * @return The converted Byte array
     */
    public static final byte[] toByteArray(final byte b)
    {
        return new byte[]{b};
    }

    /**
     * NAME: toByteArray()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns an eight byte array containing the supplied long, most
     * significant byte first.
     * <p/>
     * REQUIRED:
     * <p/>
     * RETURN: byte[]
     *
     * @param l The long value to be converted into byte array
     * @return The converted byte array
     */
    public static final byte[] toByteArray(long l)
    {
        byte[] byteArray = new byte[8];
        for (int x = 7; x >= 0; x--)
        {
            // Fills from the last index back, so the most significant byte ends up first.
            byteArray[x] = (byte) (l & 0xFF);
            l >>= 8;
        }
        return byteArray;
    }

    /**
     * NAME: toByte()
     * <p/>
     * PRIVACY: public
     * <p/>
     * EFFECT: returns the first element of data as a byte
     * <p/>
     * REQUIRED: data is a valid array containing at least one element.
     * <p/>
     * RETURN: byte
     *
     * @param b Data
     * @return the converted byte
     * @throws IllegalArgumentException
     */
    public static final byte toByte(byte[] b) throws IllegalArgumentException
    {
        if ((b == null) || (b.length == 0))
        {
            throw new IllegalArgumentException("byte[] contains no data");
        } else
        {
            return b[0];
        }

    }


    /**
     * Return a byte array containing the bits stored in the container, from MSB to LSB.
     **/
    public static byte[] toByteArray(BitContainer container, BitContainerRule rule)
    {
        if (rule == null)
        {
            rule = BitContainer.DEFAULT;
        }

        try
        {
            // The rule sets the byte length; bits beyond it are dropped and any shortfall is
            // padded.
            int expectedLengthInBytes = rule.calculateLength(container);
            int expectedLengthInBits = expectedLengthInBytes * 8;

            int index;

            BitList bl = new BitList();

            // Stops adding items once enough bits are collected; the last item may add extra bits,
            // which the packing loop ignores.
            for (index = 0; index < container.size() && bl.getCurrentLength() < expectedLengthInBits; index++)
            {
                // Every child must be a BitItem; any other child throws ClassCastException, which
                // is not caught.
                bl.add(((BitItem) container.getItem(index)).toBitArray());
            }

            while (bl.getCurrentLength() < expectedLengthInBits)
            {
                bl.add(rule.paddingValue());
            }

            boolean[] bitArray = bl.toBitArray();
            byte[] returnByteArray = new byte[expectedLengthInBytes];

            // Pack each group of eight bits into a byte, the first bit becoming the most significant.
            for (index = 0; index < expectedLengthInBytes; index++)
            {
                byte value = 0;
                for (int bitArrayIndex = 0; bitArrayIndex < 8; bitArrayIndex++)
                {
                    value <<= 1;
                    // byte is signed, but because only eight shifts occur the final bit pattern is
                    // still right, for example 1000 0000 becomes -128.
                    value |= (bitArray[(index * 8) + bitArrayIndex]) ? 1 : 0;
                }

                returnByteArray[index] = value;
            }
            return returnByteArray;
        } catch (NullPointerException npe)
        {
            // Any null, such as a null container or an item returning null bits, gives an empty
            // array rather than an exception.
            return new byte[0];
        }
    }

    /**
     * Return a bit array of the required length from the source bytes, filled up with the
     * rule's padding value where the source is too short.
     */
    public static final boolean[] toBitArray(byte[] source, int requiredLength, BitContainerRule rule)
    {
        if (rule == null)
        {
            rule = BitContainer.DEFAULT;
        }

        if (requiredLength < 0)
        {
            // A negative length is treated as zero.
            requiredLength = 0;
        }

        boolean[] returnArray = new boolean[requiredLength];
        int index = 0;

        try
        {
            // A null source throws NullPointerException, which is not caught and reaches the
            // caller.
            for (int i = 0; i < source.length; i++)
            {
                byte b = source[i];
                if (rule.directionIsMsbFirst() != false)
                {
                    returnArray[index++] = ((b & 128) > 0);
                    returnArray[index++] = ((b & 64) > 0);
                    returnArray[index++] = ((b & 32) > 0);
                    returnArray[index++] = ((b & 16) > 0);
                    returnArray[index++] = ((b & 8) > 0);
                    returnArray[index++] = ((b & 4) > 0);
                    returnArray[index++] = ((b & 2) > 0);
                    returnArray[index++] = ((b & 1) > 0);
                } else
                {
                    returnArray[index++] = ((b & 1) > 0);
                    returnArray[index++] = ((b & 2) > 0);
                    returnArray[index++] = ((b & 4) > 0);
                    returnArray[index++] = ((b & 8) > 0);
                    returnArray[index++] = ((b & 16) > 0);
                    returnArray[index++] = ((b & 32) > 0);
                    returnArray[index++] = ((b & 64) > 0);
                    returnArray[index++] = ((b & 128) > 0);
                }
                // This check only catches a length that is a multiple of 8; any other short length
                // ends through the caught exception.
                if (index == returnArray.length)
                {
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException ae)
        {
            // The required length ended part way through a byte; the remaining bits are dropped.
        }

        while (index < returnArray.length)
        {
            returnArray[index++] = rule.paddingValue();
        }

        return returnArray;
    }


    /**
     * Return an integral data element from a number of bits.  Only the first 32 bits of the
     * array are used.
     **/
    public static int toInt(boolean[] b, BitContainerRule rule)
    {
        if (rule == null)
        {
            rule = BitContainer.DEFAULT;
        }

        // A null array throws NullPointerException.
        int numOfBits = b.length;
        int base = 1;
        int returnValue = 0;

        if (numOfBits > 32)
        {
            // With 32 bits the first set bit lands in the sign bit, so the result can be negative.
            numOfBits = 32; // Only grab so much data
        }

        if (rule.directionIsMsbFirst() == false)
        {
            // Least significant bit first: b[0] becomes the lowest bit of the result.
            for (int i = numOfBits - 1; i > -1; i--)
            {
                returnValue <<= 1; // Shift leftwards
                if (b[i] != false)
                {
                    returnValue++;
                }
            }
        } else
        {
            for (int i = 0; i < numOfBits; i++)
            {
                returnValue <<= 1; // Shift leftwards
                if (b[i] != false)
                {
                    returnValue++;
                }
            }
        }
        return returnValue;
    }

    /**
     * Convert a byte to its eight bits in the order given by the rule and return the last
     * length of them. For example, with an MSB first rule,
     * toBitArray((byte)4, 3, rule)
     * would return:
     * 1 0 0, or
     * <p/>
     * true, false, false.
     * <p/>
     * length must not be greater than 8.
     **/
    public static boolean[] toBitArray(byte value, int length, BitContainerRule rule)
    {
        boolean[] array = toBitArray(new byte[]{value}, 8, rule);
        boolean[] returnArray = new boolean[length];

        // Keeps the last length bits; with MSB first, value 4 and length 3 gives 100. A length
        // over 8 throws.
        System.arraycopy(array, array.length - length, returnArray, 0, length);

        return returnArray;
    }

    /**
     * Get a byte array from the bits supplied.  If the last byte supplied is incomplete, then pad with the
     * rule's padding value.
     **/
    public static byte[] toByteArray(boolean[] bits, BitContainerRule rule)
    {
        // Rounds up to whole bytes: 9 bits give 2 bytes, and 0 bits give 1 byte.
        int byteLength = ((bits.length - 1) / 8) + 1;
        byte[] bytes = new byte[byteLength];

        boolean[] expandedBits = new boolean[byteLength * 8];

        int firstIndex, firstPaddedIndex;

        // MSB first puts the bits at the start and padding after them; otherwise padding comes
        // first.
        if (rule.directionIsMsbFirst())
        {
            firstIndex = 0;
            firstPaddedIndex = bits.length;
        } else
        {
            firstIndex = expandedBits.length - bits.length;
            firstPaddedIndex = 0;
        }

        // With 10 bits, 16 expanded, MSB first, padding fills indices 10 to 15.
        int lastPaddedIndex = firstPaddedIndex + (expandedBits.length - bits.length);

        // Pad the area.  The default is false; if the padding value is true, then insert true values
        if (rule.paddingValue() == true)
        {
            for (int i = firstPaddedIndex; i < lastPaddedIndex; i++)
            {
                expandedBits[i] = true;
            }
        }

        System.arraycopy(bits, 0, expandedBits, firstIndex, bits.length);

        for (int byteIndex = 0; byteIndex < byteLength; byteIndex++)
        {
            // For each byte in the array

            int baseBitIndex = byteIndex * 8;

            for (int bitIndex = 0; bitIndex < 8; bitIndex++)
            {
                // For each bit in the byte
                if (expandedBits[baseBitIndex + bitIndex] == true)
                {
                    // Set the bit at byteIndex, at bitIndex
                    byte byteValue = (byte) (1 << (7 - bitIndex));
                    // The packing is always MSB first, whichever direction the rule sets; the rule
                    // only decides where the padding goes. A null rule throws
                    // NullPointerException.
                    bytes[byteIndex] |= byteValue;
                }
            }
        }
        return bytes;
    }

    /**
     * Converts an array into a new array, each element containing the low order byte of the
     * corresponding element of the initial array.
     *
     * @param intArray
     * @return byte []
     */
    public static byte[] toByteArray(int[] intArray)
    {
        if (intArray != null)
        {
            byte[] byteArray = new byte[intArray.length];

            for (int i = 0; i < byteArray.length; i++)
            {
                // Keeps the low 8 bits; 256 becomes 0.
                byteArray[i] = (byte) intArray[i];
            }
            return byteArray;
        }
        return null;
    }

    /**
     * Converts an array into a new array, each element containing the value of the initial array, as an unsigned.
     * For example, a byte value of -1 will be returned as:
     * 0xFF = 255.
     *
     * @param byteArray
     * @return int []
     */
    public static int[] toIntArray(byte[] byteArray)
    {
        if (byteArray != null)
        {
            int[] intArray = new int[byteArray.length];

            for (int i = 0; i < intArray.length; i++)
            {
                // Masking with 255 gives 0..255 without sign extension.
                int contents = byteArray[i] & 255;
                intArray[i] = contents;
            }
            return intArray;
        }
        return null;
    }


    /**
     * Converts an array into a new array, each element containing the value of two of the initial elements.
     * Most significant byte is returned first.
     *
     * @param byteArray
     * @return short []
     * @throws IllegalArgumentException
     */
    public static short[] toShortArray(byte[] byteArray) throws IllegalArgumentException
    {
        if (byteArray != null)
        {
            if (byteArray.length % 2 != 0)
            {
                throw new IllegalArgumentException("Even number of paramters required to convert byte [] to short []");
            } else
            {
                short[] shortArray = new short[(byteArray.length / 2)];

                for (int i = 0; i < shortArray.length; i++)
                {
                    int highOrder = (toUnsigned(byteArray[i * 2]) << 8);
                    int lowOrder = toUnsigned(byteArray[(i * 2) + 1]);
                    // {0xFF, 0x01} gives (short) 0xFF01, which is -255.
                    shortArray[i] = (short) (highOrder | lowOrder);
                }
                return shortArray;
            }

        }
        return null;
    }

    /**
     * Return the supplied byte array, except with the high and low nibbles in each byte swapped, ie,
     * byte[] array = new byte[]{0x12, 0x34} becomes
     * byte[] array = new byte []{0x21, 0x43};
     *
     **/
    public static byte[] swapNibbles(byte[] data)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("swapNibbles: Data array was null");
        } else
        {
            int dataLength = data.length;
            byte nibble1, nibble2;
            ByteList returnArray = new ByteList();

            for (int counter = 0; counter < dataLength; counter++)
            {
                // Masking before the shift keeps sign extension from leaking into the nibble.
                nibble1 = (byte) ((data[counter] & 0xF0) >> 4);     // Shift data one nibble & assign it to nibble1
                nibble2 = (byte) (data[counter] & 0x0F);            // Clear the MSN & assign it to nibble2
                returnArray.add((byte) ((nibble2 << 4) | nibble1));
            } // end for
            return returnArray.toByteArray();
        }
    }


    /**
     * Test to see if data can be converted to an integer
     */
    public static final boolean isIntConvertable(byte[] data)
    {
        // Counts bytes only, ignoring their values; a null array throws NullPointerException.
        if (data.length < 4)
        {
            // If the data length is 3 bytes or fewer, then we're always ok
            return true;
        } else if (data.length == 4)
        {
            // If the data length is four bytes long
            return toUnsigned(data[0]) <= 0x7F; // Then see if the leftmost byte is more than 2^7 - 1.  If it is, we have a problem.
        } else
        {
            // The length is greater than 4 - probably too long.
            return false;
        }
    }


}  // end Class
