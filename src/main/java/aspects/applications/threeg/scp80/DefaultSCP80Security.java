package aspects.applications.threeg.scp80;

import com.cytador.util.Bytes;

import java.util.HashMap;
import java.util.Map;

import nl.dalrenor.api.simulation.crypto.AESOperations;
import nl.dalrenor.api.simulation.crypto.CryptographicOperationException;
import nl.dalrenor.api.simulation.crypto.DESOperations;

/**
 * A basic fully-functional SCP80 Security Implementation. This implementation uses cryptographic
 * operations from nl.dalrenor.api.simulation.crypto. It uses the {@link SCP80KeyProvider} specified
 * at creation to retrieve known keys.
 * <p>
 * Limitations: Does not check for validity of UDH
 *              Does not perform possible cryptographic optimisations
 */
public class DefaultSCP80Security implements SCP80Security {

    /**
     * Looked up on every operation to find the KIc or KID key by TAR and key indication.
     */
    private final SCP80KeyProvider keyProvider;

    /**
     * Checksum output length for each algorithm; defaults are set on construction and can be
     * changed per algorithm.
     */
    private final Map<SecurityAlgorithm, Integer> checksumOutputLengths =
            new HashMap<SecurityAlgorithm, Integer>();

    /**
     * Stays null until set; KNOWN_IMPLICITLY cipher operations then throw IllegalStateException.
     */
    private SecurityAlgorithm implicitCipherAlgorithm = null;
    private SecurityAlgorithm implicitCheckSumAlgorithm = null;

    public DefaultSCP80Security(final byte[] kicKey, final byte[] kidKey) {
        this.keyProvider = new FixedSCP80KeyProvider(kicKey, kidKey);
        initializeDefaultChecksumLengths();
    }

    public DefaultSCP80Security(final SCP80KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
        initializeDefaultChecksumLengths();
    }

    /**
     * Specifies the cipher algorithm to be used in case when a KIc element has indicated
     * known implicitly. If this is not set for operation with such a KIc, an
     * IllegalStateException will be thrown.
     * @param algorithm the cipher algorithm to be used with 'known implicitly' KIc's
     */
    public void setImplicitCipherAlgorithm(SecurityAlgorithm algorithm) {
        // Rule out non cipher algorithms
        switch (algorithm) {
            // AES_IN_CMAC is checksum only and is refused here; KNOWN_IMPLICITLY itself is still
            // accepted.
            case AES_IN_CMAC:
                throw new IllegalArgumentException("Invalid cipher algorithm");
            default:
                implicitCipherAlgorithm = algorithm;
        }
    }

    /**
     * Specifies the cryptographic checksum algorithm to be used in case when a KID element has
     * indicated known implicitly. If this is not set for operation with such a KID, an
     * IllegalStateException will be thrown.
     * @param algorithm the cryptographic checksum algorithm to be used with 'known implicitly' KID's
     */
    public void setImplicitChecksumAlgorithm(SecurityAlgorithm algorithm) {
        // Rule out non cryptographic checksum algorithms
        switch (algorithm) {
            // These are cipher-only algorithms and cannot produce a checksum.
            case AES_IN_CBC:
            case DES_IN_ECB:
                throw new IllegalArgumentException("Invalid cryptographic checksum algorithm");
            default:
                implicitCheckSumAlgorithm = algorithm;
        }
    }

    /**
     * Sets the output length of a algorithm used in calculating a cryptographic checksum. This is
     * used because the number of output bytes of a cryptographic checksum algorithm may be varied.
     * @param algorithm the security algorithm
     * @param checksumOutputLength the length of the nr of bytes in the output of the algorithm
     */
    public void setChecksumOutputLength(SecurityAlgorithm algorithm, int checksumOutputLength) {
        // Overrides the default for that algorithm, for example 4 to keep only the first four CMAC
        // bytes.
        checksumOutputLengths.put(algorithm, checksumOutputLength);
    }

