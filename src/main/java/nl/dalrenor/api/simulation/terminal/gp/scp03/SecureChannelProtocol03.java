package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.ClassByte;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.security.SecureRandom;

import nl.dalrenor.api.simulation.crypto.AESOperations;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.gp.scp03.ResponseSecurityLevel;
import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.internal.simulation.terminal.gp.scp03.SecureChannelProtocol03StateImpl;

public final class SecureChannelProtocol03 {

	// Note this implementation is not thread safe. Calling code must ensure methods are invoked serially
	
	// Constants used to derive session keys and cryptograms
	private static final byte[] CARD_CRYPTOGRAM_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 00");
	private static final byte[] HOST_CRYPTOGRAM_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 01");
	private static final byte[] CARD_CHALLENGE_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 02");
	private static final byte[] SENC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 04");
	private static final byte[] SMAC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 06");
	private static final byte[] SRMAC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 07");
	private static final byte[] L_64_BITS = Bytes.bytes("00 40");
	private static final byte[] L_128_BITS = Bytes.bytes("00 80");
	private static final byte[] L_192_BITS = Bytes.bytes("00 C0");
	private static final byte[] L_256_BITS = Bytes.bytes("01 00");
	
	private static final int MAC_CHAINING_VALUE_LENGTH = 16;
	private static final int COMMAND_COUNTER_LENGTH = 16;
	
	// Static keys
	private final byte[] enc;
	private final byte[] mac;
	private final byte[] dek;
	private int kvn;
	
	// Session keys
	private byte[] senc;
	private byte[] smac;
	private byte[] srmac;
	
	
	private boolean channelOpened = false;
	private byte[] hostChallenge;
	private byte[] sequenceCounter = null;
	private byte[] cardChallenge;
	private boolean cardCryptogramCorrect = false;
	private int logicalChannel;
	
	private SecurityLevel baseSecurityLevel;
	private SecurityLevel securityLevel;
	private SecurityLevel proposedRMACSessionSecurityLevel;
	
	private byte[] macChainingValue = new byte[MAC_CHAINING_VALUE_LENGTH];
	private byte[] commandCounter = new byte[COMMAND_COUNTER_LENGTH];
	
	private boolean waitingForResponse = false;
	private Queue<RspState> rspStateQueue = new LinkedList<>();
	
	/**
	 * Keeps copies, so later updates to the live chaining value and counter do not change a queued
	 * state.
	 */
	private class RspState {
		public final byte[] macChainingValue;
		public final byte[] commandCounter;
		
		public RspState(byte[] macChainingValue, byte[] commandCounter) {
			this.macChainingValue = macChainingValue.clone();
			this.commandCounter = commandCounter.clone();
		}
	}
	
	public SecureChannelProtocol03(SCP03KeyVersion keyVersion) {
		this(keyVersion, 0);
	}

	public SecureChannelProtocol03(SCP03KeyVersion keyVersion, int logicalChannel) {
		LicenseChecker.getInstance().checkLicensed(this);
		Preconditions.checkForNull("key version", keyVersion);
		// The range 0 to 19 is the set of channels the CLA coding below can express.
		Preconditions.checkRange("logicalChannel", logicalChannel, 0, 19);
		
		this.logicalChannel = logicalChannel;
				
		this.kvn = keyVersion.kvn();
		this.enc = keyVersion.enc();
		this.mac = keyVersion.mac();
		this.dek = keyVersion.dek();
	}
	
	public ISOCommand createInitializeUpdateCommand() {
		// Generate random host challenge
		this.hostChallenge = new byte[8];
		SecureRandom random = new SecureRandom();
		random.nextBytes(this.hostChallenge);
		
		InitializeUpdateCommand initializeUpdateCommand = new InitializeUpdateCommand(this.kvn, this.hostChallenge);
		// INITIALIZE UPDATE goes out without secure messaging and without incrementing the command
		// counter.
		return this.applySecurity(initializeUpdateCommand, SecurityLevel.NO_SECURE_MESSAGING);
	}
	
