package com.cytador.devices;

/**
 * Provides methods that will reset the <code>cardReader</code> values to
 * default values.
 */
public class DefaultCardReaderSettings {

	/**
	 * Resets the CardReader values to default ones, including voltage class and clock frequency.
	 * @param cardReader is the {@link CardReader} to be reset.
	 */
	public static final void apply(CardReader cardReader)
	{
		// Order matters: clock, voltage and ETU are set before the protocol switch, then timing
		// and error injection are cleared.
		CardReaderControl control = cardReader.getCardReaderControl();
		
		control.setClockFrequency(SpotFrequency.CLK_3_57);
		control.setVoltage(VoltageClass.CLASS_B);
		// 372 clock cycles per ETU, the default named for CardReaderControl.
		control.setClockCyclesPerETU(372);
		cardReader.switchProtocol((byte) 0);
		control.setGuardTime(2);
		control.setGuardTimeVariance(0);
		control.setParityErrorInjection(false);
		control.setErrorSignalInjection(false);
		control.setRetransmissionDelay(2);
		control.setRetransmissionDelayVariance(0);
	}
	
}
