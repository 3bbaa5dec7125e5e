package com.cytador.simulation.impl.handset.tls;

import com.cytador.simulation.handset.tls.CipherSuite;
import com.cytador.simulation.handset.tls.CipherSuite.BulkCipherAlgorithm;
import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.util.Bytes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Server-side TLS PSK cryptography: the PRF and the secrets derived with it (RFC 5246, RFC 2246,
 * RFC 4279), HMAC, and CBC record protection. Records are read with the client write keys and
 * written with the server write keys.
 */
public class CryptoFunctions
{
    private static final int MASTER_SECRET_LENGTH = 48;

    /**
     * One generator, shared by all threads. It also supplies the per-record IVs.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private CryptoFunctions()
    {
    }

    public static byte[] generateSecureRandom(int length)
    {
        byte[] random = new byte[length];
        SECURE_RANDOM.nextBytes(random);
        return random;
    }

    /**
     * The PSK premaster secret: uint16 N, N zero bytes, uint16 N, then the N-byte PSK.
     */
    public static byte[] createPSKPreMasterSecret(byte[] psk)
    {
        // The length field holds at most 65535. Example: a 16-byte PSK gives 2 + 16 + 2 + 16 = 36
        // bytes.
        byte[] length = Bytes.intAsTwoBytes(psk.length);
        return Bytes.concatenate(length, new byte[psk.length], length, psk);
    }

    /**
     * PRF(premaster secret, "master secret", client random + server random), 48 bytes.
     */
    public static byte[] createMasterSecret(TlsProtocolVersion protocolVersion,
                                            byte[] preMasterSecret,
                                            byte[] serverRandom,
                                            byte[] clientRandom)
    {
        // The seed is client random then server random, the reverse of key expansion. Swapping
        // either order yields keys the client does not share.
        return prf(protocolVersion,
                   preMasterSecret,
                   "master secret",
                   Bytes.concatenate(clientRandom, serverRandom),
                   MASTER_SECRET_LENGTH);
    }

    /**
     * PRF(master secret, "key expansion", server random + client random), cut into MAC secrets,
     * keys and IVs.
     */
    public static KeyBlock getKeyBlock(TlsProtocolVersion protocolVersion,
                                       byte[] masterSecret,
                                       byte[] serverRandom,
                                       byte[] clientRandom,
                                       int keySize,
                                       int hashSize,
                                       int ivSize)
    {
        // Example: a 20-byte MAC secret, 16-byte key and 16-byte IV need 2 * (20 + 16 + 16) = 104
        // bytes. The IVs come last, so IV bytes never shift the MAC secrets or keys.
        byte[] keyBlock = prf(protocolVersion,
                              masterSecret,
                              "key expansion",
                              Bytes.concatenate(serverRandom, clientRandom),
                              2 * (hashSize + keySize + ivSize));
        return new KeyBlock(keyBlock, keySize, hashSize, ivSize);
    }

    /**
     * PRF(master secret, label, Hash(handshake messages)). TLS 1.2 hashes with SHA-256; TLS 1.0
     * and 1.1 with MD5 followed by SHA-1.
     */
    public static byte[] calculateVerifyData(TlsProtocolVersion protocolVersion,
                                             byte[] masterSecret,
                                             String label,
                                             byte[] handshakeMessages,
                                             int length)
    {
        // The hash covers all handshake messages so far. TLS 1.2 gives 32 bytes; TLS 1.0 and 1.1
        // give 16 + 20 = 36.
        byte[] handshakeHash = protocolVersion == TlsProtocolVersion.TLS_VERSION_1_2
                ? digest("SHA-256", handshakeMessages)
                : Bytes.concatenate(digest("MD5", handshakeMessages), digest("SHA-1", handshakeMessages));
        return prf(protocolVersion, masterSecret, label, handshakeHash, length);
    }

