package nl.dalrenor.api.simulation.terminal.gp.scp02;

import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;

/**
 * Snapshot of an SCP02 instance's session: level, open state, KVN, static and session keys and the
 * MAC chaining vector.
 */
public interface SecureChannelProtocol02State {

    /**
     * Returns the current security level of the Secure Channel.
     *
     * @return The current security level
     */
    SecurityLevel getSecurityLevel();

    /**
     * Returns the current length of the command data that will be provided on the Secure Channel and hence the
     * minimum length of the Lc field.
     *
     * @return The command data length
     */
    int getSecureChannelCommandDataRequirement();

    /**
     * Returns true if the Secure Channel has been opened.
     *
     * @return True if the channel is opened, false if it is closed
     */
    boolean isOpen();

    /**
     * Returns the key version number (KVN) used for this Secure Channel instance.
     *
     * @return The key version number
     */
    int getKeyVersionNumber();

    byte[] getStaticENCKey();

    byte[] getStaticMACKey();

    byte[] getStaticDEKKey();

    /**
     * Returns null before session keys have been derived.
     */
    byte[] getSessionENCKey();

    byte[] getSessionMACKey();

    byte[] getSessionDEKKey();

    byte[] getSecretDataEncryptionKey();

    /**
     * Chaining vector for the next C-MAC; each calculated MAC replaces it.
     */
    byte[] getCMACInitialVector();
}
