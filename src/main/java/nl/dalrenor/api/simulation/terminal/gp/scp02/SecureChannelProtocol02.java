package nl.dalrenor.api.simulation.terminal.gp.scp02;

import static com.cytador.util.Bytes.bytes;
import static com.cytador.util.Bytes.concatenate;
import static com.cytador.util.Bytes.head;
import static com.cytador.util.Bytes.hexString;
import static com.cytador.util.Bytes.tail;
import static com.cytador.utilities.Preconditions.check;
import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkRange;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.iso7816.ClassByte;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;

import java.security.SecureRandom;
import java.util.Arrays;

import nl.dalrenor.api.simulation.crypto.DESOperations;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;
import nl.dalrenor.internal.simulation.terminal.gp.scp02.SecureChannelProtocol02StateImpl;

/**
 * Secure Channel Protocol '02' (SCP02) implementation. Each instance will implement Secure Channel Protocol '02'
 * for a Security Domain or application residing on the card.
 *
 * <p>The implementation supports Secure Channel mutual authentication (Initialize Update and External Authenticate)
 * and secure messaging via the CMAC and C-DECRYPTION + CMAC security levels. Logical channels are supported via
 * encoding of the CLA byte. R-MAC is not supported by the implementation.</p>
 *
 * <p>Session state can be retrieved from the implementation using the currentState() method.</p>
 */
public final class SecureChannelProtocol02 {

    /**
     * Pads the two-byte constant plus the two-byte sequence counter out to 16 bytes, so each
     * derivation input is exactly two 3DES blocks.
     */
    private static final byte[] KEY_PADDING = bytes("00 00 00 00 00 00 00 00 00 00 00 00");
    private static final byte[] ENC_CONSTANT = bytes("01 82");
    private static final byte[] MAC_CONSTANT = bytes("01 01");
    private static final byte[] DEK_CONSTANT = bytes("01 81");
    /**
     * Static keys come straight from the key version and are never reassigned; session keys are
     * derived from them.
     */
    private final byte[] enc;
    private final byte[] mac;
    private final byte[] dek;
    private int kvn;
    /**
     * Session keys stay null until a sequence counter is known; the secret data methods test senc
     * for null to detect this.
     */
    private byte[] senc = null;
    private byte[] smac = null;
    private byte[] sdek = null;
    private boolean channelOpened = false;
    private byte[] hostChallenge;
    private byte[] sequenceCounter;
    private byte[] cardChallenge;
    /**
     * Set only after the card cryptogram matches, and required before the External Authenticate
     * response can open the channel.
     */
    private boolean cardCryptogramCorrect = false;
    private int logicalChannel;
    private SecurityLevel securityLevel;
    /**
     * Chains the C-MAC: reset to eight zero bytes by the generated External Authenticate, then
     * replaced after every MAC calculated.
     */
    private byte[] cmacInitialVector = new byte[8];

    /**
     * Initializes a Secure Channel Protocol '02' instance with the specified key set details.
     * The basic channel number will be used as default logical channel.
     */
    public SecureChannelProtocol02(final SCP02KeyVersion keyVersion) {
        this(keyVersion, 0);
    }

    /**
     * Initializes a Secure Channel Protocol '02' instance with the specified key set details
     * and logical channel number.
     */
    public SecureChannelProtocol02(final SCP02KeyVersion keyVersion, final int logicalChannel) {
        LicenseChecker.getInstance().checkLicensed(this);
        checkForNull("key version", keyVersion);
        // Channels 0 to 3 use the first interindustry CLA encoding, 4 to 19 the further one.
        checkRange("logicalChannel", logicalChannel, 0, 19);
        this.logicalChannel = logicalChannel;
        this.kvn = keyVersion.kvn();
        this.enc = keyVersion.enc();
        this.mac = keyVersion.mac();
        this.dek = keyVersion.dek();
    }