	public ISOCommand createInitializeUpdateCommand(byte[] hostChallenge) {
		Preconditions.checkForNull("Host challenge", hostChallenge);

		// Use supplied host challenge
		this.hostChallenge = Arrays.copyOf(hostChallenge, hostChallenge.length);
		
		// The command gets the caller's array while the field keeps a copy, so changing that array
		// later does not affect key derivation.
		InitializeUpdateCommand initializeUpdateCommand = new InitializeUpdateCommand(this.kvn, hostChallenge);
		return this.applySecurity(initializeUpdateCommand, SecurityLevel.NO_SECURE_MESSAGING);
	}
	
	public void processInitializeUpdateResponse(ISOResponse initializeUpdateRsp) {
		Preconditions.checkForNull("Initialize Update response", initializeUpdateRsp);
		
		InitializeUpdateResponse iuRspData = new InitializeUpdateResponse(initializeUpdateRsp.getResponseData());
		
		// Check KVN = that sent in the command, unless KVN 0x00 was sent
		int returnedKVN = (iuRspData.getKeyInformation()[0] & 0xFF);
		// KVN 0x00 takes whatever version the card returns; any other value must match the card
		// exactly.
		if (this.kvn != 0x00 && this.kvn != returnedKVN) {
			throw new SCP03Exception("Key version number incorrect: " + Bytes.hexString(Bytes.bytes(returnedKVN)));
		} else {
			// Take over the KVN returned by the card
			this.kvn = returnedKVN;
		}
		
		// Check SCP_Id = '03' (defined for SCP03)
		int scpID = (iuRspData.getKeyInformation()[1] & 0xFF);
		if (scpID != 0x03) {
			throw new SCP03Exception("Security Domain not using Secure Channel Protocol 03 for KVN: " + Bytes.hexString(Bytes.bytes(returnedKVN)));
		}
		
		// Set sequence counter if pseudo-random card challenge is used
		if (iuRspData.pseudoRandomCardChallenge()) {
        	// Without a pseudo-random card challenge the sequence counter keeps its earlier value,
        	// including null.
        	this.sequenceCounter = iuRspData.getSequenceCounter();
		}
		
		// Set card challenge
		this.cardChallenge = iuRspData.getCardChallenge();
		
		// Now we have enough data to derive the session keys
		this.deriveSessionKeys();
		
		// Must verify card cryptogram at this point by generating the session keys (otherwise security domain could return anything as card cryptogram)
		byte[] cardCryptogram = iuRspData.getCardCryptogram();
		// Runs after deriveSessionKeys because the card cryptogram is keyed with S-MAC.
		byte[] calculatedCryptogram = this.deriveCardCryptogram();
		
		// Verify the card cryptogram returned with that calculated from the per-session MAC key
		if (!(Bytes.isEqual(calculatedCryptogram, cardCryptogram))) {
			throw new SCP03Exception("Card cryptogram incorrect. Expected " + Bytes.hexString(calculatedCryptogram));
		} else {
			this.cardCryptogramCorrect = true;
		}
	}
	
	// Scripts the Initialize Update response data: the card challenge is derived from the sequence counter and AID
	public void scriptInitializeUpdateResponse(int sequenceCounter, byte[] aid) {
		Preconditions.checkRange("Sequence counter", sequenceCounter, 0, 0xFFFFFF);
		Preconditions.checkForNull("AID", aid);
		
		// Big-endian 3-byte encoding, for example 0x012345 gives 01 23 45.
		byte[] sc = new byte[3];
		sc[0] = (byte) ((sequenceCounter >> 16) & 0xFF);
		sc[1] = (byte) ((sequenceCounter >> 8) & 0xFF);
		sc[2] = (byte) (sequenceCounter & 0xFF);
		
		this.scriptInitializeUpdateResponse(sc, aid);
	}

	public void scriptInitializeUpdateResponse(byte[] sequenceCounter, byte[] aid) {
		Preconditions.checkForNull("Sequence counter", sequenceCounter);
		Preconditions.check(sequenceCounter.length == 3, "Sequence counter must be 3 bytes");
		Preconditions.checkForNull("AID", aid);
		
		this.sequenceCounter = Arrays.copyOf(sequenceCounter, sequenceCounter.length);
		// Depends on the sequence counter set just above, because the card challenge context is
		// sequence counter || AID.
		this.cardChallenge = deriveCardChallenge(aid);
		this.deriveSessionKeys();
	}
	
