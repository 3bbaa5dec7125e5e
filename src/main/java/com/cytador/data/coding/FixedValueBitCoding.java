package com.cytador.data.coding;

import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

/**
 * This class always returns the string set at construction of the instance. That is to say, the translation of the
 * consumed bits is a fixed value, whatever the bits are.
 *
 */
public class FixedValueBitCoding implements BitCoding {


    private final int allowedNumberOfBits;
    private final String value;

    /**
     * The bits are consumed but ignored. The fixed value is returned only after the bit-count
     * check passes.
     */
    public FixedValueBitCoding(final int allowedNumberOfBits, final String value) {
        this.allowedNumberOfBits = allowedNumberOfBits;
        this.value = value;
    }

    @Override
    public String translate(final BitProvider bitProvider) throws TemplateException {
        CodingUtils.checkRequiredBitsAvailable(this.allowedNumberOfBits, bitProvider.availableBitCount());
        // The bits are consumed only so that the provider advances past this field.
        bitProvider.consumeBits(this.allowedNumberOfBits);

        return this.value;
    }
}