    /**
     * Returns a Secure Channel Protocol Initialize Update command with a generated host challenge.
     * @return The Initialize Update command
     */
    public ISOCommand createInitializeUpdateCommand() {
        this.hostChallenge = new byte[8];
        // A new SecureRandom is created per call; the eight random bytes become the host challenge
        // used in both cryptograms.
        new SecureRandom().nextBytes(this.hostChallenge);
        InitializeUpdateCommand initializeUpdateCommand = new InitializeUpdateCommand(kvn, hostChallenge);
        return secureCommand(initializeUpdateCommand, SecurityLevel.NO_SECURE_MESSAGING);
    }

    /**
     * Returns a Secure Channel Protocol Initialize Update command with the specified host challenge.
     * @param hostChallenge The 8 byte host challenge.
     * @return The Initialize Update command
     */
    public ISOCommand createInitializeUpdateCommand(byte[] hostChallenge) {
        checkForNull("Host challenge", hostChallenge);
        // The stored copy is used for cryptograms, so later changes to the caller's array do not
        // affect this instance.
        this.hostChallenge = Arrays.copyOf(hostChallenge, hostChallenge.length);
        InitializeUpdateCommand initializeUpdateCommand = new InitializeUpdateCommand(kvn, hostChallenge);
        return secureCommand(initializeUpdateCommand, SecurityLevel.NO_SECURE_MESSAGING);
    }

    /**
     * Processes the Initialize Update response. The card cryptogram is verified.
     * Session keys and challenges are derived and stored in the SCP02 instance for later use.
     * @throws SCP02Exception The key version number or card cryptogram is incorrect, or the Security Domain
     * is not using Secure Channel Protocol '02'.
     */
    public void processInitializeUpdateResponse(ISOResponse initializeUpdateRsp) {
        checkForNull("Initialize Update response", initializeUpdateRsp);
        InitializeUpdateResponse iuRspData = new InitializeUpdateResponse(initializeUpdateRsp.getResponseData());

        // Verify key information data

        int returnedKVN = iuRspData.getKeyInformation()[0] & 0xff;

        // A KVN of zero accepts whatever version the card reports; any other value must match
        // exactly.
        if (kvn != 0 && kvn != returnedKVN) {
            throw new SCP02Exception("Key version number incorrect: " + hexString(bytes(returnedKVN)));
        }

        // Adopts the card's KVN, so a zero KVN becomes the actual version for the rest of the
        // session.
        kvn = returnedKVN;

        int scpID = iuRspData.getKeyInformation()[1] & 0xff;

        if (scpID != 2) {
            throw new SCP02Exception("Security Domain not using Secure Channel Protocol 02 for KVN: " + hexString
                (bytes(returnedKVN)));
        }

        // Retrieve card security domain challenges

        this.sequenceCounter = iuRspData.getSequenceCounter();
        // Session keys must be derived from this sequence counter before the card cryptogram can
        // be checked with senc.
        this.cardChallenge = iuRspData.getCardChallenge();

        // Derive session keys

        generateSessionKeys();

        // Verify card security domain cryptogram

        byte[] cardCryptogram = iuRspData.getCardCryptogram();
        // The card cryptogram covers host challenge, sequence counter and card challenge in that
        // order, the reverse of the host cryptogram.
        byte[] cryptogramData = GlobalPlatformCryptographicOperations.addDESPadding(
            concatenate(hostChallenge, sequenceCounter, cardChallenge));
        // The cryptogram is the last 8-byte block of the 3DES CBC result.
        byte[] calculatedCryptogram = tail(DESOperations.encrypt3DESCBC(cryptogramData, senc), 8);
        if (!Bytes.isEqual(calculatedCryptogram, cardCryptogram)) {
            throw new SCP02Exception("Card cryptogram incorrect. Expected " + hexString(calculatedCryptogram));
        }
        // Reached only when the cryptogram matched; any mismatch throws before this.
        cardCryptogramCorrect = true;
    }

    /**
     * Partial emulation of the Initialize Update response. Session keys are derived from the specified sequence
     * counter and the card challenge is derived from the Application ID.
     */
    public void scriptInitializeUpdateResponse(int sequenceCounter, byte[] aid) {
        // Upper bound 65535 keeps the counter within the two bytes built below, e.g. 258 gives 01
        // 02.
        checkRange("Sequence counter", sequenceCounter, 0, 65535);
        checkForNull("AID", aid);
        byte[] sc = new byte[2];
        sc[0] = (byte) ((sequenceCounter >> 8) & 0xFF);
        sc[1] = (byte) (sequenceCounter & 0xFF);
        scriptInitializeUpdateResponse(sc, aid);
    }

