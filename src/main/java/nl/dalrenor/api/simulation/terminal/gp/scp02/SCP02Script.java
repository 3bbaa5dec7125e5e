package nl.dalrenor.api.simulation.terminal.gp.scp02;

import com.cytador.iso7816.ClassByte;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816Script;
import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.Map;

import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.commands.CommandSequence;

/**
 * This class must be sub-classed for each UICC card application that uses SCP02.
 */
public abstract class SCP02Script extends ISO7816Script { 
	
	/**
	 * One channel per logical channel number. Opening again on the same number replaces the
	 * earlier entry.
	 */
	private Map<Integer, SecureChannelProtocol02> secureChannels = new HashMap<Integer, SecureChannelProtocol02>( 1 ) ;
	
	/**
	 * Short-APDU limit on command data (Lc), shared by every sequence run.
	 */
	private static final int MAX_COMMAND_DATA = 0xFF ;
	
    /** 
     * Send ISO Command on explicit logical channel. This has pre and post processing in order to manage the logical
     *  channel to which the command is sent. The command is not protected.
     * @param command Unprotected ISO command.
     * @param logicalChannel Explicit logical channel to which command is transmitted.
     * @return Unprotected ISO response.
     */
    protected ISOResponse send( ISOCommand command, int logicalChannel ) {
    	Preconditions.checkForNull( "Command", command ) ;
    	// 0 to 3 are basic channels, and 4 to 19 use the further interindustry class coding.
    	Preconditions.checkRange( "Logical channel", logicalChannel, 0, 19 ) ;
    	
    	// Transform command so that required logical channel is set.
    	command = encodeLogicalChannel( command, logicalChannel ) ;
    	// Execute un-protected command
		return send( command ) ;
    }
    
    /**
     * Opens a secure channel on logical channel 0 using the GlobalPlatform SCP02 security protocol.
     * <p>
     * This method invokes the Initialize Update and External Authenticate commands. A new SecureChannelProtocol02
     * instance is created and cached by the script if the channel is opened successfully.  
     * @param staticKeys SCP02 key values to be used during channel establishment. 
     * @param securityLevel Security level required for the secure channel.
     * @return Response returned to "External authenticate" command.
     */ 
    protected ISOResponse openSecureChannel( SCP02KeyVersion staticKeys, SecurityLevel securityLevel ) {
    	Preconditions.checkForNull( "Static keys", staticKeys ) ;
    	Preconditions.checkForNull( "Security level", securityLevel ) ;
    	
    	return openSecureChannel( staticKeys, securityLevel, 0 ) ;
    }
    
    /**
     * Opens a secure channel on explicit logical channel using the GlobalPlatform SCP02 security protocol.
     * <p>
     * This method invokes the Initialize Update and External Authenticate commands. A new SecureChannelProtocol02
     * instance is created and cached by the script if the channel is opened successfully.  
     * @param staticKeys SCP02 key values to be used during channel establishment. 
     * @param securityLevel Security level required for the secure channel.
     * @param logicalChannel Explicit logical channel number. E.g. 0, 1, 2, 3, 4, etc.
     * @return Response returned to "External authenticate" command.
     */
    protected ISOResponse openSecureChannel( SCP02KeyVersion staticKeys, SecurityLevel securityLevel, int logicalChannel ) {
    	Preconditions.checkForNull( "Static keys", staticKeys ) ;
    	Preconditions.checkForNull( "Security level", securityLevel ) ;
    	Preconditions.checkRange( "Logical channel", logicalChannel, 0, 19 ) ;
    	
    	SecureChannelProtocol02 scp02 = new SecureChannelProtocol02( staticKeys, logicalChannel ) ;
    		
    	ISOCommand initializeUpdate = scp02.createInitializeUpdateCommand() ;
    	ISOResponse rsp = send( initializeUpdate ) ;
    	// The failing response is returned rather than thrown, and no channel is stored.
    	if( rsp.getStatusWord() != 0x9000 ) {
    		return rsp ;
    	}
		scp02.processInitializeUpdateResponse( rsp ) ;
    		
		ISOCommand externalAuthenticate = scp02.createExternalAuthenticateCommand( securityLevel ) ;
		rsp = send( externalAuthenticate ) ;
		// Processed before the status check, so a card rejection still passes through the protocol
		// object first.
		scp02.processExternalAuthenticateResponse( rsp ) ;
    	
		if( rsp.getStatusWord() != 0x9000 ) {
    		return rsp ;
    	}
		
		// Stored only after a 9000 response, so sendSecure on a failed channel throws instead of
		// using partial state.
		secureChannels.put( logicalChannel, scp02 ) ;
		
		return rsp ;
    }
        
