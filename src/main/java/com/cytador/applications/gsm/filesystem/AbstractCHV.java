package com.cytador.applications.gsm.filesystem;

import java.io.Serializable;

/**
	The AbstractCHV class defines the generic behaviour of Card Holder Verification
	(CHV) functionality.  The specific allowed sequence of operations to execute this
	functionality is defined by the extending classes.  Note that an accurate count
	of the number of verification attempts remaining must be maintained to ensure
	that an accurate result is returned if the CHV becomes blocked i.e. 0 attempts remaining.<p>
	A successful verification restores the number of verification attempts remaining
	to the maximum; an unsuccessful one decrements it.<p>
	If verification does not complete successfully then the error message depends
	on the remaining verification attempts.  This is dealt with in 
	getUnsuccessfulVerificationStatusWord().<p>
*/

public abstract class AbstractCHV implements Serializable
{
		/** Status word: access not allowed, attempts still remaining. */
		public static final short	ACCESS_NOT_ALLOWED					= 	(short)0x9804;

		/** Status word: access not allowed, no attempts left. */
		public static final short	ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT	= 	(short)0x9840;

		/** Indicates whether this CHV has been initialised (i.e. issued to user).   */
		private boolean initialised = false;

		/** Indicates whether this CHV has been verified.  */
		private boolean verified = false;

		/** Maximum number of verification attempts to be allowed */
		private int maxNumberAttempts;

		/**
		 * Stored by reference and compared element by element in compare(); null means no value,
		 * and compare() then always fails.
		 */
		private int[] value;

		/** Number of verification attempts remaining before the CHV is blocked */
		private int attemptsRemaining = 0;

/**
 * Constructs a new CHV.<br>
 * 
 * @param maxNumberAttempts This CHV's maximum number of allowed attempts.<br>
 */	 

	AbstractCHV( int maxNumberAttempts )
	{
		// attemptsRemaining is not set here and stays 0, so a new CHV reports itself blocked until
		// setAttemptsRemaining() or a successful chvSupplied() gives it a count.
		this.maxNumberAttempts = maxNumberAttempts;
	}

/**
 * Sets the value of the CHV.<br>
 * 
 * @param newValue New CHV value.<br> */	 

 	final void setValue( int[] newValue )
	{
		value = newValue;
	}

/**
 * Sets the initialised state of the CHV.<br>
 * 
 * @param initialised True if the CHV has been initialised (i.e. issued to holder).<br> */	 

 	final void setInitialised( boolean initialised )
	{
		this.initialised = initialised;
	}

/**
 * Sets the number of attempts remaining.<br>
 * 
 * @param attemptsRemaining Number of attempts left remaining.<br> */	 

 	public final void setAttemptsRemaining( int attemptsRemaining )
	{
		// No range check: a value above maxNumberAttempts is accepted, and a negative value makes
		// isBlocked() false while no decrement can reach 0.
		this.attemptsRemaining = attemptsRemaining;
	}

/**
 * Returns the current value of the CHV.<br>
 * 
 * @return CHV value.<br> */	 

	final int[] getValue()
	{
		return value;
	}

/**
 * Returns whether CHV is initialised.<br>
 * 
 * @return <code>true</code> if this CHV has been initialised.<br> */	 

 	public final boolean isInitialised()
 	{
 		return initialised;
 	}

/**
 * Returns whether the CHV has been verified successfully.<br>
 * 
 * @return <code>true</code> if CHV verification has been successful.<br> */	 

 	final boolean isVerified()
	{
		return verified;
	}	

/**
 * Returns whether the CHV is currently blocked i.e. cannot be
 * used to grant access.<br>
 * 
 * @return <CODE>TRUE</CODE> if no verification attempts remain.<br> */	 

 	final boolean isBlocked()
	{
		// Only exactly 0 counts as blocked; chvSupplied(false) stops decrementing at 0, so it
		// never goes below it by that path.
		return attemptsRemaining == 0;
	}

/**
 * Returns the number of allowed Card Holder Verification attempts remaining before 
 * this CHV is blocked.<br>
 * 
 * @return Number of verification attempts remaining.<br> */	 

 	public final int getAttemptsRemaining()
	{
		return attemptsRemaining;
	}

/**
 * Resets the CHV status.  If the CHV has been verified it will reset that status.  
 * If the CHV is blocked it will not be unblocked.<br> */

 	final void reset()
	{
		// Attempts remaining are left untouched, so a blocked CHV stays blocked across a reset.
		verified = false;
	}

/**
 * Records the result of a CHV being supplied.  If a valid CHV is supplied this
 * resets the attempts remaining to a maximum and sets the verification status
 * to true; otherwise the attempts remaining are decremented.<br>
 * 
 * @param isValid True if the CHV supplied was valid.<br> */	 

	final void chvSupplied( boolean isValid )
	{
		// Success restores the full count (3 for CHV) even after earlier failures; failure clamps
		// at 0, so repeated wrong values leave the CHV blocked rather than negative.
		if ( isValid )
		{
			verified = true;
			attemptsRemaining = maxNumberAttempts;
		}
		else
		{
			// Decrement no. of attempts remaining
			if ( attemptsRemaining > 0 ) attemptsRemaining--;
		}
	}

/**
 * Returns whether this object has been initialised and the value held equals
 * the supplied value.<br>
 * 
 * @param newValue Value to compare against current CHV value.<br>
 * @return A value of <CODE>true</CODE> if this object has been initialised and the current
 * CHV value matches the supplied value.<br> */	 

	protected final boolean compare( int[] newValue )
	{
		// Fails closed: an uninitialised CHV, a null on either side or a length mismatch never
		// matches, so a wrong-length value counts as a failed attempt.
		if ( !initialised || newValue == null || value == null
			|| newValue.length != value.length ) return false;

		for ( int i = 0; i < newValue.length; i++ )
		{
			if ( value[ i ] != newValue[ i ] ) return false;
		}

		return true;
	}

/**
 * Gets the most specific error code for an unsuccessful CHV operation,
 * depending on whether any attempts remain.<br>
 * 
 * @return StatusWord value for an unsuccessful CHV operation. */	 

 	final short getUnsuccessfulVerificationStatusWord()
 	{
 		short sw;
 		// Must be called after chvSupplied(false) so the decrement that blocked the CHV is
 		// reflected, e.g. 1 attempt left then a failure gives 0x9840 instead of 0x9804.
 		if ( isBlocked() )
 		{
 			sw = ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT;
 		}
 		else
 		{
 			sw = ACCESS_NOT_ALLOWED;
 		}

		return sw;
 	}

}
