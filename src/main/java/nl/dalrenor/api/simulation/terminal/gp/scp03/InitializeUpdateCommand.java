package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

/**
 * Initialize Update command for SCP03 secure channel protocol.
 */
public final class InitializeUpdateCommand extends BasicISOCommand {

	private final static int CLA = 0x80;
	private final static int INS = 0x50;	
	
	private static final String NAME = "Initialize Update";
	
	/**
	 * Construct a new unsecured Initialize Update command.
	 * 
	 * @param keyVersionNumber the key version number in the context of which 
	 *     secure channel initiation is requested, 0 meaning 
	 *     any key version number is acceptable
	 * @param hostChallenge a host challenge which may be a pseudorandom number 
	 *     generated with sufficient unpredictability by the application layer 
	 *     of your GlobalPlatform implementation
	 */
	public InitializeUpdateCommand(int keyVersionNumber, byte[] hostChallenge) {
		// This is the only command in this package built with true as the last argument, marking
		// that response data is expected.
		super(NAME, CLA, INS, true);
        LicenseChecker.getInstance().checkLicensed(this);
		// The key version number must fit the single P1 byte. A value of 0 means any key version
		// is acceptable.
		Preconditions.checkRange("Invalid key version number", 
				keyVersionNumber, 0x00, 0xff);
		// Only null is rejected, so the challenge length is left to the caller.
		Preconditions.checkForNull("Host challenge", hostChallenge);
		setP1(keyVersionNumber);
		setCommandData(hostChallenge);
	}
	
}
