/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.SmdpSigned2;
import com.ul.ts.products.euicc.consumer.asn1.api.StoreMetadataRequest;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import org.bouncycastle.asn1.x509.Certificate;

/**
 * ES9+.AuthenticateClient response. A failed one has only its header; the other members are null.
 */
public final class AuthenticateClientResponse extends ConsumerResponse {

    private final StoreMetadataRequest profileMetadata;
    private final SmdpSigned2 smdpSigned2;
    private final ASN1OctetString smdpSignature2;
    private final Certificate smdpCertificate;

    public AuthenticateClientResponse(final ResponseHeader header, final StoreMetadataRequest profileMetadata, final SmdpSigned2 smdpSigned2,
            final ASN1OctetString smdpSignature2, final Certificate smdpCertificate) {
        super(header);
        this.profileMetadata = profileMetadata;
        this.smdpSigned2 = smdpSigned2;
        this.smdpSignature2 = smdpSignature2;
        this.smdpCertificate = smdpCertificate;
    }

    public static AuthenticateClientResponse ofFailed(final ResponseHeader header) {
        return new AuthenticateClientResponse(header, null, null, null, null);
    }

    public StoreMetadataRequest profileMetadata() {
        return profileMetadata;
    }

    public SmdpSigned2 smdpSigned2() {
        return smdpSigned2;
    }

    public ASN1OctetString smdpSignature2() {
        return smdpSignature2;
    }

    public Certificate smdpCertificate() {
        return smdpCertificate;
    }
}
