/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 InitialiseSecureChannelRequest ::= [35] SEQUENCE { remoteOpId [2] INTEGER,
 * transactionId [0] TransactionId, controlRefTemplate [6] IMPLICIT SEQUENCE { keyType [0] Octet1,
 * keyLen [1] Octet1, hostId [4] OctetTo16 }, smdpOtpk [APPLICATION 73] OCTET STRING, smdpSign
 * [APPLICATION 55] OCTET STRING }, encoded BF23 { 82 01 01, 80 .., A6 { 80 .., 81 .., 84 .. },
 * 5F49 .., 5F37 .. }.
 */
public final class InitialiseSecureChannelRequest implements ASN1Encodable {

    private final ASN1Encodable[] signedElements;
    private final ASN1OctetString smdpSign;

    private InitialiseSecureChannelRequest(final ASN1Encodable[] signedElements, final ASN1OctetString smdpSign) {
        this.signedElements = signedElements;
        this.smdpSign = smdpSign;
    }

    /**
     * The signature may be null, to get the data to be signed first.
     */
    public static InitialiseSecureChannelRequest of(final ASN1Integer remoteOpId, final byte[] transactionId,
            final Octet1 keyType, final Octet1 keyLen, final OctetTo16 hostId, final ASN1OctetString smdpOtpk, final ASN1OctetString smdpSign) {
        return new InitialiseSecureChannelRequest(new ASN1Encodable[] {
                implicit(CONTEXT, 2, remoteOpId),
                implicit(CONTEXT, 0, ASN1OctetString.of(transactionId)),
                implicit(CONTEXT, 6, sequence(implicit(CONTEXT, 0, keyType), implicit(CONTEXT, 1, keyLen), implicit(CONTEXT, 4, hostId))),
                implicit(APPLICATION, 73, smdpOtpk)}, smdpSign);
    }

    /**
     * The encodings of every element before smdpSign, one after the other.
     */
    public byte[] dataToBeSigned() {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (final ASN1Encodable element : signedElements) {
            data.writeBytes(encode(element));
        }
        return data.toByteArray();
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        final ASN1Encodable[] elements = Arrays.copyOf(signedElements, signedElements.length + 1);
        elements[signedElements.length] = implicit(APPLICATION, 55, smdpSign);
        return implicit(CONTEXT, 35, sequence(elements)).toASN1Primitive();
    }
}