    /** 
     * Protects the supplied command and sends it on the logical channel 0 through the default terminal layer. This has
     * pre and post processing in order to manage the logical channel to which the command is sent.
     * @param command The APDU command to be transmitted to the card.
     * @return Response from card.
     */
    protected ISOResponse sendSecure( ISOCommand command ) {
    	Preconditions.checkForNull( "Command", command ) ;
    	
		return sendSecure( command, 0 ) ;
    }
    
    /** 
     * Protects the supplied command and sends it on the supplied logical channel through the default terminal layer.
     * This method has pre and post processing in order to manage the logical channel, and it requires a secure channel
     * to be open on that logical channel. The method protects the command, transmits it to the card and unprotects the
     * response for return to the application test layer.
     * @param command Command to be protected and sent to the card.
     * @param logicalChannel The logical channel onto which the command is sent.
     * @return Response from card.
     * @exception SCP02Exception if a secure channel is not open on the logical channel specified and it is not possible
     * to protect the APDU command.
     */
    protected ISOResponse sendSecure( ISOCommand command, int logicalChannel ) {
    	Preconditions.checkForNull( "Command", command ) ;
    	Preconditions.checkRange( "Logical channel", logicalChannel, 0, 19 ) ;
    	
		SecureChannelProtocol02 scp02 = secureChannels.get( logicalChannel ) ;
		if( scp02 == null ) {
			// The secure channel must be opened first with openSecureChannel on the same logical
			// channel number.
			throw new SCP02Exception( "No secure channel open on logical channel " + logicalChannel ) ;
		}
		
		ISOCommand securedCommand = scp02.secureCommand( command ) ;

		// send
		ISOResponse rsp = send( securedCommand ) ;
		
		// The response goes back through the same protocol object that protected the command,
		// keeping its state in step.
		return scp02.processResponse( rsp ) ;
    }
    
    /**
     * Access the internal SCP02 implementation on the global logical channel to perform custom functionality.
     * @return The internal SCP02 implementation object for logical channel 0, or null if secure channel is not open
     *  on logical channel 0.
     */
    protected SecureChannelProtocol02 getSecureChannel() {
    	return secureChannels.get( 0 ) ;
    }
    
    /**
     * Access internal SCP02 implementation on the specified logical channel to perform custom functionality.
     * @param logicalChannel The logical channel number that represents the underlying SCP02 implementation.
     * @return SCP implementation object for the specified logical channel. If no secure channel is open on the logical
     * channel specified then null is returned.
     */
    protected SecureChannelProtocol02 getSecureChannel( int logicalChannel ) {
    	Preconditions.checkRange( "Logical channel", logicalChannel, 0, 19 ) ;
    	
    	return secureChannels.get( logicalChannel ) ;
    }
        
    /**
     * Execute command sequence on default number of 255. This requires the sequence classes to support 255
     *  data bytes per command. The secure channel data requirement is therefore not accommodated.
     *  The default logical channel is 0.
     * @param sequence The command sequence, which implements the required strategy.
     * @return Response from card following successful execution of a command if command sequence is successful, or
     * response from card when command sequence fails to execute successfully.
     */
    protected ISOResponse runCommandSequence( CommandSequence sequence ) {
    	return runCommandSequence( sequence, 0 ) ;
    }
    
    /**
     * Execute command sequence on default number of 255 bytes. This requires the sequence classes to support 255
     *  data bytes per command. The secure channel data requirement is therefore not accommodated.
     * @param sequence The command sequence, which implements the required strategy.
     * @param logicalChannel The logical channel on which to run the command sequence.
     * @return Response from card following successful execution of a command sequence, or response from card when
     *  command sequence fails to execute successfully. An IllegalStateException will be thrown if no command is
     *  generated as this suggests an error in the sequence implementation.
     */
    protected ISOResponse runCommandSequence( CommandSequence sequence, int logicalChannel ) {
    	Preconditions.checkForNull( "Sequence", sequence ) ;
    	Preconditions.checkRange( "Logical channel", logicalChannel, 0, 19 ) ;
    	
		// The full 255 bytes are allowed, since plain commands carry no secure channel overhead.
		sequence.setMaxCommandData( MAX_COMMAND_DATA ) ;
    	
    	ISOCommand cmd = sequence.getFirstCommand() ;
    	if( cmd == null ) {
    		throw new IllegalStateException( "Command sequence object did not produce a command" ) ;
    	}
    	
    	ISOResponse rsp ;
    	// The plain path encodes the logical channel into CLA. The secure path does not.
    	rsp = send( cmd, logicalChannel ) ;
    	
    	while( true ) {
    		// The sequence decides when to stop, including after a non-9000 response.
    		cmd = sequence.getNextCommand( rsp ) ;
    		if( cmd == null ) {
    			break ;
    		}
    		
    		rsp = send( cmd, logicalChannel ) ;
    	}
    	
    	return rsp ;
    }
    
