package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.ISOException;

/**
	CHV1 represents the Card Holder Verification (CHV) object
	that can be either enabled or disabled.<p><br>
	
*/
public class CHV1 extends CHV
{

		/** Enabled yes or no?. */
		private boolean enabled = true;

/**
 * Constructs a new CHV1.<br>
 * 
 * @param unblockCHV The CHV1's designated unblockCHV.<br> */	 

		public CHV1( UCHV unblockCHV )
		{
			super( unblockCHV );
		}

/**
 * Sets the enabled state.<br> */

		public void setEnabled( boolean enabled )
		{
			this.enabled = enabled;
		}

/**
 * Returns whether this object grants access i.e. it has been verified already or is disabled.<br>
 * 
 * @return <code>true</code> if access is allowed, either due to explicit verification,
 * or because this CHV is currently disabled.<br> */	 

		@Override
		public boolean isAccessAllowed()
		{
			// A disabled CHV1 grants access without verification, so disabling it opens level 1 in
			// FileAccessControl.
			return super.isAccessAllowed() || !enabled;
		}

/**
* Returns whether the CHV is currently enabled i.e. other verification conditions
* must be satisfied to allow access.<br>
* 
* @return <CODE>TRUE</CODE> if verification needs to be performed.<br> */	 

		@Override
		public boolean isEnabled()
		{
			return enabled;
		}

/**
 * Action performed when the CHV is unblocked.<br> */

		@Override
		void chvUnblocked()
		{
			super.chvUnblocked();

			// Unblocked CHV is automatically enabled
			setEnabled( true );
		}

/**
 * Checks whether this command can be processed successfully.<br>
 * 
 * @exception ISOException Thrown if one of the following occurs (in
 * order): CHV isn't initialised, CHV is disabled, CHV is blocked.<br> */
 
		public void checkDisableCHV() throws ISOException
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
 * Disable this CHV by supplying the correct value.<br>
 * 
 * @param value CHV value.<br>
 * @exception ISOException Thrown if this CHV is blocked, disabled, not initialised
 * or the CHV value is incorrect.<br> */

		public void disableCHV( int[] value ) throws ISOException
		{
			checkDisableCHV();

			// Is the specified value same as current?
			if ( compare( value ) )
			{
				chvSupplied( true );

				// CHV is not enabled
				setEnabled( false );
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
 * order): CHV isn't initialised, CHV is enabled, CHV is blocked.<br> */

		public void checkEnableCHV() throws ISOException
		{
			// Check initialised
			if ( !isInitialised() )
				throw new ISOException( (short) 0x9802 );

			// Check enabled
			if ( isEnabled() )
				throw new ISOException( (short) 0x9808 );

			// Check blocked
			if ( isBlocked() )
				throw new ISOException( AbstractCHV.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT );
		}

/**
 * Enable this CHV1 by supplying the correct value.<br>
 * 
 * @param value CHV value.<br>
 * @exception ISOException Thrown if this CHV is blocked, already enabled, not initialised
 * or the CHV value is incorrect.<br> */

		public void enableCHV( int[] value ) throws ISOException
		{
			checkEnableCHV();

			// Is the specified value same as current?
			if ( compare( value ) )
			{
				chvSupplied( true );

				// CHV is now enabled
				setEnabled( true );
			}
			else
			{
				// CHV was not supplied
				chvSupplied( false );

				// Throw exception related to CHV failure/blocking
				throw new ISOException( getUnsuccessfulVerificationStatusWord() );
			}
		}
}
