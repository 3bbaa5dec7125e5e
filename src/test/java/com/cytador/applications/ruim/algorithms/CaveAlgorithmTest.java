/*
 * Checks the shift building blocks of the CAVE support against plain bit arithmetic. It then
 * searches for the single A-key checksum that verifies and shows that SSD generation, signatures
 * and key/VPM generation give the same output for the same inputs. Two instances built by
 * provisioned share an ESN and an A-key. One of them runs CAVE first, so matching results show
 * that earlier register and LFSR contents do not leak in.
 */
package com.cytador.applications.ruim.algorithms;

import static com.cytador.utilities.HexStrings.fromHexString;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CaveAlgorithmTest {

    private static final byte[] ESN = fromHexString("D7 5A 96 EC");
    private static final String DIGITS = "14142135623730950488";
    /**
     * The 20-digit number is above Long.MAX_VALUE but fits in 64 bits; longValue wraps to a
     * negative long whose eight big-endian bytes still equal the unsigned value.
     */
    private static final byte[] A_KEY =
        ByteBuffer.allocate(8).putLong(new BigInteger(DIGITS).longValue()).array();

    @Test
    void lfsrAndRegisterShiftAsWholeWords() {
        LFSR lfsr = new LFSR();
        lfsr.fill(fromHexString("12 34 56 78"));
        long word = 0x12345678L;
        for (int i = 0; i < 100; i++) {
            // Feedback: bit 6 of byte B xor bits 2, 1, 0 of byte D, into the top bit.
            long feedback = ((word >> 22) ^ (word >> 2) ^ (word >> 1) ^ word) & 1;
            // Models the four-byte LFSR as one 32-bit word: shift right, then put the feedback bit
            // into bit 31.
            word = (word >>> 1) | (feedback << 31);
            lfsr.cycle();
        }
        // Read as an unsigned number, so a set top bit compares equal to the non-negative long
        // model.
        assertEquals(word, new BigInteger(1, lfsr.getContent()).longValue());

        Register register = new Register();
        byte[] content = fromHexString("01 23 45 67 89 AB CD EF 10 32 54 76 98 BA DC FF");
        register.fill(content);
        register.rotateRightRegisters();
        // A 128-bit rotation: the low bit of byte 15 (set here) becomes the top bit of byte 0.
        assertEquals(new BigInteger(1, content).shiftRight(1).setBit(127), new BigInteger(1, register.getContent()));
    }

    @Test
    void aKeyVerificationAcceptsExactlyOneChecksum() {
        CommonCryptographicAlgorithmSupport cave = new CommonCryptographicAlgorithmSupport();
        cave.getESN().fill(ESN);
        int accepted = 0;
        String checksum = null;
        // Six decimal digits cover 000000 to 262143, so each 18-bit value is tried once as a
        // suffix after the 20 key digits.
        for (int candidate = 0; candidate < 1 << 18; candidate++) {  // the checksum has 18 bits
            String digits = DIGITS + String.format("%06d", candidate);
            if (cave.aKeyVerify(digits.getBytes())) {
                accepted++;
                checksum = digits;
            }
        }
        // Exactly one of the 262144 suffixes must pass.
        assertEquals(1, accepted);
        // The A-key is the 20 digits as a 64-bit number; the SSDs are cleared.
        assertArrayEquals(A_KEY, cave.getAKey().toByteArray());
        assertArrayEquals(new byte[8], cave.getSSDA().toByteArray());
        // A fresh instance with the same ESN and A-key accepts the digits found.
        assertTrue(provisioned().aKeyVerify(checksum.getBytes()));
    }

    @Test
    void ssdSignatureAndKeysDependOnlyOnTheirInputs() {
        byte[] rand = fromHexString("34 A2 B0 5F");
        byte[] data = fromHexString("79 29 56");
        CommonCryptographicAlgorithmSupport first = provisioned();
        CommonCryptographicAlgorithmSupport second = provisioned();
        // Runs CAVE once, so this instance starts SSD generation from different register and LFSR
        // contents.
        second.cave(3, 0x11, 0x22);   // disturb the register and LFSR first

        for (CommonCryptographicAlgorithmSupport cave : Arrays.asList(first, second)) {
            cave.ssdGeneration(fromHexString("4D 18 EE AA 05 89 5C"));
            cave.ssdUpdate();
        }
        // Comparing one instance's new SSD with the other's current SSD checks that generation
        // ignored the disturbed state and that ssdUpdate put the new values in place.
        assertArrayEquals(first.getSSDANew().toByteArray(), second.getSSDA().toByteArray());
        assertArrayEquals(first.getSSDBNew().toByteArray(), second.getSSDB().toByteArray());

        long signature = first.authSignature(rand, data, first.getSSDA().toByteArray(), true);
        assertEquals(signature, second.authSignature(rand, data, second.getSSDA().toByteArray(), true));
        // The signature must be an 18-bit value, 0 to 262143.
        assertTrue(signature >= 0 && signature < 1 << 18);

        first.keyVPMGeneration();
        second.keyVPMGeneration();
        assertArrayEquals(first.getCMEAKey().toByteArray(), second.getCMEAKey().toByteArray());
        assertArrayEquals(first.getVPM().toByteArray(), second.getVPM().toByteArray());
        byte[] vpm = first.getVPM().toByteArray();
        // One RAND bit changes (5F to 5E) and the VPM that follows differs, so keyVPMGeneration
        // depends on the state left by the preceding authSignature and must run after it.
        first.authSignature(fromHexString("34 A2 B0 5E"), data, first.getSSDA().toByteArray(), true);
        first.keyVPMGeneration();
        assertNotEquals(Arrays.toString(vpm), Arrays.toString(first.getVPM().toByteArray()));
    }

    /**
     * A fresh instance loaded with the test ESN and A-key, with nothing else set.
     */
    private static CommonCryptographicAlgorithmSupport provisioned() {
        CommonCryptographicAlgorithmSupport cave = new CommonCryptographicAlgorithmSupport();
        cave.getESN().fill(ESN);
        cave.getAKey().fill(A_KEY);
        return cave;
    }
}
