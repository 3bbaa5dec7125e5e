package com.cytador.asn1;

import java.math.BigInteger;

/**
 * Represents an ASN1 Integer.
 */
public class ASN1Integer extends AbstractASN1DataObject {
    /**
     * Primitive universal identifier with the INTEGER tag number.
     */
    public static final ASN1TypeIdentifier TYPE_IDENTIFIER = new ASN1TypeIdentifier(ASN1Class.UNIVERSAL, false, UniversalTag.INTEGER.getTagNumber());

    private final int value;

    private ASN1Integer(final ASN1DataObject prototype) throws ASN1FormatException {
        ASN1Utils.assertTypeIdentifier(prototype, TYPE_IDENTIFIER);
        // The value is read as big-endian two's complement; BigInteger.intValue keeps only the low
        // 32 bits, and an empty value makes BigInteger throw NumberFormatException.
        this.value = new BigInteger(prototype.getValue()).intValue();
        initialise(TYPE_IDENTIFIER, prototype.getValue());
    }

    /**
     * Constructs an ASN1 Integer Data object using the specified int value.
     *
     * @param value the value to represent.
     */
    public ASN1Integer(final int value) {
        this.value = value;
        // Minimal two's complement bytes: 128 becomes 0x00 0x80 and -1 becomes 0xFF.
        initialise(TYPE_IDENTIFIER, BigInteger.valueOf(value).toByteArray());
    }

    /**
     * Create a {@link ASN1Integer} from another data object,
     * 
     * @param prototype the data object to convert
     * @return The ASN1Integer
     * @throws ASN1FormatException Iff the supplied prototype is not formatted correctly
     */
    public static ASN1Integer createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new ASN1Integer(prototype);
    }

    /**
     * Method to get the integer value of this ASN1Integer.
     *
     * @return The integer value of the ASN1Integer
     */
    public int getIntegerValue() {
        return this.value;
    }
}
