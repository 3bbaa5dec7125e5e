package nl.dalrenor.api.simulation.terminal.gp.scp02;

import nl.dalrenor.api.simulation.terminal.gp.SecureChannelException;

/**
	Thrown when an error occurs while handling SCP02 operations such as Initialize Update response failure.
 */
public final class SCP02Exception extends SecureChannelException {
	
	/**
	 *	Constructor.
	 *	@param message Exception message.
	 */
	public SCP02Exception( String message ) {
		// Extends SecureChannelException, so callers can catch secure channel failures generally.
		super( message );
	}
	
	/**
	 *	Constructor.
	 *	@param message Exception message.
	 *	@param cause Throwable cause of this exception.
	 */
	public SCP02Exception( String message, Throwable cause ) {
		super( message, cause );
	}


}