    /**
     * Partial emulation of the Initialize Update response. Session keys are derived from the specified sequence
     * counter and the card challenge is derived from the Application ID.
     */
    public void scriptInitializeUpdateResponse(byte[] sequenceCounter, byte[] aid) {
        checkForNull("Sequence counter", sequenceCounter);
        check(sequenceCounter.length == 2, "Sequence counter must be 2 bytes");
        checkForNull("AID", aid);
        this.sequenceCounter = Arrays.copyOf(sequenceCounter, sequenceCounter.length);
        // Keys must be derived first because the card challenge below is a MAC under the new smac.
        generateSessionKeys();
        // The card challenge is the first 6 bytes of the retail MAC over the padded AID.
        this.cardChallenge = head(GlobalPlatformCryptographicOperations.calculateRetailMAC(GlobalPlatformCryptographicOperations.addDESPadding(aid), smac), 6);
    }

    /**
     * Change the sequence counter used for this instance of the Secure Channel Protocol with
     * the specified sequence counter. Session keys are derived again. This must be done after calling
     * {@link #scriptInitializeUpdateResponse(int, byte[])} or
     * {@link #scriptInitializeUpdateResponse(byte[], byte[])}.
     */
    public void scriptInitializeUpdateResponseSequenceCounter(int sequenceCounter) {
        checkRange("Sequence counter", sequenceCounter, 0, 65535);
        byte[] sc = new byte[2];
        sc[0] = (byte) ((sequenceCounter >> 8) & 0xFF);
        sc[1] = (byte) (sequenceCounter & 0xFF);
        scriptInitializeUpdateResponseSequenceCounter(sc);
    }

    /**
     * Change the sequence counter used for this instance of the Secure Channel Protocol with
     * the specified sequence counter. Session keys are derived again. This must be done after calling
     * {@link #scriptInitializeUpdateResponse(int, byte[])} or
     * {@link #scriptInitializeUpdateResponse(byte[], byte[])}.
     */
    public void scriptInitializeUpdateResponseSequenceCounter(byte[] sequenceCounter) {
        checkForNull("Sequence counter", sequenceCounter);
        check(sequenceCounter.length == 2, "Sequence counter must be 2 bytes");
        this.sequenceCounter = Arrays.copyOf(sequenceCounter, sequenceCounter.length);
        // Only the session keys change; the card challenge derived from the earlier smac is kept.
        generateSessionKeys();
    }

    /**
     * Change the card challenge used for this instance of the Secure Channel Protocol with
     * the specified challenge. This must be done after calling
     * {@link #scriptInitializeUpdateResponse(int, byte[])} or
     * {@link #scriptInitializeUpdateResponse(byte[], byte[])}.
     */
    public void scriptInitializeUpdateResponseCardChallenge(byte[] cardChallenge) {
        checkForNull("Card challenge", cardChallenge);
        // The card challenge must be exactly 6 bytes so the cryptogram input keeps its fixed
        // layout.
        check(cardChallenge.length == 6, "Card challenge must be 6 bytes");
        this.cardChallenge = Arrays.copyOf(cardChallenge, cardChallenge.length);
    }

    /**
     * Returns the External Authenticate command for the Secure Channel.
     * The command will be secured with C-MAC message authentication.
     *
     * @param minSecurityLevel The minimum security level required for following secured commands to this card
     * security domain
     * @return The command
     * @throws UnsupportedOperationException The security level includes R-MAC
     */
    public ISOCommand createExternalAuthenticateCommand(SecurityLevel minSecurityLevel) {
        checkForNull("Minimum security level", minSecurityLevel);
        checkUnsupported(minSecurityLevel);
        // Stored before the command is secured so that later calls to secureCommand(cmd) use this
        // level.
        this.securityLevel = minSecurityLevel;
        // Host cryptogram order is sequence counter, card challenge, host challenge.
        byte[] cryptogramData = concatenate(sequenceCounter, cardChallenge, hostChallenge);
        cryptogramData = GlobalPlatformCryptographicOperations.addDESPadding(cryptogramData);
        byte[] hostCryptogram = tail(DESOperations.encrypt3DESCBC(cryptogramData, senc), 8);
        // Resets the MAC chain so the External Authenticate C-MAC starts from a zero vector.
        this.cmacInitialVector = new byte[8];
        ExternalAuthenticateCommand ea = new ExternalAuthenticateCommand(securityLevel.getValue(), hostCryptogram);
        return secureCommand(ea, SecurityLevel.CMAC);
    }