	// Scripts the sequence counter separately from the card challenge
	public void scriptInitializeUpdateResponseSequenceCounter(int sequenceCounter) {
		Preconditions.checkRange("Sequence counter", sequenceCounter, 0, 0xFFFFFF);
		
		byte[] sc = new byte[3];
		sc[0] = (byte) ((sequenceCounter >> 16) & 0xFF);
		sc[1] = (byte) ((sequenceCounter >> 8) & 0xFF);
		sc[2] = (byte) (sequenceCounter & 0xFF);
		
		this.scriptInitializeUpdateResponseSequenceCounter(sc);
	}
	
	// Scripts the sequence counter separately from the card challenge
	public void scriptInitializeUpdateResponseSequenceCounter(byte[] sequenceCounter) {
		Preconditions.checkForNull("Sequence counter", sequenceCounter);
		Preconditions.check(sequenceCounter.length == 3, "Sequence counter must be 3 bytes");
		
		// Session keys are not re-derived here; a card challenge scripted later triggers the
		// derivation.
		this.sequenceCounter = Arrays.copyOf(sequenceCounter, sequenceCounter.length);
	}
	
	// Scripts the card challenge separately from the sequence counter
	public void scriptInitializeUpdateResponseCardChallenge(byte[] cardChallenge) {
		Preconditions.checkForNull("Card challenge", cardChallenge);
		Preconditions.check(cardChallenge.length == 8, "Card challenge must be 8 bytes");
		
		this.cardChallenge = Arrays.copyOf(cardChallenge, cardChallenge.length);
		this.deriveSessionKeys();
	}
	
	public ISOCommand createExternalAuthenticateCommand(SecurityLevel minSecurityLevel) {
		Preconditions.checkForNull("Minimum security level", minSecurityLevel);
		this.baseSecurityLevel = minSecurityLevel;
		this.securityLevel = minSecurityLevel;
		
		byte[] hostCryptogram = this.deriveHostCryptogram();
		ExternalAuthenticateCommand ea = new ExternalAuthenticateCommand(securityLevel.getValue(), hostCryptogram);
		// EXTERNAL AUTHENTICATE is always MACed with plain CMAC, whatever level it asks for, and
		// its C-MAC starts the chaining value.
		return applySecurity(ea, SecurityLevel.CMAC);
	}
	
	// Use when host cryptogram didn't come from same SCP03 object that generated card cryptogram
	public ISOCommand createExternalAuthenticateCommand(SecurityLevel minSecurityLevel, byte[] hostCryptogram) {
		Preconditions.checkForNull("Minimum security level", minSecurityLevel);
		Preconditions.checkForNull("Host cryptogram", hostCryptogram);
		this.baseSecurityLevel = minSecurityLevel;
		this.securityLevel = minSecurityLevel;
		
		ExternalAuthenticateCommand ea = new ExternalAuthenticateCommand(securityLevel.getValue(), Arrays.copyOf(hostCryptogram, hostCryptogram.length));
		return applySecurity(ea, SecurityLevel.CMAC);
	}
	
	public void processExternalAuthenticateResponse(ISOResponse externalAuthenticateRsp) {
		Preconditions.checkForNull("External Authenticate response", externalAuthenticateRsp);
		
		// Channel only opened if card cryptogram verified (when Initialize Update response processed) correctly and status '9000' returned
		if ((externalAuthenticateRsp.getStatusWord() == 0x9000) && this.cardCryptogramCorrect) {
			this.channelOpened = true;
		}
	}
	
	public ISOCommand createBeginRMACSessionCommand(ResponseSecurityLevel responseSecurityLevel) {
		Preconditions.checkForNull("Response security level", responseSecurityLevel);

		// The proposed level is the current command level ORed with the response bits, for example
		// CMAC with R-MAC added; it takes effect only on a 9000 reply.
		this.proposedRMACSessionSecurityLevel = SecurityLevel.fromValue(this.securityLevel.getValue() | responseSecurityLevel.getValue());
		
		ISOCommand cmd = new BeginRMACSessionCommand(responseSecurityLevel);
		// The command is secured at the level in force before the R-MAC session begins.
		return secureCommand(cmd);	
	}
	
