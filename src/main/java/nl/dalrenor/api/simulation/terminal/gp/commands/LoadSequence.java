package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.simulation.CommsException;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.crypto.AESOperations;
import nl.dalrenor.api.simulation.crypto.DESOperations;
import nl.dalrenor.api.simulation.crypto.DigestAlgorithm;
import nl.dalrenor.api.simulation.crypto.EllipticCurveParameters;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.internal.simulation.gp.CAPLoadFileBytesExtractor;
import nl.dalrenor.internal.simulation.gp.LoadFileDataUtils;

/**
 * A sequence of commands to perform the loading of a CAP file onto a smart
 * card.
 */
public final class LoadSequence implements CommandSequence {
    /**
     * Tags of the TLVs that make up the Load command data. The DAP block E2 wraps a 4F security
     * domain AID and a C3 signature.
     */
    private static final int DAP_BLOCK_TAG = 0xE2;
    private static final int SECURITY_DOMAIN_TAG = 0x4F;
    private static final int LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG = 0xC3;
    private static final int LOAD_FILE_DATA_BLOCK_TAG = 0xC4;
    private static final int ENCRYPTED_LOAD_FILE_DATA_BLOCK_ICV_TAG = 0xD3;
    private static final int ENCRYPTED_LOAD_FILE_DATA_BLOCK_TAG = 0xD4;

    /**
     * Taken from the load file bytes, unless the stream-and-AID constructor overrides it.
     */
    private byte[] elfAID;
    private List<byte[]> modules;
    private byte[] loadFileBytes;
    private byte[] loadFileDataBlockHash;

    /**
     * Upper bound on data bytes per Load command. It can be changed with setMaxCommandData until
     * the commands are built.
     */
    private int maxCommandData = 255;
    /**
     * Holds the plain C4 block, or the encrypted D4 block once an encrypt method has run. Only the
     * last such call takes effect.
     */
    private TLV loadFileDataBlockTLV;
    private List<TLV> additionalTLVs = new ArrayList<TLV>();
    /**
     * Filled once by finalizeCommandData and then consumed from the front, one command's worth at
     * a time.
     */
    private byte[] loadBytes = new byte[0];
    private int blockNumber;
    /**
     * Once true, the DAP and encryption methods throw IllegalStateException, because the command
     * data has already been assembled.
     */
    private boolean generatingCommands = false;

    public LoadSequence(final String capFilePath) {
        this(capFilePath, false);
    }

    public LoadSequence(final String capFilePath, final boolean optionalComponents) {
        Preconditions.checkForNull("File path", capFilePath);

        File capFile = new File(capFilePath);

        if (!capFile.canRead()) {
            throw new IllegalArgumentException("File not readable: " + capFilePath);
        }

        try {
            // The FileInputStream opened here is never closed in this constructor.
            CAPLoadFileBytesExtractor capLoadFileBytesExtractor = new CAPLoadFileBytesExtractor(new FileInputStream(capFilePath), optionalComponents);

            loadFileBytes = capLoadFileBytesExtractor.loadFileBytes();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no throws clause.
            throw new CommsException("Error reading file", e);
        }

        processLoadFileBytes();
    }

    public LoadSequence(final InputStream capInputStream) {
        this(capInputStream, false);
    }

    public LoadSequence(final InputStream capInputStream, final boolean optionalComponents) {
        Preconditions.checkForNull("Input stream", capInputStream);

        try {
            CAPLoadFileBytesExtractor capLoadFileBytesExtractor = new CAPLoadFileBytesExtractor(capInputStream, optionalComponents);

            loadFileBytes = capLoadFileBytesExtractor.loadFileBytes();
        } catch (IOException e) {
            throw new CommsException("Error reading stream", e);
        }

        processLoadFileBytes();
    }

    public LoadSequence(final InputStream byteStream, final byte[] aid) {
        Preconditions.checkForNull("Load file stream", byteStream);
        Preconditions.checkForNull("AID", aid);

        try {
            // The stream is taken as raw load file bytes, not as a CAP file, so no component
            // extraction happens here.
            loadFileBytes = StreamUtils.loadBytesFromStream(byteStream);
        } catch ( IOException e) {
            throw new CommsException ( "Error reading file", e);
        }

        processLoadFileBytes ();

        // aid has already been checked for null above, so this branch always runs. The AID parsed
        // from the bytes is replaced by a copy of the caller's array.
        if (aid != null) {
            // if AID provided, use instead
            this.elfAID = Arrays.copyOf (aid, aid.length);
        }
    }

    /**
     * Returns the loaded file's AID. This value might differ from what
     * you can see in the CAP file when an AID was passed to the constructor.
     * @return the file AID
     */
    public byte[] getLoadFileAID() {
        return Arrays.copyOf(elfAID, elfAID.length);
    }