    public static byte[] hmacHash(String algorithm, byte[] secret, byte[] data)
    {
        try
        {
            // A new Mac on each call, so no instance is shared between threads.
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(secret, algorithm));
            return mac.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            // An unknown algorithm or unusable key is a setup error, so it is rethrown unchecked.
            throw new IllegalStateException(algorithm + " failed", e);
        }
    }

    /**
     * Pads the fragment-plus-MAC and encrypts it with the server write key. TLS 1.1 and 1.2 put a
     * fresh random IV in front of the ciphertext; TLS 1.0 chains from the previous record. A NULL
     * cipher returns the data unchanged.
     */
    public static byte[] encrypt(byte[] data, TlsState state)
    {
        CipherSuite cipherSuite = state.getCipherSuite();
        if (cipherSuite.getBulkCipherAlgorithm() == BulkCipherAlgorithm.NULL)
        {
            // A copy, so changes to the result never reach the input.
            return data.clone();
        }
        // For these block ciphers the IV size equals the block size: 16 for AES, 8 for DESede.
        int blockSize = cipherSuite.getIvSize();
        KeyBlock keyBlock = state.getKeyBlock();
        // Padding goes on first, so the plaintext is a whole number of blocks, as NoPadding
        // requires.
        byte[] padded = TlsUtils.addPadding(data, blockSize);

        if (hasImplicitIV(state.getProtocolVersion()))
        {
            byte[] encrypted = cbc(Cipher.ENCRYPT_MODE, cipherSuite, keyBlock.getServerWriteKey(),
                                   keyBlock.getServerWriteIV(), padded);
            // The last ciphertext block is the IV of the next record. Without this update, the
            // client cannot decrypt from the second record on.
            keyBlock.setServerWriteIV(Bytes.tail(encrypted, blockSize));
            return encrypted;
        }

        // A fresh IV for each record, sent in clear before the ciphertext. The stored server IV is
        // not used on this path.
        byte[] iv = generateSecureRandom(blockSize);
        return Bytes.concatenate(iv, cbc(Cipher.ENCRYPT_MODE, cipherSuite, keyBlock.getServerWriteKey(), iv, padded));
    }

    /**
     * Reverses encrypt for a record from the client: takes the IV, decrypts with the client write
     * key and strips the padding, leaving fragment plus MAC. A NULL cipher returns the fragment
     * unchanged.
     */
    public static byte[] decrypt(byte[] fragment, TlsState state)
    {
        CipherSuite cipherSuite = state.getCipherSuite();
        if (cipherSuite.getBulkCipherAlgorithm() == BulkCipherAlgorithm.NULL)
        {
            return fragment.clone();
        }
        int blockSize = cipherSuite.getIvSize();
        KeyBlock keyBlock = state.getKeyBlock();
        boolean implicitIV = hasImplicitIV(state.getProtocolVersion());
        // An explicit IV needs one IV block plus at least one data block. For AES that is 16 bytes
        // with an implicit IV and 32 without.
        int minimumLength = implicitIV ? blockSize : 2 * blockSize;

        try
        {
            // Short or ragged fragments are rejected before the cipher sees them.
            if (fragment.length < minimumLength || fragment.length % blockSize != 0)
            {
                throw new TlsCryptoException("Encrypted fragment is not a whole number of blocks");
            }
            byte[] decrypted;
            if (implicitIV)
            {
                decrypted = cbc(Cipher.DECRYPT_MODE, cipherSuite, keyBlock.getClientWriteKey(),
                                keyBlock.getClientWriteIV(), fragment);
                // The next IV is the last block of the received ciphertext, not of the plaintext.
                // It is set only after decrypting, because this record needed the old IV.
                keyBlock.setClientWriteIV(Bytes.tail(fragment, blockSize));
            }
            else
            {
                decrypted = cbc(Cipher.DECRYPT_MODE, cipherSuite, keyBlock.getClientWriteKey(),
                                Arrays.copyOfRange(fragment, 0, blockSize),
                                Arrays.copyOfRange(fragment, blockSize, fragment.length));
            }
            // A bad padding check surfaces as a TlsCryptoException.
            return TlsUtils.removePadding(decrypted);
        }
        catch (TlsCryptoException e)
        {
            // Callers get an unchecked exception that carries the same message.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * TLS 1.0 has no explicit per-record IV.
     */
    private static boolean hasImplicitIV(TlsProtocolVersion protocolVersion)
    {
        return protocolVersion == TlsProtocolVersion.TLS_VERSION_1_0;
    }

    private static byte[] cbc(int mode, CipherSuite cipherSuite, byte[] key, byte[] iv, byte[] data)
    {
        // Any bulk cipher other than AES is taken as triple DES. NULL never gets here, since both
        // callers return early for it.
        String algorithm = cipherSuite.getBulkCipherAlgorithm() == BulkCipherAlgorithm.AES ? "AES" : "DESede";
        try
        {
            // NoPadding because TlsUtils adds and strips the TLS padding itself.
            Cipher cipher = Cipher.getInstance(algorithm + "/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(algorithm + " CBC failed", e);
        }
    }

    /**
     * TLS 1.2 uses P_SHA256, which every suite here keeps. TLS 1.0 and 1.1 XOR P_MD5 over the first
     * half of the secret with P_SHA1 over the second half; an odd-length secret shares its middle
     * byte.
     */
    private static byte[] prf(TlsProtocolVersion protocolVersion, byte[] secret, String label, byte[] seed, int length)
    {
        byte[] labelAndSeed = Bytes.concatenate(label.getBytes(StandardCharsets.US_ASCII), seed);
        if (protocolVersion == TlsProtocolVersion.TLS_VERSION_1_2)
        {
            return pHash("HmacSHA256", secret, labelAndSeed, length);
        }
        // Rounds up. A 48-byte secret splits into bytes 0-23 and 24-47; a 5-byte secret into bytes
        // 0-2 and 2-4.
        int halfLength = (secret.length + 1) / 2;
        byte[] md5Part = pHash("HmacMD5", Arrays.copyOfRange(secret, 0, halfLength), labelAndSeed, length);
        byte[] sha1Part = pHash("HmacSHA1", Arrays.copyOfRange(secret, secret.length - halfLength, secret.length),
                                labelAndSeed, length);
        // Both parts are exactly length bytes long, so the XOR covers all of them.
        for (int i = 0; i < length; i++)
        {
            md5Part[i] ^= sha1Part[i];
        }
        return md5Part;
    }

    /**
     * P_hash: HMAC(secret, A(i) + seed) for A(0) = seed, A(i) = HMAC(secret, A(i-1)), cut to
     * length.
     */
    private static byte[] pHash(String algorithm, byte[] secret, byte[] seed, int length)
    {
        byte[] output = new byte[length];
        // A(0) is the seed itself, so the loop makes A(1) before the first output block.
        byte[] a = seed;
        int offset = 0;
        while (offset < length)
        {
            a = hmacHash(algorithm, secret, a);
            byte[] block = hmacHash(algorithm, secret, Bytes.concatenate(a, seed));
            // The last block is cut. Example: 48 bytes from HMAC-SHA256 take 32 + 16.
            int count = Math.min(block.length, length - offset);
            System.arraycopy(block, 0, output, offset, count);
            offset += count;
        }
        return output;
    }

    private static byte[] digest(String algorithm, byte[] data)
    {
        try
        {
            // A new MessageDigest on each call, so no instance is shared between threads.
            return MessageDigest.getInstance(algorithm).digest(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(algorithm + " failed", e);
        }
    }
}