    @Override
    public byte[] cipherData(byte[] dataToCipher, byte[] tar, final KIc kic) {

        // get the key identified by the KIc element
        byte[] key = getKIcKey(keyProvider, kic.getKeyIndication(), tar);
        // The key is looked up before the algorithm is resolved, so a missing key is reported
        // first.
        if (key == null)
            throw new CryptographicOperationException("KIc Key not available");

        // get algorithm specified by the KIc element
        SecurityAlgorithm algorithm = kic.getAlgorithm();

        // check and replace KNOWN_IMPLICITLY
        if (algorithm == SecurityAlgorithm.KNOWN_IMPLICITLY) {
            // The implicit algorithm has to be set beforehand, otherwise this fails.
            if (implicitCipherAlgorithm == null)
                throw new IllegalStateException(
                        "No implicitly known cipher algorithm specified");
            algorithm = implicitCipherAlgorithm;
        }

        // invoke the right cipher operation for the algorithm indicated
        switch (algorithm) {
            // Padding is not added here; the caller must supply data already sized with
            // getPaddingCounter.
            case AES_IN_CBC :
                return AESOperations.encryptAESCBC(dataToCipher, key);
            case DES_IN_ECB :
                return DESOperations.encryptDESECB(dataToCipher, key);
            // Two-key and three-key triple DES use the same call; the key length decides which is
            // used.
            case TRIPLE_DES_TWO_KEYS :
            case TRIPLE_DES_THREE_KEYS :
                return DESOperations.encrypt3DESCBC(dataToCipher, key);
            case DES_IN_CBC :
                return DESOperations.encryptDESCBC(dataToCipher, key);
        }

        // The algo is not valid for ciphering
        throw new CryptographicOperationException(
                "Unsupported cipher algorithm: " + algorithm.getDescription());

    }

    @Override
    public byte[] decipherData(byte[] dataToDecipher, byte[] tar, final KIc kic) {

        // get the key identified by the KIc element
        byte[] key = getKIcKey(keyProvider, kic.getKeyIndication(), tar);
        // Mirrors cipherData so that wrapping and unwrapping pick the same key and algorithm.
        if (key == null)
            throw new CryptographicOperationException("KIc Key not available");

        // get algorithm specified by the KIc element
        SecurityAlgorithm algorithm = kic.getAlgorithm();

        // check and replace KNOWN_IMPLICITLY
        if (algorithm == SecurityAlgorithm.KNOWN_IMPLICITLY) {
            if (implicitCipherAlgorithm == null)
                throw new IllegalStateException(
                        "No implicitly known cipher algorithm specified");
            algorithm = implicitCipherAlgorithm;
        }

        // invoke the right cipher operation for the algorithm indicated
        switch (algorithm) {
            case AES_IN_CBC :
                return AESOperations.decryptAESCBC(dataToDecipher, key);
            case DES_IN_ECB :
                return DESOperations.decryptDESECB(dataToDecipher, key);
            case TRIPLE_DES_TWO_KEYS :
            case TRIPLE_DES_THREE_KEYS :
                return DESOperations.decrypt3DESCBC(dataToDecipher, key);
            case DES_IN_CBC :
                return DESOperations.decryptDESCBC(dataToDecipher, key);
        }

        // The algo is not valid for ciphering
        throw new CryptographicOperationException(
                "Unsupported cipher algorithm: " + algorithm.getDescription());
    }

    /**
     * Returns how many bytes are needed to reach a block boundary, or 0 when not ciphering.
     */
    @Override
    public int getPaddingCounter(int lengthOfDataToEncrypt, final SPI spi, final KIc kic) {
        int paddingCounter = 0;
        // KNOWN_IMPLICITLY is resolved to the implicit cipher algorithm when one has been set.
        if (spi.isCiphering()) {
            SecurityAlgorithm algorithm = kic.getAlgorithm();
            if (algorithm == SecurityAlgorithm.KNOWN_IMPLICITLY && implicitCipherAlgorithm != null)
                algorithm = implicitCipherAlgorithm;
            // Determine the block length of the cipher algorithm
            int cipherAlgorithmBlockSize = getCipherAlgorithmBlockLength(algorithm);
            // Calculate the padding counter
            paddingCounter = cipherAlgorithmBlockSize - (lengthOfDataToEncrypt % cipherAlgorithmBlockSize);
            // Whole blocks need no padding. For example, 16 bytes with an 8 byte block gives 8 - 0
            // = 8, which becomes 0; 13 bytes gives 3.
            if (paddingCounter == cipherAlgorithmBlockSize) {
                paddingCounter = 0;
            }
        }
        return paddingCounter;
    }

