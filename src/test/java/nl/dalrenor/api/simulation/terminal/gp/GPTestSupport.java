/*
 * Gives the GlobalPlatform tests hex conversion, byte joining, and an in-order text check. It also
 * recomputes the card-side cryptography independently with JCE and bcprov: DES and AES ciphers,
 * retail MAC, AES-CMAC and the SCP03 key derivation. KnownChallenges is a security provider that
 * can be installed first in the list, so that new SecureRandom() hands out armed challenges in the
 * order given. Any request that does not match gets real DRBG output. The armed queue is static,
 * so a test should arm, run, and uninstall, which also clears leftover challenges.
 */
package nl.dalrenor.api.simulation.terminal.gp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Test support for the GlobalPlatform tests: hex helpers, the card side's cryptography computed
 * independently of the code under test (JCE and bcprov), and known host challenges.
 */
public final class GPTestSupport {

    /**
     * Only static helpers, so no instances.
     */
    private GPTestSupport() {
    }

    /**
     * All whitespace is removed first, so "01 02" and "0102" parse alike, while an odd number of
     * digits makes HexFormat throw.
     */
    public static byte[] b(String hex) {
        return HexFormat.of().parseHex(hex.replaceAll("\\s", ""));
    }

    /** Bytes as the trace prints them: upper-case hex pairs separated by spaces. */
    public static String h(byte[] bytes) {
        return HexFormat.ofDelimiter(" ").withUpperCase().formatHex(bytes);
    }

