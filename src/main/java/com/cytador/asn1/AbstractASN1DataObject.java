package com.cytador.asn1;

import com.cytador.data.ByteDataUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.BERLength;

/**
 * Abstract class that implements the ASN1DataObject interface.
 * <p/>
 * You can use this implementation to help you with creating ASN1DataObjects by
 * using the {@link AbstractASN1DataObject#initialise(ASN1TypeIdentifier, java.util.List)}
 * method.
 */
public abstract class AbstractASN1DataObject implements ASN1DataObject {
    private ASN1TypeIdentifier typeIdentifier;
    private byte[] value;
    private ImmutableList<ASN1DataObject> content;
    /**
     * Every getter throws IllegalStateException until one of the initialise methods has run, and
     * any second initialise call also throws.
     */
    private boolean initialised = false;

    /**
     * Initialises the abstract data object based on the specified prototype data object.
     * <p/>
     * Should <b>always</b> be called when creating a new AbstractASN1DataObject implementation
     *
     * @param prototype the data object that will be used as a prototype
     * @throws IllegalStateException if called more than once on the same instance
     */
    protected void initialise(final ASN1DataObject prototype) {
        if (this.initialised) {
            throw new IllegalStateException("Data Object has already been initialised");
        }
        Preconditions.checkForNull("prototype", prototype);
        this.typeIdentifier = prototype.getTypeIdentifier();
        // Value and children are taken as the prototype returns them, so their consistency depends
        // on the prototype.
        this.value = prototype.getValue();
        this.content = ImmutableList.copyOf(prototype.getConstructedContent());
        this.initialised = true;
    }

    /**
     * Initialises the abstract data object using the supplied {@link ASN1TypeIdentifier} and the primitive value.
     * This indicates the data object is primitive type.
     * <p/>
     * Should <b>always</b> be called when creating a new AbstractASN1DataObject implementation
     *
     * @param typeIdentifier the typeIdentifier of the data object.
     * @param value the content of the data object. Can be null.
     * @throws IllegalStateException if called more than once on the same instance
     */
    protected void initialise(final ASN1TypeIdentifier typeIdentifier, final byte[] value) {
        if (this.initialised) {
            throw new IllegalStateException("Data Object has already been initialised");
        }
        Preconditions.checkForNull("typeIdentifier", typeIdentifier);
        // The primitive form requires a primitive identifier, so raw value bytes never sit behind
        // a constructed tag.
        Preconditions.check(!typeIdentifier.isConstructed(), "Type identifier indicates a constructed data object.");
        this.typeIdentifier = typeIdentifier;
        // The array is cloned so the caller's array cannot change this object; null becomes an
        // empty value.
        this.value = (value != null ? value.clone() : new byte[0]);
        this.content = ImmutableList.of();
        this.initialised = true;
    }

    /**
     * Initialises the abstract data object using the supplied {@link ASN1TypeIdentifier}
     * and/or the contained values.
     *
     * @param typeIdentifier the typeIdentifier of the data object.
     * @param constructedContent the content of the data object. May be null
     * @throws IllegalStateException if called more than once on the same instance
     */
    protected void initialise(final ASN1TypeIdentifier typeIdentifier, final List<? extends ASN1DataObject> constructedContent) {
        if (this.initialised) {
            throw new IllegalStateException("Data Object has already been initialised");
        }
        Preconditions.checkForNull("typeIdentifier", typeIdentifier);
        // The constructed form requires a constructed identifier, which keeps the value and
        // children consistent.
        Preconditions.check(typeIdentifier.isConstructed(), "Type identifier must be constructed.");
        this.typeIdentifier = typeIdentifier;
        this.content = (constructedContent != null ? ImmutableList.copyOf(constructedContent) : ImmutableList.<ASN1DataObject>of());
        // The value is the concatenated encodings of the children, so getLength is the total size
        // of their full TLVs.
        this.value = ByteDataUtils.concatenate(constructedContent);
        this.initialised = true;
    }

    protected void initialise(final ASN1TypeIdentifier typeIdentifier, final ASN1DataObject... constructedContent) {
        this.initialise(typeIdentifier, Arrays.asList(constructedContent));
    }

    @Override
    public ASN1TypeIdentifier getTypeIdentifier() {
        if (!this.initialised) {
            throw new IllegalStateException("Data Object has not been initialised");
        }
        return this.typeIdentifier;
    }

    @Override
    public int getLength() {
        if (!this.initialised) {
            throw new IllegalStateException("Data Object has not been initialised");
        }
        return this.value.length;
    }

    @Override
    public byte[] getValue() {
        if (!this.initialised) {
            throw new IllegalStateException("Data Object has not been initialised");
        }
        // Returns a copy so the stored value stays unchanged.
        return this.value.clone();
    }

    @Override
    public List<ASN1DataObject> getConstructedContent() {
        if (!this.initialised) {
            throw new IllegalStateException("Data Object has not been initialised");
        }
        // The list is immutable, so sharing it with callers is fine.
        return this.content;
    }

    @Override
    public byte[] toByteArray() {
        if (!this.initialised) {
            throw new IllegalStateException("Data Object has not been initialised");
        }
        // The value is written with a BER length in front of it, after the identifier bytes.
        return Bytes.concatenate(this.typeIdentifier.toByteArray(), new BERLength(this.value.length).toByteArray(), value);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final AbstractASN1DataObject that = (AbstractASN1DataObject) o;

        return initialised == that.initialised
                && !(content != null ? !content.equals(that.content) : that.content != null)
                && !(typeIdentifier != null ? !typeIdentifier.equals(that.typeIdentifier) : that.typeIdentifier != null)
                && Arrays.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        int result = typeIdentifier != null ? typeIdentifier.hashCode() : 0;
        result = 31 * result + (value != null ? Arrays.hashCode(value) : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (initialised ? 1 : 0);
        return result;
    }
}