    /**
     * Returns a list containing the AIDs of the CAP file's
     * executable modules.
     * @return the list of executable module AIDs
     */
    public List<byte[]> getExecutableModuleAIDs() {
        // Returns the internal list itself, so callers can change the sequence's state through it.
        return modules;
    }

    /**
     * Updates the load file data block
     * hash according to the specified digest algorithm
     * and the load file passed to the constructor
     * @param digestAlgorithm The digest algorithm to use in hash calculation
     */
    public void updateLoadFileDataBlockHash(final DigestAlgorithm digestAlgorithm) {
        // Only the hash changes. DAP blocks added earlier keep signatures over the old hash, so
        // call this before adding any DAP block.
        this.loadFileDataBlockHash = GlobalPlatformCryptographicOperations.calculateLoadFileDataBlockHash(loadFileBytes, digestAlgorithm);
    }

    /**
     * Returns the CAP files data block hash.
     * @return The data block hash represented as byte[]
     */
    public byte[] getLoadFileDataBlockHash() {
        // Returns a copy, so changing the result does not alter the hash used for DAP signatures.
        return Arrays.copyOf(loadFileDataBlockHash, loadFileDataBlockHash.length);
    }

    /**
     * Adds a DAP block generated using T-DES. The DAP block
     * consists of a security domain tag with the AID of the DAP
     * verification Security Domain, and a load file data block
     * signature tag with the signature of the data block hash.
     *
     * The signature is calculated using
     * {@code GlobalPlatformCryptographicOperations#calculate3DESDAPSignature(byte[], byte[])}.
     *
     * @param aid The AID of the associated security domain
     * @param key The security domain's key for 3 DES DAP block encoding
     * @throws IllegalArgumentException if {@code aid} or {@code key} are null
     */
    public void addDESDAPBlock(final byte[] aid, final byte[] key) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Key", key);

