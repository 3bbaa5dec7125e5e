package com.cytador.asn1;

import java.util.List;

/**
 * Representation of the ASN.1 SEQUENCE OR SEQUENCE OF datatypes.
 * <br/>
 * A {@link List} of ASN1DataObjects.
 */
public class ASN1Sequence extends AbstractASN1DataObject {
    /**
     * SEQUENCE is always constructed, so the identifier carries the constructed bit.
     */
    public static final ASN1TypeIdentifier TYPE_IDENTIFIER = new ASN1TypeIdentifier(ASN1Class.UNIVERSAL, true, UniversalTag.SEQUENCE_AND_SEQUENCE_OF.getTagNumber());

    private ASN1Sequence(final ASN1DataObject prototype) throws ASN1FormatException {
        // The identifier bytes are compared exactly; any other class, tag number or form is
        // rejected.
        if (!prototype.getTypeIdentifier().equals(TYPE_IDENTIFIER)) {
            throw new ASN1FormatException("The supplied data object does not represent a SEQUENCE or SEQUENCE OF");
        }
        // Only the children are taken over, and the value bytes are rebuilt from them during
        // initialise.
        initialise(TYPE_IDENTIFIER, prototype.getConstructedContent());
    }

    /**
     * Constructs an ASN.1 SEQUENCE or SEQUENCE OF data object.
     *
     * @param content the content
     */
    public ASN1Sequence(final List<ASN1DataObject> content) {
        initialise(TYPE_IDENTIFIER, content);
    }

    /**
     * Create a {@link ASN1Sequence} from another data object,
     * @param prototype the data object to convert
     * @return The ASN1Sequence
     * @throws ASN1FormatException Iff the supplied prototype is not formatted correctly
     */
    public static ASN1Sequence createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new ASN1Sequence(prototype);
    }
}
