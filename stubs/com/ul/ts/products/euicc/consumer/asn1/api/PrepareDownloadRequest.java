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

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.Certificate;

/**
 * SGP.22 PrepareDownloadRequest ::= [33] SEQUENCE { smdpSigned2 SmdpSigned2, smdpSignature2
 * [APPLICATION 55] OCTET STRING, hashCc Octet32 OPTIONAL, smdpCertificate Certificate }, encoded
 * BF21 { 30 .., 5F37 .., 04 20 .., 30 .. }.
 */
public final class PrepareDownloadRequest implements ASN1Encodable {

    private final SmdpSigned2 smdpSigned2;
    private final ASN1OctetString smdpSignature2;
    private final Octet32 hashCc;
    private final Certificate smdpCertificate;

    private PrepareDownloadRequest(final SmdpSigned2 smdpSigned2, final ASN1OctetString smdpSignature2, final Octet32 hashCc, final Certificate smdpCertificate) {
        this.smdpSigned2 = smdpSigned2;
        this.smdpSignature2 = smdpSignature2;
        this.hashCc = hashCc;
        this.smdpCertificate = smdpCertificate;
    }

    /**
     * The hashed confirmation code may be null.
     */
    public static PrepareDownloadRequest of(final SmdpSigned2 smdpSigned2, final ASN1OctetString smdpSignature2, final Octet32 hashCc, final Certificate smdpCertificate) {
        return new PrepareDownloadRequest(smdpSigned2, smdpSignature2, hashCc, smdpCertificate);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 33, sequence(
                smdpSigned2,
                implicit(APPLICATION, 55, smdpSignature2),
                hashCc,
                smdpCertificate)).toASN1Primitive();
    }
}