    /**
     * Creates an External Authenticate command with an already generated host cryptogram.
     *
     * @param minSecurityLevel      The minimum security level required for following secured commands to this card
     *                              security domain
     * @param hostCryptogram        The generated host cryptogram
     * @return The command
     * @throws UnsupportedOperationException The security level includes R-MAC
     */
    public ISOCommand createExternalAuthenticateCommand(SecurityLevel minSecurityLevel, byte[] hostCryptogram) {
        checkForNull("Minimum security level", minSecurityLevel);
        checkForNull("Host cryptogram", hostCryptogram);
        checkUnsupported(minSecurityLevel);
        this.securityLevel = minSecurityLevel;
        ExternalAuthenticateCommand ea = new ExternalAuthenticateCommand(securityLevel.getValue(), Arrays.copyOf
            (hostCryptogram, hostCryptogram.length));
        // Unlike the generating overload, this one does not reset the C-MAC chaining vector.
        return secureCommand(ea, SecurityLevel.CMAC);
    }

    /**
     * Processes the response to an External Authenticate command. If successful and the card cryptogram was
     * verified, the Secure Channel will be listed as opened.
     */
    public void processExternalAuthenticateResponse(ISOResponse externalAuthenticateRsp) {
        checkForNull("External Authenticate response", externalAuthenticateRsp);
        // Both a 9000 status word and a verified card cryptogram are needed; otherwise the open
        // state is left unchanged.
        if (externalAuthenticateRsp.getStatusWord() == 0x9000 && cardCryptogramCorrect) {
            channelOpened = true;
        }
    }

    /**
     * Performs encoding of the specified Command with use of the current Secure Channel settings.
     *
     * @return The secured command
     */
    public ISOCommand secureCommand(ISOCommand cmd) {
        checkForNull("Command", cmd);
        return applySecurity(securityLevel, cmd);
    }

    /**
     * Performs encoding of the specified Command.
     *
     * @return The secured command
     * @throws UnsupportedOperationException The security level includes R-MAC
     */
    public ISOCommand secureCommand(ISOCommand cmd, SecurityLevel securityLevel) {
        checkForNull("Command", cmd);
        checkForNull("Security level", securityLevel);
        checkUnsupported(securityLevel);
        return applySecurity(securityLevel, cmd);
    }


    /**
     * Returns the specified response unchanged; responses are not verified.
     */
    public ISOResponse processResponse(ISOResponse rsp) {
        checkForNull("Response", rsp);
        return rsp;
    }

    /**
     * Encrypt data with the SCP02 current secret data encryption key (DEK). This method should be used to encrypt
     * secret data to send to the card such as new keysets for the card.
     *
     * @throws IllegalStateException The session keys have not been derived yet
     */
    public byte[] encryptSecretData(final byte[] data) {
        checkForNull("Data", data);
        // senc is tested although sdek is used; all three session keys are derived together, so
        // either shows derivation happened.
        if (senc == null) {
            throw new IllegalStateException("Must process Initialize Update before using session keys");
        }
        // ECB mode, so the data length must suit 8-byte DES blocks; no padding is added here.
        return DESOperations.encrypt3DESECB(data, sdek);
    }

    /**
     * Decrypt data with the SCP02 current secret data encryption key (DEK). This method should be used to
     * decrypt secret data returned by the card.
     *
     * @throws IllegalStateException The session keys have not been derived yet
     */
    public byte[] decryptSecretData(final byte[] data) {
        checkForNull("Data", data);
        if (senc == null) {
            throw new IllegalStateException("Must process Initialize Update before using session keys");
        }
        return DESOperations.decrypt3DESECB(data, sdek);
    }
    
