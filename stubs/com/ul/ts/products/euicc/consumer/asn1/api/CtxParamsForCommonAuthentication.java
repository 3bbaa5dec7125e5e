/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 CtxParamsForCommonAuthentication ::= SEQUENCE { matchingId UTF8String OPTIONAL,
 * deviceInfo DeviceInfo }, encoded 30 { 80 .., A1 .. }.
 */
public final class CtxParamsForCommonAuthentication implements ASN1Encodable {

    private final ASN1UTF8String matchingId;
    private final DeviceInfo deviceInfo;

    private CtxParamsForCommonAuthentication(final ASN1UTF8String matchingId, final DeviceInfo deviceInfo) {
        this.matchingId = matchingId;
        this.deviceInfo = deviceInfo;
    }

    /**
     * The matching ID may be null.
     */
    public static CtxParamsForCommonAuthentication of(final ASN1UTF8String matchingId, final DeviceInfo deviceInfo) {
        return new CtxParamsForCommonAuthentication(matchingId, deviceInfo);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequence(
                implicit(CONTEXT, 0, matchingId),
                implicit(CONTEXT, 1, deviceInfo));
    }
}
