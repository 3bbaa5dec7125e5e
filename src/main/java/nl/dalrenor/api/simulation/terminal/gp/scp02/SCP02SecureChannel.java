package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.HexStrings;

import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.SecureChannel;

/** Implementation of GlobalPlatform secure channel in accordance with the GlobalPlatform SCP02 protocol.
    Known limitations:
    <ul>
 		<li>The current GlobalPlatform secure channel only supports the usage of a single static key set.
 			The possibility to specify different key versions must be added to support Card Manager change
 			during testing.</li> 
  </ul>
 */
public class SCP02SecureChannel implements SecureChannel {
	
	private final SecurityLevel securityLevel ;
	private final SecureChannelProtocol02 scp02 ;	
	private final ISO7816ApplicationTerminalLayer isoLayer ;
	
	/**
	 * Create new GlobalPlatform secure channel.
	 * @param layer The ISO 7816-4 layer of the Smart Card terminal to which this GlobalPlatform secure channel
	 * will be connected.
	 * @param keyVersion The card manager key version to which this GlobalPlatform secure channel will connect.
	 * At the moment, only a card manager with one key version is supported.
	 * @param securityLevel The security level of the interface to the card manager.
	 */
	public SCP02SecureChannel( ISO7816ApplicationTerminalLayer layer, SCP02KeyVersion keyVersion, SecurityLevel securityLevel ) {
		// Not null-checked here. A null level surfaces only when External Authenticate is built.
		this.securityLevel = securityLevel ;
		
		// Always logical channel 0, and commands go through the layer without any channel
		// encoding.
		scp02 =	new SecureChannelProtocol02( keyVersion, 0 ) ;
		isoLayer = layer ;
	}
	
	/**
	 * Opens secure channel by mutual authentication of both card manager and selected application.
	 * The application must already be selected. The selected application is not changed during the
	 * operation of this method.
	 */
	@Override
	public void initializeChannel() {
		// Send "Initialize Update" command. 
    	ISOCommand initializeUpdateCommand = scp02.createInitializeUpdateCommand() ;    	
    	ISOResponse response = isoLayer.send( initializeUpdateCommand ) ;
    	// Fail if not 9000
    	if( response.getStatusWord() != 0x9000 ) {
    		// Unlike SCP02Script, failure throws here instead of returning the response.
    		throw new SCP02Exception( "Initialize Update failed: " + HexStrings.toHexWord( response.getStatusWord(), 2 ) ) ;
    	}
    	// This can fail if response not expected length or if server cryptogram incorrect.
		scp02.processInitializeUpdateResponse( response ) ;
		
		// Send "ExternalAuthenticate" command
		response = isoLayer.send( scp02.createExternalAuthenticateCommand( securityLevel ) ) ;
    	// Fail if not 9000
    	if( response.getStatusWord() != 0x9000 ) {
    		// The status is checked before processing. SCP02Script processes first and then checks
    		// the status.
    		throw new SCP02Exception( "External Authenticate failed: " + HexStrings.toHexWord( response.getStatusWord(), 2 ) ) ;
    	}
    	// This can fail if host cryptogram incorrect.
		scp02.processExternalAuthenticateResponse( response ) ;
	}
	
	/**
	 * Number of command data bytes required by the secure channel in its current state.
	 * @return Command data requirement of the secure channel.
	 */
	public int commandDataRequirement() {
		// This can change as the channel state changes, so it should be read again before sizing
		// each command.
		return scp02.currentState().getSecureChannelCommandDataRequirement() ;
	}
	
	/**
	 * Protects the command and transmits it to the card manager. The response returned by the card
	 * manager is integrity-checked and decrypted and returned to the caller.
	 * @param command Command to be secured and sent to the card manager - must be a command
	 * supported by the card manager of a type authorised by the security level specified in the
	 * call to initializeChannel.
	 * @return Response received from card manager.
	 */
	@Override
	public ISOResponse send( ISOCommand command  ) {
		// This can fail if security levels cannot be accommodated.		
		return scp02.processResponse( isoLayer.send( scp02.secureCommand( command ) ) ) ;
	}
}
