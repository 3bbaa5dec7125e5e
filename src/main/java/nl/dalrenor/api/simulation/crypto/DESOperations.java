package nl.dalrenor.api.simulation.crypto;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Data Encryption Standard (DES) operations.
 *
 * This implementation allows Cipher Block Chaining (CBC) and Electronic Code Book (ECB) encryption.
 *
 * CBC is more secure but needs a nominated (and preferably random) initial vector. Processes data over blocks of 8 bytes.
 *
 * ECB is less secure but does not need an initial vector. Processes data over blocks of 8 bytes.
 */
public final class DESOperations {

    /** The block size to be used with DES and triple DES. */
    public static final int BLOCK_SIZE = 8;

    /** The length of a DES key. */
    public static final int DES_KEY_LENGTH = 8;

    /** The length of a triple DES key. */
    public static final int TRIPLE_DES_KEY_LENGTH = 24;

    /** The length of a initialization vector. */
    public static final int IV_LENGTH = BLOCK_SIZE;

    /**
     * Private constructor.
     */
    private DESOperations() {
    }

    /**
     * Encrypt a block using DES using CBC with no padding using a zero initial vector.
     *
     * @param data The data to be encrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8 bytes.
     * @return The encrypted data.
     */
    public static byte[] encryptDESCBC(byte[] data, byte[] keyBytes) {
        // A new all-zero 8-byte IV is used. Decrypting therefore requires the matching zero-IV
        // overload or the same zero IV.
        return encryptDESCBC(data, keyBytes, new byte[IV_LENGTH]);
    }

