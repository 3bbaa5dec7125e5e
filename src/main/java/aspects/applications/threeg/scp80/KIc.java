package aspects.applications.threeg.scp80;

import com.cytador.data.ByteData;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Key, Algorithm, and Security Level Indicator for Ciphering used in the
 * SWIM command packet.
 */
public class KIc implements ByteData {

    /**
     * The value of the KIc octet.
     */
    private final byte byteValue;

    /**
     * Creates a new instance of this value object.
     *
     * @param bytes the byte array holding the single byte value.
     *
     * @throws IllegalArgumentException if the bytes do not hold exactly one
     *                                  byte.
     */
    public KIc(final byte[] bytes) {
        // Reading length throws NullPointerException on a null array before the check runs. Only a
        // one-element array passes, and its octet is stored as given, sign included.
        Preconditions.check(bytes.length == 1, "bytes must contain a single byte value.");
        byteValue = bytes[0];
    }

    /**
     * Creates a new instance of this value object.
     *
     * @param byteValue the value as a byte for this octet.
     *
     * @throws IllegalArgumentException if the value is not in the range
     *                                  [0, 255].
     */
    public KIc(final int byteValue) {
        // The range check keeps the int within one octet before narrowing. Values 128 to 255 are
        // stored as negative bytes and are read back unsigned through getKlc.
        Preconditions.checkRange("byteValue", byteValue, 0, 255);
        this.byteValue = ByteUtils.toByte(byteValue);
    }

    /**
     * Creates a new instance of this value object.
     *
     * @param algorithm         the cryptographic algorithm in the KIC
     *                          field.
     * @param keyIndication the value for the key indication in the KIC
     *                          field.  It must be in the range [0,15].
     *
     * @throws NullPointerException     if algorithm is null.
     * @throws IllegalArgumentException if keyIndication is not in the range
     *                                  [0,15], or if algorithm is AES in CMAC.
     */
    public KIc(final SecurityAlgorithm algorithm,
               final int keyIndication) {
        Preconditions.checkForNull("algorithm", algorithm);
        Preconditions.checkRange("keyIndication", keyIndication, 0, 15);

        // AES in CMAC is not a ciphering algorithm.
        switch (algorithm) {
            // The algorithm is non-null here because it was checked above. AES in CMAC is the only
            // value rejected; every other algorithm is accepted.
            case AES_IN_CMAC:
                throw new IllegalArgumentException("Invalid cipher algorithm");
        }

        // The key indication fills the high nibble, for example 5 << 4 = 0x50. The 0..15 range
        // keeps the shift within one octet, since 15 << 4 = 0xF0.
        byte msn = ByteUtils.toByte(keyIndication << 4);
        this.byteValue = algorithm.setBits(msn);
    }

    /**
     * Retrieves the algorithm to be used.
     *
     * @return the algorithm to be used.
     */
    public SecurityAlgorithm getAlgorithm() {
        return SecurityAlgorithm.getCipherSecurityAlgorithm(byteValue);
    }

    /**
     * Gets the key indication (KI).
     *
     * @return the key indication (KI).
     */
    public int getKeyIndication() {
        // This must read the same nibble the third constructor shifts the key indication into.
        return ByteUtils.getMSN(byteValue);
    }

    /**
     * Gets the unsigned integer value of the KIC.
     *
     * @return the unsigned integer value of the KIC.
     */
    public int getKlc() {
        return ByteUtils.toInt(byteValue);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public byte[] toByteArray() {
        return new byte[]{byteValue};
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final KIc kIc = (KIc) o;

        if (byteValue != kIc.byteValue) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        // The hash uses the signed byte, the same value equals compares, so equal instances hash
        // alike.
        return (int) byteValue;
    }
}
