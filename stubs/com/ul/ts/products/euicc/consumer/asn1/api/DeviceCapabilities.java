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
 * SGP.22 DeviceCapabilities ::= SEQUENCE { gsmSupportedRelease VersionType OPTIONAL,
 * utranSupportedRelease, cdma2000onexSupportedRelease, cdma2000hrpdSupportedRelease,
 * cdma2000ehrpdSupportedRelease, eutranSupportedRelease, contactlessSupportedRelease,
 * rspCrlSupportedVersion, all VersionType OPTIONAL }, encoded 30 { 80 .., ..., 87 .. } with the
 * absent ones left out.
 */
public final class DeviceCapabilities implements ASN1Encodable {

    private final VersionType[] releases;

    private DeviceCapabilities(final VersionType[] releases) {
        this.releases = releases;
    }

    /**
     * Any argument may be null.
     */
    public static DeviceCapabilities of(final VersionType gsmSupportedRelease, final VersionType utranSupportedRelease,
            final VersionType cdma2000onexSupportedRelease, final VersionType cdma2000hrpdSupportedRelease,
            final VersionType cdma2000ehrpdSupportedRelease, final VersionType eutranSupportedRelease,
            final VersionType contactlessSupportedRelease, final VersionType rspCrlSupportedVersion) {
        return new DeviceCapabilities(new VersionType[] {gsmSupportedRelease, utranSupportedRelease,
                cdma2000onexSupportedRelease, cdma2000hrpdSupportedRelease, cdma2000ehrpdSupportedRelease,
                eutranSupportedRelease, contactlessSupportedRelease, rspCrlSupportedVersion});
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        final ASN1Encodable[] elements = new ASN1Encodable[releases.length];
        for (int i = 0; i < releases.length; i++) {
            elements[i] = implicit(CONTEXT, i, releases[i]);
        }
        return sequence(elements);
    }
}
