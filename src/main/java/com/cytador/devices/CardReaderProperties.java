package com.cytador.devices;

/**
 * Simple state query methods for extended functionality present in a given card
 * reader.
 */
public interface CardReaderProperties
{
	
	/**
	 * <code>true</code> if the given amount of clock cycles per ETU is supported.
	 * @param ETU
	 *     New ETU given as clock cycles needed for one ETU.
	 * @return <code>true</code> if the value is supported.
	 */
	public abstract boolean isClocksPerETUSupported(int ETU);

	/**
	 * <code>true</code> if injecting the given clock rate in MHz is supported.
	 * @param clkRate
	 *     Given clock rate in MHz.
	 * @return <code>true</code> if the value is supported
	 */
	public abstract boolean isClockFrequencySupported(double clkRate);

	/**
	 * <code>true</code> if switching the given voltage class is supported.
	 * @param vcc
	 *     New Vcc voltage class.
	 * @return <code>true</code> if the value is supported
	 */
	public abstract boolean isVoltageSupported(VoltageClass vcc);

	/**
	 * <code>true</code> if the given voltage is supported.
	 * @param voltage
	 *     The Vcc voltage.
	 * @return <code>true</code> if the value is supported.
	 */
	public abstract boolean isVoltageSupported(double voltage);

	/**
	 * <code>true</code> if parity error injection for given amount of characters is supported.
	 * @param count
	 *     Amount of characters on which parity errors shall be deliberately introduced by the device.
	 * @return <code>true</code> if the card reader supports the desired amount of parity error injection
	 */
	public abstract boolean isParityErrorInjectionCountSupported(int count);

	/**
	 * <code>true</code> if the card reader supports a combination of the parameters F, D, clkRate and guard time.
	 * 
	 * @param fi
	 *            The Fi value.
	 * @param di
	 *            The Di value.
	 * @param clockRate
	 *            Clock rate in MHz.
	 * @param etuModifier
	 * 			  An additional guard time
	 * @return <code>true</code> if the values are supported and accepted.
	 */
	public abstract boolean supportsParameters(int fi, int di, float clockRate, int etuModifier);

	/**
	 * Returns <code>true</code> if a warm reset is supported.
	 * 
	 * @return <code>true</code> if the Warm Reset is supported by the <code>CardReader</code>
	 */
	public boolean isWarmResetSupported();

}
