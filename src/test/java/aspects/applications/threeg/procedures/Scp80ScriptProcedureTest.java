/*
 * Runs SCP80ScriptProcedure inside a simulated terminal script against a scripted card answer,
 * then rebuilds the expected secured command packet with JCE 3DES and compares it byte for byte.
 * Each test writes spi, format and commands before ScriptBatch.run starts Ota, which reads those
 * static fields and records the PoR status and paired responses in SEEN for the test to assert
 * afterwards. poR builds the card's ENVELOPE answer with a valid checksum, and commandPacket pulls
 * the outgoing packet back out of the run's log text.
 */
package aspects.applications.threeg.procedures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.threeg.remoteapdu.ScriptFormat;
import aspects.applications.threeg.scp80.DefaultSCP80Security;
import aspects.applications.threeg.scp80.ResponseStatusCode;
import aspects.applications.threeg.scp80.SCP80SecurityParameters;
import aspects.applications.threeg.sms.AddressField;
import aspects.applications.threeg.terminal.ReadBinaryCommand;
import aspects.applications.threeg.terminal.SelectCommand;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;
import aspects.applications.threeg.terminal.UpdateBinaryCommand;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.HexStrings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/**
 * Remote APDU scripts secured with SCP80 and sent by SMS-PP data download in an ENVELOPE; the PoR
 * comes back in the envelope's response (SMS-DELIVER-REPORT).
 */
class Scp80ScriptProcedureTest {

    /**
     * The same 16-byte key serves as both the ciphering and the checksum key; des3 widens it to 24
     * bytes as K1 K2 K1.
     */
    static final byte[] KEY = HexFormat.of().parseHex("0123456789ABCDEFFEDCBA9876543210");
    static final byte[] TAR = HexFormat.of().parseHex("B00010");
    /**
     * The 5-byte counter is both sent in the command packet and echoed in each PoR built by poR.
     */
    static final byte[] COUNTER = HexFormat.of().parseHex("0000000001");
    /** 3DES with two keys, key version 1, for both KIc and KID */
    static final int KEY_ID = 0x15;

    /**
     * Static state shared between each test method and the Ota script; a test must set spi, format
     * and commands before running, and tests run in parallel would overwrite each other's values.
     */
    static final List<String> SEEN = new ArrayList<>();
    static byte[] spi;
    static ScriptFormat format;
    static List<ISOCommand> commands;

    public static class Ota extends ThreeGTerminalScript {
        @Override
        protected void run() {
            // Cleared at the start of each run so entries from an earlier test never reach the
            // next assertion.
            SEEN.clear();
            reset();
            SCP80ScriptProcedure procedure = new SCP80ScriptProcedure(new AddressField("1234"),
                    new SCP80SecurityParameters(spi, KEY_ID, KEY_ID), new DefaultSCP80Security(KEY, KEY), COUNTER,
                    format, TAR, commands);
            run(procedure);
            // Only POR_OK is turned into the fixed text; any other status is recorded by its
            // string form so a failing assertion shows it.
            SEEN.add(procedure.getStatusCode() == ResponseStatusCode.POR_OK ? "PoR OK" : String.valueOf(procedure.getStatusCode()));
            for (ISOResponse response : procedure.getResponseList()) {
                // Each response is recorded as its data in hex, a space, then the status word; an
                // empty data field gives the leading space seen in " 9000".
                SEEN.add(HexStrings.toHexString(response.getResponseData()) + " " + Integer.toHexString(response.getStatusWord()));
            }
        }
    }

    @Test
    void compactScriptWithChecksumsAndPlainPoR() throws Exception {
        spi = new byte[] {0x02, 0x09};
        format = ScriptFormat.COMPACT;
        commands = List.of(new UpdateBinaryCommand().data(new byte[] {(byte) 0xAA, (byte) 0xBB}), new ReadBinaryCommand().le(2));

        // The card's answer from poR is handed to the batch run; the returned log text feeds the
        // later regex and commandPacket.
        String out = ScriptBatch.run("T0", poR(false, "02 90 00 AA BB"), Ota.class);

        assertEquals(List.of("PoR OK", "AA BB 9000"), SEEN, out);
        // SMS-PP data download: device identities, the address, then the TPDU
        assertTrue(out.matches("(?s).*CMD 80 C2 00 00 .. D1 .. 82 02 83 81 86 03 81 21 43 8B .*"), out);
        byte[] packet = commandPacket(out);
        byte[] script = HexFormat.of().parseHex("00D6000002AABB00B0000002");
        // CPL, CHL, SPI, KIc, KID, TAR, counter, no padding, checksum, script
        byte[] header = concat(new byte[] {0x00, (byte) (1 + 0x15 + script.length), 0x15, 0x02, 0x09, KEY_ID, KEY_ID}, TAR, COUNTER, new byte[1]);
        // The checksum sits between the header and the script and is computed over header then
        // script.
        assertArrayEquals(concat(header, checksum(concat(header, script)), script), packet, out);
    }

