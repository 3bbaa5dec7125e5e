/*
 * Simulates the terminal side of an SCP03 secure channel over TLV-wrapped commands. Static keys
 * from a key version feed a counter-mode AES-CMAC KDF that yields the session keys once the host
 * challenge, sequence counter and card challenge are known. Those keys then MAC and optionally
 * encrypt outgoing commands, and check and decrypt responses. createInitializeUpdateCommand must
 * run first because it stores the host challenge. scriptInitializeUpdateResponse or
 * scriptInitializeUpdateResponseCardChallenge then derives the session keys, before EXTERNAL
 * AUTHENTICATE or secureCommand is used. The MAC chaining value and command counter are shared by
 * every command and response, and a queue keeps earlier values when several commands are sent
 * before their responses are processed.
 */
package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import nl.dalrenor.api.simulation.crypto.AESOperations;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.internal.simulation.terminal.gp.scp03.SecureChannelProtocol03StateImpl;

public final class SecureChannelProtocol03t {
	/**
	 * KDF labels that keep the derived values apart: each is 12 bytes and they differ only in the
	 * last byte, so the same key and context give a different output for each purpose.
	 */
	private final static byte[] CARD_CRYPTOGRAM_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 00");
	private final static byte[] HOST_CRYPTOGRAM_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 01");
	private final static byte[] CARD_CHALLENGE_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 02");
	private final static byte[] SENC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 04");
	private final static byte[] SMAC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 06");
	private final static byte[] SRMAC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 07");
	/**
	 * Output lengths in bits as 2-byte big-endian values, used both inside the KDF input and for
	 * its truncation; for example 00 40 is 64 bits, which gives one CMAC block cut to 8 bytes.
	 */
	private final static byte[] L_64_BITS = Bytes.bytes("00 40");
	private final static byte[] L_128_BITS = Bytes.bytes("00 80");
	private final static byte[] L_192_BITS = Bytes.bytes("00 C0");
	private final static byte[] L_256_BITS = Bytes.bytes("01 00");
	private final static int MAC_CHAINING_VALUE_LENGTH = 16;
	private final static int COMMAND_COUNTER_LENGTH = 16;
	private final byte[] enc;
	private final byte[] mac;
	private final byte[] dek;
	private int kvn;
	private byte[] senc;
	private byte[] smac;
	private byte[] srmac;
	private boolean channelOpened = false;
	private byte[] hostChallenge;
	/**
	 * Stays null until one of the scripting methods stores it, and deriveCardChallenge
	 * concatenates it with the AID.
	 */
	private byte[] sequenceCounter = null;
	private byte[] cardChallenge;
	@SuppressWarnings("unused")
	private boolean cardCryptogramCorrect = false;
	/**
	 * Set by either createExternalAuthenticateCommand; it is the default level for
	 * secureCommand(cmd) and chooses which response protection is checked.
	 */
	private SecurityLevel securityLevel;
	/**
	 * Starts as 16 zero bytes and is replaced by the full CMAC of each MACed command, so every
	 * command MAC depends on all earlier ones.
	 */
	private byte[] macChainingValue = new byte[MAC_CHAINING_VALUE_LENGTH];
	/**
	 * Starts at zero and is incremented before each secured command, so the first one uses counter
	 * 1; it feeds both the command ICV and the response ICV.
	 */
	private byte[] commandCounter = new byte[COMMAND_COUNTER_LENGTH];
	private boolean waitingForResponse = false;
	/**
	 * Holds one snapshot per command sent while an earlier response is still outstanding, consumed
	 * first-in first-out as responses arrive.
	 */
	private Queue<RspState> rspStateQueue = new LinkedList<>();

	/**
	 * Chaining value and counter that belong to a command whose response has not yet been
	 * processed; both arrays are cloned so the snapshot is independent of the live fields.
	 */
	private class RspState {
		public final byte[] macChainingValue;
		public final byte[] commandCounter;

		public RspState(byte[] macChainingValue, byte[] commandCounter) {
			this.macChainingValue = macChainingValue.clone();
			this.commandCounter = commandCounter.clone();
		}
	}