	public ISOCommand createBeginRMACSessionCommand(ResponseSecurityLevel responseSecurityLevel, byte[] data) {
		Preconditions.checkForNull("Response security level", responseSecurityLevel);
		Preconditions.checkForNull("Data", data);
		
		this.proposedRMACSessionSecurityLevel = SecurityLevel.fromValue(this.securityLevel.getValue() | responseSecurityLevel.getValue());
		
		ISOCommand cmd = new BeginRMACSessionCommand(responseSecurityLevel, data);
		return secureCommand(cmd);	
	}
	
	public ISOResponse processBeginRMACSessionResponse(ISOResponse beginRMACSessionRsp) {
		Preconditions.checkForNull("Begin R-MAC Session response", beginRMACSessionRsp);
		this.waitingForResponse = false;
		
		// Remove any R-MAC from response if required from previous security level
		ISOResponse unsecuredResponse = validateAndRemoveSecurity(beginRMACSessionRsp);
		
		// If R-MAC session successfully opened set the proposed R-MAC Session security level
		if (beginRMACSessionRsp.getStatusWord() == 0x9000) {
			this.securityLevel = this.proposedRMACSessionSecurityLevel;
		}
		
		return unsecuredResponse;
	}
	
	public ISOCommand createEndRMACSessionCommand() {
		ISOCommand cmd = new EndRMACSessionCommand();
		return secureCommand(cmd);	
	}
	
	public ISOResponse processEndRMACSessionResponse(ISOResponse endRMACSessionRsp) {
		Preconditions.checkForNull("End R-MAC Session response", endRMACSessionRsp);
		this.waitingForResponse = false;
		
		// Remove any R-MAC from response if required from previous security level
		ISOResponse unsecuredResponse = validateAndRemoveSecurity(endRMACSessionRsp);
		
		// If R-MAC session successfully closed set the security level back to that when the channel was opened
		if (endRMACSessionRsp.getStatusWord() == 0x9000) {
			this.securityLevel = this.baseSecurityLevel;
		}
		
		return unsecuredResponse;
	}
	
	public ISOCommand secureCommand(ISOCommand cmd) {
		Preconditions.checkForNull("Command", cmd);
		return secureCommand(cmd, this.securityLevel);
	}
	
	public ISOCommand secureCommand(ISOCommand cmd, SecurityLevel securityLevel) {
		Preconditions.checkForNull("Command", cmd);
		Preconditions.checkForNull("Security level", securityLevel);
		
		// When asychronous command-response processing MAC chaining value and command counter used to
		// process the response (if R-MAC requested), must be saved in order to process out of order
		// response
		if (this.waitingForResponse) {
			// Saves the chaining value and counter from before this command's MAC and increment,
			// so a queued response is checked against that earlier state.
			this.rspStateQueue.add(new RspState(this.macChainingValue, this.commandCounter));
		}
		
		// Always assume waiting for response from this command
		this.waitingForResponse = true;
		
		this.incrementCommandCounter();
		return this.applySecurity(cmd, securityLevel);
	}
	
	public ISOResponse processResponse(ISOResponse rsp) {
		Preconditions.checkForNull("Response", rsp);
		this.waitingForResponse = false;
		return this.validateAndRemoveSecurity(rsp);
	}

	// Used for storing secret data such as key components. Performs AES-CBC encryption with the DEK.
	public byte[] encryptSecretData(byte[] data) {
		Preconditions.checkForNull("Data", data);
		return AESOperations.encryptAESCBC(data, this.dek);
	}
	
	// Used for storing secret data such as key components. Performs AES-CBC decryption with the DEK.
	public byte[] decryptSecretData(byte[] data) {
		Preconditions.checkForNull("Data", data);
		return AESOperations.decryptAESCBC(data, this.dek);
	}
	
	// Returns the BER encoded plain text key length followed by the encrypted key
	public byte[] generateKeyComponent(int plainTextKeyLength, byte[] encryptedKey) {
		return Bytes.concatenate(BERUtils.getBERLengthFromData(Bytes.data(plainTextKeyLength)), encryptedKey);
	}
	
	public byte[] generateKeyComponent(byte[] key) {
		// Keys already a multiple of 16 bytes are encrypted without padding, so a 16-byte key
		// gives 16 bytes of ciphertext.
		int plainTextKeyLength = key.length;
		if ((key.length % 16) > 0) {
			key = GlobalPlatformCryptographicOperations.addAESPadding(key);
		}
		return this.generateKeyComponent(plainTextKeyLength, this.encryptSecretData(key));
	}
	
