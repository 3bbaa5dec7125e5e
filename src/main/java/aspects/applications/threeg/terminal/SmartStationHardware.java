/*
 * Adapts HardwareControl calls to a CardReader and the CardReaderControl taken from it. Each
 * setter checks its arguments, translates terminal enums through the static maps and turns a false
 * return from the controller into an exception. The reset path runs resetAt, then readATR (which
 * parses bytes pulled from the card through TempReader), then configureReader, which sets F, D and
 * N and may switch the logical protocol. The atr field is the shared state between these steps:
 * configureReader needs it non-null, getLastAtr returns it, and every new ATR is also pushed to
 * the controller.
 */
package aspects.applications.threeg.terminal;

import aspects.simulation.ATR;
import aspects.simulation.BasicATR;

import com.cytador.devices.CardReader;
import com.cytador.devices.CardReaderControl;
import com.cytador.devices.SpotFrequency;
import com.cytador.devices.VoltageClass;
import com.cytador.sessioncontrol.SessionControl;
import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * The hardware control for the SmartStationTerminal. Implements {@link HardwareControl} for the SmartStation.
 * 
 */
class SmartStationHardware implements HardwareControl {

    // Cache information for the spot frequencies in TERMINAL terms
    private static final Map<ClockFrequency, SpotFrequency> spotFrequencyMap = createSpotFrequencyMap();

    /**
     * Built once during class initialisation. A ClockFrequency missing from this map makes get
     * return null, and that null is what would reach the controller.
     */
    private static final Map<ClockFrequency, SpotFrequency> createSpotFrequencyMap() {

        Map<ClockFrequency, SpotFrequency> map = new HashMap<ClockFrequency, SpotFrequency>(6);

        map.put(ClockFrequency.CLK_1_0, SpotFrequency.CLK_1_0);
        map.put(ClockFrequency.CLK_2_0, SpotFrequency.CLK_2_0);
        map.put(ClockFrequency.CLK_2_5, SpotFrequency.CLK_2_5);
        map.put(ClockFrequency.CLK_3_57, SpotFrequency.CLK_3_57);
        map.put(ClockFrequency.CLK_4_0, SpotFrequency.CLK_4_0);
        map.put(ClockFrequency.CLK_4_92, SpotFrequency.CLK_4_92);

        return map;
    }

    /**
     * Fetched once in the constructor, so every setter below talks to the same controller for the
     * life of this object.
     */
    private CardReaderControl cardReaderControl;
    // Cache information for the voltages on the SmartStation
    private static final Map<Voltage, VoltageClass> voltageClassMap = createVoltageClassMap();
    /**
     * Only three classes are mapped. Both isVoltageSupported and resetAt look up through this map,
     * so any other Voltage is looked up as null.
     */
    private static final Map<Voltage, VoltageClass> createVoltageClassMap() {

        Map<Voltage, VoltageClass> map = new HashMap<Voltage, VoltageClass>(4);

        map.put(Voltage.CLASS_A, VoltageClass.CLASS_A);
        map.put(Voltage.CLASS_B, VoltageClass.CLASS_B);
        map.put(Voltage.CLASS_C, VoltageClass.CLASS_C);

        return map;
    }
    private CardReader cardReader;
    private ProtocolControl protocolControl;

    /**
     * Build a new SmartStationHardware.
     * 
     * @param cardReader The card reader used by this <code>SmartStationHardware</code>.
     * @param protocolControl The protocol control used by the <code>SmartStationHardware</code>; may be null.
     */
    public SmartStationHardware(final CardReader cardReader, final ProtocolControl protocolControl) {
		super();
        this.cardReader = cardReader;
        // cardReader must be non-null here, because getCardReaderControl is called on it straight
        // away.
        this.cardReaderControl = cardReader.getCardReaderControl();
        this.protocolControl = protocolControl;
    }

