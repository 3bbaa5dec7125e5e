/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import com.cytador.utilities.Pair;
import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;

import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.x509.Certificate;

/**
 * The SM-DP+ side of common mutual authentication: the CI certificates it trusts and its
 * authentication certificates with their keys. It picks the CI and signs; it does not check the
 * eUICC's certificates or signatures.
 */
public class CommonMutualAuthenticationServerCryptoImpl {

    private final List<SubjectKeyIdentifier> ciPKIds = new ArrayList<>();
    private final List<Pair<X509Certificate, ECPrivateKey>> authenticationPairs;

    public CommonMutualAuthenticationServerCryptoImpl(final List<X509Certificate> ciCertificates, final List<Pair<X509Certificate, ECPrivateKey>> authenticationPairs) {
        for (final X509Certificate ciCertificate : ciCertificates) {
            ciPKIds.add(EcdsaSupport.subjectKeyIdentifier(ciCertificate));
        }
        this.authenticationPairs = authenticationPairs;
    }

    /**
     * The first CI of this server that the eUICC can verify, or the first CI of this server if
     * the eUICC names none of them.
     */
    public SubjectKeyIdentifier selectCiPKId(final List<SubjectKeyIdentifier> euiccCiPKIdsForVerification) {
        for (final SubjectKeyIdentifier ciPKId : ciPKIds) {
            if (euiccCiPKIdsForVerification.contains(ciPKId)) {
                return ciPKId;
            }
        }
        return ciPKIds.get(0);
    }

    public Certificate serverCertificate(final SubjectKeyIdentifier ciPKId) {
        return EcdsaSupport.toCertificate(authenticationPair(ciPKId).first());
    }

    /**
     * ECDSA signature, r || s, with the authentication key issued under the CI.
     */
    public byte[] sign(final SubjectKeyIdentifier ciPKId, final byte[] data) {
        return EcdsaSupport.sign(authenticationPair(ciPKId).second(), data);
    }

    /**
     * The authentication pair whose certificate the CI issued, or the first pair if none matches.
     */
    private Pair<X509Certificate, ECPrivateKey> authenticationPair(final SubjectKeyIdentifier ciPKId) {
        for (final Pair<X509Certificate, ECPrivateKey> pair : authenticationPairs) {
            if (ciPKId.equals(EcdsaSupport.authorityKeyIdentifier(pair.first()))) {
                return pair;
            }
        }
        return authenticationPairs.get(0);
    }
}