	/**
	 * The licence check runs before the argument is checked; the kvn and the three static keys are
	 * then taken from the key version.
	 */
	public SecureChannelProtocol03t(SCP03KeyVersion keyVersion) {
		LicenseChecker.getInstance().checkLicensed(this);
		Preconditions.checkForNull("key version", keyVersion);
		this.kvn = keyVersion.kvn();
		this.enc = keyVersion.enc();
		this.mac = keyVersion.mac();
		this.dek = keyVersion.dek();
	}

	/**
	 * Fills an 8-byte host challenge from java.util.Random and passes it to the overload, which
	 * stores its own copy.
	 */
	public TLV createInitializeUpdateCommand() {
		this.hostChallenge = new byte[8];
		Random r = new Random();
		r.nextBytes(this.hostChallenge);

		return createInitializeUpdateCommand(this.hostChallenge);
	}

	public TLV createInitializeUpdateCommand(byte[] hostChallenge) {
		Preconditions.checkForNull("Host challenge", hostChallenge);
		this.hostChallenge = Arrays.copyOf(hostChallenge, hostChallenge.length);
		// The key identifier is fixed at 0. The data is wrapped in tag 0x84 with no MAC, since no
		// session keys exist yet.
		int kid = 0;

		byte[] data = Bytes.concatenate(Bytes.bytes(kvn), Bytes.bytes(kid), hostChallenge);

		TLV initializeUpdateCommand = new PrimitiveTLV(0x84, data);

		return initializeUpdateCommand;
	}

	/**
	 * From the data returned after the INITALIZE UPDATE command, enter the 3
	 * byte sequence counter.
	 * 
	 * @param sequenceCounter
	 * @param aid
	 */
	public void scriptInitializeUpdateResponse(int sequenceCounter, byte[] aid) {
		// Accepts exactly the values that fit in 3 bytes.
		Preconditions.checkRange("Sequence counter", sequenceCounter, 0, 0xFFFFFF);
		Preconditions.checkForNull("AID", aid);

		// Big-endian split, for example 0x012345 becomes 01 23 45.
		byte[] sc = new byte[3];
		sc[0] = (byte) ((sequenceCounter >> 16) & 0xFF);
		sc[1] = (byte) ((sequenceCounter >> 8) & 0xFF);
		sc[2] = (byte) (sequenceCounter & 0xFF);

		scriptInitializeUpdateResponse(sc, aid);
	}

	/**
	 * From the data returned after the INITALIZE UPDATE command, enter the 3
	 * byte sequence counter.
	 * 
	 * @param sequenceCounter
	 * @param aid
	 */
	public void scriptInitializeUpdateResponse(byte[] sequenceCounter, byte[] aid) {
		Preconditions.checkForNull("Sequence counter", sequenceCounter);
		Preconditions.check(sequenceCounter.length == 3, "Sequence counter must be 3 bytes");
		Preconditions.checkForNull("AID", aid);

		// The counter must be stored before deriveCardChallenge reads it, and deriveSessionKeys
		// needs the host challenge already set by createInitializeUpdateCommand.
		this.sequenceCounter = Arrays.copyOf(sequenceCounter, sequenceCounter.length);
		cardChallenge = deriveCardChallenge(aid);
		deriveSessionKeys();
	}

	/**
	 * Only stores the counter and derives nothing; the session keys follow from
	 * scriptInitializeUpdateResponseCardChallenge.
	 */
	public void scriptInitializeUpdateResponseSequenceCounter(int sequenceCounter) {
		Preconditions.checkRange("Sequence counter", sequenceCounter, 0, 0xFFFFFF);

		byte[] sc = new byte[3];
		sc[0] = (byte) ((sequenceCounter >> 16) & 0xFF);
		sc[1] = (byte) ((sequenceCounter >> 8) & 0xFF);
		sc[2] = (byte) (sequenceCounter & 0xFF);

		scriptInitializeUpdateResponseSequenceCounter(sc);
	}

	public void scriptInitializeUpdateResponseSequenceCounter(byte[] sequenceCounter) {
		Preconditions.checkForNull("Sequence counter", sequenceCounter);
		Preconditions.check(sequenceCounter.length == 3, "Sequence counter must be 3 bytes");

		this.sequenceCounter = Arrays.copyOf(sequenceCounter, sequenceCounter.length);
	}

