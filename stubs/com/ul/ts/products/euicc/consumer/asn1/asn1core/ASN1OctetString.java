/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.asn1core;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.util.encoders.Hex;

/**
 * An OCTET STRING value. The SGP.22 octet types (Octet16, Iccid, SubjectKeyIdentifier, ...)
 * extend it; two values are equal when they are of the same class and hold the same octets.
 */
public class ASN1OctetString implements ASN1Encodable {

    private final byte[] value;

    protected ASN1OctetString(final byte[] value) {
        this.value = value.clone();
    }

    public static ASN1OctetString of(final byte[] value) {
        return new ASN1OctetString(value);
    }

    /**
     * Reads a universal OCTET STRING (tag 04) and keeps its octets.
     */
    public static ASN1OctetString parse(final byte[] der) {
        return new ASN1OctetString(DerUtils.octets(DerUtils.decode(der)));
    }

    public byte[] getValue() {
        return value.clone();
    }

    /**
     * The DER encoding with the universal tag 04.
     */
    public byte[] toByteArray() {
        return DerUtils.encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new DEROctetString(value);
    }

    @Override
    public boolean equals(final Object o) {
        return o != null && o.getClass() == getClass() && Arrays.equals(value, ((ASN1OctetString) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + Hex.toHexString(value).toUpperCase() + "]";
    }
}
