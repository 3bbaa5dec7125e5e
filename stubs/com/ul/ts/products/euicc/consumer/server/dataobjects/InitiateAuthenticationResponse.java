/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.ServerSigned1;
import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import org.bouncycastle.asn1.x509.Certificate;

/**
 * ES9+.InitiateAuthentication response. A failed one has only its header; the other members are
 * null.
 */
public final class InitiateAuthenticationResponse extends ConsumerResponse {

    private final byte[] transactionId;
    private final ServerSigned1 serverSigned1;
    private final ASN1OctetString serverSignature1;
    private final SubjectKeyIdentifier euiccCiPKIdToBeUsed;
    private final Certificate serverCertificate;

    public InitiateAuthenticationResponse(final ResponseHeader header, final byte[] transactionId, final ServerSigned1 serverSigned1,
            final ASN1OctetString serverSignature1, final SubjectKeyIdentifier euiccCiPKIdToBeUsed, final Certificate serverCertificate) {
        super(header);
        this.transactionId = transactionId;
        this.serverSigned1 = serverSigned1;
        this.serverSignature1 = serverSignature1;
        this.euiccCiPKIdToBeUsed = euiccCiPKIdToBeUsed;
        this.serverCertificate = serverCertificate;
    }

    public static InitiateAuthenticationResponse ofFailed(final ResponseHeader header) {
        return new InitiateAuthenticationResponse(header, null, null, null, null, null);
    }

    public byte[] transactionId() {
        return transactionId;
    }

    public ServerSigned1 serverSigned1() {
        return serverSigned1;
    }

    public ASN1OctetString serverSignature1() {
        return serverSignature1;
    }

    public SubjectKeyIdentifier euiccCiPKIdToBeUsed() {
        return euiccCiPKIdToBeUsed;
    }

    public Certificate serverCertificate() {
        return serverCertificate;
    }
}