	public SecureChannelProtocol03State currentState() {
		SecureChannelProtocol03StateImpl state = new SecureChannelProtocol03StateImpl();
		state.setSecurityLevel(securityLevel);
		state.setSecureChannelCommandDataRequirement(this.commandDataRequirement());
		state.setOpenStatus(this.channelOpened);
		state.setKeyVersionNumber(this.kvn);
		state.setStaticKeys(this.enc, this.mac, this.dek);
		state.setSessionKeys(this.senc, this.smac, this.srmac);
		state.setMACChainingValue(this.macChainingValue);
		return state;
	}
	
	private void deriveSessionKeys() {
		byte[] context = Bytes.concatenate(hostChallenge, cardChallenge);
		// A static ENC key that is not 16, 24 or 32 bytes leaves L empty, and kdfCounterMode then
		// reads L as zero.
		byte[] l = new byte[0];
		switch (this.enc.length) {
			case 16: l = L_128_BITS;
					 break;
				
			case 24: l = L_192_BITS;
			 		 break;
			 
			case 32: l = L_256_BITS;
	 		 		 break;
		
			default: break;
		}
		
		this.senc = kdfCounterMode(this.enc, SENC_LABEL, context, l);
		this.smac = kdfCounterMode(this.mac, SMAC_LABEL, context, l);
		// S-RMAC is derived from the static MAC key, as S-MAC is, and differs only in its label.
		this.srmac = kdfCounterMode(this.mac, SRMAC_LABEL, context, l);
	}
	
	private byte[] deriveCardChallenge(byte[] aid) {
		byte[] context = Bytes.concatenate(this.sequenceCounter, aid);
		return kdfCounterMode(this.enc, CARD_CHALLENGE_LABEL, context, L_64_BITS);
	}

	private byte[] deriveCardCryptogram() {
		byte[] context = Bytes.concatenate(this.hostChallenge, this.cardChallenge);
		return kdfCounterMode(this.smac, CARD_CRYPTOGRAM_LABEL, context, L_64_BITS);
	}
	
	private byte[] deriveHostCryptogram() {
		byte[] context = Bytes.concatenate(this.hostChallenge, this.cardChallenge);
		return kdfCounterMode(this.smac, HOST_CRYPTOGRAM_LABEL, context, L_64_BITS);
	}
	
