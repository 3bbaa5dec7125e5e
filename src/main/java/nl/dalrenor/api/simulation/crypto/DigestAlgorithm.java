package nl.dalrenor.api.simulation.crypto;

import com.cytador.util.Bytes;

import java.util.Arrays;

/**
 * <p>The possible digest algorithms to be used with digital signatures.</p>
 *
 * <p>The values are those used as OIDs contained in a PKCS 7 DigestInfo.</p>
 *
 */
public enum DigestAlgorithm {

    /** MD2 */
    MD2("MD2", Bytes.bytes("06 08 2a 86 48 86 f7 0d 02 02"), 16),

    /** MD5 */
    MD5("MD5", Bytes.bytes("06 08 2a 86 48 86 f7 0d 02 05"), 16),

    /** SHA-1 */
    SHA1("SHA-1", Bytes.bytes("06 05 2b 0e 03 02 1a"), 20),

    /** SHA-256 */
    SHA256("SHA-256", Bytes.bytes("06 09 60 86 48 01 65 03 04 02 01"), 32),

    /** SHA-384 */
    SHA384("SHA-384", Bytes.bytes("06 09 60 86 48 01 65 03 04 02 02"), 48),

    /** SHA-512 */
    SHA512("SHA-512", Bytes.bytes("06 09 60 86 48 01 65 03 04 02 03"), 64);

    /**
     * Fixed per constant when the enum is created and never changed afterwards.
     */
    private String digestName;
    private byte[] asn1Bytes;
    private int digestLength;

    /**
     * Create an instance.
     *
     * @param digestName The standard digest name.
     * @param asn1Bytes The bytes of the OID for the digest to allow an ASN.1 encoding.
     * @param digestLength The non-zero length of the digest.
     */
    DigestAlgorithm(String digestName, byte[] asn1Bytes, int digestLength) {
        this.digestName = digestName;
        // The array is kept as passed in. Bytes.bytes creates a fresh array for each constant at
        // class initialisation.
        this.asn1Bytes = asn1Bytes;
        this.digestLength = digestLength;
    }

    /**
     * Return the digest name.
     *
     * @return The digest name.
     */
    public String getAlgorithmName() {
        return digestName;
    }

    /**
     * Return the bytes of the OID for the digest to allow an ASN.1 encoding.
     *
     * @return The bytes of the OID used for ASN.1 encoding.
     */
    public byte[] getASN1AlgorithmEncoding() {
        // Returns a copy, so a caller that modifies the result cannot change the encoding shared
        // by every user of this constant.
        return Arrays.copyOf(asn1Bytes, asn1Bytes.length);
    }

    /**
     * Return the length of the digest in bytes.
     *
     * @return The digest length.
     */
    public int getDigestLength() {
        return digestLength;
    }
}