    @Override
    public byte[] calculateCryptographicChecksum(
            byte[] data, byte[] tar, final KIDForCC kid) {

        // get the key identified by the KID element
        byte[] key = getKIDKey(keyProvider, kid.getKeyIndication(), tar);
        // Same lookup order as ciphering: key first, then algorithm.
        if (key == null)
            throw new CryptographicOperationException("KID Key not available");

        // get algorithm specified by the KID element
        SecurityAlgorithm algorithm = kid.getAlgorithm();

        // check and replace KNOWN_IMPLICITLY
        if (algorithm == SecurityAlgorithm.KNOWN_IMPLICITLY) {
            if (implicitCheckSumAlgorithm == null)
                throw new IllegalStateException(
                        "No implicitly known cryptographic checksum algorithm specified");
            algorithm = implicitCheckSumAlgorithm;
        }

        // determine the output length of the cryptographic checksum algorithm
        int checksumOutputLength = checksumOutputLengths.get(algorithm);

        // invoke the right cipher operation for the algorithm indicated
        switch (algorithm) {
            case AES_IN_CMAC :
                // CMAC keeps the leading bytes, while the DES variants keep the trailing bytes of
                // the last CBC block.
                return Bytes.head(AESOperations.calculateCMAC(data, key), checksumOutputLength);
            case TRIPLE_DES_TWO_KEYS :
            case TRIPLE_DES_THREE_KEYS :
                // First pad data with zero bytes until length is multiple of 8
                return Bytes.tail(DESOperations.encrypt3DESCBC(zeroPadDES(data), key), checksumOutputLength);
            case DES_IN_CBC :
                return Bytes.tail(DESOperations.encryptDESCBC(zeroPadDES(data), key), checksumOutputLength);

        }

        // The algo is not valid for cryptographic checksum
        throw new CryptographicOperationException(
                "Unsupported cryptographic checksum Algorithm: " + algorithm.getDescription());
    }

    /**
     * The key and TAR are not used; the redundancy check depends only on the data and the KID's
     * algorithm bits.
     */
    @Override
    public byte[] calculateRedundancyCheck(byte[] data, byte[] tar,
            final KIDForRC kid) {
        // kid does not use semantics for high quartet
        KIDForRC kidForRC = new KIDForRC(kid.getKid());

        if (kidForRC.getAlgorithm() == RCAlgorithm.CRC_16)
            return CRC.calculateCRC16(data);
        if (kidForRC.getAlgorithm() == RCAlgorithm.CRC_32)
            return CRC.calculateCRC32(data);

        throw new CryptographicOperationException("Unsupported redundancy check algorithm: " +
                kidForRC.getAlgorithm());
    }

    @Override
    public byte[] calculateDigitalSignature(byte[] data, byte[] tar, final KID kid) {
        throw new CryptographicOperationException("Digital Signature not supported");
    }

    /**
     * The lengths here must match what the calculate methods produce, because they size the
     * integrity field.
     */
    @Override
    public int getIntegrityDataLength(IntegrityLevel integrityLevel, final KID kid) {
        switch (integrityLevel) {
            case NONE :
                return 0;
            case REDUNDANCY_CHECK :
                final KIDForRC kidForRC = new KIDForRC(kid.getKid());
                int crcLength = 0;
                switch (kidForRC.getAlgorithm()) {
                    case CRC_16 :
                        crcLength = 2;
                        break;
                    case CRC_32 :
                        crcLength = 4;
                        break;
                    default:
                        throw new CryptographicOperationException(
                                "Unsupported redundancy check algorithm: "
                                        + kidForRC.getAlgorithm().getDescription());
                }

                return crcLength;
            case CRYPTOGRAPHIC_CHECKSUM :
                KIDForCC kidForCC = new KIDForCC(kid.getKid());
                SecurityAlgorithm algorithm = kidForCC.getAlgorithm();

                // check and replace KNOWN_IMPLICITLY
                if (algorithm == SecurityAlgorithm.KNOWN_IMPLICITLY) {
                    if (implicitCheckSumAlgorithm == null)
                        throw new IllegalStateException(
                                "No implicitly known cryptographic checksum algorithm specified");
                    algorithm = implicitCheckSumAlgorithm;
                }

                // Reads the same map as calculateCryptographicChecksum, so an override changes
                // both together.
                return checksumOutputLengths.get(algorithm);
            case DIGITAL_SIGNATURE:
                throw new CryptographicOperationException(
                        "Unsupported integrity mode: " + integrityLevel.getDescription());
        }

        throw new CryptographicOperationException(
                "Unsupported integrity mode: " + integrityLevel.getDescription());

    }

