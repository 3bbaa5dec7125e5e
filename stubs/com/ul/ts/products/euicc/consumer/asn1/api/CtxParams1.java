/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 CtxParams1 ::= CHOICE { ctxParamsForCommonAuthentication CtxParamsForCommonAuthentication },
 * encoded A0 { 80 .., A1 .. }.
 */
public final class CtxParams1 implements ASN1Encodable {

    private final ASN1Encodable choice;

    private CtxParams1(final ASN1Encodable choice) {
        this.choice = choice;
    }

    public static CtxParams1 ofCtxParamsForCommonAuthentication(final CtxParamsForCommonAuthentication ctxParamsForCommonAuthentication) {
        return new CtxParams1(implicit(CONTEXT, 0, ctxParamsForCommonAuthentication));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return choice.toASN1Primitive();
    }
}
