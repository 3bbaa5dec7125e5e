package com.cytador.data.coding;

import com.cytador.data.internal.BitField;
import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

/**
 * An implementation of {@link BitCoding} that simply provides the binary string representation of the bits used for interpretation.
 *
 */
public class BinaryBitCoding implements BitCoding {

    private int numberOfBits;

    /**
     * Return the binary representation of <code>bits</code>, using a trailing 'b' to indicate that it is a binary value.
     * For example, '101b'.
     *
     * @param bits the bits to translate.
     * @return the binary value as a string with a trailing 'b'.
     */
    public static String translate(final BitField bits) {
        // For example, the bits 101 give "101b".
        return bits.toBinaryString() + "b";
    }


    public BinaryBitCoding(final int numberOfBits) {
        this.numberOfBits = numberOfBits;
    }

    /**
     * Performs the translation described on the {@link BinaryBitCoding#translate(BitField) translate} method, but
     * consuming bits from <code>bitProvider</code>.
     *
     * @param bitProvider the provider to consume bits from for translation.
     * @return the translation.
     * @throws TemplateException if insufficient bits are available.
     */
    @Override
    public String translate(final BitProvider bitProvider) throws TemplateException {
        //check number of bits available
        CodingUtils.checkRequiredBitsAvailable(this.numberOfBits, bitProvider.availableBitCount());

        // The bit count is checked first, so nothing is consumed when too few bits remain.
        return translate(bitProvider.consumeBits(this.numberOfBits));
    }
}
