package nl.dalrenor.api.simulation.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest creation operations.
 *
 */
public class DigestOperations {

    /**
     * Create a message digest.
     *
     * @param digestAlgorithm The digest algorithm to be used to create the digest.
     * @param dataToBeHashed The data from which the digest will be created.
     * @return The digest.
     */
    public static byte[] createDigest(DigestAlgorithm digestAlgorithm, byte[] dataToBeHashed) {
        try {
            // The digest name has to be a MessageDigest algorithm name known to the installed
            // providers, such as "SHA-256". MD2 may be unavailable on some platforms, and that
            // case ends up in the catch below.
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm.getAlgorithmName());
            md.update(dataToBeHashed);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm is wrapped in the same exception type used by DESOperations, so
            // callers handle only one type.
            throw new CryptographicOperationException("Error create message digest", e);
        }
    }
}
