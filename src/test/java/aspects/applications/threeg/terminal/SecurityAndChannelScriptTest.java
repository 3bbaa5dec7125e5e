/*
 * Builds AUTHENTICATE data for the 3G and GSM contexts, gets a challenge, and reads and writes a
 * data object, splitting a long write over several SET DATA blocks. It then sends TERMINAL
 * CAPABILITY and opens, uses and closes a logical channel. SEEN keeps the three security answers.
 * The test checks those answers and the logged headers, lengths and CLA bytes.
 */
package aspects.applications.threeg.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * AUTHENTICATE in the 3G and GSM contexts, GET CHALLENGE, RETRIEVE DATA / SET DATA, TERMINAL
 * CAPABILITY and logical channels.
 */
class SecurityAndChannelScriptTest {

    static final List<String> SEEN = new ArrayList<>();

    public static class Commands extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            byte[] rand = bytes("00112233445566778899AABBCCDDEEFF");
            byte[] autn = bytes("FFEEDDCCBBAA99887766554433221100");
            // RAND and AUTN each with a length byte: 1 + 16 + 1 + 16 = 34 bytes, logged as Lc 22
            // with P2 81.
            byte[] challenge = new byte[34];
            challenge[0] = 0x10;
            System.arraycopy(rand, 0, challenge, 1, 16);
            challenge[17] = 0x10;
            System.arraycopy(autn, 0, challenge, 18, 16);
            SEEN.add(HexStrings.toHexString(send(authenticate().data(challenge)).getResponseData()));
            // The GSM context takes only the RAND with its length byte, 17 bytes (Lc 11), and is
            // logged with P2 80.
            byte[] gsm = new byte[17];
            gsm[0] = 0x10;
            System.arraycopy(rand, 0, gsm, 1, 16);
            SEEN.add(HexStrings.toHexString(send(authenticate().gsm().data(gsm)).getResponseData()));
            SEEN.add(HexStrings.toHexString(send(getChallenge().le(8)).getResponseData()));

            send(retrieveData().tag(0x81));
            // For 300 bytes, the tag 81 and length 82 01 2C take 4 bytes of the first 255-byte
            // block, which leaves 251 data bytes there and 300 - 251 = 49 (0x31) for the second
            // block; P2 is 80 on the first block and 00 on the last.
            for (SetDataCommand setData : SetDataCommand.createCommands(0x81, new byte[300])) {
                send(setData);
            }
            // The supplied TLV 80 01 01 is wrapped in A9 03, giving Lc 05.
            send(terminalCapability().addTLV(() -> bytes("80 01 01")));

            // The first answer byte is the channel the card opened, so answer 01 gives channel 1.
            int channel = send(manageChannel()).getResponseData()[0];
            // Channel 1 goes into CLA as 01.
            send(select().fileId(0x3F00).channel(channel));
            // With STATUS's class 80, channel 5 is logged as CLA C1.
            send(status().channel(5));
            // Closing is logged with P1 80 and the channel number in P2.
            send(manageChannel().closeChannel(channel));
        }
    }

    @Test
    void securityCommandsAndLogicalChannels() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "DB 08 01 02 03 04 05 06 07 08 10 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 10 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 90 00",
                "04 A1 A2 A3 A4 08 C1 C2 C3 C4 C5 C6 C7 C8 90 00",
                "01 02 03 04 05 06 07 08 90 00",
                "81 02 AB CD 90 00",
                "90 00", "90 00", "90 00",
                "01 90 00",
                "62 20 82 02 78 21 83 02 3F 00 A5 03 80 01 71 8A 01 05 8B 03 2F 06 01 C6 09 90 01 40 83 01 01 83 01 81 90 00",
                "90 00", "90 00"), Commands.class);

        assertEquals(List.of(
                "DB 08 01 02 03 04 05 06 07 08 10 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 10 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11 11",
                "04 A1 A2 A3 A4 08 C1 C2 C3 C4 C5 C6 C7 C8", "01 02 03 04 05 06 07 08"), SEEN);
        assertTrue(out.contains("CMD 00 88 00 81 22 10 00 11 22"), out);
        assertTrue(out.contains("CMD 00 88 00 80 11 10 00 11 22"), out);
        assertTrue(out.contains("CMD 00 84 00 00 08"), out);
        assertTrue(out.contains("CMD 80 CB 00 80 01 81 00"), out);
        // 81 82 01 2C and 300 bytes: 255 bytes in the first block, 49 in the next
        assertTrue(out.contains("CMD 80 DB 00 80 FF 81 82 01 2C 00"), out);
        assertTrue(out.contains("CMD 80 DB 00 00 31 00"), out);
        assertTrue(out.contains("CMD 80 AA 00 00 05 A9 03 80 01 01"), out);
        assertTrue(out.contains("CMD 00 70 00 00 01"), out);
        assertTrue(out.contains("CMD 01 A4 00 04 02 3F 00 00"), out);
        assertTrue(out.contains("CMD C1 F2 00 00 00"), out);
        assertTrue(out.contains("CMD 00 70 80 01 //"), out);
    }
}