    /**
     * Initializes a map with default output lengths for cryptographic checksum algorithms.
     * In most cases the default output length of the implementation of the algorithm is the same
     * as is used in SCP80 and thus no specific output lengths need to be set.
     * This method is called on construction.
     */
    private void initializeDefaultChecksumLengths() {
        // Clearing first makes this reset to the defaults if it is called again.
        checksumOutputLengths.clear();
        // 8 bytes is the 64 bit checksum. The 128 bit CMAC variant also gets 8 unless it is set
        // otherwise.
        checksumOutputLengths.put(SecurityAlgorithm.AES_IN_CMAC, 8);
        checksumOutputLengths.put(SecurityAlgorithm.TRIPLE_DES_THREE_KEYS, 8);
        checksumOutputLengths.put(SecurityAlgorithm.TRIPLE_DES_TWO_KEYS, 8);
        checksumOutputLengths.put(SecurityAlgorithm.DES_IN_CBC, 8);
    }

    /**
     * Returns the length of one block in the cipher algorithm. This knowledge is needed for formatting the data to be encrypted.
     * @param algorithm The desired cipher algorithm
     * @return The block length in bytes
     * @throws CryptographicOperationException In case of unsupported cipher algorithm
     */
    private static int getCipherAlgorithmBlockLength(final SecurityAlgorithm algorithm) {
        // AES uses 16 byte blocks; all DES forms use 8 byte blocks.
        switch (algorithm) {
            case AES_IN_CBC :
                return 16;
            case DES_IN_ECB :
            case TRIPLE_DES_TWO_KEYS :
            case TRIPLE_DES_THREE_KEYS :
            case DES_IN_CBC :
                return 8;
        }
        throw new CryptographicOperationException(
                "Unsupported cipher algorithm: " + algorithm.getDescription());
    }

    /**
     * Retrieves a key for ciphering
     * @param keyProvider provider for the key
     * @param keyIndication key table identification
     * @param tar TAR of application
     * @return valid key or null if key is not available.
     */
    private static byte[] getKIcKey(final SCP80KeyProvider keyProvider, final int keyIndication, byte[] tar) {
        // A missing key set gives null, and the public callers turn that into an exception.
        SCP80KeySet keySet = keyProvider.getKeySet(tar, keyIndication);
        if (keySet != null)
            return keySet.getKIcKey();
        return null;
    }

    /**
     * Retrieves a key for cryptographic checksum operations
     * @param keyProvider provider for the key
     * @param keyIndication key table identification
     * @param tar TAR of application
     * @return valid key or null if key is not available.
     */
    private static byte[] getKIDKey(final SCP80KeyProvider keyProvider, final int keyIndication, byte[] tar) {
        SCP80KeySet keySet = keyProvider.getKeySet(tar, keyIndication);
        if (keySet != null)
            return keySet.getKIDKey();
        return null;
    }

    /**
     * Pads a byte array into a multiple of 8 length by adding zero padding bytes.
     * If the array was already multiple of 8 nothing is added.
     * @param data The data to pad
     * @return The zero padded data.
     */
    private static byte[] zeroPadDES(byte[] data) {
        // For example, 13 bytes gives 13 % 8 = 5, so 3 zero bytes are added. For 16 bytes nothing
        // is added.
        int paddingLength = data.length % 8;
        if (paddingLength != 0) {
            paddingLength = 8 - paddingLength;
        }
        return Bytes.concatenate(data, new byte[paddingLength]);
    }
}
