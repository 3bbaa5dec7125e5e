package com.cytador.asn1;

import com.cytador.util.Bytes;
import com.google.common.collect.ImmutableList;

import java.util.List;

import nl.dalrenor.api.simulation.tlv.BERLength;

/**
 * Defines an implicitly tagged data object. The purpose of this data object is to wrap
 * another ASN.1 data object but to change the tag number.
 */
public class ASN1ImplicitDataObject implements ASN1DataObject {
    private final ASN1TypeIdentifier typeIdentifier;
    private final ASN1DataObject dataObject;

    /**
     * Keeps the prototype unchanged and reuses its identifier, so nothing is lost and it can later
     * be re-tagged with createExplicit.
     */
    private ASN1ImplicitDataObject(final ASN1DataObject prototype) throws ASN1FormatException {
        final ASN1TypeIdentifier typeIdentifier = prototype.getTypeIdentifier();
        // Only context-specific prototypes are accepted, because implicit tagging replaces the
        // original universal or application tag with a context tag.
        if (!typeIdentifier.getASN1Class().equals(ASN1Class.CONTEXT_SPECIFIC)) {
            throw new ASN1FormatException("Prototype data object does not have the correct ASN.1 class");
        }
        this.dataObject = prototype;
        this.typeIdentifier = this.dataObject.getTypeIdentifier();
    }

    /**
     * Constructs an ASN1 Implicit Data object using the specified tag number and data object.
     *
     * @param tag the implicitly defined tag number
     * @param dataObject the data object that needs to be wrapped inside this implicit data object. Could be null.
     */
    public ASN1ImplicitDataObject(final int tag, final ASN1DataObject dataObject) {
        // A null object gives a primitive identifier; otherwise the constructed flag is copied,
        // since implicit tagging must keep the primitive or constructed form.
        final boolean constructed = (dataObject != null && dataObject.getTypeIdentifier().isConstructed());
        this.typeIdentifier = new ASN1TypeIdentifier(ASN1Class.CONTEXT_SPECIFIC, constructed, tag);
        this.dataObject = dataObject;
    }


    /**
     * Create a {@link ASN1ImplicitDataObject} from another {@link ASN1DataObject},
     * 
     * Internally the class stores the original data object to make sure there is no information
     * loss.
     * 
     * @param prototype the context specific data object to wrap
     * @return The implicit data object.
     * @throws ASN1FormatException Iff the supplied prototype is not formatted correctly
     */
    public static ASN1ImplicitDataObject createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new ASN1ImplicitDataObject(prototype);
    }

    /**
     * Create an explicit {@link ASN1DataObject} using the supplied type identifier and
     * the contents of the implicit data object.
     * 
     * @param typeIdentifier The ASN1TypeIdentifier of the explicit data object. Must have the same
     * constructed status as the the implicit data object.
     * @return The explicit data object.
     */
    public ASN1DataObject createExplicit(final ASN1TypeIdentifier typeIdentifier) {
        // Restores the real type by giving the stored content a new identifier; the constructed
        // status must match or the value and children would not fit together.
        if (typeIdentifier.isConstructed() != this.dataObject.getTypeIdentifier().isConstructed()) {
            throw new IllegalArgumentException("The type identifier must have the same constructed status as the implicit object");
        }
        // Constructed content is rebuilt from the children and primitive content from the raw
        // value bytes.
        return this.dataObject.getTypeIdentifier().isConstructed()
                ? new BasicASN1DataObject(typeIdentifier, this.dataObject.getConstructedContent()) 
                : new BasicASN1DataObject(typeIdentifier, this.dataObject.getValue());
    }

    /**
     * Returns the type identifier of the ASN1 Data Object.
     * 
     * @return The type identifier of the ASN1 Data Object
     */
    @Override
    public ASN1TypeIdentifier getTypeIdentifier() {
        return this.typeIdentifier;
    }

    /**
     * Returns the length of the value.
     * 
     * @return The length of the value.
     */
    @Override
    public int getLength() {
        // A null wrapped object encodes as zero length with an empty value.
        return this.dataObject != null ? this.dataObject.getLength() : 0;
    }

    /**
     * Returns the value field of the ASN1 Data Object.
     * 
     * The value contains <b>all</b> the data that is contained inside the data object.
     * 
     * @return The value field of the ASN1 Data Object.
     */
    @Override
    public byte[] getValue() {
        return this.dataObject != null ? this.dataObject.getValue() : new byte[0];
    }

    /**
     * Returns any objects that are contained within this object.
     * 
     * Returns an empty list if the data object is primitive.
     * 
     * @return Any objects that are contained within this object.
     */
    @Override
    public List<ASN1DataObject> getConstructedContent() {
        return this.dataObject != null ? this.dataObject.getConstructedContent() : ImmutableList.<ASN1DataObject>of();
    }

    @Override
    public byte[] toByteArray() {
        // Only this class's identifier is written, followed by the inner length and value, so the
        // inner tag never appears in the bytes.
        return Bytes.concatenate(this.typeIdentifier.toByteArray(), new BERLength(getLength()).toByteArray(), getValue());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        final ASN1ImplicitDataObject that = (ASN1ImplicitDataObject) o;

        if (dataObject != null ? !dataObject.equals(that.dataObject) : that.dataObject != null) { return false; }
        if (typeIdentifier != null ? !typeIdentifier.equals(that.typeIdentifier) : that.typeIdentifier != null) { return false; }

        return true;
    }

    @Override
    public int hashCode() {
        int result = typeIdentifier != null ? typeIdentifier.hashCode() : 0;
        result = 31 * result + (dataObject != null ? dataObject.hashCode() : 0);
        return result;
    }
}
