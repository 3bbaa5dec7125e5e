package com.cytador.data.coding;

import com.cytador.data.internal.BitField;
import com.cytador.data.internal.BitProvider;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.BitStrings;
import com.cytador.utilities.TemplateException;

import java.util.HashMap;
import java.util.Map;

/**
 * Bits coding for which there is a finite set of possible values, so each value of the bits can (optionally) have an
 * associated String representation.
 *
 */
public class BitEnumCoding implements BitCoding {

    private final int allowedNumberfBits;
    private final BitCoding defaultTranslation;
    private boolean unknownIsRFU = false;
    private final Map<BitField, String> mappings;

    /**
     * The instance returned by this constructor will report an unknown value error for any combination of bit values
     * not provided.
     *
     * @param allowedNumberfBits the number of bits that can be coded.
     */
    public BitEnumCoding(final int allowedNumberfBits) {
        // The cast selects the BitCoding overload. A null default means unmapped values raise an
        // error.
        this(allowedNumberfBits, (BitCoding) null);
    }

    /**
     * The instance returned by this constructor will return <code>defaultTranslation</code> for any combination of bit
     * values not provided.
     *
     * @param allowedNumberfBits the number of bits that can be coded.
     * @param defaultTranslation the translation of all bit values that are not defined separately.
     */
    public BitEnumCoding(final int allowedNumberfBits, final String defaultTranslation) {
        // The default coding consumes the same number of bits as the enumeration, so it works on
        // the re-wrapped value in translate.
        this(allowedNumberfBits, new FixedValueBitCoding(allowedNumberfBits, defaultTranslation));
    }

    /**
     * This is the principal constructor for this class, <code>defaultTranslation</code> is used to translate all
     * values not otherwise defined. Specifying {@code null} means an unknown value error is reported instead.
     *
     * @param allowedNumberfBits the number of bits that can be coded.
     * @param defaultTranslation the translation of all bit values that are not defined separately.
     */
    public BitEnumCoding(final int allowedNumberfBits, final BitCoding defaultTranslation) {
        this.allowedNumberfBits = allowedNumberfBits;
        this.defaultTranslation = defaultTranslation;
        this.mappings = new HashMap<>();
    }

    /**
     * Calling this method means any undefined value without a default translation is reported as an RFU value.
     *
     * @return the current coding object to allow cascading calls.
     */
    public BitEnumCoding setUnknownAsRFU() {
        this.unknownIsRFU = true;
        return this;
    }

    /**
     * Sets the translation for <code>bits</code>, which will override any previously set translation for these
     * bits.
     *
     * @param bits        a numerical representation of <code>allowedNumberfBits</code> bits.
     * @param translation the textual representation of <code>bits</code>.
     * @return the current coding object to allow cascading calls.
     */
    public BitEnumCoding put(final int bits, final String translation) {
        // The key is a BitField of allowedNumberfBits bits, so lookups only match values consumed
        // at that width.
        this.mappings.put(new BitField(bits, this.allowedNumberfBits), translation);
        return this;
    }

    /**
     * Sets the translation for <code>bitString</code>, which will override any previously set translation for these
     * bits.
     *
     * @param bitString   a string binary representation of <code>allowedNumberfBits</code> bits.
     * @param translation the textual representation of <code>bits</code>.
     * @return the current coding object to allow cascading calls.
     */
    public BitEnumCoding put(final String bitString, final String translation) {
        final boolean[] bits = BitStrings.fromBitString(bitString, true);
        // The bit string must be exactly allowedNumberfBits long, or no consumed value could ever
        // equal this key.
        if (bits.length != this.allowedNumberfBits) {
            throw new IllegalArgumentException("Provided value cannot be expressed by the allowed number of bits");
        }

        this.mappings.put(new BitField(bits), translation);

        return this;
    }

    @Override
    public String translate(final BitProvider bitProvider) throws TemplateException {
        CodingUtils.checkRequiredBitsAvailable(this.allowedNumberfBits, bitProvider.availableBitCount());
        final BitField value = bitProvider.consumeBits(this.allowedNumberfBits);
        // An explicit mapping is preferred over the default translation, and the default over the
        // RFU and unknown errors.
        final String translation = this.mappings.get(value);
        if (translation == null) {
            if (this.defaultTranslation != null) {
                // The value is rebuilt as a fresh provider from its int form, so the default
                // coding sees bytes from the value rather than the original provider.
                return this.defaultTranslation.translate(new BitProvider(new ByteProvider(Bytes.bytes(value.toIntValue()))));
            }
            // RFU is reported only when there is no default translation.
            if (this.unknownIsRFU) {
                throw new LocalisedErrorException(
                        new BitValueCodingError(LocalisedErrorType.RFU_VALUE, value)
                );
            }
            throw new LocalisedErrorException(
                    new BitValueCodingError(LocalisedErrorType.UNKNOWN_VALUE, value)
            );
        }

        return translation;
    }

}
