package com.cytador.asn1;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Representation of the BOOLEAN datatype.
 * <br/>
 * An ASN.1 DER encoded boolean datatype.
 */
public class ASN1Boolean extends AbstractASN1DataObject {
    /**
     * Primitive universal identifier with the BOOLEAN tag number, shared by both constructors.
     */
    public static final ASN1TypeIdentifier TYPE_IDENTIFIER = new ASN1TypeIdentifier(ASN1Class.UNIVERSAL, false, UniversalTag.BOOLEAN.getTagNumber());

    private final boolean value;

    /**
     * Constructs an ASN1 Boolean data object.
     * 0 represents a false value, anything else represents a true value.
     *
     * @param value the byte value of the boolean
     */
    public ASN1Boolean(int value) {
        // Only values that fit in one byte are accepted, so the encoded value stays a single byte.
        Preconditions.checkByteValue("value", value);
        // Any non-zero byte counts as true, matching the class comment.
        this.value = (value != 0);
        initialise(TYPE_IDENTIFIER, ByteUtils.intToBytes(value));
    }

    /**
     * Constructs an ASN1 Boolean data object.
     *
     * @param value the boolean value
     */
    public ASN1Boolean(boolean value) {
        this.value = value;
        // True is written as 255 and false as 0, so a value built from a boolean always uses one
        // of these two bytes.
        initialise(TYPE_IDENTIFIER, (value ? ByteUtils.intToBytes(255) : ByteUtils.intToBytes(0)));
    }

    /**
     * Returns true if the boolean is true, false otherwise.
     *
     * @return the boolean value
     */
    public boolean isTrue() {
        return this.value;
    }
}
