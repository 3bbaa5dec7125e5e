package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.iso7816.ClassByte;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816Script;
import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.Map;

import nl.dalrenor.api.simulation.gp.scp03.ResponseSecurityLevel;
import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.commands.CommandSequence;

public abstract class SCP03Script extends ISO7816Script {

    /**
     * The map is keyed by logical channel number. Each channel holds at most one secure channel,
     * and it is added only after a successful opening.
     */
    private Map<Integer, SecureChannelProtocol03> secureChannels;
    
    private static final int MAX_COMMAND_DATA = 255;
    
    public SCP03Script() {
        secureChannels = new HashMap<Integer, SecureChannelProtocol03>(1);
    }
    
    /**
     * Send a raw ISO command on a channel.
     * 
     * @param command - the ISO command to issue
     * @param logicalChannel - the logical channel of the command. If the
     *    value is over the normal limit of 3, extended channels in CLA encoding
     *    will be used.
     * @return the response of the ISO command
     */
    protected ISOResponse send(ISOCommand command, int logicalChannel) {
        Preconditions.checkForNull("Command", command);
        // Valid logical channels are 0 to 19. Channels 0 to 3 use the basic CLA encoding, and
        // channels 4 to 19 use the extended encoding.
        Preconditions.checkRange("Logical channel", logicalChannel, 0, 19);
        command = encodeLogicalChannel(command, logicalChannel);
        return send(command);
    }
    
    /**
     * Open an SCP03 secure channel on logical channel 0.
     * 
     * @param staticKeys the static keys used to open the secure channel
     * @param securityLevel the security level of the secure channel
     * @return the last response of the channel opening; the secure channel is 
     *     only registered if both commands returned status word 9000
     */
    protected ISOResponse openSecureChannel(SCP03KeyVersion staticKeys, 
                                              SecurityLevel securityLevel) {
        Preconditions.checkForNull("Static keys", staticKeys);
        Preconditions.checkForNull("Security level", securityLevel);
        return openSecureChannel(staticKeys, securityLevel, 0);
    }
    
    /**
     * Open an SCP03 secure channel on a logical channel.
     * 
     * @param staticKeys the static keys used to open the secure channel
     * @param securityLevel the security level of the secure channel
     * @param logicalChannel the logical channel on which to open the SCP03 secure channel
     * @return the last response of the channel opening; the secure channel is 
     *     only registered if both commands returned status word 9000
     */
    protected ISOResponse openSecureChannel(SCP03KeyVersion staticKeys, 
                                              SecurityLevel securityLevel, 
                                              int logicalChannel) {
        Preconditions.checkForNull("Static keys", staticKeys);
        Preconditions.checkForNull("Security level", securityLevel);
        Preconditions.checkRange("Logical channel", logicalChannel, 0, 19);
        SecureChannelProtocol03 scp03 = new SecureChannelProtocol03(staticKeys, logicalChannel);
        ISOCommand initializeUpdate = scp03.createInitializeUpdateCommand();
        ISOResponse rsp = send(initializeUpdate);
        // If Initialize Update fails, the method returns that response and registers nothing, so a
        // later sendSecure on this channel throws.
        if (rsp.getStatusWord() != 0x9000) {
        	return rsp;
        }
        scp03.processInitializeUpdateResponse(rsp);
        ISOCommand externalAuthenticate = 
                scp03.createExternalAuthenticateCommand(securityLevel);
        rsp = send(externalAuthenticate);
        // The External Authenticate response is processed before its status word is checked.
        scp03.processExternalAuthenticateResponse(rsp);
        if (rsp.getStatusWord() != 0x9000) {
        	return rsp;
        }
        // Any secure channel already open on this logical channel is replaced.
        secureChannels.put(logicalChannel, scp03);
        return rsp;
    }

    /**
     * Begin an R-MAC session on the secure channel on logical channel 0.
     * 
     * @param responseSecurityLevel the level of security to use for the response
     * @return a response object
     *     
     * @throws SCP03Exception if there is no open secure channel
     */
    protected ISOResponse beginRMACSession(ResponseSecurityLevel responseSecurityLevel) {
        return beginRMACSession(responseSecurityLevel, 0);
    }

