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
 * SGP.22 AuthenticateServerRequest ::= [56] SEQUENCE { serverSigned1 ServerSigned1,
 * serverSignature1 [APPLICATION 55] OCTET STRING, euiccCiPKIdToBeUsed SubjectKeyIdentifier,
 * serverCertificate Certificate, ctxParams1 CtxParams1 }, encoded
 * BF38 { 30 .., 5F37 .., 04 .., 30 .., A0 .. }.
 */
public final class AuthenticateServerRequest implements ASN1Encodable {

    private final ServerSigned1 serverSigned1;
    private final ASN1OctetString serverSignature1;
    private final SubjectKeyIdentifier euiccCiPKIdToBeUsed;
    private final Certificate serverCertificate;
    private final CtxParams1 ctxParams1;

    private AuthenticateServerRequest(final ServerSigned1 serverSigned1, final ASN1OctetString serverSignature1,
            final SubjectKeyIdentifier euiccCiPKIdToBeUsed, final Certificate serverCertificate, final CtxParams1 ctxParams1) {
        this.serverSigned1 = serverSigned1;
        this.serverSignature1 = serverSignature1;
        this.euiccCiPKIdToBeUsed = euiccCiPKIdToBeUsed;
        this.serverCertificate = serverCertificate;
        this.ctxParams1 = ctxParams1;
    }

    public static AuthenticateServerRequest of(final ServerSigned1 serverSigned1, final ASN1OctetString serverSignature1,
            final SubjectKeyIdentifier euiccCiPKIdToBeUsed, final Certificate serverCertificate, final CtxParams1 ctxParams1) {
        return new AuthenticateServerRequest(serverSigned1, serverSignature1, euiccCiPKIdToBeUsed, serverCertificate, ctxParams1);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 56, sequence(
                serverSigned1,
                implicit(APPLICATION, 55, serverSignature1),
                euiccCiPKIdToBeUsed,
                serverCertificate,
                ctxParams1)).toASN1Primitive();
    }
}
