package com.cytador.asn1;

import java.util.List;

/**
 * Basic implementation of the ASN1DataObject.
 * <p/>
 * Should be used in cases where there is no specific ASN1DataObject implementation
 * for the data you are trying to represent.
 */
public class BasicASN1DataObject extends AbstractASN1DataObject {

    /**
     * Constructs a BasicASN1DataObject from the type identifier and value.
     *
     * @param typeIdentifier the type identifier of this data object
     * @param value the primitive content. Can be null
     */
    public BasicASN1DataObject(final ASN1TypeIdentifier typeIdentifier, final byte[] value) {
        // Needs a primitive identifier; a constructed one throws in initialise.
        initialise(typeIdentifier, value);
    }

    /**
     * Constructs a BasicASN1DataObject from the type identifier, and constructed content.
     *
     * @param typeIdentifier the type identifier of this data object
     * @param constructedContent the constructed content. Can be null
     */
    public BasicASN1DataObject(final ASN1TypeIdentifier typeIdentifier, final List<ASN1DataObject> constructedContent) {
        // Needs a constructed identifier; the value bytes are derived from the children.
        initialise(typeIdentifier, constructedContent);
    }

}
