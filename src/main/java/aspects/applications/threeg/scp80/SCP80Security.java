package aspects.applications.threeg.scp80;

/**
 * Represents an interface to the data for the security services for the command packet and
 * response packet data.
 */
public interface SCP80Security {

    /**
     * Cipher the specified data using the keys identified within the provided key information.
     *
     * @param data the data to be ciphered.
     * @param counter the counter value for this command packet.
     * @param keyInfo the key information.
     *
     * @return the ciphered data.
     */
    byte[] cipherData(byte[] data,
                      byte[] counter,
                      KIc keyInfo);

    /**
     * Decipher the specified data using the keys identified within the provided key information.
     *
     * @param data the data to be deciphered.
     * @param counter the counter value for this command packet.
     * @param keyInfo the key information.
     *
     * @return the deciphered data.
     */
    byte[] decipherData(byte[] data,
                        byte[] counter,
                        KIc keyInfo);

    /**
     * Calculates a cryptographic checksum for the specified data using the keys identified within the provided key information.
     *
     * @param data    the data to be checked.
     * @param counter the counter value for this command packet.
     * @param keyInfo the key information.
     *
     * @return the calculated cryptographic checksum.
     */
    byte[] calculateCryptographicChecksum(byte[] data,
                                          byte[] counter,
                                          KIDForCC keyInfo);

    /**
     * Calculates a redundancy check for the specified data using the keys identified within the provided key information.
     *
     * @param data    the data to be checked.
     * @param counter the counter value for this command packet.
     * @param keyInfo the key information.
     *
     * @return the calculated redundancy check.
     */
    byte[] calculateRedundancyCheck(byte[] data,
                                    byte[] counter,
                                    KIDForRC keyInfo);

    /**
     * Calculates a digital signature for the specified data using the keys identified within the provided key information.
     *
     * @param data    the data to be signed.
     * @param counter the counter value for this command packet.
     * @param keyInfo the key information.
     *
     * @return the calculated digital signature.
     */
    byte[] calculateDigitalSignature(byte[] data,
                                     byte[] counter,
                                     KID keyInfo);

    /**
     * Retrieves the integrity data length for this security level and key info.
     *
     * @param level the integrity level.
     * @param keyInfo the key info.
     *
     * @return the length of the integrity data.
     */
    int getIntegrityDataLength(final IntegrityLevel level, final KID keyInfo);

    /**
     * Retrieves the padding counter for the given data length and security parameters.
     *
     * @param totalDataLength the total data length.
     * @param spi the SPI.
     * @param kic the KIC.
     *
     * @return the padding counter.
     */
    int getPaddingCounter(final int totalDataLength,
                          final SPI spi,
                          final KIc kic);
}