    /**
     * Generates a key component from the specified plain text key length and
     * an already encrypted key. The encrypted key is returned as is.
     * 
     * @param plainTextKeyLength The length of the required plain text key
     *
     * @return The key component
     */
    public byte[] generateKeyComponent(int plainTextKeyLength, byte[] encryptedKey) {
        // The encrypted key is returned as given; the plain text key length is not used.
        return encryptedKey;
    }
    
    /**
     * Generates a key component from the specified key. The
     * key length must be modulo 8.
     * 
     * @return The key component
     */
    public byte[] generateKeyComponent(byte[] key) {
        // Rejects lengths not a multiple of 8, since secret data encryption adds no padding.
        if (key.length % 8 > 0) {
            throw new SCP02Exception("Invalid input key length for secret data encryption. Modulo 8 required");
        }
        return encryptSecretData(key);
    }
    
    /**
     * Returns the current state of this SCP02 instance.
     *
     * @return The current state.
     */
    public SecureChannelProtocol02State currentState() {
        SecureChannelProtocol02StateImpl state = new SecureChannelProtocol02StateImpl();
        state.setSecurityLevel(securityLevel);
        state.setSecureChannelCommandDataRequirement(commandDataRequirement());
        state.setOpenStatus(channelOpened);
        state.setKeyVersionNumber(kvn);
        state.setStaticKeys(enc, mac, dek);
        state.setSessionKeys(this.senc, this.smac, this.sdek);
        state.setCMACInitialVector(cmacInitialVector);
        return state;
    }

    private void generateSessionKeys() {
        // Each session key is 3DES CBC over constant, counter and zero padding under the matching
        // static key.
        this.senc = DESOperations.encrypt3DESCBC(concatenate(ENC_CONSTANT, sequenceCounter, KEY_PADDING), enc);
        this.smac = DESOperations.encrypt3DESCBC(concatenate(MAC_CONSTANT, sequenceCounter, KEY_PADDING), mac);
        this.sdek = DESOperations.encrypt3DESCBC(concatenate(DEK_CONSTANT, sequenceCounter, KEY_PADDING), dek);
    }

    private ISOCommand applySecurity(final SecurityLevel securityLevel, ISOCommand cmd) {

        String name = cmd.getName();
        int ins = cmd.getIns();
        int p1 = cmd.getP1();
        int p2 = cmd.getP2();
        boolean hasCommandData = cmd.hasCommandData();
        boolean hasResponseData = cmd.hasResponseData();
        int cla = cmd.getCla();
        byte[] commandData = null;

        switch (securityLevel) {

            case NO_SECURE_MESSAGING: {
                // Without secure messaging only the logical channel is encoded into CLA; data
                // passes through unchanged.
                cla = encodeCLAWithLc(cmd.getCla(), logicalChannel);
                commandData = hasCommandData ? cmd.getCommandData() : null;
                break;
            }

            case CMAC: {
                // The MAC is computed before CLA is re-encoded, since generateMACFromCommand
                // builds its own CLA from the original one.
                byte[] mac = generateMACFromCommand(cmd);
                cla = encodeCLAWithLcAndSM(cmd.getCla(), logicalChannel);
                // A command without data gets the 8-byte C-MAC as its whole data field.
                commandData = hasCommandData ? concatenate(cmd.getCommandData(), mac) : mac;
                break;
            }

            case CDECRYPTION_CMAC: {
                // The C-MAC is calculated over the plain command data, with Lc including the 8 byte C-MAC.
                byte[] mac = generateMACFromCommand(cmd);
                // Padding always adds at least one block, so even empty data encrypts to 8 bytes.
                byte[] encryptedCommandData = encryptCommandData(cmd);
                cla = encodeCLAWithLcAndSM(cmd.getCla(), logicalChannel);
                commandData = concatenate(encryptedCommandData, mac);
                break;
            }
            default:
                break;
        }
        final GenericISOCommand securedCommand = new GenericISOCommand(name, cla, ins, hasResponseData);
        securedCommand.p1(p1).p2(p2);
        if (commandData != null) {
            securedCommand.data(commandData);
        }
        if (hasResponseData) {
            securedCommand.le(cmd.getLe());
        }

        return securedCommand;
    }

