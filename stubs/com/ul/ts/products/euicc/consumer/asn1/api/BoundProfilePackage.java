/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequenceOf;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 BoundProfilePackage ::= [54] SEQUENCE { initialiseSecureChannelRequest [35]
 * InitialiseSecureChannelRequest, firstSequenceOf87 [0] SEQUENCE OF [7] OCTET STRING,
 * sequenceOf88 [1] SEQUENCE OF [8] OCTET STRING, secondSequenceOf87 [2] SEQUENCE OF [7] OCTET
 * STRING OPTIONAL, sequenceOf86 [3] SEQUENCE OF [6] OCTET STRING }, encoded
 * BF36 { BF23 .., A0 { 87 .. }, A1 { 88 .. }, A2 { 87 .. }, A3 { 86 .. } }.
 */
public final class BoundProfilePackage implements ASN1Encodable {

    private final InitialiseSecureChannelRequest initialiseSecureChannelRequest;
    private final List<ASN1OctetString> firstSequenceOf87;
    private final List<ASN1OctetString> sequenceOf88;
    private final Optional<List<ASN1OctetString>> secondSequenceOf87;
    private final List<ASN1OctetString> sequenceOf86;

    private BoundProfilePackage(final InitialiseSecureChannelRequest initialiseSecureChannelRequest, final List<ASN1OctetString> firstSequenceOf87,
            final List<ASN1OctetString> sequenceOf88, final Optional<List<ASN1OctetString>> secondSequenceOf87, final List<ASN1OctetString> sequenceOf86) {
        this.initialiseSecureChannelRequest = initialiseSecureChannelRequest;
        this.firstSequenceOf87 = firstSequenceOf87;
        this.sequenceOf88 = sequenceOf88;
        this.secondSequenceOf87 = secondSequenceOf87;
        this.sequenceOf86 = sequenceOf86;
    }

    /**
     * The second sequence of 87 may be null.
     */
    public static BoundProfilePackage of(final InitialiseSecureChannelRequest initialiseSecureChannelRequest, final List<ASN1OctetString> firstSequenceOf87,
            final List<ASN1OctetString> sequenceOf88, final List<ASN1OctetString> secondSequenceOf87, final List<ASN1OctetString> sequenceOf86) {
        return new BoundProfilePackage(initialiseSecureChannelRequest, firstSequenceOf87, sequenceOf88, Optional.ofNullable(secondSequenceOf87), sequenceOf86);
    }

    public InitialiseSecureChannelRequest initialiseSecureChannelRequest() {
        return initialiseSecureChannelRequest;
    }

    public List<ASN1OctetString> firstSequenceOf87() {
        return firstSequenceOf87;
    }

    public List<ASN1OctetString> sequenceOf88() {
        return sequenceOf88;
    }

    public Optional<List<ASN1OctetString>> optionalSecondSequenceOf87() {
        return secondSequenceOf87;
    }

    public List<ASN1OctetString> sequenceOf86() {
        return sequenceOf86;
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 54, sequence(
                initialiseSecureChannelRequest,
                implicit(CONTEXT, 0, sequenceOf(7, firstSequenceOf87)),
                implicit(CONTEXT, 1, sequenceOf(8, sequenceOf88)),
                secondSequenceOf87.map(list -> implicit(CONTEXT, 2, sequenceOf(7, list))).orElse(null),
                implicit(CONTEXT, 3, sequenceOf(6, sequenceOf86)))).toASN1Primitive();
    }
}
