package aspects.applications.threeg.scp80;

import com.cytador.data.ByteData;

/**
 * Represents a secured command packet.
 */
public interface SecuredCommandPacket extends ByteData {

    /**
     * Retrieves the length of the command packet.
     *
     * @return the length of the command packet.
     */
    int getCpl();

    /**
     * Retrieves the length of the command header.
     *
     * @return the length of the command header.
     */
    int getChl();

    /**
     * Retrieves the Secured Packet Indication (SPI).
     *
     * @return the Secured Packet Indication (SPI).
     */
    SPI getSpi();

    /**
     * Retrieves the Key, algorithm, and Security Level Indicator for Ciphering (KIC).
     *
     * @return the Key, algorithm, and Security Level Indicator for Ciphering (KIC).
     */
    KIc getKIc();

    /**
     * Retrieves the Key, algorithm, and Security Level Indicator for Digital Signatures (KID).
     *
     * @return the Key, algorithm, and Security Level Indicator for Digital Signatures (KID).
     */
    KID getKid();

    /**
     * Retrieves the Target Application Reference (TAR).
     *
     * @return the Target Application Reference (TAR).
     */
    byte[] getTar();

    /**
     * Retrieves the ciphered data.
     *
     * @return the ciphered data.
     */
    byte[] getCipheredData();

    /**
     * Retrieves the counter (CNTR).
     *
     * @return the counter (CNTR).
     */
    byte[] getCounter();

    /**
     * Retrieves the padding counter (PCNTR).
     *
     * @return the padding counter (PCNTR).
     */
    int getPaddingCounter();

    /**
     * Retrieves the RC/CC/DS for the command packet.
     *
     * @return the RC/CC/DS for the command packet.
     */
    byte[] getIntegrityBytes();

    /**
     * Retrieve the secured data which contains the digital signature, counter and padding counter.
     *
     * @return the secured data which contains the digital signature, counter and padding counter.
     */
    byte[] getSecuredData();

    /**
     * {@inheritDoc}.
     *
     * @return the bytes of this command packet.
     */
    @Override
    byte[] toByteArray();

    /**
     * Tells whether the packet data is ciphered.
     *
     * @return <code>true</code> if the packet data is ciphered.
     */
    boolean isCiphered();

    /**
     * Tells whether the packet data has been deciphered.
     *
     * @return <code>true</code> if the packet data has been deciphered.
     */
    boolean isDeciphered();
}
