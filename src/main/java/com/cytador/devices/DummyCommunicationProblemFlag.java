/*
 * Provides one shared CommunicationProblemFlag, reached through getInstance, whose setFlag does
 * nothing with its arguments.
 */
package com.cytador.devices;

public class DummyCommunicationProblemFlag implements CommunicationProblemFlag
{

	
	private static final DummyCommunicationProblemFlag INSTANCE = new DummyCommunicationProblemFlag();
	
	
	/**
	 * Private, so INSTANCE is the only object.
	 */
	private DummyCommunicationProblemFlag(){
		//empty constructor
	}
	
	@Override
	public void setFlag(boolean flag, Object additionalInformation) {
		// dummy implementation
	}

	public static DummyCommunicationProblemFlag getInstance()
	{
		return INSTANCE;
	}

}
