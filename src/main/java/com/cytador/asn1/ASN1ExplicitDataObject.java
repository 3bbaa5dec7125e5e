package com.cytador.asn1;

import com.google.common.collect.ImmutableList;

/**
 * Defines an explicitly tagged data object. The purpose of this data object is
 * to wrap another ASN.1 data object but with an explicit tag number.
 */
public class ASN1ExplicitDataObject extends AbstractASN1DataObject {

    /**
     * Constructs an ASN1ExplicitDataObject.
     * 
     * @param tagNumber
     *            the explicitly defined tag number
     * @param dataObject
     *            the data object that needs to be wrapped inside this explicit
     *            data object
     */
    public ASN1ExplicitDataObject(int tagNumber, ASN1DataObject dataObject) {
        // The wrapper is always context-specific and constructed, and its only child is the
        // wrapped object, so the inner tag and length stay in the encoding.
        initialise(new ASN1TypeIdentifier(ASN1Class.CONTEXT_SPECIFIC, true, tagNumber), ImmutableList.of(dataObject));
    }
}
