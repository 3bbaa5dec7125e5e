/*
 * Converts between bit sequences held as immutable Boolean lists and their text or byte forms.
 * Text patterns are read left to right with whitespace ignored. Bytes are unpacked eight bits
 * each, most significant first or least significant first. Sequences can be joined, and a list can
 * be packed back into bytes most significant bit first.
 */
package com.cytador.utilities;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class BitSequences
{
    private BitSequences()
    {
    }

    public static ImmutableList<Boolean> bits(String bitPattern)
    {
        Preconditions.checkForNull("bitPattern", bitPattern);
        ImmutableList.Builder<Boolean> builder = ImmutableList.builder();
        for (int index = 0; index < bitPattern.length(); index++)
        {
            char character = bitPattern.charAt(index);
            // Only '0' and '1' add bits; whitespace is skipped, so "1010 0001" gives eight bits,
            // and any other character rejects the whole pattern.
            if (character == '0')
            {
                builder.add(Boolean.FALSE);
            }
            else if (character == '1')
            {
                builder.add(Boolean.TRUE);
            }
            else if (!Character.isWhitespace(character))
            {
                throw new IllegalArgumentException("Illegal bit pattern \"" + bitPattern + "\".");
            }
        }

        return builder.build();
    }

    public static ImmutableList<Boolean> bits(byte[] bytes, ByteEndianness endianness)
    {
        Preconditions.checkForNull("bytes", bytes);
        Preconditions.checkForNull("endianness", endianness);

        // Any endianness other than BIG_ENDIAN takes the least-significant-first path.
        if (endianness == ByteEndianness.BIG_ENDIAN)
        {
            return bits(bytes);
        }

        return bitsLittleEndian(bytes);
    }

    public static ImmutableList<Boolean> bits(byte... bytes)
    {
        Preconditions.checkForNull("bytes", bytes);
        ImmutableList.Builder<Boolean> list = ImmutableList.builder();
        for (byte value : bytes)
        {
            // The mask starts at 0x80 and shifts right, so each byte yields its bits from most to
            // least significant: 0x05 gives 0,0,0,0,0,1,0,1.
            int mask = 0x80;
            for (int index = 0; index < 8; index++)
            {
                list.add((value & mask) == mask);
                mask >>= 1;
            }
        }

        return list.build();
    }

    public static ImmutableList<Boolean> bitsLittleEndian(byte... bytes)
    {
        Preconditions.checkForNull("bytes", bytes);
        ImmutableList.Builder<Boolean> list = ImmutableList.builder();
        for (byte value : bytes)
        {
            // The mask starts at 0x01 and shifts left, so 0x05 gives 1,0,1,0,0,0,0,0.
            int mask = 0x01;
            for (int index = 0; index < 8; index++)
            {
                list.add((value & mask) == mask);
                mask <<= 1;
            }
        }

        return list.build();
    }

    public static ImmutableList<Boolean> concatenate(Iterable<Boolean>... bitIterables)
    {
        ImmutableList.Builder<Boolean> list = ImmutableList.builder();
        for (Iterable<Boolean> bitIterable : bitIterables)
        {
            list.addAll(bitIterable);
        }
        return list.build();
    }

    public static byte[] toBigEndianByteArray(List<Boolean> bits)
    {
        // Rounds up to whole bytes: 10 bits need (10+7)/8 = 2 bytes, and the unused low bits of
        // the last byte stay zero.
        byte[] bytes = new byte[(bits.size() + 7) / 8];

        int byteIndex = 0;
        int bitIndex = 7;
        for (Boolean bit : bits)
        {
            // Bits fill each byte from bit 7 down to bit 0 before moving to the next byte, the
            // same order that bits(byte...) unpacks.
            bytes[byteIndex] |= (bitValue(bit) << bitIndex);
            if (bitIndex == 0)
            {
                ++byteIndex;
                bitIndex = 7;
            }
            else
            {
                --bitIndex;
            }
        }

        return bytes;
    }

    private static int bitValue(boolean bit)
    {
        return bit ? 1 : 0;
    }
}