	/**
	 * Takes the card challenge as given instead of deriving it from an AID, then derives the
	 * session keys from it and the stored host challenge.
	 */
	public void scriptInitializeUpdateResponseCardChallenge(byte[] cardChallenge) {
		Preconditions.checkForNull("Card challenge", cardChallenge);
		Preconditions.check(cardChallenge.length == 8, "Card challenge must be 8 bytes");

		this.cardChallenge = Arrays.copyOf(cardChallenge, cardChallenge.length);
		deriveSessionKeys();
	}

	/**
	 * The host cryptogram is derived with S-MAC, so the session keys must already exist.
	 */
	public TLV createExternalAuthenticateCommand(SecurityLevel minSecurityLevel) {
		Preconditions.checkForNull("Minimum security level", minSecurityLevel);
		this.securityLevel = minSecurityLevel;
		byte[] hostCryptogram = deriveHostCryptogram();

		return createExternalAuthenticateCommand(minSecurityLevel, hostCryptogram);
	}

	/**
	 * The requested level is only stored for later commands; this command itself is always
	 * protected with C-MAC alone.
	 */
	public TLV createExternalAuthenticateCommand(SecurityLevel minSecurityLevel, byte[] hostCryptogram) {
		Preconditions.checkForNull("Minimum security level", minSecurityLevel);
		Preconditions.checkForNull("Host cryptogram", hostCryptogram);

		this.securityLevel = minSecurityLevel;

		byte[] data = Bytes.concatenate(Bytes.bytes(securityLevel.getValue()), hostCryptogram);

		TLV externalAuthenticateCommand = new PrimitiveTLV(0x85, data);

		return applySecurity(externalAuthenticateCommand, SecurityLevel.CMAC);
	}

	public TLV secureCommand(TLV cmd) {
		Preconditions.checkForNull("Command", cmd);
		return secureCommand(cmd, this.securityLevel);
	}

	public TLV secureCommand(TLV cmd, SecurityLevel securityLevel) {
		Preconditions.checkForNull("Command", cmd);
		Preconditions.checkForNull("Security level", securityLevel);
		//
		// If we are already waiting for a response, store the current state
		//
		if (waitingForResponse) {
			// The snapshot is taken before the counter increment and before applySecurity advances
			// the chaining value, so it holds the state the still-pending earlier command left
			// behind.
			rspStateQueue.add(new RspState(macChainingValue, commandCounter));
		}

		waitingForResponse = true;
		//
		// Update the command counter
		//
		incrementCommandCounter();

		// applySecurity uses the counter just incremented for the ICV and moves the MAC chaining
		// value forward.
		return applySecurity(cmd, securityLevel);
	}

	/**
	 * Responses must be processed in the order their commands were secured, because
	 * validateAndRemoveSecurity uses the oldest queued snapshot if there is one and the live state
	 * otherwise.
	 */
	public TLV processResponse(TLV rsp) {
		Preconditions.checkForNull("Response", rsp);
		waitingForResponse = false;
		return validateAndRemoveSecurity(rsp);
	}

	public byte[] encryptSecretData(byte[] data) {
		Preconditions.checkForNull("Data", data);
		return AESOperations.encryptAESCBC(data, dek);
	}

	public byte[] decryptSecretData(byte[] data) {
		Preconditions.checkForNull("Data", data);
		return AESOperations.decryptAESCBC(data, dek);
	}

	/**
	 * Prefixes the BER length of the plain-text key length to the encrypted key bytes.
	 */
	public byte[] generateKeyComponent(int plainTextKeyLength, byte[] encryptedKey) {
		return Bytes.concatenate(BERUtils.getBERLengthFromData(Bytes.data(plainTextKeyLength)), encryptedKey);
	}

	public byte[] generateKeyComponent(byte[] key) {
		// Keys whose length is a multiple of 16 are encrypted unpadded; others get AES padding
		// first, and the BER length describes the plain text key.
		int plainTextKeyLength = key.length;
		// For example, a 24-byte key leaves remainder 8, so it is padded before encryption while
		// the length prefix still says 24.
		if (key.length % 16 > 0) {
			key = GlobalPlatformCryptographicOperations.addAESPadding(key);
		}
		return generateKeyComponent(plainTextKeyLength, encryptSecretData(key));
	}