    /**
     * Parts are joined in argument order, and no parts gives an empty array.
     */
    public static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    /**
     * Each part is searched from the end of the previous match, so the parts must appear in the
     * given order and may not overlap.
     */
    public static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, "'" + part + "' missing after position " + from + " in:\n" + text);
            from = at + part.length();
        }
    }

    /** ISO/IEC 9797-1 method 2 padding: 80 then zeros to a whole block. */
    public static byte[] pad(byte[] data, int block) {
        // At least one byte is always added: 5 bytes with block 8 become 8 with 80 at index 5, and
        // 8 bytes become 16.
        byte[] padded = Arrays.copyOf(data, (data.length / block + 1) * block);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    /**
     * A null IV means init without parameters, as ECB needs. Checked JCE exceptions come back
     * wrapped in IllegalStateException.
     */
    public static byte[] cipher(String transformation, String algorithm, int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            if (iv == null) {
                cipher.init(mode, keySpec);
            } else {
                cipher.init(mode, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two-key triple DES in CBC mode with a zero IV. */
    public static byte[] tdesCbc(byte[] key16, byte[] data) {
        // The 16-byte two-key value is widened to K1K2K1 because JCE DESede takes 24 key bytes.
        return cipher("DESede/CBC/NoPadding", "DESede", Cipher.ENCRYPT_MODE, cat(key16, Arrays.copyOf(key16, 8)), new byte[8], data);
    }

    public static byte[] tdesCbcDecrypt(byte[] key16, byte[] data) {
        return cipher("DESede/CBC/NoPadding", "DESede", Cipher.DECRYPT_MODE, cat(key16, Arrays.copyOf(key16, 8)), new byte[8], data);
    }

    public static byte[] tdesEcb(byte[] key16, byte[] data) {
        return cipher("DESede/ECB/NoPadding", "DESede", Cipher.ENCRYPT_MODE, cat(key16, Arrays.copyOf(key16, 8)), null, data);
    }

    public static byte[] desEcb(byte[] key8, byte[] data) {
        return cipher("DES/ECB/NoPadding", "DES", Cipher.ENCRYPT_MODE, key8, null, data);
    }

    public static byte[] aesCbc(byte[] key, byte[] iv, byte[] data) {
        return cipher("AES/CBC/NoPadding", "AES", Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] aesCbcDecrypt(byte[] key, byte[] iv, byte[] data) {
        return cipher("AES/CBC/NoPadding", "AES", Cipher.DECRYPT_MODE, key, iv, data);
    }

    /** Retail MAC (ISO/IEC 9797-1 MAC algorithm 3, padding method 2) with an initial vector. */
    public static byte[] retailMac(byte[] key16, byte[] icv, byte[] data) {
        // ISO7816d4Padding is the 80-then-zeros padding, and ISO9797Alg3Mac chains single DES with
        // a triple-DES final block.
        ISO9797Alg3Mac mac = new ISO9797Alg3Mac(new DESEngine(), new ISO7816d4Padding());
        // The 16-byte key supplies both DES keys, and icv is the chaining start value.
        mac.init(new ParametersWithIV(new KeyParameter(key16), icv));
        mac.update(data, 0, data.length);
        byte[] out = new byte[8];
        mac.doFinal(out, 0);
        return out;
    }

    /**
     * Returns the full 16-byte CMAC with no truncation.
     */
    public static byte[] aesCmac(byte[] key, byte[] data) {
        CMac mac = new CMac(AESEngine.newInstance());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return out;
    }

    /** The SCP03 key derivation (NIST SP 800-108 counter mode with AES-CMAC). */
    public static byte[] scp03Kdf(byte[] key, int constant, byte[] context, int bits) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each round adds 128 bits, so 256 bits take counters 1 and 2. The input is 11 zero bytes,
        // the constant, a 00 separator, the bit length as two bytes, the counter, and then the
        // context.
        for (int i = 1; out.size() * 8 < bits; i++) {
            byte[] label = new byte[12];
            label[11] = (byte) constant;
            out.writeBytes(aesCmac(key, cat(label, new byte[] {0, (byte) (bits >> 8), (byte) bits, (byte) i}, context)));
        }
        // The output is cut to bits / 8 bytes, so 64 bits keep the first 8 bytes of one CMAC.
        return Arrays.copyOf(out.toByteArray(), bits / 8);
    }

    /**
     * Host challenges the terminal side draws from <code>new SecureRandom()</code>: while a
     * challenge is armed, the next request of that many random bytes gets it; every other request
     * gets real random bytes.
     */
    public static final class KnownChallenges extends Provider {

        private static final long serialVersionUID = 1L;
        /**
         * One queue for every Spi instance, read and changed only through the synchronized arm and
         * take.
         */
        private static final Deque<byte[]> ARMED = new ArrayDeque<>();

        public KnownChallenges() {
            super("KnownChallenges", "1.0", "Known host challenges for tests");
            // Maps the SecureRandom algorithm "Known" to Spi, so the JCA creates Spi by reflection
            // through its public no-argument constructor.
            put("SecureRandom.Known", Spi.class.getName());
        }

        public static void install() {
            // At position 1 the provider is searched first, so new SecureRandom() with no
            // algorithm picks this Known service.
            Security.insertProviderAt(new KnownChallenges(), 1);
        }

        public static void uninstall() {
            Security.removeProvider("KnownChallenges");
            // Challenges left over would otherwise be served in a later test.
            ARMED.clear();
        }

        public static synchronized void arm(byte[]... challenges) {
            ARMED.clear();
            // Replaces any earlier queue, and the challenges are served in argument order.
            ARMED.addAll(Arrays.asList(challenges));
        }

        static synchronized byte[] take(int length) {
            // Only the head is compared: with an 8-byte challenge armed, a 16-byte request gets
            // null, so real bytes, and the challenge stays for the next 8-byte request.
            return ARMED.isEmpty() || ARMED.peek().length != length ? null : ARMED.poll();
        }

        public static final class Spi extends SecureRandomSpi {
            private static final long serialVersionUID = 1L;
            private final SecureRandom real;

            public Spi() {
                try {
                    // DRBG supplies every request that no armed challenge matches.
                    real = SecureRandom.getInstance("DRBG");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected void engineSetSeed(byte[] seed) {
                real.setSeed(seed);
            }

            @Override
            protected void engineNextBytes(byte[] bytes) {
                byte[] known = take(bytes.length);
                if (known != null) {
                    // take returns only a challenge whose length equals the request, so the copy
                    // fills the buffer exactly.
                    System.arraycopy(known, 0, bytes, 0, bytes.length);
                } else {
                    real.nextBytes(bytes);
                }
            }

            @Override
            protected byte[] engineGenerateSeed(int numBytes) {
                // Seed generation never uses the armed challenges.
                return real.generateSeed(numBytes);
            }
        }
    }
}
