package nl.dalrenor.api.simulation.crypto;

import com.cytador.utilities.Preconditions;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Advanced Encryption Standard (AES) operations.
 *
 * This implementation allows Cipher Block Chaining (CBC) and Electronic Code Book (ECB) encryption, and
 * the calculation of a CMAC (NIST SP 800-38B, RFC 4493).
 *
 * CBC and ECB process data over blocks of 16 bytes with no padding. Keys are 16, 24 or 32 bytes.
 */
public final class AESOperations {

    /** The block size to be used with AES. */
    public static final int BLOCK_SIZE = 16;

    /** The length of a initialization vector. */
    public static final int IV_LENGTH = BLOCK_SIZE;

    /**
     * Private constructor.
     */
    private AESOperations() {
    }

    /**
     * Encrypt a block using AES using CBC with no padding using a zero initial vector.
     *
     * @param data The data to be encrypted. Must be multiple of 16 bytes.
     * @param keyBytes The key bytes. Must be 16, 24 or 32 bytes.
     * @return The encrypted data.
     */
    public static byte[] encryptAESCBC(byte[] data, byte[] keyBytes) {
        // A new 16-byte zero IV each call, so no call can alter another's IV.
        return encryptAESCBC(data, keyBytes, new byte[IV_LENGTH]);
    }

    /**
     * Encrypt a block using AES using CBC with no padding using a supplied initial vector.
     *
     * @param data The data to be encrypted. Must be multiple of 16 bytes.
     * @param keyBytes The key bytes. Must be 16, 24 or 32 bytes.
     * @param ivBytes The initial vector bytes. Must be 16 bytes.
     * @return The encrypted data.
     */
    public static byte[] encryptAESCBC(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        return cipherAESCBC(Cipher.ENCRYPT_MODE, data, keyBytes, ivBytes, "Error encrypting data");
    }

    /**
     * Decrypt a block using AES using CBC with no padding using a zero initial vector.
     *
     * @param data The data to be decrypted. Must be multiple of 16 bytes.
     * @param keyBytes The key bytes. Must be 16, 24 or 32 bytes.
     * @return The decrypted data.
     */
    public static byte[] decryptAESCBC(byte[] data, byte[] keyBytes) {
        return decryptAESCBC(data, keyBytes, new byte[IV_LENGTH]);
    }

    /**
     * Decrypt a block using AES using CBC with no padding using a supplied initial vector.
     *
     * @param data The data to be decrypted. Must be multiple of 16 bytes.
     * @param keyBytes The key bytes. Must be 16, 24 or 32 bytes.
     * @param ivBytes The initial vector bytes. Must be 16 bytes.
     * @return The decrypted data.
     */
    public static byte[] decryptAESCBC(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        return cipherAESCBC(Cipher.DECRYPT_MODE, data, keyBytes, ivBytes, "Error decrypting data");
    }

    /**
     * Encrypt a block using AES using ECB with no padding.
     *
     * @param data The data to be encrypted. Must be multiple of 16 bytes.
     * @param keyBytes The key bytes. Must be 16, 24 or 32 bytes.
     * @return The encrypted data.
     */
    public static byte[] encryptAESECB(byte[] data, byte[] keyBytes) {
        // The checks run before the try, so bad input fails with the Preconditions exception and
        // is not wrapped as CryptographicOperationException.
        checkData(data);
        checkKey(keyBytes);
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // With no padding the output length equals the input length, for example 32 bytes in
            // gives 32 bytes out.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Catching Exception wraps both the checked JCE exceptions and runtime ones in this
            // one unchecked type.
            throw new CryptographicOperationException("Error encrypting data", e);
        }
    }

    /**
     * Calculate an AES CMAC over data of any length, including none.
     *
     * @param data The data to be authenticated.
     * @param keyBytes The key bytes. Must be 16, 24 or 32 bytes.
     * @return The full 16 byte CMAC.
     */
    public static byte[] calculateCMAC(byte[] data, byte[] keyBytes) {
        // Only null is rejected: CMAC takes data of any length, including zero, so checkData is
        // not used here.
        Preconditions.checkForNull("Data", data);
        checkKey(keyBytes);
        try {
            // A new CMac per call, so no MAC state is kept between calls.
            CMac cmac = new CMac(AESEngine.newInstance());
            cmac.init(new KeyParameter(keyBytes));
            cmac.update(data, 0, data.length);
            // With the default mac size this is the AES block size, 16 bytes.
            byte[] mac = new byte[cmac.getMacSize()];
            cmac.doFinal(mac, 0);
            return mac;
        } catch (Exception e) {
            throw new CryptographicOperationException("Error calculating CMAC", e);
        }
    }

    private static byte[] cipherAESCBC(int mode, byte[] data, byte[] keyBytes, byte[] ivBytes, String errorMessage) {
        checkData(data);
        checkKey(keyBytes);
        Preconditions.checkForNull("IV bytes", ivBytes);
        // CBC needs an IV of exactly one block; the check runs here so that a wrong length fails
        // before the cipher is initialised.
        Preconditions.check(ivBytes.length == IV_LENGTH, "Initial vector must be " + IV_LENGTH + " bytes");
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException(errorMessage, e);
        }
    }

    private static void checkData(byte[] data) {
        Preconditions.checkForNull("Data", data);
        // Empty data is rejected even though zero is a multiple of 16.
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
    }

    private static void checkKey(byte[] keyBytes) {
        Preconditions.checkForNull("Key bytes", keyBytes);
        // 16, 24 and 32 bytes are the AES-128, AES-192 and AES-256 key lengths.
        Preconditions.check(keyBytes.length == 16 || keyBytes.length == 24 || keyBytes.length == 32,
            "Key must be 16, 24 or 32 bytes");
    }
}