	private ISOCommand applySecurity(ISOCommand cmd, SecurityLevel securityLevel) {
		// Secure the command as required, using the correct session keys if applicable.
		String name = cmd.getName();
		int ins = cmd.getIns();
		int p1 = cmd.getP1();
		int p2 = cmd.getP2();
		boolean hasCommandData = cmd.hasCommandData();
		boolean hasResponseData = cmd.hasResponseData();
		int le = 0x00;	
		int cla = cmd.getCla();
		byte[] commandData = null;
		boolean rmacExpected = false;
		
		// Check whether R-MAC expected
		switch (securityLevel) {
			case CMAC_RMAC:
			case CDECRYPTION_CMAC_RMAC:
			case CDECRYPTION_RENCRYPTION_CMAC_RMAC:		rmacExpected = true;
														break;
			
			default:									break;
		}
		
		// Make the following assumptions:
		// 		1.	If C-MAC only requested, all of command data in the new command data field
		// 		2.	If C-MAC and C-DECRYPTION requested, only the encrypted command data in the 
		//			new command data field (MAC separate)
		// After checking whether R-MAC is required perform remaining security functions of 
		// the command.
		switch (securityLevel) {
			case CMAC:
			case CMAC_RMAC:				{
											// The chaining value changes during this call, so
											// calling applySecurity again for the same command
											// gives a different MAC.
											byte[] mac = this.generateMACFromCommand(cmd);
											cla = encodeCLAWithLcAndSM(cmd.getCla(), this.logicalChannel);
											commandData = hasCommandData ? Bytes.concatenate(cmd.getCommandData(), mac) : mac;
											break;
										}
										
			case CDECRYPTION_CMAC_RMAC:	
			case CDECRYPTION_RENCRYPTION_CMAC_RMAC:	
			case CDECRYPTION_CMAC:		if (hasCommandData) {
											// Encryption uses the counter already incremented by
											// secureCommand, so the first secured command uses
											// counter value 1.
											byte[] encryptedCommandData = this.encryptCommandData(cmd);
											
											// Create temporary command to generate C-MAC based on encrypted command data field
											GenericISOCommand tmpCmd = new GenericISOCommand(name, cla, ins, hasResponseData);
											tmpCmd.p1(p1).p2(p2);
											tmpCmd.data(encryptedCommandData);
											
											// The MAC is computed over the encrypted data, so the
											// card can check the MAC before it decrypts.
											byte[] mac = this.generateMACFromCommand(tmpCmd);	
											cla = encodeCLAWithLcAndSM(cmd.getCla(), this.logicalChannel);
											commandData = Bytes.concatenate(encryptedCommandData, mac);
										} else {
											// Command has no command data field - only the C-MAC is sent
											byte[] mac = this.generateMACFromCommand(cmd);	
											cla = encodeCLAWithLcAndSM(cmd.getCla(), this.logicalChannel);
											commandData = mac;
										}
										break;
										
			case NO_SECURE_MESSAGING:	cla = encodeCLAWithLc(cmd.getCla(), this.logicalChannel);
										commandData = hasCommandData ? cmd.getCommandData() : null;
										break;

			default:					break;
		}
				
		// Build the new command
		GenericISOCommand securedCommand = new GenericISOCommand(name, cla, ins, hasResponseData);
		securedCommand.p1(p1).p2(p2);
		if (commandData != null) {
			securedCommand.data(commandData);
		}
		// Le 0x00 is added when an R-MAC is expected, even for commands with no response data, so
		// the card can return the MAC.
		if (hasResponseData || rmacExpected) {
			securedCommand.le(le);
		}
		
		return securedCommand;
	}
	
	private byte[] encryptCommandData(ISOCommand cmd) {
		if (!cmd.hasCommandData()) {
			throw new IllegalArgumentException("Command must have command data to perform data encryption");
		}
		
		byte[] icv = generateCommandICV(this.commandCounter, this.senc);
		
		// Pad and encrypt command data field
		byte[] commandData = cmd.getCommandData();
		commandData = GlobalPlatformCryptographicOperations.addAESPadding(commandData);
		commandData = AESOperations.encryptAESCBC(commandData, this.senc, icv);
		return commandData;
	}
	
	private byte[] generateMACFromCommand(ISOCommand cmd) {
		// Generate a C-MAC from the current MACChainingValue and the command. Note the cla is
		// encoded based on the assumption that this method will only be called if LC < 256.
		// If cmd.hasCommandData() returns false, C-MAC calculated on the header only.
		final int macLength = 8;
		// The MAC always uses the first interindustry SM bit 0x04, whatever CLA is sent for higher
		// channels.
		int cla = encodeCLAWithStandardSM(cmd.getCla());
		
		byte[] dataForMAC;
		if (cmd.hasCommandData()) {
			dataForMAC = Bytes.concatenate(	this.macChainingValue,
   											Bytes.bytes(cla,
   														cmd.getIns(),
   														cmd.getP1(),
   														cmd.getP2(), 
   														cmd.getLc() + 8),
   											cmd.getCommandData());

		} else {
			dataForMAC = Bytes.concatenate(	this.macChainingValue,
  											Bytes.bytes(cla,
  														cmd.getIns(),
  														cmd.getP1(),
  														cmd.getP2(),
  														8));
		}

		// The full 16-byte CMAC becomes the next chaining value, while only the first 8 bytes are
		// sent, so every C-MAC built here advances the chain.
		this.macChainingValue = GlobalPlatformCryptographicOperations.calculateAESCMAC(dataForMAC, this.smac);
		return Bytes.head(this.macChainingValue, macLength);
	}
	
