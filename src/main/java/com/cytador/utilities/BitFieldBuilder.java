/*
 * Builds an int by writing fields into ranges of bit positions, numbered from 1 at the least
 * significant bit. fieldBits and fieldValue each clear the bits from bottomBit to topBit inclusive
 * and OR in the new field, leaving other bits alone. Calls chain and apply in order, so a later
 * field overwrites any bits it shares with an earlier one.
 */
package com.cytador.utilities;

public class BitFieldBuilder
{
    private int value = 0;

    public BitFieldBuilder()
    {
    }

    public BitFieldBuilder(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    private void applyField(int topBit, int bottomBit, int fieldValue)
    {
        for (int bit = bottomBit; bit <= topBit; ++bit)
        {
            // Bits are numbered from 1, so bit 1 is mask 0x1; topBit 4 with bottomBit 3 clears
            // 0xC.
            final int bitmaskToClear = 1 << (bit - 1);
            value &= ~bitmaskToClear;
        }

        // The field is shifted so its lowest bit lands on bottomBit: fieldValue 2 with bottomBit 3
        // ORs in 0x8.
        value |= (fieldValue << (bottomBit - 1));
    }

    public BitFieldBuilder fieldBits(int topBit, int bottomBit, int... bitValues)
    {
       // The number of supplied bits must equal the field width, topBit - bottomBit + 1.
       Preconditions.check((topBit - bottomBit) + 1 == bitValues.length,
                           "Number of bits supplied (" + bitValues.length +
                           ") should match topBit (" + topBit +
                           ") and bottomBit (" + bottomBit + ").");

        int fieldValue = BitUtils.bitField(bitValues);
        applyField(topBit, bottomBit, fieldValue);
        return this;
    }

    public BitFieldBuilder fieldValue(int topBit, int bottomBit, int fieldValue)
    {
        {
            // The loop clears the field-width low bits of a copy, and any bit left over means the
            // value does not fit: width 2 with fieldValue 5 leaves 4 and fails.
            int mask = 1;
            int value = fieldValue;
            int length = (topBit - bottomBit) + 1;
            for (int bit = 0; bit < length; ++bit)
            {
                value &= ~mask;
                mask <<= 1;
            }

            Preconditions.check(value == 0,
                                "fieldValue (" + fieldValue +
                                ") is bigger than the field size allowed by topBit (" + topBit +
                                ") and bottomBit (" + bottomBit + ").");
        }

        applyField(topBit, bottomBit, fieldValue);
        return this;
    }

    public BitFieldBuilder reset()
    {
        value = 0;
        return this;
    }

    public BitFieldBuilder reset(int value)
    {
        this.value = value;
        return this;
    }
}