    @Test
    void expandedScriptCipheredBothWays() throws Exception {
        spi = new byte[] {0x06, 0x19};
        format = ScriptFormat.EXTENDED_DEFINITE_LENGTH;
        commands = List.of(new SelectCommand().fileId(0x7F10).returnNoData(), new ReadBinaryCommand().le(2));

        String out = ScriptBatch.run("T0", poR(true, "AB 09 80 01 02 23 04 AA BB 90 00"), Ota.class);

        assertEquals(List.of("PoR OK", " 9000", "AA BB 9000"), SEEN, out);
        byte[] packet = commandPacket(out);
        // Expanded definite form: AA 10 wraps 16 bytes, the SELECT in a 22 07 TLV (9 bytes) and
        // the READ BINARY in a 22 05 TLV (7 bytes).
        byte[] script = HexFormat.of().parseHex("AA10" + "22070" + "0A4000C027F10" + "220500B0000002");
        // The first 10 bytes (CPL 2, CHL, SPI 2, KIc, KID, TAR 3) stay in clear; everything after
        // the TAR is ciphered.
        byte[] header = Arrays.copyOf(packet, 10);
        assertArrayEquals(concat(new byte[] {0x00, (byte) (packet.length - 2), 0x15, 0x06, 0x19, KEY_ID, KEY_ID}, TAR), header, out);
        byte[] deciphered = des3(Cipher.DECRYPT_MODE, Arrays.copyOfRange(packet, 10, packet.length));
        // Byte 5 of the deciphered part is the padding counter, right after the 5-byte counter.
        int padding = deciphered[5];
        byte[] padded = concat(script, new byte[padding]);
        assertArrayEquals(concat(COUNTER, new byte[] {(byte) padding}), Arrays.copyOf(deciphered, 6));
        // The script starts at offset 14: counter 5 + padding counter 1 + checksum 8.
        assertArrayEquals(padded, Arrays.copyOfRange(deciphered, 14, deciphered.length));
        // The checksum covers the clear header, the counter and padding counter, and the padded
        // script, all before ciphering.
        assertArrayEquals(checksum(concat(header, Arrays.copyOf(deciphered, 6), padded)), Arrays.copyOfRange(deciphered, 6, 14));
    }

    /**
     * The card's answer to the ENVELOPE: the response packet header, then the PoR with its
     * checksum over RPL to the end of the (padded) additional data, ciphered after the TAR if asked.
     */
    private static String poR(boolean ciphered, String additionalHex) {
        byte[] additional = HexFormat.of().parseHex(additionalHex.replace(" ", ""));
        // Pads the ciphered part (counter 5, padding counter 1, status 1, checksum 8 and the data)
        // to a multiple of 8; for the 11-byte answer used above, 26 % 8 = 2, so the padding is 6
        // and the ciphered part is 32 bytes.
        int padding = ciphered ? (8 - (7 + 8 + additional.length) % 8) % 8 : 0;
        byte[] paddedAdditional = concat(additional, new byte[padding]);
        // RPL counts RHL 1, TAR 3, counter 5, padding counter 1, status 1, checksum 8 and the
        // padded data; 36 for the ciphered case above.
        int rpl = 1 + 3 + 5 + 1 + 1 + 8 + paddedAdditional.length;
        // RHL 0x12 = 18 is TAR 3 + counter 5 + padding counter 1 + status 1 + checksum 8.
        byte[] head = concat(new byte[] {0, (byte) rpl, 0x12}, TAR);
        byte[] status = concat(COUNTER, new byte[] {(byte) padding, 0x00});
        // The checksum is taken over the clear bytes, so ciphering afterwards leaves it verifiable
        // once deciphered.
        byte[] cc = checksum(concat(head, status, paddedAdditional));
        byte[] tail = concat(status, cc, paddedAdditional);
        if (ciphered) {
            tail = des3(Cipher.ENCRYPT_MODE, tail);
        }
        // Prefixed with the 02 71 00 user data header and followed by status word 90 00, as the
        // card returns it.
        return HexStrings.toHexString(concat(new byte[] {0x02, 0x71, 0x00}, head, tail)) + " 90 00";
    }

    /** The command packet after the 02 70 00 user data header in the ENVELOPE that went out. */
    private static byte[] commandPacket(String out) {
        // The first logged ENVELOPE command; its hex runs from after "CMD " up to the " //"
        // annotation.
        String line = out.lines().filter(l -> l.startsWith("CMD 80 C2")).findFirst().orElseThrow();
        String hex = line.substring(4, line.indexOf(" //")).replace(" ", "");
        byte[] envelope = HexFormat.of().parseHex(hex);
        for (int i = 0; i < envelope.length - 3; i++) {
            if (envelope[i] == 0x02 && envelope[i + 1] == 0x70 && envelope[i + 2] == 0x00) {
                // CPL is big-endian and does not count its own 2 bytes, so 2 is added to copy the
                // whole packet starting at CPL.
                int length = ((envelope[i + 3] & 0xFF) << 8) + (envelope[i + 4] & 0xFF) + 2;
                return Arrays.copyOfRange(envelope, i + 3, i + 3 + length);
            }
        }
        throw new AssertionError("no command packet in " + line);
    }

    private static byte[] checksum(byte[] data) {
        // Zero-pads to a multiple of 8 (34 bytes become 40), runs 3DES-CBC with a zero IV, and
        // keeps the last block as the checksum.
        byte[] mac = des3(Cipher.ENCRYPT_MODE, Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        return Arrays.copyOfRange(mac, mac.length - 8, mac.length);
    }

    private static byte[] des3(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            // JCE needs a 24-byte DESede key, so the first 8 key bytes are appended; the IV is all
            // zeros.
            cipher.init(mode, new SecretKeySpec(concat(KEY, Arrays.copyOf(KEY, 8)), "DESede"), new IvParameterSpec(new byte[8]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.writeBytes(part);
        }
        return all.toByteArray();
    }
}
