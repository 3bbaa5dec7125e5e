package com.cytador.devices;

/**
 * Represents a flag which is set after a communication problem has been detected.
 * 
 */
public interface CommunicationProblemFlag
{
	/**
	 * Sets the state of the flag.
	 * @param flag the new state of the flag.
	 * @param additionalInformation additional information about the problem.
	 */
	public void setFlag(boolean flag, Object additionalInformation);

}
