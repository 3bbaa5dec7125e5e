package com.cytador.devices;

import aspects.simulation.ATR;

/**
 * This defines the control interface for the CardReader as
 * seen from the simulation framework.
 * It is used to set and read card reader parameters.
 * Default values:<br><br>
 * Clock frequency: 3.57 MHz<br>
 * Voltage: Class B, 3V<br>
 * current etu: 372 clocks<br>
 * 
 */
public interface CardReaderControl extends DeviceControl
{

	/**
	 * Sets the current clock frequency to supply the card with.
	 * 
	 * @param frequency
	 *            One the possible spot frequencies.
	 * @return <code>true</code> if the new clock frequency was accepted
	 * @see SpotFrequency#getSetUpByte()
	 */
	public boolean setClockFrequency(SpotFrequency frequency);

	/**
	 * Sets the clock frequency which the card reader will use on next power up.
	 * 
	 * @param frequency
	 *            Frequency wished in MHz
	 */
	public void setClockFrequencyAtReset(double frequency);

	/**
	 * Sets the ETU for the given card reader by defining how many clock cycles one ETU uses.
	 * 
	 * @param cyclesPerEtu
	 *            Clock cycles per ETU.
	 * @return <code>true</code> if the new ETU clock cycles count was accepted
	 */
	public boolean setClockCyclesPerETU(int cyclesPerEtu);

	/**
	 * Sets the current voltage Class to supply the card with.
	 * 
	 * @param vcc
	 *            A value of the enum VoltageClass which holds the needed voltages.
	 * @return <code>true</code> if the new voltage was accepted
	 */
	public boolean setVoltage(VoltageClass vcc);

	/**
	 * Sets the voltage which the card reader will use on next power up.
	 * 
	 * @param voltage
	 *            Voltage wished in Volt
	 */
	public void setVoltageAtReset(double voltage);

	/**
	 * Sets the card reader to stop the clock line of the card.
	 * 
	 * @param low
	 *            If <code>true</code> then the clock should be stopped low, if <code>false</code>
	 *            clock should be stopped high.
	 */
	public void stopClock(boolean low);

	/**
	 * Causes the reader to start the stopped clock again.
	 */
	public void startClock();

	/**
	 * Deactivate the contacts of the card reader to the card.
	 * 
	 * @return <code>true</code> if the contacts were successfully deactivated.
	 */
	public boolean deactivateContacts();

	/**
	 * Sends the given data to the card. No timing is applied.
	 * 
	 * @param data
	 *            The data to send to the card.
	 * @return <code>true</code> if data was sent successfully.
	 */
	public boolean sendAnything(byte[] data);

	/**
	 * Sets new Fi, Di, clock frequency and guard time values for the interface.
	 * 
	 * @param Fi
	 *            The Fi value
	 * @param Di
	 *            The Di value
	 * @param clockRate
	 *            Frequency of the clock
	 * @param guardTime
	 *            An additional guard time
	 * @return <code>true</code> if the parameter set was accepted
	 */
	public boolean setParameters(int Fi, int Di, float clockRate, int guardTime);

	/**
	 * Sets according to the <code>enable</code> the device to send an automated indication of parity error reception from the 
	 * card or not.
	 * @param enable
	 *     Enables or disables the automated indication of parity errors on parity error reception.
	 * @return <code>true</code> if the operation was successful, otherwise <code>false</code>.
	 */
	public boolean setAutomatedErrorSignalling(boolean enable);

	/**
	 * Sets a pre-defined ATR.
	 * @param atr
	 *     The <code>ATR</code> object which contains the bytes to send upon RST.
	 */
	public void setATR(ATR atr);
}
