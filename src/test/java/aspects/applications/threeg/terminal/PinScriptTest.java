/*
 * Selects an ADF by name and turns the PIN status template in its FCP into PIN details, then sends
 * each PIN command against scripted card answers. The script records each PIN's type, state and
 * verified flag, plus one translated status word, in SEEN. The test checks those entries and the
 * exact APDU bytes logged for every command.
 */
package aspects.applications.threeg.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.applications.threeg.pins.PINDetails;
import com.cytador.applications.threeg.pins.PINUtils;
import com.cytador.simulation.engine.ScriptBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * PIN states read from the ADF's FCP, then the PIN commands.
 */
class PinScriptTest {

    /**
     * Shared between the script instance ScriptBatch creates and the test, and cleared at the
     * start of each run.
     */
    static final List<String> SEEN = new ArrayList<>();

    public static class Pins extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            send(select().dfName(bytes("A0000000871002FF49FF0589")));
            // The FCP's C6 template holds PS_DO 90 01 40 and key references 01, 81 and 0A; only 81
            // comes out Enabled, so bit 0x40 stands for the second reference.
            for (PINDetails pin : PINUtils.getPINDetailsFromAppFCP(getDfFcpTemplate(), this)) {
                SEEN.add(pin.getPINType().getDescription() + pin.getPINState().getStateName() + " verified=" + pin.isVerified());
            }
            // pinValue turns the ASCII digits into eight bytes padded with FF, so 1234 becomes 31
            // 32 33 34 FF FF FF FF; the first answer, 63 C2, translates to failed verification
            // with 2 retries.
            SEEN.add(translateStatusWord(send(verifyPin().value(pinValue("1234"))).getStatusWord()));
            send(verifyPin().value(pinValue("1111")));
            // With no value, VERIFY is logged as the header alone, with no Lc.
            send(verifyPin().empty());
            // Old and new values of 8 bytes each give Lc 0x10.
            send(changePin().oldValue(pinValue("1111")).newValue(pinValue("2222")));
            // Replacement reference 0x11 appears in P1 as 91.
            send(disablePin().replacement(0x11).value(pinValue("2222")));
            send(enablePin().value(pinValue("2222")));
            // The eight-digit unblock key fills its 8 bytes with no padding; with the padded new
            // PIN that makes Lc 0x10, and P2 81 names the PIN.
            send(unblockPin().pin(0x81).unblockValue(pinValue("12345678")).newValue(pinValue("3333")));
        }
    }

    @Test
    void pinStatesComeFromTheFcpAndThePinCommandsReachTheCard() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "62 28 82 02 78 21 84 07 A0 00 00 00 87 10 02 A5 03 80 01 71 8A 01 05 8B 03 2F 06 02"
                        + " C6 0C 90 01 40 83 01 01 83 01 81 83 01 0A 90 00",
                "63 C2", "90 00", "63 C3", "90 00", "90 00", "90 00", "90 00"), Pins.class);

        assertEquals(List.of("PIN (01)  Disabled verified=false", "PIN2 (81)  Enabled verified=false",
                "ADM1 (0A)  Disabled verified=false", "'63C2' : Verification failed: 2 retries remaining"), SEEN);
        assertTrue(out.contains("CMD 00 20 00 01 08 31 32 33 34 FF FF FF FF //"), out);
        assertTrue(out.contains("CMD 00 20 00 01 //"), out);
        assertTrue(out.contains("CMD 00 24 00 01 10 31 31 31 31 FF FF FF FF 32 32 32 32 FF FF FF FF //"), out);
        assertTrue(out.contains("CMD 00 26 91 01 08 32 32 32 32 FF FF FF FF //"), out);
        assertTrue(out.contains("CMD 00 28 00 01 08 32 32 32 32 FF FF FF FF //"), out);
        assertTrue(out.contains("CMD 00 2C 00 81 10 31 32 33 34 35 36 37 38 33 33 33 33 FF FF FF FF //"), out);
    }
}
