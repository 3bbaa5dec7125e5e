/*
 * Factory methods returning Predicate objects that test byte arrays for an exact length or
 * content, for a byte value at an index, for a prefix with or without a mask, or for a byte drawn
 * from a set given as hex text or int values. Hex strings are parsed and most int values converted
 * once, when the predicate is created, so each later match only compares bytes.
 */
package com.cytador.utilities;

import java.util.Arrays;

public final class ByteArrayPredicates
{
    public static Predicate<byte[]> singleByteValue(int byteValue)
    {
        final byte value = ByteUtils.toByte(byteValue);
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // Matches only arrays of exactly one byte equal to the value.
                return bytes.length == 1 && bytes[0] == value;
            }
        };
    }

    public static Predicate<byte[]> startsWith(final byte[] prefix, final byte[] mask)
    {
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                return ByteUtils.startsWith(prefix, mask, bytes);
            }
        };
    }

    public static Predicate<byte[]> startsWith(final byte[] prefix)
    {
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                return ByteUtils.startsWith(prefix, bytes);
            }
        };
    }

    public static Predicate<byte[]> startsWith(String prefix)
    {
        // The hex text is parsed once here, and the resulting bytes become the prefix.
        return startsWith(HexStrings.fromHexString(prefix));
    }

    public static Predicate<byte[]> startsWithOneOf(final int... values)
    {
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // Unlike most predicates here, a null or empty array returns false instead of
                // raising NullPointerException or going out of bounds.
                if (bytes == null || bytes.length == 0)
                {
                    return false;
                }
                // The first byte is widened through ByteUtils.toInt and compared as an int against
                // each value given.
                int firstByte = ByteUtils.toInt(bytes[0]);
                for (int testValue : values)
                {
                    if (testValue == firstByte)
                    {
                        return true;
                    }
                }

                return false;
            }
        };
    }

    public static Predicate<byte[]> indexedByteFrom(final int index, final String values)
    {
        // Each byte of the parsed hex string is one allowed value for the byte at index.
        final byte[] valueBytes = HexStrings.fromHexString(values);
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // Arrays too short to have a byte at index return false rather than throwing.
                if (bytes.length <= index)
                {
                    return false;
                }
                byte b = bytes[index];
                for (byte valueByte : valueBytes)
                {
                    if (b == valueByte)
                    {
                        return true;
                    }
                }

                return false;
            }
        };
    }

    public static final Predicate<byte[]> singleByteFrom(final String values)
    {
        final byte[] valueBytes = HexStrings.fromHexString(values);
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // Only arrays of exactly one byte can match, and that byte must appear in the
                // parsed hex values.
                if (bytes.length != 1)
                {
                    return false;
                }
                byte b = bytes[0];
                for (byte valueByte : valueBytes)
                {
                    if (b == valueByte)
                    {
                        return true;
                    }
                }

                return false;
            }
        };
    }

    public static final Predicate<byte[]> arrayLength(final int length)
    {
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                return bytes.length == length;
            }
        };
    }

    public static final Predicate<byte[]> indexedByteValue(final int index, final int byteValue)
    {
        final byte testValue = ByteUtils.toByte(byteValue);
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // Length is tested first, so arrays shorter than index + 1 return false without
                // reading past the end.
                return bytes.length > index && testValue == bytes[index];
           }
        };
    }

    public static final Predicate<byte[]> singleBytePredicate(
        final int index,
        final Predicate<byte[]> predicate)
    {
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // The byte at index is wrapped in a one-element array so predicates built for
                // single bytes, such as singleByteValue or singleByteFrom, can test it.
                return bytes.length > index && predicate.matches(new byte[] { bytes[index] });
            }
        };
    }

    public static final Predicate<byte[]> arrayValue(final byte[] expected)
    {
        return new Predicate<byte[]>()
        {
            @Override
            public boolean matches(byte[] bytes)
            {
                // Arrays.equals treats two nulls as equal and a null against any array as unequal.
                return Arrays.equals(expected, bytes);
            }
        };
    }
}