    private byte[] encryptCommandData(ISOCommand cmd) {

        byte[] commandData;

        if (cmd.hasCommandData()) {
            commandData = cmd.getCommandData();
        } else {
            commandData = new byte[0];
        }
        commandData = GlobalPlatformCryptographicOperations.addDESPadding(commandData);
        commandData = DESOperations.encrypt3DESCBC(commandData, senc);
        return commandData;
    }

    private byte[] generateMACFromCommand(ISOCommand cmd) {

        final int macLength = 8;
        // The MAC always uses the basic-channel SM bit 0x04, whatever the logical channel.
        int cla = encodeCLAWithStandardSM(cmd.getCla());
        byte[] dataForMAC;

        if (cmd.hasCommandData()) {
            // Lc in the MAC input already counts the 8 appended C-MAC bytes.
            dataForMAC = concatenate(bytes(cla, cmd.getIns(), cmd.getP1(), cmd.getP2(), cmd.getLc() + macLength),
                                     cmd.getCommandData());
        }
        else {
            dataForMAC = concatenate(bytes(cla, cmd.getIns(), cmd.getP1(), cmd.getP2(), macLength));
        }

        dataForMAC = GlobalPlatformCryptographicOperations.addDESPadding(dataForMAC);
        byte[] mac = GlobalPlatformCryptographicOperations.calculateRetailMAC(dataForMAC, smac, cmacInitialVector);
        // The next chaining vector is the MAC single-DES encrypted with the first 8 bytes of the
        // session MAC key.
        this.cmacInitialVector = DESOperations.encryptDESECB(mac, Arrays.copyOf(smac, 8));
        return mac;
    }

    private static int encodeCLAWithLc(int cla, int logicalChannel) {
        if (logicalChannel > 3) {
            // Channels above 3 set bit 0x40 to select the further interindustry CLA coding before
            // the channel number is applied.
            cla = cla | 0x40;
        }
        ClassByte tmpCLA = new ClassByte(cla);
        tmpCLA.setLogicalChannel(logicalChannel);
        return tmpCLA.getClassByte();
    }

    private static int encodeCLAWithStandardSM(int cla) {
        cla = cla | 0x04;
        return cla;
    }

    private static int encodeCLAWithSM(int cla, int logicalChannel) {
        if (logicalChannel > 3) {
            // Further interindustry CLAs signal secure messaging with bit 0x20; first
            // interindustry CLAs use 0x04.
            cla = cla | 0x20;
        }
        else {
            cla = cla | 0x04;
        }
        return cla;
    }

    private static int encodeCLAWithLcAndSM(int cla, int logicalChannel) {
        // SM bits are set first, then the logical channel, using the same channel number in both
        // steps.
        return encodeCLAWithLc(encodeCLAWithSM(cla, logicalChannel), logicalChannel);
    }

    private static void checkUnsupported(SecurityLevel securityLevel) {

        switch(securityLevel) {

            case RMAC:
            case CMAC_RMAC:
            case CDECRYPTION_CMAC_RMAC:
                throw new UnsupportedOperationException("R-MAC not supported");
            default:
                // Do nothing
        }
    }

    private int commandDataRequirement() {

        int commandDataRequired = 0;

        // Called from currentState, which can run before any security level is set; a null level
        // needs no extra command data.
        if (this.securityLevel == null) {
            return commandDataRequired;
        }
        switch (this.securityLevel) {

            case CMAC:
            case CMAC_RMAC:
                // A C-MAC adds 8 bytes of command data.
                commandDataRequired = 8;
                break;
            case CDECRYPTION_CMAC:
            case CDECRYPTION_CMAC_RMAC:
                // 16 bytes: at least one padding block from encryption plus the 8-byte C-MAC.
                commandDataRequired = 16;
                break;
            default:
                // Not required
        }
        return commandDataRequired;
    }
}
