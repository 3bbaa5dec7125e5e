/*
 * Sends commands as raw hex, through a generic builder and on a logical channel, translates status
 * words, and then turns off T=0's automatic GET RESPONSE to fetch pending data by hand. SEEN
 * collects the read data and translated status words for the test. The test expects the one
 * scripted answer to the first 2FE2 SELECT to arrive in two steps, 61 06 and then the data.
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
 * Raw command APDUs, status word translation and the T=0 control of the automatic GET RESPONSE.
 */
class RawCommandScriptTest {

    static final List<String> SEEN = new ArrayList<>();

    public static class Raw extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // Raw hex may contain spaces, and unlike select() no Le is added: the logged command
            // ends after the file ID.
            sendCommand("00A4000402 3F00");
            SEEN.add(HexStrings.toHexString(sendCommand("00B0000003").getResponseData()));
            send(command().cla(0x80).ins(0xCA).p1(0x9F).p2(0x7F).le(2));
            // Wrapping a built command allows channel 2 to be set, and it lands in CLA as 02 with
            // Le 00.
            send(command(readBinary().offset(0x10)).channel(2));
            SEEN.add(translateStatusWord(sendCommand("00 D6 00 00 01 AA").getStatusWord()));
            // Translation also works on a plain number, without sending anything.
            SEEN.add(translateStatusWord(0x9000));

            // With automatic GET RESPONSE off, this SELECT returns 61 06 in place of the six FCP
            // bytes.
            getT0Control().setAutoGetResponse(false);
            Response pending = send(select().fileId(0x2FE2));
            SEEN.add(translateStatusWord(pending.getStatusWord()));
            // SW2 of 6106 is 6, so GET RESPONSE asks for exactly the 6 pending bytes, logged as 00
            // C0 00 00 06.
            SEEN.add(HexStrings.toHexString(send(getResponse().le(pending.getSw2())).getResponseData()));
            // Turned back on, so the next SELECT of the same file returns its data directly.
            getT0Control().setAutoGetResponse(true);
            SEEN.add(HexStrings.toHexString(send(select().fileId(0x2FE2)).getResponseData()));
        }
    }

    @Test
    void rawCommandsAndManualGetResponse() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "90 00", "01 02 03 90 00", "AB CD 90 00", "90 00", "6A 82",
                "62 04 83 02 2F E2 90 00", "62 04 83 02 2F E2 90 00"), Raw.class);

        assertEquals(List.of("01 02 03", "'6A82' : File not found (Wrong parameters)", "'9000' : Normal Ending Of The Command",
                "'6106' : Get Response request", "62 04 83 02 2F E2", "62 04 83 02 2F E2"), SEEN);
        assertTrue(out.contains("CMD 00 A4 00 04 02 3F 00 //"), out);
        assertTrue(out.contains("CMD 80 CA 9F 7F 02"), out);
        assertTrue(out.contains("CMD 02 B0 00 10 00"), out);
        assertTrue(out.contains("CMD 00 D6 00 00 01 AA"), out);
        assertTrue(out.contains("RSP 61 06"), out);
        assertTrue(out.contains("CMD 00 C0 00 00 06"), out);
    }
}
