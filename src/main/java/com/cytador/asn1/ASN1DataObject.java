package com.cytador.asn1;

import com.cytador.data.ByteData;

import java.util.List;

/**
 * Interface that defines an ASN1 Data Object
 */
public interface ASN1DataObject extends ByteData {
    /**
     * Returns the type identifier of the ASN1 Data Object.
     * 
     * @return The type identifier of the ASN1 Data Object
     */
    ASN1TypeIdentifier getTypeIdentifier();

    /**
     * Returns the length of the value.
     * 
     * @return The length of the value.
     */
    int getLength();

    /**
     * Returns the value field of the ASN1 Data Object.
     * 
     * The value contains <b>all</b> the data that is contained inside the data object.
     * 
     * @return The value field of the ASN1 Data Object.
     */
    byte[] getValue();

    /**
     * Returns any objects that are contained within this object.
     * 
     * Returns an empty list if the data object is primitive.
     * 
     * @return Any objects that are contained within this object.
     */
    List<ASN1DataObject> getConstructedContent();
}
