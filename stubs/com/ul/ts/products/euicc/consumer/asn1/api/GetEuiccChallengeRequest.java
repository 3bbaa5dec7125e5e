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

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 GetEuiccChallengeRequest ::= [46] SEQUENCE { }, encoded BF2E 00.
 */
public final class GetEuiccChallengeRequest implements ASN1Encodable {

    private GetEuiccChallengeRequest() {
    }

    public static GetEuiccChallengeRequest of() {
        return new GetEuiccChallengeRequest();
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 46, sequence()).toASN1Primitive();
    }
}