	public SecureChannelProtocol03State currentState() {
		// Collects the current settings and the static and session keys into a state object; the
		// session keys stay null until they are derived.
		SecureChannelProtocol03StateImpl state = new SecureChannelProtocol03StateImpl();

		state.setSecurityLevel(securityLevel);
		state.setSecureChannelCommandDataRequirement(commandDataRequirement());
		state.setOpenStatus(channelOpened);
		state.setKeyVersionNumber(kvn);
		state.setStaticKeys(enc, mac, dek);
		state.setSessionKeys(senc, smac, srmac);
		state.setMACChainingValue(macChainingValue);

		return state;
	}

	private void deriveSessionKeys() {
		byte[] context = Bytes.concatenate(hostChallenge, cardChallenge);
		byte[] l = new byte[0];

		// The output length comes from the static ENC key length, and one l is used for all three
		// keys, so S-MAC and S-RMAC take the ENC key length even though they are derived from the
		// MAC key.
		switch (enc.length) {
		case 16: // AES-128
			l = L_128_BITS;
			break;
		case 24: // AES-192
			l = L_192_BITS;
			break;
		case 32: // AES-256
			l = L_256_BITS;
			break;
		}

		senc = kdfCounterMode(enc, SENC_LABEL, context, l);
		smac = kdfCounterMode(mac, SMAC_LABEL, context, l);
		srmac = kdfCounterMode(mac, SRMAC_LABEL, context, l);
	}

	/**
	 * Derives an 8-byte card challenge from the ENC key, with the sequence counter followed by the
	 * AID as context.
	 */
	private byte[] deriveCardChallenge(byte[] aid) {
		byte[] context = Bytes.concatenate(sequenceCounter, aid);
		return kdfCounterMode(enc, CARD_CHALLENGE_LABEL, context, L_64_BITS);
	}

	private byte[] deriveCardCryptogram() {
		byte[] context = Bytes.concatenate(hostChallenge, cardChallenge);
		return kdfCounterMode(smac, CARD_CRYPTOGRAM_LABEL, context, L_64_BITS);
	}

	/**
	 * Derives 8 bytes from S-MAC, with the host challenge followed by the card challenge as
	 * context.
	 */
	private byte[] deriveHostCryptogram() {
		byte[] context = Bytes.concatenate(hostChallenge, cardChallenge); // SSD
																			// does
																			// not
																			// use
																			// INITIALIZE
																			// UPDATE
																			// response.
		return kdfCounterMode(smac, HOST_CRYPTOGRAM_LABEL, context, L_64_BITS);
	}

	/**
	 * At the MAC levels an 8-byte MAC is appended to the plain data. At the encryption levels the
	 * data is encrypted first and the MAC covers the ciphertext.
	 */
	private TLV applySecurity(TLV cmd, SecurityLevel securityLevel) {
		// TODO add final padding (main NCH?) and move encrypt command to CASD

		byte[] commandData = new byte[0];

		switch (securityLevel) {
		case CMAC:
		case CMAC_RMAC:
			byte[] mac = generateMACFromCommand(cmd);
			commandData = Bytes.concatenate(cmd.getValue(), mac);
			break;
		case CDECRYPTION_CMAC:
		case CDECRYPTION_CMAC_RMAC:
		case CDECRYPTION_RENCRYPTION_CMAC_RMAC:
			commandData = encryptCommandData(cmd);

			// A temporary TLV is built so that the MAC is computed over the ciphertext under the
			// original tag.
			PrimitiveTLV tmpCmd = new PrimitiveTLV(cmd.getTag(), commandData);

			mac = generateMACFromCommand(tmpCmd);
			commandData = Bytes.concatenate(commandData, mac);

			break;
		default:
		}

		return new PrimitiveTLV(cmd.getTag(), commandData);
	}

	private byte[] encryptCommandData(TLV cmd) {
		// The ICV is the command counter encrypted under S-ENC; the data is padded to a multiple
		// of 16 before CBC encryption.
		byte[] icv = generateCommandICV(commandCounter, senc);
		byte[] commandData = cmd.getValue();

		commandData = GlobalPlatformCryptographicOperations.addAESPadding(commandData);
		commandData = AESOperations.encryptAESCBC(commandData, senc, icv);

		return commandData;
	}

