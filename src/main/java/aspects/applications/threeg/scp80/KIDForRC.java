package aspects.applications.threeg.scp80;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * The KID is a single byte that identifies the key and cryptographic algorithm used for a
 * redundancy check.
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
 *    <td>CRC-16</td>
 * </tr>
 * <tr>
 *    <td>0</td>
 *    <td>0</td>
 *    <td>1</td>
 *    <td>0</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>CRC-32</td>
 * </tr>
 * <tr>
 *    <td>1</td>
 *    <td>1</td>
 *    <td>1</td>
 *    <td>0</td>
 *    <td colspan="4">Key Version Number</td>
 *    <td>Signature algorithm (b<sub>8</sub> to b<sub>5</sub> are used as value 'siggg' indicating the
 *       signature algorithm.  Additional information needs to be applied so that the authentication
 *       machine is able to unwrap the MAC signature)</td>
 * </tr>
 * <tr>
 *    <td colspan="8">Any other value</td>
 *    <td>Algorithm shall not be identified in the KID. Know implicitly by Remote entity</td>
 * </tr>
 * </table>
 */
public class KIDForRC implements KID {
    /**
     * Stored signed; getKid gives the unsigned 0 to 255 value.
     */
    private final byte byteValue;

    /**
     * Construct a KIDForRC with the given bytes.
     *
     * @param bytes bytes with a single byte value
     */
    public KIDForRC(byte[] bytes) {
        // Only a single byte is accepted, which matches the one-byte KID.
        Preconditions.check(bytes.length == 1, "bytes must contain a single byte value.");
        this.byteValue = bytes[0];
    }

    /**
     * Construct a KIDForRC with the given byte value.
     * <p>
     * Warning, this option is provided as it is possible to only use some of the high quartet defined
     * by the bit options.
     *
     * @param byteValue byte value for the KID. This must be between 0 and 255.
     */
    public KIDForRC(int byteValue) {
        // Any byte is allowed, so getAlgorithm may report an algorithm not listed in the table.
        Preconditions.checkRange("byteValue", byteValue, 0, 255);
        this.byteValue = ByteUtils.toByte(byteValue);
    }

    /**
     * Construct a KIDForRC with the given values.
     *
     * @param algorithm redundancy check algorithm
     * @param keyIndication key index indicator
     */
    public KIDForRC(RCAlgorithm algorithm, int keyIndication) {
        Preconditions.checkForNull("algorithm", algorithm);
        // Four bits are available for the key version number in the high quartet.
        Preconditions.checkRange("keyIndication", keyIndication, 0, 15);

        // For example, version 2 gives 0x20 before the algorithm bits are set.
        byte msn = ByteUtils.toByte(keyIndication << 4);
        byteValue = algorithm.setBits(msn);
    }

    public RCAlgorithm getAlgorithm() {
        // The whole byte is passed, so the result follows RCAlgorithm's own bit matching.
        return RCAlgorithm.getRCAlgorithm(byteValue);
    }

    public int getKeyVersionNumber() {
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

        final KIDForRC kidForRC = (KIDForRC) o;

        if (byteValue != kidForRC.byteValue)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash comes from the signed byte, which is consistent with equals.
        return byteValue;
    }
}
