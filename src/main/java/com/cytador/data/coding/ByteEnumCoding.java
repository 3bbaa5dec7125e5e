package com.cytador.data.coding;

import aspects.structure.util.Conversions;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.TemplateException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte coding for which there is a finite set of possible values, each value of the bytes has an associated String representation.
 *
 */
public class ByteEnumCoding extends AbstractByteCoding {

    private static final String RFU = "RFU";
    private final List<EnumMapping> mappings;
    private List<RangedEnumMapping> rangedMappings;
    private final String defaultTranslation;
    private int allowedByteArrayLength = 0;
    private boolean unknownIsRFU = false;
    private final ByteCoding secondaryCoding;
    private List<WildCardMapping> wildCardMappings;

    /**
     * The instance returned by this constructor will report an unknown value error for any combination of bits not
     * provided.
     *
     * @param numberOfBytes the number of bytes to set aside for coding.
     */
    public ByteEnumCoding(final int numberOfBytes) {
        super(numberOfBytes);

        // The mapping length is tied to the consumed byte count, so every explicit mapping has
        // that many bytes.
        this.allowedByteArrayLength = numberOfBytes;
        this.defaultTranslation = null;
        this.mappings = new ArrayList<>();
        this.rangedMappings = null;
        this.wildCardMappings = null;
        this.secondaryCoding = null;
    }

    /**
     * The instance returned by this constructor will return <code>defaultTranslation</code> for any combination of
     * bits not provided.
     *
     * @param numberOfBytes      the number of bytes to set aside for coding.
     * @param defaultTranslation the translation of all bit values that are not defined separately.
     */
    public ByteEnumCoding(final int numberOfBytes, final String defaultTranslation) {
        super(numberOfBytes);

        this.allowedByteArrayLength = numberOfBytes;
        this.defaultTranslation = defaultTranslation;
        this.mappings = new ArrayList<>();
        this.secondaryCoding = null;
    }

    /**
     * Allows specification of another coding style. e.g. if value is encountered that isn't specified as a simple
     * mapping (i.e. no mapping is specified for <code>value</code> and neither is a ranged mapping, defined using
     * {@link ByteEnumCoding#put(int, int, String) put}, nor a wild card mapping), then <code>secondaryCoding</code>
     * will be used to translate the byte array.
     *
     * @param numberOfBytes    the number of bytes to set aside for coding.
     * @param secondaryCoding secondary coding object to translate values that are either not mapped explicitly or using ranges.
     */
    public ByteEnumCoding(final int numberOfBytes, final ByteCoding secondaryCoding) {
        super(numberOfBytes);
        Preconditions.checkForNull("secondaryCoding", secondaryCoding);

        this.allowedByteArrayLength = numberOfBytes;
        this.secondaryCoding = secondaryCoding;
        this.mappings = new ArrayList<>();
        this.defaultTranslation = null;
    }

    /**
     * Calling this method means any undefined value without a secondary coding or default translation is reported as
     * an RFU value.
     *
     * @return the current coding object to allow cascading calls.
     */
    public ByteEnumCoding setUnknownIsRFU() {
        this.unknownIsRFU = true;
        return this;
    }

    /**
     * Sets the translation for <code>value</code>, which will override any previously set translation for these bits.
     *
     * @param value       a byte array with <code>numberOfBits</code> bits.
     * @param translation the textual representation of <code>value</code>.
     * @return the current coding object to allow cascading calls.
     */
    public ByteEnumCoding put(final byte[] value, final String translation) {
        // Keys of another length are rejected because they could never equal a consumed value.
        if (value.length != this.allowedByteArrayLength) {
            throw new IllegalArgumentException("Byte array for value is of different length to codings already present");
        }

        //look for existing coding
        for (EnumMapping mapping : this.mappings) {
            // Keys are compared by content, so putting an existing value again replaces its
            // translation instead of adding a duplicate entry.
            if (Arrays.equals(mapping.getValue(), value)) {
                //we override with new value
                mapping.setTranslation(translation);
                // The RFU flag of the existing mapping follows this new translation.
                return this;
            }
        }

        //No previous coding defined, add a new one.
        this.mappings.add(new EnumMapping(value, translation));

        return this;
    }

