package com.cytador.devices;

/**
 * Listener that is notified about communication problems.
 * 
 */
public interface CommunicationProblemListener
{
	/**
	 * Called when a communication problem flag has been set.
	 * @param flag
	 *        The state of the flag.
	 * @param additionalInformation
	 *        An object containing additional information about the problem.
	 * 
	 */
	public void notifyFlagSet(boolean flag, Object additionalInformation);
}