    /**
     * Begin an R-MAC session on an open secure channel.
     * 
     * @param responseSecurityLevel the level of security to use for the response
     * @param logicalChannel the channel on which to begin the R-MAC session
     * @return a response object
     * 
     * @throws SCP03Exception if there is no open secure channel
     */
    protected ISOResponse beginRMACSession(ResponseSecurityLevel responseSecurityLevel, 
                                    int logicalChannel) {
        SecureChannelProtocol03 scp03 = secureChannels.get(logicalChannel);
        if (scp03 == null) {
            throw new SCP03Exception("No secure channel open on logical channel "
                                            + logicalChannel);
        }
        ISOCommand cmd = scp03.createBeginRMACSessionCommand(responseSecurityLevel);
        ISOResponse rsp = send(cmd);
        // The caller receives the response as returned by processing, not the raw card response.
        rsp = scp03.processBeginRMACSessionResponse(rsp);
        return rsp;
    }

    /**
     * End an R-MAC session on the secure channel on logical channel 0.
     * 
     * @return a response object
     * 
     * @throws SCP03Exception if there is no open secure channel
     */
    protected ISOResponse endRMACSession() {
        return endRMACSession(0);
    }
    
    /**
     * End an R-MAC session on an open secure channel.
     * 
     * @param logicalChannel the channel on which to end the R-MAC session
     * 
     * @return a response object
     * 
     * @throws SCP03Exception if there is no open secure channel
     */
    protected ISOResponse endRMACSession(int logicalChannel) {
        SecureChannelProtocol03 scp03 = secureChannels.get(logicalChannel);
        if (scp03 == null) {
            throw new SCP03Exception("No secure channel open on logical channel "
                                        + logicalChannel);
        }
        ISOCommand cmd = scp03.createEndRMACSessionCommand();
        ISOResponse rsp = send(cmd);
        scp03.processEndRMACSessionResponse(rsp);
        return rsp;
    }

    /**
     * Secure and send a command on logical channel 0 using any previously opened 
     * secure channel.  The command response shall be unsecured if it is secured.
     * 
     * @param command the command to secure and send
     * @return a response object
     * 
     * @throws SCP03Exception if a secure channel is not open on logical channel 0
     */
    protected ISOResponse sendSecure(ISOCommand command) {
        Preconditions.checkForNull("Command", command);
        return sendSecure(command, 0);
    }

    /**
     * Secure a command using the secure channel on which it shall be transmitted.
     *
     * @param command the command to secure and send
     * @param logicalChannel the logical channel on which to send the command, 
     *      an exception will be raised if a secure channel is not open on the 
     *      associated logical channel
     * @return a response object
     * 
     * @throws SCP03Exception if a secure channel is not open for the
     *     <code>logicalChannel</code>
     */
    protected ISOResponse sendSecure(ISOCommand command, int logicalChannel) {
        Preconditions.checkForNull("Command", command);
        Preconditions.checkRange("Logical channel", logicalChannel, 0, 19);
        SecureChannelProtocol03 scp03 = secureChannels.get(logicalChannel);
        if (scp03 == null) {
            throw new SCP03Exception("No secure channel open on logical channel "
                                        + logicalChannel);
        }
        ISOCommand securedCommand = scp03.secureCommand(command);
        ISOResponse rsp = send(securedCommand);
        // The response is unwrapped by the same channel that secured the command, so the protocol
        // state stays in step.
        return scp03.processResponse(rsp);
    }

    protected SecureChannelProtocol03 getSecureChannel() {
        // may be null if a secure channel is not open on logical channel 0
        return secureChannels.get(0);
    }
    
    /**
	 * Gets the SCP03 secure channel on a specific logical channel.
	 * 
	 * @param logicalChannel a logical channel in the range 0-19
	 * @return the requested secure channel, or null if none is open
	 */
	protected SecureChannelProtocol03 getSecureChannel(int logicalChannel) {
    	Preconditions.checkRange("Logical channel", logicalChannel, 0, 19);
	    return secureChannels.get(logicalChannel);
    }

    /**
     * Run a command sequence object on logical channel 0.
     * 
     * @param sequence the command sequence object to use to run the command sequence
     * @return ISO response for last command of the sequence
     */
    protected ISOResponse runCommandSequence(CommandSequence sequence) {
    	return runCommandSequence(sequence, 0);
    }
    