    /**
     * Sets the translation for <code>value</code>, which will override any previously set translation for these bits.
     *
     * @param value       a string representation of a hex byte array with <code>numberOfBits</code> bits.
     * @param translation the textual representation of <code>value</code>.
     * @return the current coding object to allow cascading calls.
     */
    public ByteEnumCoding put(final String value, final String translation) {
        this.put(HexStrings.fromHexString(value), translation);
        return this;
    }

    /**
     * Sets the translation for <code>value</code>, which will override any previously set translation for these bits.
     * The number of byte used in the definition of the enumeration is specified in the constructor and should match the
     * length of the calculated value (the number of bytes used to define <var>value</var> is not required to match the
     * length of the calculated value but the number of bytes to store <var>value</var> must do so
     *
     * @param value       an integer to be represented as byte array.
     * @param translation the textual representation of <code>value</code>.
     * @return the current coding object to allow cascading calls.
     */
    public ByteEnumCoding put(final int value, final String translation) {
        // The int is widened or narrowed to allowedByteArrayLength bytes so that it matches
        // consumed values.
        this.put(Conversions.toByteArray(value, this.allowedByteArrayLength), translation);
        return this;
    }

    /**
     * Using this method, a value may be declared as RFU. Using this method is equivalent to a call to
     * {@link ByteEnumCoding#put(int, String) put} using the value "RFU" as <var>translation</var>. There is no facility
     * to declare a range of values as RFU using a similar method.
     *
     * @param value the value declared as RFU
     * @return the coding object, to allow chaining of the call
     */
    public ByteEnumCoding putRFU(final int value) {
        this.put(value, RFU);
        return this;
    }

    /**
     * Sets the translation for an integral ranged of values. Explicit value mappings take precedence over ranges. In
     * the case of more than one range containing a value, the first one defined will be used, so a range that
     * overlaps with other ranges should be declared before them.
     *
     * @param lower       the lower limit of the range of values to include in this mapping.
     * @param upper       the upper limit of the range of values to include in this mapping.
     * @param translation the textual representation of <code>value</code>.
     * @return the current coding object to allow cascading calls.
     */
    public ByteEnumCoding put(final int lower, final int upper, final String translation) {
        // The list is created lazily. Ranges are searched in insertion order, so the first
        // matching range wins.
        if (this.rangedMappings == null) {
            this.rangedMappings = new ArrayList<>(2);
        }

        this.rangedMappings.add(new RangedEnumMapping(BigInteger.valueOf(lower), BigInteger.valueOf(upper),
                translation));
        return this;
    }

    /**
     * Sets the translation for a value that can be defined in wild card notation.
     *
     * @param wildCard    the {@link WildCardBinary} the value should match for translation.
     * @param translation the textual representation of <code>value</code>.
     * @return the current coding object to allow cascading calls.
     */
    public ByteEnumCoding put(final WildCardBinary wildCard, final String translation) {
        // The wildcard width must round up to the byte count. For example, 12 bits gives 2 bytes.
        if (Math.ceil(wildCard.getNumberOfBits() / 8.0) != this.allowedByteArrayLength) {
            throw new IllegalArgumentException("The length of wildCard does not match the allowed byte array length");
        }

        if (this.wildCardMappings == null) {
            this.wildCardMappings = new ArrayList<>();
        }

        this.wildCardMappings.add(new WildCardMapping(wildCard, translation));
        return this;
    }

