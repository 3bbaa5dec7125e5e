package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

/**
 * Use to provide a fixed String representation of a finite number of bytes or all remaining bytes, regardless of what the bytes are.
 *
 */
public class FixedValueCoding extends AbstractByteCoding {

    private final String text;

    /**
     * The specified text is returned, regardless of the state of the {@link ByteProvider}.
     *
     * @param text that'll be returned in translation
     */
    public FixedValueCoding(final String text) {
        // All remaining bytes are consumed and the text is returned even when none are left.
        super();

        this.text = text;
    }

    /**
     * The specified text is returned, regardless of the state of the {@link ByteProvider} and <code>bytesToUse</code>
     * bytes are consumed from the provider when {@link #translate(ByteProvider) translate} is called.
     *
     * @param text         that'll be returned in translation
     * @param bytesToUse bytes to use in the translation
     */
    public FixedValueCoding(final String text, final int bytesToUse) {
        super(bytesToUse);

        this.text = text;
    }

    @Override
    protected String translate(final byte[] value) throws TemplateException {
        // The bytes are discarded. Only their consumption matters.
        return this.text;
    }
}
