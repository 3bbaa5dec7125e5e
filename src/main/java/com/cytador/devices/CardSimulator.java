package com.cytador.devices;

import com.cytador.socket.HardwareController;

import java.io.IOException;

/**
 * This defines the interface that is used to control the
 * Card Simulator.
 * 
 */

public interface CardSimulator extends HardwareController
{
	/**
	 * Defines the value returned by read if a reset has been detected.
	 */
	public static final int RESET = -2;

	/**
	 * This method is used for the simulation environment to load an ATR into
	 * the CardSimulator which will be used in the next activation sequence.
	 * 
	 * @param atr The ATR which will be loaded to the system
	 * @param delay The delay before the ATR is sent.
	 * @param warm Whether the ATR is used for a warm reset (<code>true</code>) or a cold reset (<code>false</code>).
	 * 
	 */
	public void preloadATR(byte[] atr, int delay, boolean warm);
	
	/**
	 * Sends a PPS response.
	 * 
	 * @param response The PPS response bytes.
	 * @return True if the response was sent.
	 */
	public boolean sendPPSResponse(byte[] response);
	
	/**
	 * Writes the given bytes.
	 * 
	 * @param data The data to send.
	 * @return <code>true</code> if the data was written successfully.
	 */
	public boolean write(byte[] data);

	/**
	 * Reads one byte of data from the slot.
	 * 
	 * @return The lowest 8 bits of this integer hold the data read, or the defined error values.
	 * @throws IOException if an IO error occurred during reading.
	 */
	public int read() throws IOException;
	
	/**
	 * Ends the session. Does the necessary clean up work.
	 */
	public void endSession();
	
	/**
	 * Returns the card simulators control class.
	 * @return CardSimulatorControl
	 */
	public CardSimulatorControl getCardSimulatorControl();

	/**
	 * Blocks until the simulator sees a reset; read then reports RESET, which is -2.
	 */
	public void waitOnReset();
	

	/**
	 * Returns the simulator's version text.
	 */
	public String getVersion();
}
