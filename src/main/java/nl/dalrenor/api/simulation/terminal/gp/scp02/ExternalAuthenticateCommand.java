/*
 * Builds the External Authenticate APDU with class byte 0x80 and instruction 0x82, putting the
 * security level in P1 and the host cryptogram in the command data, after a license check on the
 * new instance.
 */
package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

/**
   External Authenticate Command.	
 */
public final class ExternalAuthenticateCommand extends BasicISOCommand {
	
	private static final int CLA = 0x80 ;
	private static final int INS = 0x82 ;
	
	private static final String NAME = "External Authenticate" ;
		
	/**
	 *	Constructor.
	 *	@param securityLevel Security level of the command.
	 *	@param hostCryptogram Host cryptogram.
	 */
	public ExternalAuthenticateCommand( int securityLevel, byte[] hostCryptogram ) {		
		// The false argument marks this command as expecting no response data from the card.
		super( NAME, CLA, INS, false ) ;
		
		LicenseChecker.getInstance().checkLicensed( this ) ;
		
		Preconditions.checkForNull( "Host cryptogram is null", hostCryptogram ) ;		
		
		setP1( securityLevel ) ;
		setCommandData( hostCryptogram ) ;
	}
}