        // DAP blocks must be added before getFirstCommand, since the data is frozen after that.
        checkState ();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculate3DESDAPSignature(loadFileDataBlockHash, key)));

        // DAP blocks appear in the data in the order they were added, all ahead of the load file
        // data block.
        additionalTLVs.add(dapTLV);
    }

    /**
     * Adds a DAP block generated using RSA.
     *
     * @param aid The AID of the associated security domain
     * @param modulus The RSA modulus of the security domain
     * @param privateExponent The RSA private exponent of the security domain
     * @throws IllegalArgumentException if {@code aid} , {@code modulus}  or {@code privateExponent} are null
     */
    public void addRSADAPBlock(byte[] aid, byte[] modulus, byte[] privateExponent) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Modulus", modulus);
        Preconditions.checkForNull("Private exponent", privateExponent);

        checkState ();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculateRSADAPSignature(loadFileDataBlockHash, modulus, privateExponent)));

        additionalTLVs.add(dapTLV);
    }

    /**
     * Adds a DAP block generated using RSA with the Chinese Remainder Theorem.
     *
     * @param aid The AID of the associated security domain
     * @param modulus The RSA modulus of the security domain
     * @param publicExponent The RSA public exponent of the security domain
     * @param p The first prime factor
     * @param q The second prime factor
     * @param dp The first factor CRT exponent
     * @param dq The second factor CRT exponent
     * @param pq The (first prime factor)^-1 mod second prime factor
     * @throws IllegalArgumentException if not all arguments are specified
     */
    public void addRSADAPBlock(byte[] aid, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Modulus", modulus);
        Preconditions.checkForNull("Public exponent", publicExponent);
        Preconditions.checkForNull("P", p);
        Preconditions.checkForNull("Q", q);
        Preconditions.checkForNull("DP", dp);
        Preconditions.checkForNull("DQ", dq);
        Preconditions.checkForNull("PQ", pq);

        checkState ();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculateRSADAPSignature(loadFileDataBlockHash, modulus, publicExponent, p, q, dp, dq, pq)));

        additionalTLVs.add(dapTLV);
    }

    /**
     * Adds a DAP block generated using AES
     *
     * @param aid The AID of the associated security domain
     * @param key The AES key of the security domain
     * @throws IllegalArgumentException if {@code aid} or {@code key} are null
     */
    public void addAESDAPBlock(byte[] aid, byte[] key) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Key", key);
        checkState();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculateAESDAPSignature(loadFileDataBlockHash, key)));

        additionalTLVs.add(dapTLV);
    }

    /**
     * Adds a DAP block generated with ECC.
     *
     * @param aid The AID of the associated security domain
     * @param privateKey the security domain's private key
     * @param ecCurveParams the EC parameters
     */
    public void addECCDAPBlock(byte[] aid, byte[] privateKey, EllipticCurveParameters ecCurveParams) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Private key", privateKey);
        Preconditions.checkForNull("Elliptic Curve parameters", ecCurveParams);
        checkState();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculateECCDAPSignature(loadFileDataBlockHash, privateKey, ecCurveParams)));

        additionalTLVs.add(dapTLV);
    }

    /**
     * Adds a DAP block generated using RSA.
     *
     * @param aid The AID of the associated security domain
     * @param modulus The RSA modulus of the security domain
     * @param privateExponent The RSA private exponent of the security domain
     * @throws IllegalArgumentException if {@code aid} , {@code modulus}  or {@code privateExponent} are null
     */
    public void addRSAV2DAPBlock(byte[] aid, byte[] modulus, byte[] privateExponent) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Modulus", modulus);
        Preconditions.checkForNull("Private exponent", privateExponent);
        checkState ();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculateRSAV2DAPSignature(loadFileDataBlockHash, modulus, privateExponent)));

        additionalTLVs.add(dapTLV);
    }

    /**
     * Adds a DAP block generated using RSA with the Chinese Remainder Theorem.
     *
     * @param aid The AID of the associated security domain
     * @param modulus The RSA modulus of the security domain
     * @param publicExponent The RSA public exponent of the security domain
     * @param p The first prime factor
     * @param q The second prime factor
     * @param dp The first factor CRT exponent
     * @param dq The second factor CRT exponent
     * @param pq The (first prime factor)^-1 mod second prime factor
     * @throws IllegalArgumentException if not all arguments are specified
     */
    public void addRSAV2DAPBlock(byte[] aid, byte[] modulus, byte[] publicExponent, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] pq) {
        Preconditions.checkForNull("AID", aid);
        Preconditions.checkForNull("Modulus", modulus);
        Preconditions.checkForNull("Public exponent", publicExponent);
        Preconditions.checkForNull("P", p);
        Preconditions.checkForNull("Q", q);
        Preconditions.checkForNull("DP", dp);
        Preconditions.checkForNull("DQ", dq);
        Preconditions.checkForNull("PQ", pq);
        checkState ();

        ConstructedTLV dapTLV = new ConstructedTLV(DAP_BLOCK_TAG);

        dapTLV.addTLVToValue(new PrimitiveTLV(SECURITY_DOMAIN_TAG, aid));
        dapTLV.addTLVToValue(new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_SIGNATURE_TAG, GlobalPlatformCryptographicOperations.calculateRSAV2DAPSignature(loadFileDataBlockHash, modulus, publicExponent, p, q, dp, dq, pq)));

        additionalTLVs.add(dapTLV);
    }

    /**
     * Encrypts the load file with triple DES. The initial vector
     * will be set to 0 and not be added to the command data.
     *
     * @param key The encryption key
     * @throws IllegalArgumentException if key is {@code null}
     */
    public void encryptedLoadFile3DES(final byte[] key) {
        Preconditions.checkForNull("Key", key);

        checkState ();

        // With a zero IV no D3 TLV is added, so the card must assume an all-zero IV.
        byte[] initialVector = Bytes.data(8, 0);

        encryptLoadFile3DES(key, initialVector);
    }

    /**
     * Encrypts the load file with triple DES. The initial vector
     * will be used for the encryption and added to the command data.
     *
     * @param key The encryption key
     * @param iv The initial vector
     * @throws IllegalArgumentException if {@code key} or {@code iv} are null
     */
    public void encryptedLoadFile3DES(final byte[] key, final byte[] iv) {
        Preconditions.checkForNull("Key", key);
        Preconditions.checkForNull("Initial vector", iv);

        checkState ();

        encryptLoadFile3DES(key, iv);

        // The D3 TLV goes among the additional TLVs, so it precedes the D4 block in the command
        // data.
        additionalTLVs.add(new PrimitiveTLV(ENCRYPTED_LOAD_FILE_DATA_BLOCK_ICV_TAG, iv));
    }

    /**
     * Encrypts the load file with AES. The initial vector
     * will be set to 0 and not be added to the command data.
     *
     * @param key The encryption key
     * @throws IllegalArgumentException if key is {@code null}
     */
    public void encryptedLoadFileAES(final byte[] key) {
        Preconditions.checkForNull("Key", key);

        checkState ();

        // AES uses a 16-byte block, so the implicit IV is 16 zero bytes, versus 8 for 3DES.
        byte[] initialVector = Bytes.data(16, 0);

        encryptLoadFileAES(key, initialVector);
    }

    /**
     * Encrypts the load file with AES. The initial vector
     * will be used for the encryption and added to the command data.
     *
     * @param key The encryption key
     * @param iv The initial vector
     * @throws IllegalArgumentException if {@code key} or {@code iv} are null
     */
    public void encryptedLoadFileAES(final byte[] key, final byte[] iv) {
        Preconditions.checkForNull("Key", key);
        Preconditions.checkForNull("Initial vector", iv);

        checkState ();

        encryptLoadFileAES(key, iv);

        additionalTLVs.add(new PrimitiveTLV(ENCRYPTED_LOAD_FILE_DATA_BLOCK_ICV_TAG, iv));
    }

    @Override
    public void setMaxCommandData(final int commandDataLength) {
        // Zero passes this check, but nextCommandData would then take no bytes and loadBytes would
        // never shrink, so the commands would never end.
        Preconditions.checkLowerRange("Command data length", commandDataLength, 0);
        maxCommandData = commandDataLength;
    }

    @Override
    public ISOCommand getFirstCommand() {
        // Set before finalizeCommandData so that no DAP or encryption call can slip in while the
        // data is assembled.
        generatingCommands = true;

        // Appends to loadBytes without resetting it. Calling getFirstCommand a second time would
        // append the TLVs again after any data left over.
        finalizeCommandData();

        // Block numbers start at 0 and go up by one per command. Past 255 they exceed a one-byte
        // field.
        blockNumber = 0;
        LoadCommand loadCommand = new LoadCommand();

        loadCommand.moreBlocks();
        loadCommand.blockNumber(blockNumber++);
        loadCommand.data(nextCommandData());

        // A load that fits in one command is flagged as the last block straight away.
        if (!moreCommands()) {
            loadCommand.lastBlock();
        }

        return loadCommand;
    }

    @Override
    public ISOCommand getNextCommand(final ISOResponse lastResponse) {
        Preconditions.checkForNull("Last response", lastResponse);

        if (!generatingCommands) {
            throw new IllegalStateException("Method 'getFirstCommand' must be called before 'getNextCommand'");
        }

        // Any status word other than 9000 stops the sequence by returning null. The remaining data
        // stays in loadBytes.
        if (lastResponse.getStatusWord() != 0x9000) {
            return null;
        }

        if (!moreCommands()) {
            return null;
        }

        LoadCommand loadCommand = new LoadCommand();

        loadCommand.moreBlocks();
        loadCommand.blockNumber(blockNumber++);
        loadCommand.data(nextCommandData());

        if (!moreCommands()) {
            loadCommand.lastBlock();
        }

        return loadCommand;
    }

    private void processLoadFileBytes() {
        this.loadFileDataBlockTLV = new PrimitiveTLV(LOAD_FILE_DATA_BLOCK_TAG, loadFileBytes);
        this.elfAID = LoadFileDataUtils.getLoadFileAID(loadFileBytes);
        this.modules = LoadFileDataUtils.getExecutableModuleAIDs(loadFileBytes);
        // The default digest is used here. updateLoadFileDataBlockHash recomputes it with a chosen
        // algorithm.
        this.loadFileDataBlockHash = GlobalPlatformCryptographicOperations.calculateLoadFileDataBlockHash(loadFileBytes);
    }

    private void checkState() {
        if (generatingCommands) {
            throw new IllegalStateException("Cannot add to load data after building of commands has started");
        }
    }

    private void encryptLoadFile3DES(final byte[] key, final byte[] initialVector) {
        // Padding is applied before CBC encryption so the input is a whole number of 8-byte
        // blocks. The DAP hash still covers the plain load file bytes.
        this.loadFileDataBlockTLV = new PrimitiveTLV(ENCRYPTED_LOAD_FILE_DATA_BLOCK_TAG, DESOperations.encrypt3DESCBC(GlobalPlatformCryptographicOperations.addDESPadding(loadFileBytes), key, initialVector));
    }

    private void encryptLoadFileAES(final byte[] key, final byte[] initialVector) {
        this.loadFileDataBlockTLV = new PrimitiveTLV(ENCRYPTED_LOAD_FILE_DATA_BLOCK_TAG, AESOperations.encryptAESCBC(GlobalPlatformCryptographicOperations.addAESPadding(loadFileBytes), key,
                initialVector));
    }

    private void finalizeCommandData() {
        for (TLV additionalTLV : additionalTLVs) {
            loadBytes = Bytes.concatenate(loadBytes, additionalTLV.toByteArray());
        }

        // The load file data block always comes last, after every DAP and IV TLV.
        loadBytes = Bytes.concatenate(loadBytes, loadFileDataBlockTLV.toByteArray());

        generatingCommands = true;
    }

    /**
     * Finalizes lazily if called before getFirstCommand. This also freezes the added TLVs.
     */
    private boolean moreCommands() {
        if (!generatingCommands) {
            finalizeCommandData();
        }

        return loadBytes.length != 0;
    }

    private byte[] nextCommandData() {
        // Takes at most maxCommandData bytes. For example, 600 bytes with a limit of 255 give
        // chunks of 255, 255 and 90.
        byte[] data = Bytes.head(loadBytes, maxCommandData);
        loadBytes = Bytes.tail(loadBytes, loadBytes.length - data.length);

        return data;
    }
}