    /**
     * Run a command sequence on a channel.
     * 
     * @param sequence the command sequence object to use to run the command sequence
     * @param logicalChannel the logical channel on which to send the commands
     * @return ISO response for last command of the sequence
     */
    protected ISOResponse runCommandSequence(CommandSequence sequence, 
    										   int logicalChannel) {
    	Preconditions.checkForNull("Sequence", sequence);
    	Preconditions.checkRange("Logical channel", logicalChannel, 0, 19);
    	// Without a secure channel, the whole 255 bytes of command data are available to each
    	// command.
    	sequence.setMaxCommandData(MAX_COMMAND_DATA);
    	ISOCommand cmd = sequence.getFirstCommand();
    	if (cmd == null) {
    		throw new IllegalStateException("Command sequence object did not produce a command");
    	}
    	ISOResponse rsp = send(cmd, logicalChannel);
    	// Each following command is derived from the previous response. The loop ends when the
    	// sequence returns null, and the last response is returned.
    	while ((cmd = sequence.getNextCommand(rsp)) != null) {
    		rsp = send(cmd, logicalChannel);
    	}
    	return rsp;
    }
    
    /**
     * Run a secure command sequence object on logical channel 0.
     * 
     * @param sequence the command sequence object to use to run the command sequence
     * @return ISO response for last command of the sequence
     * 
     * @throws IllegalStateException if the command sequence object does not produce an ISO command
     */
    protected ISOResponse runSecureCommandSequence(CommandSequence sequence) {
    	return runSecureCommandSequence(sequence, 0);
    }
    
    /**
     * Run a secure command sequence on a channel.
     * 
     * @param sequence the command sequence object to use to run the command sequence
     * @param logicalChannel the logical channel on which to send the commands
     * @return ISO response for last command of the sequence
     * 
     * @throws IllegalStateException if the command sequence object does not produce an ISO command
     */
    protected ISOResponse runSecureCommandSequence(CommandSequence sequence, 
    										   int logicalChannel) {
    	Preconditions.checkForNull("Sequence", sequence);
    	Preconditions.checkRange("Logical channel", logicalChannel, 0, 19);
    	SecureChannelProtocol03 scp03 = secureChannels.get(logicalChannel);
    	if (scp03 == null) {
    		throw new SCP03Exception("No secure channel open on logical channel "
    										+ logicalChannel);
    	}
    	// The secure channel's overhead is subtracted from the data limit. For example, a
    	// requirement of 8 bytes leaves 247 bytes for each plain command.
    	int scDataLength = scp03.currentState().getSecureChannelCommandDataRequirement();
    	// A requirement above 255 would give a negative limit, so it is rejected before the
    	// sequence is touched.
    	if (MAX_COMMAND_DATA - scDataLength < 0) {
    		throw new IllegalStateException("Secure Channel requires more command data bytes " 
    				+ scDataLength + "  than available" + MAX_COMMAND_DATA);
    	}
    	sequence.setMaxCommandData(MAX_COMMAND_DATA - scDataLength);
    	ISOCommand cmd = sequence.getFirstCommand();
    	if (cmd == null) {
    		throw new IllegalStateException("Command sequence object did not produce a command");
    	}
    	// Each command is secured separately through sendSecure, which looks the channel up again
    	// on every call.
    	ISOResponse rsp = sendSecure(cmd, logicalChannel);
    	while ((cmd = sequence.getNextCommand(rsp)) != null) {
    		rsp = sendSecure(cmd, logicalChannel);
    	}
    	return rsp;
    }
    
	/**
     * Encode the logical channel of a command.
     * 
     * @param command - the command to be encoded
     * @param logicalChannel - the logical channel to encode
     * @return the command with it's logical channel encoded
     */
    private ISOCommand encodeLogicalChannel(ISOCommand command, int logicalChannel) {

        int cla = command.getCla();
        // Channels above 3 need bit 0x40 set in CLA to select the extended logical channel
        // encoding before the channel number is applied.
        if (logicalChannel > 3) {
            cla |= 0x40;
        }
        ClassByte tmpCLA = new ClassByte(cla);
        tmpCLA.setLogicalChannel(logicalChannel);
        String name = command.getName();
        cla = tmpCLA.getClassByte();
        int ins = command.getIns();
        int p1 = command.getP1();
        int p2 = command.getP2();
        boolean hasResponseData = command.hasResponseData();
        // A new command is built rather than the given one being modified, so the caller's command
        // keeps its original CLA.
        GenericISOCommand lcCmd = 
                new GenericISOCommand(name, cla, ins, hasResponseData);
        lcCmd.p1(p1).p2(p2);
        // Data and Le are copied only when present, so the case of the rebuilt command matches the
        // original.
        if (command.hasCommandData()) {
            lcCmd.data(command.getCommandData());
        }
        if (hasResponseData) {
            lcCmd.le(command.getLe());
        }
        return lcCmd;
    }
}
