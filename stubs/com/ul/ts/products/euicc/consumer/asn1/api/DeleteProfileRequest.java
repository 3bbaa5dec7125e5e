/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.explicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 DeleteProfileRequest ::= [51] CHOICE { isdpAid [APPLICATION 15] OctetTo16, iccid Iccid },
 * encoded BF33 { 4F .. }.
 */
public final class DeleteProfileRequest implements ASN1Encodable {

    private final ASN1Encodable choice;

    private DeleteProfileRequest(final ASN1Encodable choice) {
        this.choice = choice;
    }

    public static DeleteProfileRequest ofIsdpAid(final OctetTo16 isdpAid) {
        return new DeleteProfileRequest(implicit(APPLICATION, 15, isdpAid));
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return explicit(CONTEXT, 51, choice).toASN1Primitive();
    }
}