    /**
     * Execute secure command sequence on default logical channel 0 taking into consideration the secure channel
     * data requirement.
     * @param sequence The command sequence, which implements the required strategy.
     * @return Response from card following successful execution of a command if command sequence is successful,
     * or response from card when command sequence fails to execute successfully.
     * @exception IllegalStateException if no command is generated as this suggests an error in the sequence
     * implementation or the requested amount of command data cannot be accommodated due to secure channel
     * required/command data space.
     */
    protected ISOResponse runSecureCommandSequence( CommandSequence sequence ) {
    	return runSecureCommandSequence( sequence, 0 ) ;
    }
    
    /**
     * Execute secure command sequence on logical channel taking into consideration the secure channel data
     * requirement.
     * @param sequence The command sequence, which implements the required strategy.
     * @param logicalChannel The logical channel on which to run the command sequence.
     * @return Response from card following successful execution of a command if command sequence is successful,
     * or response from card when command sequence fails to execute successfully.
     * @exception IllegalStateException if no command is generated as this suggests an error in the sequence
     * implementation or the requested amount of command data cannot be accommodated due to secure channel
     * required/command data space.
     */
    protected ISOResponse runSecureCommandSequence( CommandSequence sequence, int logicalChannel ) {
    	Preconditions.checkForNull( "Sequence", sequence ) ;
    	Preconditions.checkRange( "Logical channel", logicalChannel, 0, 19 ) ;
    	
		SecureChannelProtocol02 scp02 = secureChannels.get( logicalChannel ) ;
		if( scp02 == null ) {
			throw new SCP02Exception( "No secure channel open on logical channel " + logicalChannel ) ;
		}
		
		// Read once before the run. A later change in the requirement during the sequence is not
		// reflected.
		int scDataLength = scp02.currentState().getSecureChannelCommandDataRequirement() ;
		// Example: with a requirement of 8, each command gets at most 247 bytes of data.
		if( (MAX_COMMAND_DATA - scDataLength) < 0 ) {
			throw new IllegalStateException( "Secure Channel requires more command data bytes " + scDataLength + "  than available" + MAX_COMMAND_DATA ) ;
		}
    	// Leaves room in every command for the bytes the secure channel adds.
    	sequence.setMaxCommandData( MAX_COMMAND_DATA - scDataLength ) ;
    	
    	ISOCommand cmd = sequence.getFirstCommand() ;
    	if( cmd == null ) {
    		throw new IllegalStateException( "Command sequence object did not produce a command" ) ;
    	}
    	
    	ISOResponse rsp ;
    		
    	rsp = sendSecure( cmd, logicalChannel ) ;
    		    	
    	while( true ) {
    		cmd = sequence.getNextCommand( rsp ) ;
    		if( cmd == null ) {
    			break ;
    		}
    		
    		rsp = sendSecure( cmd, logicalChannel ) ;
    	}    	
    	return rsp ;
    }
       
    /* Create command which encodes the logical channel */
	private ISOCommand encodeLogicalChannel( ISOCommand command, int logicalChannel ) {
    	
    	// Create new CLA byte
    	int cla = command.getCla() ;
    	if( logicalChannel > 3 ) {
    		// Channels above 3 use the further interindustry class coding, which needs bit 0x40
    		// set before ClassByte encodes the number.
    		cla |= 0x40 ;
    	}
    	ClassByte tmpCLA = new ClassByte( cla ) ;
    	tmpCLA.setLogicalChannel( logicalChannel ) ;
    	
    	// Create new command with CLA byte
    	String name = command.getName() ;
    	cla = tmpCLA.getClassByte() ;
    	int ins = command.getIns() ;
    	int p1 = command.getP1() ;
    	int p2 = command.getP2() ;
    	boolean hasResponseData = command.hasResponseData() ;
    	
    	// A new command is built because the original's CLA is not changed in place. All other
    	// fields are copied across.
    	GenericISOCommand lcCmd = new GenericISOCommand( name, cla, ins, hasResponseData ) ;
    	lcCmd.p1( p1 ).p2( p2 ) ;

    	if( command.hasCommandData() ) {
    		lcCmd.data( command.getCommandData() ) ;
    	}
    	if( hasResponseData ) {
    		// Le is copied only when response data is expected, matching the flag passed to the
    		// constructor.
    		lcCmd.le( command.getLe() ) ;
    	}
    	
    	return lcCmd ;
	}
}
