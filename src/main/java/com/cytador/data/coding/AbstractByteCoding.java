package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.TemplateException;

/**
 * A general class for implementers of ByteCoding, that consume a specified number of bytes from the ByteProvider.
 *
 */
public abstract class AbstractByteCoding implements ByteCoding {

    // -1 means that all remaining bytes are used
    private final int numberOfBytesToUse;

    /**
     * Returned in place of delegating when all remaining bytes are requested but none are left, so
     * the subclass is never called in that case.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Use this constructor to indicate that ALL of the available bytes should be used in the coding rather than a
     * specified number of bytes.
     */
    public AbstractByteCoding() {
        this.numberOfBytesToUse = -1;
    }

    /**
     * This constructor sets the number of bytes that will be consumed from the ByteProvider for translation.
     *
     * @param numberOfBytesToUse number of bytes to use in the translation (must not be less than -1; -1 means all
     *                           remaining bytes).
     */
    public AbstractByteCoding(final int numberOfBytesToUse) {
        Preconditions.checkLowerRange("numberOfBytesToUse", numberOfBytesToUse, -1);

        this.numberOfBytesToUse = numberOfBytesToUse;
    }

    @Override
    public final String translate(final ByteProvider byteProvider) throws TemplateException {
        byte[] value;

        // With -1 an empty provider gives an empty string rather than an error. A fixed count must
        // be fully available or a TemplateException is thrown before anything is consumed.
        if (this.numberOfBytesToUse == -1) {
            if (byteProvider.availableByteCount() < 1) {
                //means there's no more data to use
                return EMPTY_STRING;
            }

            value = byteProvider.consumeRemainingBytes();
        } else {
            if (byteProvider.availableByteCount() < this.numberOfBytesToUse) {
                throw new TemplateException("Insufficient bytes available");
            }
            value = byteProvider.consumeByte(this.numberOfBytesToUse);
        }

        // The subclass always receives exactly the consumed bytes. With a count of 0 that array is
        // empty.
        return translate(value);
    }

    /**
     * Implementing class should do its translation on this array of bytes.
     *
     * @param value array of bytes to translate.
     * @return the translation
     * @throws TemplateException if the translation fails for whatever reason.
     */
    protected abstract String translate(byte[] value) throws TemplateException;



}
