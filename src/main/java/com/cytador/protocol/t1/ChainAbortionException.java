package com.cytador.protocol.t1;

/*
 * Thrown when either an abort request or abort response is received
 */
public class ChainAbortionException extends T1Exception
{
	/**
	 * True when this side sent the abort request, false when the other side did.
	 */
	private boolean selfInitiated;
	
	
	public ChainAbortionException(boolean selfInitiated)
	{
		this.selfInitiated = selfInitiated;
	}
	
	
	public ChainAbortionException(String message, boolean selfInitiated)
	{
		super(message);
		this.selfInitiated = selfInitiated;
	}
	
	
	public boolean wasSelfInitiated()
	{
		return selfInitiated;
	}
}
