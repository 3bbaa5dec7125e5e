package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

/**
   Initialize Update Command.
 */
public final class InitializeUpdateCommand extends BasicISOCommand {
	
	private static final int CLA = 0x80 ;
	private static final int INS = 0x50 ;
	
	private static final String NAME = "Initialize Update" ;
				
	/**	
	 *	Constructor.
	 *	@param keyVersionNumber Key version number. Set to zero for implicit version.
	 *	@param hostChallenge Host challenge
	 */
	public InitializeUpdateCommand( int keyVersionNumber, byte[] hostChallenge ) {
		// Expects response data: the card returns the data parsed by InitializeUpdateResponse.
		super( NAME, CLA, INS, true ) ;
		
		LicenseChecker.getInstance().checkLicensed( this ) ;
		
		// P1 holds one byte, and 0 selects the implicit key version.
		Preconditions.checkRange( "Invalid key version number", keyVersionNumber, 0, 255 ) ;
		Preconditions.checkForNull( "Host challenge", hostChallenge ) ;
		
		setP1( keyVersionNumber ) ;
		// The challenge length is not checked here. The card decides whether to accept it.
		setCommandData( hostChallenge ) ;		
	}
}
