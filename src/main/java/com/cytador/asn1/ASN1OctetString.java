package com.cytador.asn1;

/**
 * Defines an ASN1 OCTET STRING data object.
 */
public class ASN1OctetString extends AbstractASN1DataObject {
    /**
     * Primitive universal identifier with the OCTET STRING tag number, so only the primitive form
     * is accepted by createFrom.
     */
    public static final ASN1TypeIdentifier TYPE_IDENTIFIER = new ASN1TypeIdentifier(ASN1Class.UNIVERSAL, false, UniversalTag.OCTET_STRING.getTagNumber());

    private ASN1OctetString(final ASN1DataObject prototype) throws ASN1FormatException {
        // The identifier bytes must match exactly, so a constructed OCTET STRING or a re-tagged
        // object is rejected.
        ASN1Utils.assertTypeIdentifier(prototype, TYPE_IDENTIFIER);
        initialise(TYPE_IDENTIFIER, prototype.getValue());
    }

    /**
     * Constructs an ASN1 OCTET STRING data object using the specified byte array value.
     * 
     * @param octetString the value
     */
    public ASN1OctetString(final byte[] octetString) {
        // The caller's array is cloned so later changes to it do not alter this object; null
        // becomes an empty string.
        initialise(TYPE_IDENTIFIER, (octetString != null ? octetString.clone() : new byte[0]));
    }

    /**
     * Create a {@link ASN1OctetString} from another data object,
     * 
     * @param prototype the data object to convert
     * @return The ASN1OctetString
     * @throws ASN1FormatException Iff the supplied prototype is not formatted correctly
     */
    public static ASN1OctetString createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new ASN1OctetString(prototype);
    }

    /**
     * Retrieve the octet string that this ASN1 Data Object contains
     * 
     * @return the octet string
     */
    public byte[] getOctetString() {
        return getValue();
    }
}
