package aspects.applications.threeg.scp80;

import com.cytador.data.ByteData;

/**
 * Defines a representation of a Secured Response Packet.
 */
public interface SecuredResponsePacket extends ByteData
{
    /**
     * Obtains the length of the secured response packet in bytes.
     *
     * @return The response packet length.
     */
    int getRPL();

    /**
     * Obtains the response header length in bytes.
     *
     * @return The response header length.
     */
    int getRHL();

    /**
     * Obtains the security TAR for this secured response packet.
     * All three bytes are significant.
     *
     * @return The response packet TAR value.
     */
    byte[] getTAR();

    /**
     * Obtains the counter used for the response.
     *
     * @return The counter.
     */
    byte[] getCounter();

    /**
     * Obtains the padding counter.
     *
     * @return The padding counter.
     */
    int getPaddingCounter();

    /**
     * Obtains the response status code.
     *
     * @return The response status code.
     */
    ResponseStatusCode getResponseStatusCode();

    /**
     * Obtains the applied integrity data for this packet.
     *
     * @return The integrity data.
     */
    byte[] getIntegrityBytes();

    /**
     * Obtains any additional data that was contained in this packet.
     *
     * @return The additional data.
     */
    byte[] getAdditionalData();

    /**
     * Obtains the ciphered data.
     *
     * <p>If data was not ciphered, this property will be <tt>null</tt>.</p>
     *
     * @return The ciphered data.
     */
    byte[] getCipheredData();

    /**
     * Determines whether the packets PoR data is ciphered.
     *
     * @return A value of <tt>true</tt> if the data is ciphered, otherwise <tt>false</tt>.
     */
    boolean isPoRCiphered();

    /**
     * Obtains the raw bytes that represent the bytes that come after the TAR value.
     * In the case of PoR ciphering, these bytes will be ciphered.
     *
     * @return The bytes after the TAR value.
     */
    byte[] getPostTARBytes();

    /**
     * Determines whether this packet was deciphered.
     *
     * @return A value of <tt>true</tt> if it was deciphered, otherwise <tt>false</tt>.
     */
    boolean isDeciphered();
}