	private ISOResponse validateAndRemoveSecurity(ISOResponse rsp) {
		// Note if R-MAC not requested do not have to take account of any encryption on response.
		// R-MAC will protect against tampering of encrypted response. Response only encrypted if
		// R-MAC requested.
		//
		// Only process response where R-MAC expected (SW = 9000 or response data non-zero)
		if ((rsp.getStatusWord() == 0x9000) || (rsp.getResponseData().length > 0)) {
			// Validate and remove security from the response (if applicable)
			// and return the clear text result of any encryption on the response
			byte[] macChainingValue = this.macChainingValue;
			byte[] commandCounter = this.commandCounter;
			
			// Get state of command-response pair that resulted in the current response
			if (!this.rspStateQueue.isEmpty()) {
					// Queued states are taken oldest first, so responses must be processed in the
					// order their commands were secured.
					RspState rspState = this.rspStateQueue.remove();
					macChainingValue = rspState.macChainingValue;
					commandCounter = rspState.commandCounter;
			}
			
			switch (this.securityLevel) {
				case CMAC_RMAC:
				case CDECRYPTION_CMAC_RMAC:					rsp = validateAndRemoveRMAC(macChainingValue, this.srmac, rsp);
																break;
					
				// The R-MAC covers the encrypted data, so it is checked and removed before
				// decryption; the reverse order would feed the MAC bytes into AES-CBC.
				case CDECRYPTION_RENCRYPTION_CMAC_RMAC:		rsp = validateAndRemoveRMAC(macChainingValue, this.srmac, rsp);
																rsp = decryptResponse(commandCounter, this.senc, rsp);
																break;	
										
				default:										break;
			}
		}
		
		return rsp;
	}
	
	private ISOResponse validateAndRemoveRMAC(byte[] macChainingValue, byte[] srmac, ISOResponse rsp) {
		// Check the R-MAC
		if (rsp.getResponseData().length < 8) {
			throw new SCP03Exception("No R-MAC present in response data");
		}
		
		byte[] rspData = rsp.getResponseData();
		byte[] rspDataField = Bytes.head(rspData, rspData.length - 8);
		byte[] returnedMAC = Bytes.tail(rspData, 8);
		// The R-MAC covers chaining value || data without the MAC || SW1 SW2, so a changed status
		// word also fails the check.
		byte[] macData = Bytes.concatenate(macChainingValue, rspDataField, Bytes.bytes(rsp.getSw1(), rsp.getSw2()));
		byte[] calculatedCMAC = GlobalPlatformCryptographicOperations.calculateAESCMAC(macData, srmac);
		byte[] expectedRMAC = Bytes.head(calculatedCMAC, 8);
		
		// Verify the response MAC
		if (!(Bytes.isEqual(returnedMAC, expectedRMAC))) {
			throw new SCP03Exception("R-MAC incorrect. Expected: " + Bytes.hexString(expectedRMAC));
		}
		
		// Return response without the MAC
		return new GenericISOResponse(rspDataField, rsp.getStatusWord());
	}
	
	private ISOResponse decryptResponse(byte[] commandCounter, byte[] senc, ISOResponse rsp) {
		// Decrypt the response
		if (rsp.getResponseData().length > 0) {
			byte[] icv = generateResponseICV(commandCounter, senc);
			byte[] rspData = rsp.getResponseData();
			rspData = AESOperations.decryptAESCBC(rspData, senc, icv);
			// Padding is removed after decryption; response data must be a multiple of 16 bytes
			// for CBC.
			rspData = GlobalPlatformCryptographicOperations.removeAESPadding(rspData);
			rsp = new GenericISOResponse(rspData, rsp.getStatusWord());
		}
		
		return rsp;
	}
	
	private int commandDataRequirement() {
		int commandDataRequired = 0x00;

		if (securityLevel == null) {
			return commandDataRequired;
		}

		switch (securityLevel) {
			case CMAC_RMAC:
			// The extra command data needed per level: 8 bytes for the C-MAC, and 0x18 = 24 bytes,
			// which covers up to 16 bytes of AES padding plus the MAC.
			case CMAC:									commandDataRequired = 0x08;
														break;
				
			case CDECRYPTION_CMAC_RMAC:	
			case CDECRYPTION_RENCRYPTION_CMAC_RMAC:	
			case CDECRYPTION_CMAC:						commandDataRequired = 0x18;
														break;
	
			default:									break;
		}
		
		return commandDataRequired;
	}
	
