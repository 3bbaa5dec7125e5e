package com.cytador.data.coding;

import com.cytador.utilities.ByteEndianness;
import com.cytador.utilities.Preconditions;

/**
 * Translates a byte array as a decimal string.
 *
 */
public class DecimalByteCoding extends AbstractByteCoding {

    private final ByteEndianness endianness;
    private final String suffix;

    /**
     * Constructs a byte coding for decoding byte arrays of any length.
     * Assumes big-endian for the conversion.
     */
    public DecimalByteCoding() {
        // Takes all bytes, big-endian, with no suffix.
        this(ByteEndianness.BIG_ENDIAN);
    }

    /**
     * Constructs a byte coding using the specified number of bytes. Assumes big-endian for the conversion.
     *
     * @param numberOfBytesToUse number of bytes to decode. The value {@code -1}
     *                           indicates that all bytes in the byte array will be decoded.
     */
    public DecimalByteCoding(final int numberOfBytesToUse) {
        this(numberOfBytesToUse, ByteEndianness.BIG_ENDIAN);
    }

    /**
     * Constructs a byte coding for the specified endianness and no suffix.
     *
     * @param endianness which byte in the array is most significant (i.e. the big end).
     */
    public DecimalByteCoding(final ByteEndianness endianness) {
        // The endianness is passed on before the null check, and the three-argument constructor
        // also rejects a null value.
        this(-1, endianness, null);
        Preconditions.checkForNull("endianness", endianness);
    }

    /**
     * Constructs a byte coding for the specified endianness and no suffix, using the specified number of bytes.
     *
     * @param numberOfBytesToUse number of bytes to decode. The value {@code -1}
     *                           indicates that all bytes in the byte array will be decoded.
     * @param endianness         which byte in the array is most significant (i.e. the big end).
     */
    public DecimalByteCoding(final int numberOfBytesToUse, final ByteEndianness endianness) {
        this(numberOfBytesToUse, endianness, null);
    }

    /**
     * Constructs a byte coding for the specified endianness and suffix, using the specified number of bytes.
     *
     * @param numberOfBytesToUse number of bytes to decode. The value {@code -1}
     *                           indicates that all bytes in the byte array will be decoded.
     * @param endianness         which byte in the array is most significant (i.e. the big end).
     * @param suffix             character(s) and/or text to be appended to the end of the decoded string.
     */
    public DecimalByteCoding(final int numberOfBytesToUse, final ByteEndianness endianness, final String suffix) {
        super(numberOfBytesToUse);
        Preconditions.checkForNull("endianness", endianness);

        this.suffix = suffix;
        this.endianness = endianness;
    }

    /**
     * Translates an int into its equivalent decimal notation, without any suffix.
     *
     * @param value an int to convert.
     * @return the decimal notation of the int.
     */
    public static String toDecimalString(final int value) {
        return Integer.toString(value);
    }

    @Override
    public String translate(final byte[] value) {
        //interpret the bytes in the configured byte order
        String text = this.endianness.toBigInteger(value).toString(10);

        if (this.suffix != null) {
            text += this.suffix;
        }

        return text;
    }
}