    /**
     * Lookup order is explicit values, then ranges, then wildcards, then the secondary coding,
     * then the default translation, then the RFU error or the unknown error.
     */
    @Override
    protected String translate(final byte[] value) throws TemplateException {
        //look for existing coding

        for (EnumMapping enumMapping : this.mappings) {
            if (Arrays.equals(enumMapping.getValue(), value)) {
                // A mapping whose translation is "RFU" in any letter case is reported as an RFU
                // error instead of being returned as text.
                if (enumMapping.isRFU()) {
                    throw new LocalisedErrorException(
                            new ByteValueCodingError(LocalisedErrorType.RFU_VALUE, value)
                    );
                }
                return enumMapping.getTranslation();
            }
        }

        if (this.rangedMappings != null) {
            for (RangedEnumMapping enumMapping : this.rangedMappings) {
                if (enumMapping.includes(value)) {
                    if (enumMapping.isRFU()) {
                        throw new LocalisedErrorException(
                                new ByteValueCodingError(LocalisedErrorType.RFU_VALUE, value)
                        );
                    }
                    return enumMapping.getTranslation();
                }
            }
        }

        if (this.wildCardMappings != null) {
            //do the wild card values
            for (WildCardMapping wildCardMapping : this.wildCardMappings) {
                if (wildCardMapping.includes(value)) {
                    // Unlike the other mappings, wildcard mappings never raise an RFU error.
                    return wildCardMapping.getTranslation();
                }
            }
        }

        if (this.secondaryCoding != null) {
            // A secondary coding takes precedence over the default translation.
            return this.secondaryCoding.translate(new ByteProvider(value));
        }

        //Nothing found use default translation
        if (this.defaultTranslation != null) {
            return this.defaultTranslation;
        }

        if (this.unknownIsRFU) {
            throw new LocalisedErrorException(
                    new ByteValueCodingError(LocalisedErrorType.RFU_VALUE, value)
            );
        }

        throw new LocalisedErrorException(
                new ByteValueCodingError(LocalisedErrorType.UNKNOWN_VALUE, value)
        );
    }

    private static class EnumMapping {
        private final byte[] value;
        private String translation;
        private boolean rfu;

        public EnumMapping(final byte[] value, final String translation) {
            this.value = value;
            this.translation = translation;
            // The RFU flag is set here from the initial translation and follows later translations.
            this.rfu = RFU.equalsIgnoreCase(translation);
        }

        public byte[] getValue() {
            return this.value;
        }

        public String getTranslation() {
            return this.translation;
        }

        public void setTranslation(final String translation) {
            this.translation = translation;
            this.rfu = RFU.equalsIgnoreCase(translation);
        }

        public boolean isRFU() {
            return this.rfu;
        }

    }

    private static class RangedEnumMapping {
        private BigInteger lower;
        private BigInteger upper;
        private String translation;
        private boolean rfu;

        private RangedEnumMapping(final BigInteger lower, final BigInteger upper, final String translation) {
            this.lower = lower;
            this.upper = upper;
            this.translation = translation;
            this.rfu = RFU.equalsIgnoreCase(translation);
        }

        public boolean includes(final byte[] value) {
            // Values longer than 4 bytes never match any range.
            if (value.length > 4) {
                return false;
            }

            // The bytes are converted through a long, then compared inclusively at both ends with
            // lower and upper.
            BigInteger valueAsInt = BigInteger.valueOf(ByteUtils.bytesToLong(value));

            if (valueAsInt.compareTo(this.lower) == -1) {
                return false;
            }

            if (valueAsInt.compareTo(this.upper) == 1) {
                return false;
            }
            return true;
        }

        public String getTranslation() {
            return this.translation;
        }

        public boolean isRFU() {
            return this.rfu;
        }

    }

    private final static class WildCardMapping {

        private final WildCardBinary wildCardBinary;
        private final String translation;

        public WildCardMapping(final WildCardBinary wildCardBinary, final String translation) {
            this.wildCardBinary = wildCardBinary;
            this.translation = translation;
        }

        public boolean includes(final byte[] value) {
            return this.wildCardBinary.matches(value);
        }

        public String  getTranslation() {
            return this.translation;
        }
    }
}
