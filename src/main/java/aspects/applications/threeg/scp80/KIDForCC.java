package aspects.applications.threeg.scp80;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * The KID is a single byte that identifies the key and cryptographic algorithm used for a
 * cryptographic checksum.
 * <table border="1">
 * <tr>
 *    <td>b<sub>8</sub></td>
 *    <td>b<sub>7</sub></td>
 *    <td>b<sub>6</sub></td>
 *    <td>b<sub>5</sub></td>
 *    <td>b<sub>4</sub></td>
 *    <td>b<sub>3</sub></td>
 *    <td>b<sub>2</sub></td>
 *    <td>b<sub>1</sub></td>
 *    <td>Description</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>0</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>Standard DES (CBC or ECB)</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>1</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>DES (CBC)</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>1</td>
 *    <td>0</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>TDEA (CBC) - two keys</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>1</td>
 *    <td>1</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>TDEA (CBC) - three keys</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>1</td>
 *    <td>0</td>
 *    <td>0</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>AES in CMAC with a 64 bit cryptographic checksum</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>1</td>
 *    <td>0</td>
 *    <td>1</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>AES in CMAC with a 128 bit cryptographic checksum</td>
 * </tr>
 * </table>
 */
public class KIDForCC implements KID {
    /**
     * Stored as a signed byte; getKid converts it back to 0 to 255.
     */
    private final byte byteValue;

    /**
     * Construct a KIDForCC with the given bytes.
     *
     * @param bytes bytes with a single byte value
     */
    public KIDForCC(byte[] bytes) {
        // Throws unless there is exactly one byte. A null array fails before the check gives its
        // message.
        Preconditions.check(bytes.length == 1, "bytes must contain a single byte value.");
        this.byteValue = bytes[0];
    }

    /**
     * Construct a KIDForCC with the given byte value.
     *
     * Warning, this option is provided as it is possible to only use some of the high quartet defined
     * by the bit options.
     *
     * @param byteValue byte value for the KID. This must be between 0 and 255.
     */
    public KIDForCC(int byteValue) {
        // Allows any bit combination, even ones that no table row defines.
        Preconditions.checkRange("byteValue", byteValue, 0, 255);
        this.byteValue = ByteUtils.toByte(byteValue);
    }

    /**
     * Construct a KIDForCC with the given values.
     *
     * @param algorithm security algorithm
     * @param keyIndication key indication
     */
    public KIDForCC(SecurityAlgorithm algorithm, int keyIndication) {
        Preconditions.checkForNull("algorithm", algorithm);
        // The key indication fills the high quartet, so it must fit in 4 bits.
        Preconditions.checkRange("keyIndication", keyIndication, 0, 15);

        // For example, key indication 3 gives 0x30, and the algorithm then sets the low quartet.
        byte msn = ByteUtils.toByte(keyIndication << 4);
        switch (algorithm) {
            // Cipher-only algorithms cannot identify a checksum key.
            case AES_IN_CBC:
            case DES_IN_ECB:
                throw new IllegalArgumentException("Invalid cryptographic checksum algorithm");
        default:
            byteValue = algorithm.setBits(msn);
        }
    }

    public SecurityAlgorithm getAlgorithm() {
        // Decodes the algorithm again from the stored byte instead of keeping the constructor
        // argument.
        return SecurityAlgorithm.getCryptographicChecksumSecurityAlgorithm(byteValue);
    }

    /**
     * The high quartet holds the key indication used for key set lookup.
     */
    public int getKeyIndication() {
        return ByteUtils.getMSN(byteValue);
    }

    @Override
    public int getKid() {
        return ByteUtils.toInt(byteValue);
    }

    @Override
    public byte[] toByteArray() {
        return new byte[] { byteValue };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final KIDForCC kidForCC = (KIDForCC) o;

        if (byteValue != kidForCC.byteValue)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A byte above 127 gives a negative hash; this agrees with equals because the same byte is
        // compared.
        return byteValue;
    }
}
