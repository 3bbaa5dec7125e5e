/*
 * Mutable record of one PIN as read from an application's FCP: its application identifier, type,
 * retry count, state, verification flags, value, and whether its usage qualifier marks it as used.
 * PINUtils fills it through the setters. Array setters and getters store and hand back the
 * caller's reference, so a shared array changed elsewhere shows up here.
 */
package com.cytador.applications.threeg.pins;

public class PINDetails
{

	private byte[] pinApplication = null;
	private PINType pinType = null;
	/**
	 * -1 until a retry count is set.
	 */
	private int retryCount = -1;
	private PINState pinState = null;
	/**
	 * PINUtils sets this to the inverse of the template's shouldVerify flag, so true means the FCP
	 * does not ask for verification.
	 */
	private boolean verified = false;
	private byte[] pinValue = null;
	private boolean hasBeenVerified = false;
	/**
	 * Defaults to true so a PIN with no usage qualifier in the FCP counts as used; PINUtils only
	 * overwrites it when a qualifier is present.
	 */
	private boolean usageQualifierIndicatesPinUsed = true;
	
	public PINDetails()
	{
		super();
	}

	public void setPINApplication(byte[] pinApplication)
	{
		this.pinApplication = pinApplication;
	}
	public byte[] getPINApplication()
	{
		return pinApplication;
	}
	
	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}
	public int getRetryCount()
	{
		return retryCount;
	}
	
	public void setPINState(PINState pinState)
	{
		this.pinState = pinState;
	}
	public PINState getPINState()
	{
		return pinState;
	}
	
	public void setVerified(boolean verified)
	{
		this.verified = verified;
	}
	public boolean isVerified()
	{
		return verified;
	}

	public void setPINType(PINType pinType)
	{
		this.pinType = pinType;
	}
	public PINType getPINType()
	{
		return pinType;
	}
	
	public void setPINValue(byte[] pinValue)
	{
		this.pinValue = pinValue;
	}
	public byte[] getPINValue()
	{
		return pinValue;
	}

	public boolean hasBeenVerified()
	{
		return hasBeenVerified;
	}

	public void setHasBeenVerified(boolean hasBeenVerified)
	{
		this.hasBeenVerified = hasBeenVerified;
	}

	public boolean getUsageQualifierIndicatesPinUsed()
	{
		return usageQualifierIndicatesPinUsed;
	}

	public void setUsageQualifierIndicatesPinUsed(boolean usageQualifierIndicatesPinUsed)
	{
		this.usageQualifierIndicatesPinUsed = usageQualifierIndicatesPinUsed;
	}

}
