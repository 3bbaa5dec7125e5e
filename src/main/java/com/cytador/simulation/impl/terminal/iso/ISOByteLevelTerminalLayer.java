package com.cytador.simulation.impl.terminal.iso;

/**
 * Specifies the interface of an ISO7816 byte level layer.
 * This interface hides all the configuration specific details of a specific implementation of the card access to the
 * ISO byte level protocol stack.
 */
public interface ISOByteLevelTerminalLayer {
    /**
     * Reset the card access.
     */
    void reset();

    /**
     * Write a sequence of bytes to the card.
     * @param bytes sequence of bytes to send to the card
     */
    void write(byte[] bytes);

    /**
     * Read a seqeunce of bytes with the given maximum lenght from the card.
     * @param maxLength the maximum number of bytes to read
     * @return bytes read from the card
     */
    byte[] read(int maxLength);

    /**
     * Check if the given settings are supported by the underlying protocol stack.
     * @param settings the settings to check.
     * @return true if the card access supports the given settings.
     */
    boolean supportsSettings(ISOSessionSettings settings);
    /**
     * Apply the given low level settings to the underlying byte layer.
     * @param settings the settings to apply.
     */
    void applySettings(ISOSessionSettings settings);

}
