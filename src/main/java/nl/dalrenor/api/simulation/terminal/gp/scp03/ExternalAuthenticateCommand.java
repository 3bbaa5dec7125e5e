package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

/**
 * An External Authenticate command for SCP03 secure channel protocols initiated 
 * using an Initialize Update command.
 */
public final class ExternalAuthenticateCommand extends BasicISOCommand {

	private final static int CLA = 0x80;
	private final static int INS = 0x82;
	
	private static final String NAME = "External Authenticate";
	
	/**
	 * Construct a new secure External Authenticate command.
	 * 
	 * @param securityLevel a GlobalPlatform defined security level
	 * @param hostCryptogram the host cryptogram
	 */
	public ExternalAuthenticateCommand(int securityLevel, byte[] hostCryptogram) {
		super(NAME, CLA, INS, false);
        // The license is checked before the arguments, so an unlicensed caller fails here even
        // when the arguments are bad.
        LicenseChecker.getInstance().checkLicensed(this);
		Preconditions.checkForNull("Host cryptogram is null", hostCryptogram);
		// The security level goes into P1 as given. Unlike the key version number in Initialize
		// Update, it is not range checked.
		setP1(securityLevel);
		setCommandData(hostCryptogram);
	}

}
