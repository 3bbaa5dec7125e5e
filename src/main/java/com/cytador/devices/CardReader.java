package com.cytador.devices;

import com.cytador.socket.HardwareController;

/**
 * Provides the interface for a Card Reader.
 * 
 */
public interface CardReader extends HardwareController
{
	/**
	 * The timeout value.
	 */
	public static final int TIMEOUT = -1;

	/**
	 * Resets the card.
	 * 
	 * @return <code>true</code> if the reset was performed and an ATR detected, <code>false</code> otherwise.
	 */
	public boolean reset();

	/**
	 * Performs a warm reset of the card.
	 * 
	 * @return <code>true</code> if the warm-reset was performed and an ATR detected, <code>false</code> otherwise.
	 */
	public boolean warmReset();

	/**
	 * This command causes the CardReader to switch to the desired protocol.
	 * 
	 * @param protocol
	 *            the protocol to switch to.
	 * @return <code>true</code> if the protocol was accepted.
	 */
	public boolean switchProtocol(byte protocol);

	/**
	 * Writes the given bytes to the card
	 * 
	 * @param data
	 *            The data write to the card.
	 * @return <code>true</code> if the data was written successfully.
	 */
	public boolean write(byte[] data);

	/**
	 * Reads one byte from the card
	 * 
	 * @return The lowest 8 bits of this integer hold the data read, or a negative error value.
	 */
	public int read();

	/**
	 * Callers can pass TIMEOUT, which is -1.
	 */
	public void setTimeout(int milliSeconds);

	/**
	 * Checks whether there is a card in the slot or not.
	 * 
	 * @return <code>true</code> if there is a card in the slot, <code>false</code> otherwise
	 */
	public boolean cardInSlot();

	/**
	 * Ends current session and deactivate the card.
	 * 
	 * 
	 * @return <code>true</code> if the session was ended
	 */
	public boolean endSession();

	/**
	 * Returns the reader's version text.
	 */
	public String getVersion();

	/**
	 * Returns the CardReaderControl assigned to this CardReader.
	 * 
	 */
	public CardReaderControl getCardReaderControl();

	/**
	 * Returns the CardReaderProperties assigned to this CardReader.
	 * 
	 */
	public CardReaderProperties getCardReaderProperties();
}
