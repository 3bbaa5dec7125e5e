/*
 * Declares what a card reader must offer the terminal: clock frequency and ETU timing, guard time,
 * error signalling and parity-error injection, voltage checks, cold and warm reset, and clock stop
 * and start. Failures surface as the unchecked HardwareException. reset returns a Voltage, while
 * resetAt and warmReset return a boolean.
 */
package aspects.applications.threeg.terminal;

import aspects.simulation.ATR;

public interface HardwareControl {

    public void setClockFrequency(final ClockFrequency frequency) throws HardwareException;
    public void setClockCyclesPerEtu(final int clocks) throws HardwareException;
    public void setAutomatedErrorSignalling(final boolean flag) throws HardwareException;
    public void setGuardtime(final int controlValue, final int value) throws HardwareException;

    public void setParityErrorInjection(final boolean flag) throws HardwareException;
    /**
     * Unlike the boolean form, the count form also declares IllegalArgumentException and
     * IllegalStateException. Implementations may therefore reject a bad count or a call made in
     * the wrong state.
     */
    public void setParityErrorInjection(final int errorCount) throws IllegalArgumentException, IllegalStateException, HardwareException;
    public void setErrorSignalInjection(final boolean flag) throws HardwareException;
    public void setErrorSignalInjection(final int errorCount) throws HardwareException;

    public void setRetransmissionDelay(final int delay, final int count) throws HardwareException;

    public boolean isVoltageSupported(final Voltage voltage) throws HardwareException;

    public void setTimeout(final int period) throws HardwareException;

    // reset methods
    public Voltage reset() throws HardwareException, TimeoutException;
    public boolean resetAt(final Voltage voltage) throws HardwareException;
    public boolean warmReset();

    // operations
    public ATR getLastAtr();

    /**
     * Voltage and frequency changes at reset each come in two forms, a raw double and an enum
     * value. The enum form declares NullPointerException for a null argument.
     */
    public void voltageChangeAtReset(final double voltage) throws IllegalArgumentException;
    public void voltageChangeAtReset(final Voltage voltage) throws NullPointerException, IllegalArgumentException;

    public void frequencyChangeAtReset(final double frequency) throws IllegalArgumentException;
    public void frequencyChangeAtReset(final ClockFrequency frequency) throws NullPointerException;

    public void stopClock(final boolean finalClockState);
    public void startClock();
}