	private void incrementCommandCounter() {
		BigInteger incrementValue = new BigInteger("1");
		// BigInteger(1, ...) reads the 16-byte counter as unsigned, so an all-FF counter plus one
		// becomes 17 bytes instead of wrapping to a negative value.
		byte[] newCommandCounter = new BigInteger(1, this.commandCounter).add(incrementValue).toByteArray();
		
		// Left trim result to the length required. toByteArray adds
		// a leading sign byte if the MSBit is set
		newCommandCounter = Bytes.leftTrim(newCommandCounter, (byte) 0x00);
		newCommandCounter = Bytes.leftPad(newCommandCounter, (byte) 0x00, COMMAND_COUNTER_LENGTH);
		
		// The trim and pad leave 16 bytes for any value that fits, so only the step from all-FF to
		// 2^128 gives 17 bytes and throws here.
		if (newCommandCounter.length > this.commandCounter.length) {
			throw new SCP03Exception("Overflow of command counter");
		}
		
		this.commandCounter = ByteUtils.padLength(newCommandCounter, COMMAND_COUNTER_LENGTH);
	}
	
	private static int encodeCLAWithLc(int cla, int logicalChannel) {
		// Interindustry CLA used
		if (logicalChannel > 0x03) {
			cla |= 0x40;
		}
		
		ClassByte tmpCLA = new ClassByte(cla);
		tmpCLA.setLogicalChannel(logicalChannel);
		
		return tmpCLA.getClassByte();
	}
	
	private static int encodeCLAWithStandardSM(int cla) {
		return cla |= 0x04;
	}
	
	private static int encodeCLAWithSM(int cla, int logicalChannel) {
		// Interindustry CLA used
		if (logicalChannel > 0x03) {
			// In the further interindustry coding the SM indication is bit 0x20, not 0x04.
			cla |= 0x20;
		}  else {
			cla |= 0x04;
		}
		
		return cla;
	}
	
	private static int encodeCLAWithLcAndSM(int cla, int logicalChannel) {
		return encodeCLAWithLc(encodeCLAWithSM(cla, logicalChannel), logicalChannel);
	}
	
	private static byte[] generateCommandICV(byte[] commandCounter, byte[] senc) {
		// Produce an ICV for encrypting (using AES-CBC) the command data field
		return AESOperations.encryptAESCBC(commandCounter, senc);
	}
	
	private static byte[] generateResponseICV(byte[] commandCounter, byte[] senc) {
		// Produce an ICV for decrypting (using AES-CBC) the response data field
		byte[] cc = commandCounter.clone();
		// Setting the top bit of the first counter byte keeps the response ICV apart from the
		// command ICV built from the same counter.
		cc[0] |= 0x80;
		return AESOperations.encryptAESCBC(cc, senc);
	}
	
	private static byte[] kdfCounterMode(byte[] key, byte[] label, byte[] context, byte[] l) {
		// Uses KDF in Counter Mode as defined in NIST SP800-108 utilising a Pseudorandom Function
		// based on AES-CMAC (defined in NIST SP800-38B). The counter is 8 bits.
		//
		// Fixed input data: label || separation indicator '00' || L || counter || context
		
		int L = ByteUtils.bytesToInt(l, 0, l.length);
		int h = 128;						// varies with PRF used
		byte[] separationIndicator = Bytes.bytes("00");
		int r = 8;
			
		// Calculate number of iterations ("too many" iterations raises an error)
		int n = L / h;
		// Rounds up, for example L = 192 gives 2 blocks of 128 bits, and the result is cut back to
		// 24 bytes.
		if ((L % h) > 0) {
			n++;
		}
		// The 8-bit counter allows up to nine 128-bit blocks, so L is limited to 1152 bits.
		if (n > 9) {
			throw new SCP03Exception("Invalid output length of derived data: " + Bytes.hexString(l));
		}
		
		byte[] result = new byte[0];
		for (int j = 1; j <= n; j++) {
			// Bytes.bytes(j) supplies the single counter byte between L and the context.
			byte[] fixedInputData = Bytes.concatenate(label, separationIndicator, l, Bytes.bytes(j), context);
			byte[] prfOutput = GlobalPlatformCryptographicOperations.calculateAESCMAC(fixedInputData, key);
			result = Bytes.concatenate(result, prfOutput);
		}		
		
		// Return the leftmost L bits of the result
		return Bytes.head(result, L/8);
	}
	
}