	private byte[] generateMACFromCommand(TLV cmd) {
		int macLength = 8; // TODO should depend on security level
		byte[] dummyMAC = Bytes.bytes("00 00 00 00 00 00 00 00");

		// The length field counts the data plus the 8 MAC bytes still to be appended, so it
		// matches the final command; for example 5 data bytes give length 13.
		byte[] dataForMAC = Bytes.concatenate(macChainingValue, Bytes.bytes(cmd.getTag()), BERUtils.getBERLengthFromData(Bytes.concatenate(cmd.getValue(), dummyMAC)),
				cmd.getValue());

		// The full 16-byte CMAC becomes the new chaining value, and only its first 8 bytes are
		// sent.
		macChainingValue = GlobalPlatformCryptographicOperations.calculateAESCMAC(dataForMAC, smac);

		return Bytes.head(macChainingValue, macLength);
	}

	private TLV validateAndRemoveSecurity(TLV rsp) {
		// Responses with tag 0x9F86 or 0x9F46 are returned unchanged, with no check.
		if (rsp.getTag() == 0x9F86 || rsp.getTag() == 0x9F46) {
			// TODO: check what a 'Key Check Value or Tag length' in a command
			// response means

			// NOP
		} else {
			//
			// Get the correct state for decryption
			//
			byte[] macChainingValue = this.macChainingValue;
			byte[] commandCounter = this.commandCounter;

			if (!rspStateQueue.isEmpty()) {
				RspState rspState = rspStateQueue.remove();

				macChainingValue = rspState.macChainingValue;
				commandCounter = rspState.commandCounter;
			}

			// The C-MAC-only and command-decryption-only levels leave the response as it is. The
			// R-MAC is checked before decryption because it covers the encrypted data.
			switch (securityLevel) {
			case CMAC_RMAC:
			case CDECRYPTION_CMAC_RMAC:
				rsp = validateAndRemoveRMAC(macChainingValue, srmac, rsp);

				break;
			case CDECRYPTION_RENCRYPTION_CMAC_RMAC:
				rsp = validateAndRemoveRMAC(macChainingValue, srmac, rsp);
				rsp = decryptResponse(commandCounter, senc, rsp);

				break;
			default:
			}
		}

		return rsp;
	}

	private TLV validateAndRemoveRMAC(byte[] macChainingValue, byte[] srmac, TLV rsp) {
		// An encoding of exactly 86 00, an empty value, is accepted without an R-MAC.
		if (Bytes.isEqual(rsp.toByteArray(), Bytes.bytes("86 00"))) {
			return rsp;
		} else if (rsp.getValue().length < 8) {
			throw new SCP03Exception("No R-MAC present in response data");
		}

		byte[] rspData = rsp.toByteArray();
		// The MAC input is the whole encoded TLV minus its last 8 bytes, so the tag and the length
		// bytes, whose length still counts the MAC, are included.
		byte[] rspDataField = Bytes.head(rspData, rspData.length - 8);
		byte[] returnedMAC = Bytes.tail(rspData, 8);
		byte[] macData = Bytes.concatenate(macChainingValue, rspDataField);
		byte[] calculatedCMAC = GlobalPlatformCryptographicOperations.calculateAESCMAC(macData, srmac);
		byte[] expectedRMAC = Bytes.head(calculatedCMAC, 8);

		if (!Bytes.isEqual(returnedMAC, expectedRMAC)) {
			throw new SCP03Exception("R-MAC incorrect. " + "Expected: " + Bytes.hexString(expectedRMAC));
		}

		// Rebuilds the response under the same tag with the 8 MAC bytes removed from the value.
		return new PrimitiveTLV(rsp.getTag(), Bytes.allButLast(rsp.getValue(), 8));
	}

