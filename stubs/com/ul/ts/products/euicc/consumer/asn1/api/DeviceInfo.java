/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 DeviceInfo ::= SEQUENCE { tac Octet4, deviceCapabilities DeviceCapabilities, imei Octet8
 * OPTIONAL }, encoded 30 { 80 04 .., A1 .., 82 08 .. }.
 */
public final class DeviceInfo implements ASN1Encodable {

    private final Octet4 tac;
    private final DeviceCapabilities deviceCapabilities;
    private final Octet8 imei;

    private DeviceInfo(final Octet4 tac, final DeviceCapabilities deviceCapabilities, final Octet8 imei) {
        this.tac = tac;
        this.deviceCapabilities = deviceCapabilities;
        this.imei = imei;
    }

    /**
     * The IMEI may be null.
     */
    public static DeviceInfo of(final Octet4 tac, final DeviceCapabilities deviceCapabilities, final Octet8 imei) {
        return new DeviceInfo(tac, deviceCapabilities, imei);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequence(
                implicit(CONTEXT, 0, tac),
                implicit(CONTEXT, 1, deviceCapabilities),
                implicit(CONTEXT, 2, imei));
    }
}
