package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.ISOException;

/**
	CHV represents a Card Holder Verification (CHV) object
	which cannot be disabled, and which can be unblocked with
	its associated UCHV.<p>
*/

public class CHV extends AbstractCHV
{
		/**
		 * Both CHV1 and CHV2 use this limit; successful verification restores it.
		 */
		public static final int MAX_NUMBER_ATTEMPTS = 3;

		private UCHV unblockCHV;

		/** Constructs the CHV (it is assumed that a CHV has a maximum of
		 * THREE attempts so the number of attempts isn't relayed to this constructor). */

		public CHV( UCHV unblockCHV )
		{
			super( MAX_NUMBER_ATTEMPTS );
			this.unblockCHV = unblockCHV;
		}

/**
 * Returns whether this object grants access i.e. CHV verification is successful.<br>
 * 
 * @return <code>true</code> if verification has been successful and, therefore,
 * access allowed.<br> */	 

		public boolean isAccessAllowed()
		{
			return isVerified();
		}

/**
 * Returns whether this CHV is enabled (always true for this class).<br> */

		boolean isEnabled()
		{
			return true;
		}

/**
 * Action performed when the CHV is unblocked.<br> */

		void chvUnblocked()
		{
			// Unblocking counts as a successful verification: attempts go back to the maximum and
			// the CHV is marked verified.
			chvSupplied( true );
		}

/**
 * Checks whether this command can be processed successfully.<br>
 * 
 * @exception ISOException Thrown if one of the following occurs (in
 * order): CHV isn't initialised, CHV is disabled, CHV is blocked.<br> */

		public void checkVerifyCHV() throws ISOException
		{
			// Check initialised
			if ( !isInitialised() )
				throw new ISOException( (short) 0x9802 );

			// Check enabled
			if ( !isEnabled() )
				throw new ISOException( (short) 0x9808 );

			// Check blocked
			if ( isBlocked() )
				throw new ISOException( AbstractCHV.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT );
		}

/**
 * Verify this CHV against the specified value.<br>
 * 
 * @param value CHV value.<br>
 * @exception ISOException Thrown if this CHV is blocked, disabled, not initialised
 * or the CHV value is incorrect.<br> */

		public void verifyCHV( int[] value ) throws ISOException
		{
			// Pre-checks throw before any attempt is consumed, so a blocked or uninitialised CHV
			// never has its counter changed here.
			checkVerifyCHV();

			// Is the specified value same as current?
			if ( compare( value ) )
			{
				chvSupplied( true );
			}
			else
			{
				// CHV was not supplied
				chvSupplied( false );

				// Throw exception related to CHV failure/blocking
				throw new ISOException( getUnsuccessfulVerificationStatusWord() );
			}
		}

/**
 * Checks whether this command can be processed successfully.<br>
 * 
 * @exception ISOException Thrown if one of the following occurs (in
 * order): CHV isn't initialised, CHV is disabled, CHV is blocked.<br> */

		public void checkChangeCHV() throws ISOException
		{
			checkVerifyCHV();
		}

/**
 * Change a CHV value.<br>
 * 
 * @param oldValue Previous CHV value.<br>
 * @param newValue New CHV value.<br>
 * @exception ISOException Thrown if this CHV is blocked, disabled, not initialised or
 * the old value is incorrect.<br> */

		public void changeCHV( int[] oldValue, int[] newValue )
			throws ISOException
		{
			checkChangeCHV();

			// Is the specified value same as current?
			if ( compare( oldValue ) )
			{
				// The old value must match; the counter is restored before the new value replaces
				// it, so the new value is never checked and may be null.
				chvSupplied( true );

				// Set the new value
				setValue( newValue );
			}
			else // Do not reset the value if invalid
			{
				// CHV was not supplied
				chvSupplied( false );

				// Throw exception related to CHV failure/blocking
				throw new ISOException( getUnsuccessfulVerificationStatusWord() );
			}
		}

/**
 * Checks whether this command can be processed successfully.<br>
 * 
 * @exception ISOException Thrown if one of the following occurs (in
 * order): UCHV isn't initialised, UCHV is blocked.<br> */

		public void checkUnblockCHV() throws ISOException
		{
			// Check initialised
			if ( !unblockCHV.isInitialised() )
				throw new ISOException( (short) 0x9802 );

			// Check blocked
			if ( unblockCHV.isBlocked() )
				throw new ISOException( AbstractCHV.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT );
		}

/**
 * Change the value of this CHV supplying the appropriate UCHV value.<br>
 * 
 * @param uchvValue UCHV value.<br> 
 * @param newCHVValue New value for this CHV.<br>
 * @exception ISOException Thrown if the UCHV is blocked, not initialised
 * or the UCHV value is incorrect.<br> */

		public void unblockCHV( int[] uchvValue, int[] newCHVValue )
			throws ISOException
		{
			// Only the UCHV's state is checked; a CHV that is not blocked can still be unblocked,
			// which resets and verifies it.
			checkUnblockCHV();

			// Is the specified UCHV value same as that expected?
			if ( unblockCHV.compare( uchvValue ) )
			{
				// UCHV was supplied
				unblockCHV.chvSupplied( true );

				// The CHV is now unblocked
				chvUnblocked();

				// Set the new value for this CHV
				setValue( newCHVValue );
			}
			else // Do not reset the value if invalid
			{
				// UCHV was not supplied
				unblockCHV.chvSupplied( false );

				// Throw exception related to UCHV failure/blocking
				throw new ISOException( unblockCHV.getUnsuccessfulVerificationStatusWord() );
			}
		}
}