	private TLV decryptResponse(byte[] commandCounter, byte[] senc, TLV rsp) {
		if (Bytes.isEqual(rsp.toByteArray(), Bytes.bytes("86 00"))) {
			return rsp;
		}

		// The response ICV uses the same counter as the matching command, with its top bit set.
		byte[] icv = generateResponseICV(commandCounter, senc);
		byte[] rspData = rsp.getValue();

		rspData = AESOperations.decryptAESCBC(rspData, senc, icv);
		rspData = GlobalPlatformCryptographicOperations.removeAESPadding(rspData);

		// The result always carries tag 0x86, whatever tag came in.
		return new PrimitiveTLV(0x86, rspData);
	}

	/**
	 * Gives 8 for the MAC-only levels, 3 * 8 for the encryption levels, and 0 when no level is set
	 * yet.
	 */
	private int commandDataRequirement() {
		int commandDataRequired = 0;

		// NB: no distinction is currently made between 'C-MAC on modified
		// APDU', 'unmodified APDU' and 'no R-MAC option'

		if (securityLevel == null) {
			return commandDataRequired;
		}

		switch (securityLevel) {
		case CMAC:
		case CMAC_RMAC:
			commandDataRequired = 8;
			break;
		case CDECRYPTION_CMAC:
		case CDECRYPTION_CMAC_RMAC:
		case CDECRYPTION_RENCRYPTION_CMAC_RMAC:
			commandDataRequired = 3 * 8;
			break;
		default:
		}

		return commandDataRequired;
	}

	private void incrementCommandCounter() {
		BigInteger incrementValue = new BigInteger("1");

		// Read as an unsigned number so a set top bit does not make the counter negative.
		byte[] newCommandCounter = new BigInteger(1, commandCounter) // 1:
																		// positive
																		// sign
																		// bit
				.add(incrementValue) //
				.toByteArray();

		// toByteArray can add a leading sign byte, so the value is trimmed and then padded back to
		// 16 bytes; only a value needing more than 16 bytes raises the overflow exception.
		newCommandCounter = Bytes.leftTrim(newCommandCounter, 0);
		newCommandCounter = Bytes.leftPad(newCommandCounter, 0, COMMAND_COUNTER_LENGTH);

		if (newCommandCounter.length > commandCounter.length) {
			throw new SCP03Exception("Overflow of command counter");
		} else {
			commandCounter = ByteUtils.padLength(newCommandCounter, COMMAND_COUNTER_LENGTH);
		}

	}

	private static byte[] generateCommandICV(byte[] commandCounter, byte[] senc) {
		return AESOperations.encryptAESCBC(commandCounter, senc);
	}

	private static byte[] generateResponseICV(byte[] commandCounter, byte[] senc) {
		byte[] cc = commandCounter.clone();
		cc[0] |= 0x80; // response ICV uses the counter with its top bit set

		return AESOperations.encryptAESCBC(cc, senc);
	}

	/**
	 * Counter-mode KDF with AES-CMAC as PRF: block j is the CMAC of label, a 00 byte, l, j and
	 * context, and the blocks are joined and cut to L/8 bytes.
	 */
	private static byte[] kdfCounterMode(byte[] key, byte[] label, byte[] context, byte[] l) {
		final int L = ByteUtils.bytesToInt(l, 0, l.length);
		final int h = 128; // length of 1 CMAC in bits
		final byte[] separationIndicator = Bytes.bytes("00");
		final int r = 8; // octets in i ('i' is called 'counter' in FIPS SP
		// 800-108 spec)

		int n = L / h; // number of CMAC operations to perform
		// Rounds up to whole CMAC blocks; for example L = 192 gives n = 2, and 24 of the 32 bytes
		// are kept.
		if (L % h > 0) {
			n++;
		}

		// Any length needing more than 9 blocks is rejected.
		if (n > 9) {
			throw new SCP03Exception("Invalid output length of derived data: " + Bytes.hexString(l));
		}
		byte[] result = new byte[0];

		for (int j = 1; j <= n; j++) {
			byte[] fixedInputData = Bytes.concatenate(label, separationIndicator, l, Bytes.bytes(j), context);
			byte[] prfOutput = GlobalPlatformCryptographicOperations.calculateAESCMAC(fixedInputData, key);

			result = Bytes.concatenate(result, prfOutput);
		}

		return Bytes.head(result, L / 8); // truncation in bytes
	}

}
