package com.cytador.devices;

import com.cytador.sessioncontrol.SessionControl;

/**
 * Settings shared by reader and simulator; each setter returns false when the device refuses the
 * value.
 */
public interface DeviceControl {
	
	/**
	 * Enables or disables parity error injection.
	 * @param enable
	 *        Whether parity error injection is enabled.
	 * @return <code>true</code> if the new parity error injection setting was accepted.
	 */
	public abstract boolean setParityErrorInjection(boolean enable);
	
	/**
	 * Sets the amount of parity errors to inject.
	 *
	 * @param retryAmount
	 *        Amount of parity errors to inject.
	 * @return <code>true</code> if the new setting was accepted.
	 */
	public abstract boolean setParityErrorInjection(int retryAmount);

	/**
	 * Enables or disables error signal injection.
	 * 
	 * @param enable
	 *        Whether error signal injection is enabled.
	 * @return <code>true</code> if the new error signal setting was accepted.
	 */
	public abstract boolean setErrorSignalInjection(boolean enable);
	
	/**
	 * Sets the amount of errors that have to be signalled.
	 * 
	 * @param retryAmount
	 *        Amount of errors to signal.
	 * @return <code>true</code> if the new error signal setting was accepted.
	 */
	public abstract boolean setErrorSignalInjection(int retryAmount);

	/**
	 * Sets the guard time in etu which the interface uses on transmission of a new character.
	 * 
	 * @param guardTime
	 *        Amount of etus to defer the next transmission of characters.
	 * @return <code>true</code> if the new guard time was accepted.
	 */
	public abstract boolean setGuardTime(int guardTime);
	
	/**
	 * Sets the guard time variance.
	 *
	 * @param guardTimeVariance
	 *        The guard time variance in etus.
	 * @return <code>true</code> if the new guard time variance was accepted.
	 */
	public abstract boolean setGuardTimeVariance(int guardTimeVariance);
	
	/**
	 * Sets the retransmission delay in etus.
	 *
	 * @param delay
	 *           Amount of etus to defer the retransmission.
	 * @return <code>true</code> if the new delay was accepted.
	 */
	public abstract boolean setRetransmissionDelay(int delay);
	
	/**
	 * Sets the variance of the retransmission delay.
	 *
	 * @param delayVariance
	 *        The retransmission delay variance in etus.
	 * @return <code>true</code> if the new delay variance was accepted.
	 */
	public abstract boolean setRetransmissionDelayVariance(int delayVariance);
	
	/**
	 * Returns the {@link com.cytador.sessioncontrol.SessionControl SessionControl} of this device.
	 * 
	 * @return the SessionControl instance.
	 * @throws IllegalStateException 
	 * 		in case the SessionControl is not accessible.
	 */
	public abstract SessionControl getSessionControl() throws IllegalStateException;
}
