package com.cytador.devices;

import java.util.Set;

/**
 * Control interface for the emulated card. It is used to set and reset card
 * emulator parameters. 
 */
public interface CardSimulatorControl extends DeviceControl
{

	/**
	 * This method is used to instruct the CardSimulator to apply one of the 
	 * given voltage classes.
	 * 
	 * @param newVoltageClasses 
	 * 		A set of one or more {@link VoltageClass VoltageClasses}.
	 * @return <code>true</code>, if set of currently supported voltage classes was effectively updated or <code>false</code> otherwise.
	 */
	public boolean setVccClasses(Set<VoltageClass> newVoltageClasses);
	
	/**
	 * Reports if the given voltage class is supported or not.
	 * 
	 * @param vcc A voltage class.
	 * @return <code>true</code> if the voltage class is supported; otherwise, <code>false</code>.
	 */
	public boolean isVoltageSupported(VoltageClass vcc);
	
	/**
	 * This method is used to signal the emulator that all delays shall be set to the minimum.
	 * 
	 * @return <code>true</code> on success or <code>false</code> otherwise.
	 */
	public boolean useMinimumDelay();
}
