/*
 * Produces ECDSA signatures from a JCA EC private key by converting it into the curve reference
 * and raw key bytes that the CryptoUtils signing routine takes.
 */
package nl.dalrenor.internal.euicc.consumer.smdp;

import java.security.interfaces.ECPrivateKey;

import nl.dalrenor.internal.simulation.gp.CryptoUtils;

final class SignatureUtils {

    private SignatureUtils() {
    }

    public static byte[] signECDSA(final ECPrivateKey privateKey, final byte[] dataToBeSigned) {
        final byte[] curveReference = CryptoUtils.lookupCurveReference(privateKey.getParams());
        final byte[] privateKeyBytes = CryptoUtils.decodeECCPrivateKeyPKCS8(privateKey);
        return CryptoUtils.signECDSA(privateKeyBytes, curveReference, dataToBeSigned);
    }

}
