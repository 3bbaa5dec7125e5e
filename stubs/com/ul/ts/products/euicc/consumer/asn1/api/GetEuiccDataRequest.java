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

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 GetEuiccDataRequest ::= [62] SEQUENCE { tagList [APPLICATION 28] Octet1 }, encoded BF3E { 5C .. }.
 */
public final class GetEuiccDataRequest implements ASN1Encodable {

    private final Octet1 tagList;

    private GetEuiccDataRequest(final Octet1 tagList) {
        this.tagList = tagList;
    }

    public static GetEuiccDataRequest of(final Octet1 tagList) {
        return new GetEuiccDataRequest(tagList);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 62, sequence(implicit(APPLICATION, 28, tagList))).toASN1Primitive();
    }
}