    /**
     * Last ATR read from the card. It is null before the first reset and after a reset whose ATR
     * had status 1; getLastAtr returns it as it stands.
     */
    private ATR atr = null;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setClockFrequency(final ClockFrequency frequency) throws HardwareException {

        if (frequency == null) {

            throw new IllegalArgumentException();
        }

        // The controller reports failure by returning false, which becomes a HardwareException
        // here.
        if (!cardReaderControl.setClockFrequency(spotFrequencyMap.get(frequency))) {

            throw new HardwareException();
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setClockCyclesPerEtu(final int clocksPerETU) throws HardwareException {

        // Support is checked before the hardware is touched, so an unsupported value raises
        // IllegalArgumentException rather than HardwareException.
        if (!cardReader.getCardReaderProperties().isClocksPerETUSupported(clocksPerETU)) {

            throw new IllegalArgumentException("Clocks per ETU value of " + clocksPerETU + " not supported");
        }

        if (!cardReaderControl.setClockCyclesPerETU(clocksPerETU)) {

            throw new HardwareException();
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAutomatedErrorSignalling(final boolean enable) throws HardwareException {

        cardReaderControl.setAutomatedErrorSignalling(enable);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setGuardtime(final int guardTime, final int clockCyclesVariance)
			throws HardwareException {
	    
        // Both bounds are inclusive: 0 is rejected and 10000 is accepted.
        if ((guardTime < 1) || (guardTime > 10000)) {
            throw new IllegalArgumentException("guardtime must be in the range between 1 and 10000");
        }

        if ((clockCyclesVariance < -185) || (clockCyclesVariance > 185)) {
            throw new IllegalArgumentException("clockCycleVariance must be in the range between -185 and 185");
        }

        // The guard time is applied before the variance. If setting the variance fails, the new
        // guard time has already taken effect.
        boolean success = cardReaderControl.setGuardTime(guardTime);

        if (!success) {
            throw new HardwareException("failed to set the guardtime");
        }

        success = cardReaderControl.setGuardTimeVariance(clockCyclesVariance);

        if (!success) {
            throw new HardwareException("failed to set the variance");
        }

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParityErrorInjection(final boolean enable) throws HardwareException {

        boolean success = cardReaderControl.setParityErrorInjection(enable);

        if (!success) {
            throw new HardwareException();
        }

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParityErrorInjection(final int dropBytesAfterError)
			throws IllegalArgumentException, IllegalStateException, HardwareException {

        // A false return is reported as an out-of-range count, as IllegalArgumentException, unlike
        // the boolean overload, which throws HardwareException.
        boolean parityErrorInjection = cardReaderControl.setParityErrorInjection(dropBytesAfterError);

        if (!parityErrorInjection) {
            throw new IllegalArgumentException("count parameter is not in range.");
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void voltageChangeAtReset(double volts) throws IllegalArgumentException {
        // No range check is done here; the value is forwarded unchanged to the controller.
        cardReaderControl.setVoltageAtReset(volts);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void voltageChangeAtReset(Voltage voltage) throws NullPointerException,
		IllegalArgumentException {
		
        if (voltage == null) {
            throw new NullPointerException("Voltage may not be null");
        }
        // Support is checked on the numeric value from getVoltage, and then the work is handed to
        // the double overload.
        if (!cardReader.getCardReaderProperties().isVoltageSupported(voltage.getVoltage())) {
            throw new IllegalArgumentException("Voltage is not supported.");
        }
	    
	    voltageChangeAtReset(voltage.getVoltage());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void frequencyChangeAtReset(final double frequency) throws IllegalArgumentException {
        
        cardReaderControl.setClockFrequencyAtReset(frequency);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void frequencyChangeAtReset(ClockFrequency frequency) throws IllegalArgumentException {
		
        if (frequency == null) {
            throw new NullPointerException("Frequency may not be null");
        }
        // Hands off to the double overload using the numeric value of the enum.
        frequencyChangeAtReset(frequency.getClockFrequency());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopClock(boolean stopAtHighOnTrue) {

        cardReaderControl.stopClock(stopAtHighOnTrue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startClock() {

        cardReaderControl.startClock();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setErrorSignalInjection(boolean enable) throws HardwareException {

        boolean success = cardReaderControl.setErrorSignalInjection(enable);

        if (!success) {
            throw new HardwareException();
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setErrorSignalInjection(int dropBytesAfterSignal) throws HardwareException {
		
		// Limits the count to the 0 to 10 range before any hardware call.
		Preconditions.checkRange("count", dropBytesAfterSignal, 0, 10);
        boolean success = cardReaderControl.setErrorSignalInjection(dropBytesAfterSignal);

        if (!success) {
            throw new HardwareException();
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRetransmissionDelay(final int delay, final int clockCyclesVariance)
			throws HardwareException {

        // Delays below 2 are rejected because the hardware receives delay minus 2: a delay of 5 is
        // sent as 3, and a delay of 2 is sent as 0.
        if (delay < 2) {
            throw new IllegalArgumentException("the delay has to be greater than 2");
        }

        // A positive odd value such as 7 gives 7 % 2 == 1 and is rejected. So are values outside
        // -184..184.
        if (clockCyclesVariance % 2 == 1 || clockCyclesVariance < -184 || clockCyclesVariance > 184) {
            throw new IllegalArgumentException("the variance must be in the range between -184 and 184"
                    + " and even number");
        }

        if (!cardReaderControl.setRetransmissionDelay(delay - 2)) {
            throw new HardwareException("failed to set retransmission delay");
        }

        if (!cardReaderControl.setRetransmissionDelayVariance(clockCyclesVariance)) {
            throw new HardwareException("failed to set the variance");
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isVoltageSupported(Voltage voltage) throws HardwareException {
		// The terminal Voltage is translated to the reader's VoltageClass before the support
		// query.
		boolean supported  = cardReader.getCardReaderProperties().isVoltageSupported(
				                   voltageClassMap.get(voltage));

		return supported;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTimeout(final int milliseconds) throws HardwareException {

        cardReader.setTimeout(milliseconds);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Voltage reset() throws HardwareException, TimeoutException {
		
        // Classes are tried in the order CLASS_C, CLASS_B, CLASS_A. The first supported class
        // whose reset yields a usable ATR is returned.
        Voltage[] voltagesToTry = {Voltage.CLASS_C, Voltage.CLASS_B, Voltage.CLASS_A};
		Voltage voltage;
		
		for( int i=0; i<voltagesToTry.length; i++ ) {
			
			voltage = voltagesToTry[i];
			
			// Unsupported classes are skipped here, so the unsupported-class
			// IllegalArgumentException in resetAt is not reached from this loop.
			if( cardReader.getCardReaderProperties().isVoltageSupported(voltageClassMap.get(voltage)) ) {
				// A false result means no valid ATR was read, so the loop moves on to the next
				// class. A HardwareException from resetAt ends the loop and propagates.
				if( resetAt(voltage) ) {
					return voltage;
				}
			}
		}
		
		// Reached when no supported class produced a usable ATR, including the case where the
		// reader supports none of the three.
		throw new TimeoutException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean resetAt(Voltage voltage) throws HardwareException {
		
        if (voltage == null) {
            throw new IllegalArgumentException("Supplied activationVoltage is null");
        }

        // The same translated class is used for both the support check and setVoltage.
        VoltageClass voltageClass = voltageClassMap.get(voltage);

        if (!cardReader.getCardReaderProperties().isVoltageSupported(voltageClass)) {
            throw new IllegalArgumentException("Requested voltage class not supported by the hardware");
        }

        if (!cardReaderControl.setVoltage(voltageClass)) {
            throw new HardwareException("failed to set the voltage");
        }

        // The reset comes after setVoltage, so the card is activated at the class just chosen.
        boolean successful = cardReader.reset();

        if (!successful) {
            throw new HardwareException("failed to reset");
        }

        // Replaces atr. A status-1 ATR leaves it null, and false is then returned.
        readATR();

        if (atr == null) {
        	return false;
        } else {
            configureReader();
        	return true;
        }
	}

    private void configureReader()
    {
        // Must only run with a non-null atr; both callers check this first.
        int protocol = atr.getProtocol();
        
        // F and N are truncated to int, while D stays a float because it can be fractional.
        int fValue = (int)atr.getGlobalParameter("F");
        float dValue = atr.getGlobalParameter("D");
        int n = (int)atr.getGlobalParameter("N");
        
        if (atr.isSpecific())
        {
            cardReaderControl.setParameters(protocol, fValue, dValue, n);
        }
        else
        {
            // not in specific mode: use the default F (372) and D (1) values
            cardReaderControl.setParameters(
                    protocol,
                    372,
                    1.0F,
                    n);
        }
        
        // protocolControl may be null, as the constructor allows. Any protocol number other than 0
        // or 1 leaves the logical protocol unchanged.
        if (protocolControl != null && (protocol == 0 || protocol ==1))
        {
            /* switch the logical protocol ONLY if the physical protocol is 0 or 1.  */
            protocolControl.switchProtocol(protocol);
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean warmReset() {

        // Runs the same ATR read and reader configuration as resetAt, but without setting a
        // voltage. A reader failure gives false instead of a HardwareException.
        boolean successful = cardReader.warmReset();

        if (successful) {

            readATR();

            if (atr == null) {
            	return false;
            } else {
                configureReader();
            	return true;
            }
        } else {
            // Always false at this point, because the warm reset failed and the previous atr is
            // left untouched.
            return successful;
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ATR getLastAtr() {
		return atr;
	}

    /**
     * A null argument is ignored, so the current ATR is kept. Unlike readATR, this does not
     * reconfigure the reader.
     */
    void setAtr(ATR atr)
    {
        if(atr != null)
        {
            this.atr = atr;
            setATROnCardReaderControl(atr);
        }
    }
	/**
	 * Read the ATR from the card inserted in the SmartStation. The ATR is set to null
	 * if its status is 1 (incorrect).
	 */
	private void readATR() throws TimeoutException {
		
        // BasicATR parses straight from the card byte stream through this reader.
        BasicATR.ATRReader atrReader = new TempReader();
        atr = new BasicATR(atrReader);

        if (atr.getStatus() == 1) {

            atr = null;
        }
        // The ATR is pushed even when it is null, so after a status-1 ATR the controller is left
        // holding null.
        setATROnCardReaderControl(atr);
	}

    private void setATROnCardReaderControl(ATR atr)
    {
        cardReaderControl.setATR(atr);
    }

    /**
     * Retrieve the session control of the SmartStation.
     * 
     * @return The session control of the SmartStation.
     * 
     * @throws IllegalStateException if no valid ATR present.
     */
    SessionControl getSessionControl() throws IllegalStateException {

        // Delegated entirely to the controller; per the Javadoc, it throws IllegalStateException
        // when no valid ATR is present.
        return cardReaderControl.getSessionControl();
    }

	/**
	 * Temporary reader to use to read ATR of the card.
	 */
	class TempReader implements BasicATR.ATRReader {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int read() {
			// Uses the enclosing instance's cardReader, so the ATR bytes come from the same reader
			// that was just reset.
			return cardReader.read();
		}
	}
}