    /**
     * Encrypt a block using DES using CBC with no padding using a supplied initial vector.
     *
     * @param data The data to be encrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8 bytes.
     * @param ivBytes The initial vector bytes. Must be 8 bytes.
     * @return The encrypted data.
     */
    public static byte[] encryptDESCBC(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        Preconditions.checkForNull("Data", data);
        // Data must be at least one block, so empty input is rejected here rather than passed to
        // the cipher.
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        // NoPadding makes the cipher reject partial blocks, so 16 bytes pass and 12 fail. Checking
        // here gives a clearer message than the cipher's own error.
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        // Only a lower bound is checked, so keys longer than 8 bytes also pass this check.
        Preconditions.check(keyBytes.length >= DES_KEY_LENGTH, "Key must be " + DES_KEY_LENGTH + " bytes");
        Preconditions.checkForNull("IV bytes", ivBytes);
        // The IV must be exactly one block. CBC XORs it into the first plaintext block.
        Preconditions.check(ivBytes.length == IV_LENGTH, "Initial vector must be " + IV_LENGTH + " bytes");
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            // With no padding the output is the same length as the input. 24 bytes of data give 24
            // bytes of ciphertext.
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // A new Cipher is created on every call, so no cipher state is shared between calls or
            // threads.
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Every checked cryptographic failure, such as an unavailable algorithm or a rejected
            // key, is rethrown as one exception type with the cause attached.
            throw new CryptographicOperationException("Error encrypting data", e);
        }
    }

    /**
     * Decrypt a block using DES using CBC with no padding using a zero initial vector.
     *
     * @param data The data to be decrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8 bytes.
     * @return The decrypted data.
     */
    public static byte[] decryptDESCBC(byte[] data, byte[] keyBytes) {
        // Uses the same all-zero IV as encryptDESCBC(data, key), so data encrypted by that
        // overload decrypts correctly here.
        return decryptDESCBC(data, keyBytes, new byte[IV_LENGTH]);
    }

    /**
     * Decrypt a block using DES using CBC with no padding using a supplied initial vector.
     *
     * @param data The data to be decrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8 bytes.
     * @param ivBytes The initial vector bytes. Must be 8 bytes.
     * @return The decrypted data.
     */
    public static byte[] decryptDESCBC(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        Preconditions.check(keyBytes.length >= DES_KEY_LENGTH, "Key must be " + DES_KEY_LENGTH + " bytes");
        Preconditions.checkForNull("IV bytes", ivBytes);
        Preconditions.check(ivBytes.length == IV_LENGTH, "Initial vector must be " + IV_LENGTH + " bytes");
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher decipher = Cipher.getInstance("DES/CBC/NoPadding");
            decipher.init(Cipher.DECRYPT_MODE, key, iv);
            return decipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error decrypting data", e);
        }
    }

    /**
     * Encrypt a block using DES using ECB with no padding.
     *
     * @param data The data to be encrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8 bytes.
     * @return The encrypted data.
     */
    public static byte[] encryptDESECB(byte[] data, byte[] keyBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        Preconditions.check(keyBytes.length >= DES_KEY_LENGTH, "Key must be " + DES_KEY_LENGTH + " bytes");
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            // ECB encrypts each 8-byte block on its own, so equal plaintext blocks give equal
            // ciphertext blocks. No IV is taken.
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error encrypting data", e);
        }
    }

    /**
     * Decrypt a block using DES using ECB with no padding.
     *
     * @param data The data to be decrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8 bytes.
     * @return The decrypted data.
     */
    public static byte[] decryptDESECB(byte[] data, byte[] keyBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        Preconditions.check(keyBytes.length >= DES_KEY_LENGTH, "Key must be " + DES_KEY_LENGTH + " bytes");
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher decipher = Cipher.getInstance("DES/ECB/NoPadding");
            decipher.init(Cipher.DECRYPT_MODE, key);
            return decipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error decrypting data", e);
        }
    }

    /**
     * Encrypt a block using triple DES using CBC with no padding using a zero initial vector.
     *
     * @param data The data to be encrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8, 16 or 24 bytes.
     * @return The encrypted data.
     */
    public static byte[] encrypt3DESCBC(byte[] data, byte[] keyBytes) {
        // Uses the zero-IV convention of the single DES overloads, but with the key expanded to 24
        // bytes.
        return encrypt3DESCBC(data, keyBytes, new byte[IV_LENGTH]);
    }

    /**
     * Encrypt a block using triple DES using CBC with no padding using a supplied initial vector.
     *
     * @param data The data to be encrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8, 16 or 24 bytes.
     * @param ivBytes The initial vector bytes. Must be 8 bytes.
     * @return The encrypted data.
     */
    public static byte[] encrypt3DESCBC(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        // Unlike the single DES methods, which accept any key of 8 bytes or more, these require
        // exactly 8, 16 or 24 bytes.
        Preconditions.check(check3DESKeyLength(keyBytes), "Key must be " + DES_KEY_LENGTH + ", " + (DES_KEY_LENGTH * 2) + " or "
            + TRIPLE_DES_KEY_LENGTH + " bytes");
        Preconditions.checkForNull("IV bytes", ivBytes);
        Preconditions.check(ivBytes.length == IV_LENGTH, "Initial vector must be " + IV_LENGTH + " bytes");
        try {
            // Expansion happens inside the try, so any failure here is also wrapped as a
            // CryptographicOperationException. The 24-byte result is what DESede expects whichever
            // of the three lengths was supplied.
            keyBytes = get3DESKeyBytes(keyBytes);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error encrypting data", e);
        }
    }

    /**
     * Decrypt a block using triple DES using CBC with no padding using a zero initial vector.
     *
     * @param data The data to be decrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8, 16 or 24 bytes.
     * @return The decrypted data.
     */
    public static byte[] decrypt3DESCBC(byte[] data, byte[] keyBytes) {
        return decrypt3DESCBC(data, keyBytes, new byte[IV_LENGTH]);
    }

    /**
     * Decrypt a block using triple DES using CBC with no padding using a supplied initial vector.
     *
     * @param data The data to be decrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8, 16 or 24 bytes.
     * @param ivBytes The initial vector bytes. Must be 8 bytes.
     * @return The decrypted data.
     */
    public static byte[] decrypt3DESCBC(byte[] data, byte[] keyBytes, byte[] ivBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        Preconditions.check(check3DESKeyLength(keyBytes), "Key must be " + DES_KEY_LENGTH + ", " + (DES_KEY_LENGTH * 2) + " or "
            + TRIPLE_DES_KEY_LENGTH + " bytes");
        Preconditions.checkForNull("IV bytes", ivBytes);
        Preconditions.check(ivBytes.length == IV_LENGTH, "Initial vector must be " + IV_LENGTH + " bytes");
        try {
            keyBytes = get3DESKeyBytes(keyBytes);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher decipher = Cipher.getInstance("DESede/CBC/NoPadding");
            decipher.init(Cipher.DECRYPT_MODE, key, iv);
            return decipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error decrypting data", e);
        }
    }

    /**
     * Encrypt a block using triple DES using ECB with no padding.
     *
     * @param data The data to be encrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8, 16 or 24 bytes.
     * @return The encrypted data.
     */
    public static byte[] encrypt3DESECB(byte[] data, byte[] keyBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        Preconditions.check(check3DESKeyLength(keyBytes), "Key must be " + DES_KEY_LENGTH + ", " + (DES_KEY_LENGTH * 2) + " or "
            + TRIPLE_DES_KEY_LENGTH + " bytes");
        try {
            keyBytes = get3DESKeyBytes(keyBytes);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error encrypting data", e);
        }
    }

    /**
     * Decrypt a block using triple DES using ECB with no padding.
     *
     * @param data The data to be decrypted. Must be multiple of 8 bytes.
     * @param keyBytes The key bytes. Must be 8, 16 or 24 bytes.
     * @return The decrypted data.
     */
    public static byte[] decrypt3DESECB(byte[] data, byte[] keyBytes) {
        Preconditions.checkForNull("Data", data);
        Preconditions.check(data.length >= BLOCK_SIZE, "Data must be at least " + BLOCK_SIZE + " bytes");
        Preconditions.check(data.length % BLOCK_SIZE == 0, "Data length not multiple of " + BLOCK_SIZE);
        Preconditions.checkForNull("Key bytes", keyBytes);
        Preconditions.check(check3DESKeyLength(keyBytes), "Key must be " + DES_KEY_LENGTH + ", " + (DES_KEY_LENGTH * 2) + " or "
            + TRIPLE_DES_KEY_LENGTH + " bytes");
        try {
            keyBytes = get3DESKeyBytes(keyBytes);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            Cipher decipher = Cipher.getInstance("DESede/ECB/NoPadding");
            decipher.init(Cipher.DECRYPT_MODE, key);
            return decipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptographicOperationException("Error decrypting data", e);
        }
    }

    /**
     * Only 8, 16 and 24 bytes are accepted. Any other length, such as 12 or 32, fails the
     * precondition before any key expansion is attempted.
     */
    private static boolean check3DESKeyLength(byte[] key) {
        return key.length == DES_KEY_LENGTH || key.length == (DES_KEY_LENGTH * 2) || key.length == TRIPLE_DES_KEY_LENGTH;
    }

    /**
     * Callers run check3DESKeyLength first, so the final branch is reached only if this method is
     * called directly with a length other than 8, 16 or 24.
     */
    private static byte[] get3DESKeyBytes(byte[] key) {
        byte[] key24;
        // Expands the key to 24 bytes for DESede. For 8 bytes K the key becomes K|K|K, so all
        // three stages use one key. For 16 bytes K1|K2 it becomes K1|K2|K1. A 24-byte key is
        // passed through unchanged. Example: a 16-byte key 00..0F becomes 00..0F followed by
        // 00..07.
        if (key.length == DES_KEY_LENGTH) {
            // Triple DES AAA key - 3 x supplied key
            key24 = Bytes.concatenate(key, key, key);
        } else if(key.length == (DES_KEY_LENGTH * 2)) {
            // Triple DES AB key - supplied key + sized portion from head
            key24 = Bytes.concatenate(key, Bytes.head(key, DES_KEY_LENGTH));
        } else if(key.length == TRIPLE_DES_KEY_LENGTH) {
            // Triple DES ABC key - supplied key
            key24 = key;
        } else {
            throw new IllegalArgumentException("Key must be " + DES_KEY_LENGTH + ", " + (DES_KEY_LENGTH * 2) + " or "
                + TRIPLE_DES_KEY_LENGTH + " bytes");
        }
        // For a 24-byte input this returns the caller's own array, not a copy.
        return key24;
    }
}
