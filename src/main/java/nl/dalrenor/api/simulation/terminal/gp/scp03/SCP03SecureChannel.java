/*
 * Opens an SCP03 secure channel on logical channel 0 through an ISO layer and sends commands over
 * it. initializeChannel must run first: it sends Initialize Update, feeds the response to the
 * protocol object, then sends External Authenticate at the chosen security level. Any status other
 * than 9000 throws SCP03Exception. send then secures each command, transmits it and unwraps the
 * response.
 */
package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.HexStrings;

import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.SecureChannel;

public class SCP03SecureChannel implements SecureChannel {

	private final SecurityLevel securityLevel;
	private final SecureChannelProtocol03 scp03;
	private final ISO7816ApplicationTerminalLayer isoLayer;
	
	public SCP03SecureChannel(ISO7816ApplicationTerminalLayer isoLayer, 
	                         SCP03KeyVersion keyVersion, SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
		this.scp03 = new SecureChannelProtocol03(keyVersion, 0);
		this.isoLayer = isoLayer;
	}
	
	@Override
	public void initializeChannel() {
		ISOCommand initializeUpdateCommand = scp03.createInitializeUpdateCommand();
		ISOResponse response = isoLayer.send(initializeUpdateCommand);
		if (response.getStatusWord() != 0x9000) {
			throw new SCP03Exception("Initialize Update failed: "
					+ HexStrings.toHexWord(response.getStatusWord(), 2));
		}
		// Runs before External Authenticate is built, the same order SCP03Script.openSecureChannel
		// uses.
		scp03.processInitializeUpdateResponse(response);
		response = isoLayer.send(scp03.createExternalAuthenticateCommand(securityLevel));
		if (response.getStatusWord() != 0x9000) {
			throw new SCP03Exception("External Authenticate failed: "
					+ HexStrings.toHexWord(response.getStatusWord(), 2));
		}
		// Runs only after the status check, so a failed External Authenticate response is never
		// processed.
		scp03.processExternalAuthenticateResponse(response);
	}
	
	/**
	 * SCP03Script.runSecureCommandSequence subtracts this same value from its 255-byte command
	 * data limit.
	 */
	public int commandDataRequirement() {
		return scp03.currentState().getSecureChannelCommandDataRequirement();
	}
	
    @Override
    public ISOResponse send(ISOCommand command) {
    	return scp03.processResponse(isoLayer.send(scp03.secureCommand(command)));
    }
	
}
