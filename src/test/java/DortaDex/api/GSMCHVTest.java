/*
 * Runs the GSM CHV commands and the test-result reporting through ScriptBatch, which plays a
 * script class against a list of card replies and returns a CMD/RSP trace. ScriptBatch is given
 * only the class, so each script records what it sees in a static list. Each test clears that list
 * before the run, then checks both the trace order and the recorded values.
 */
package DortaDex.api;

import static DortaDex.api.ISOFileAccessTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import aspects.structure.Item;
import aspects.structure.misc.TestResult;

import com.cytador.simulation.engine.ScriptBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * CHV handling run from the start against the stand-in card. verifyCHV1Procedure and getUserInput
 * open Swing dialogs and are not run here (the tests run headless).
 */
public class GSMCHVTest {

    /**
     * Filled by CHVs during the run and read by the test afterwards, which is why it is static and
     * is cleared before the run.
     */
    static final List<Boolean> RESULTS = new ArrayList<>();

    public static class CHVs extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // "1234" becomes 31 32 33 34 followed by four FF, which makes the 8-byte body that Lc
            // 08 announces.
            RESULTS.add(verifyCHV(1, "1234"));
            RESULTS.add(verifyCHV(2, "0000"));
            RESULTS.add(changeCHV(2, "1234", "56789"));
            RESULTS.add(disableCHV("1234"));
            RESULTS.add(enableCHV("1234"));
            RESULTS.add(unblockCHV(1, "12345678", "4321"));
            RESULTS.add(unblockCHV(2, "87654321", "4321"));
        }
    }

    @Test
    void chvCommandsCarryTheirValuesPaddedWithFFAndTheCardsVerdict() throws Exception {
        RESULTS.clear();
        // The seven replies answer the seven commands in order. Only the 90 00 replies give true,
        // so 98 04, 98 08 and 98 40 give false.
        String out = ScriptBatch.run("T0", String.join("\n", "90 00", "98 04", "90 00", "90 00", "98 08", "90 00", "98 40"),
                CHVs.class);

        assertInOrder(out, "CMD A0 20 00 01 08 31 32 33 34 FF FF FF FF", "RSP 90 00",
                "CMD A0 20 00 02 08 30 30 30 30 FF FF FF FF", "RSP 98 04",
                "CMD A0 24 00 02 10 31 32 33 34 FF FF FF FF 35 36 37 38 39 FF FF FF",
                "CMD A0 26 00 01 08 31 32 33 34 FF FF FF FF",
                "CMD A0 28 00 01 08 31 32 33 34 FF FF FF FF", "RSP 98 08",
                // unblocking CHV1 is coded with P2 00
                "CMD A0 2C 00 00 10 31 32 33 34 35 36 37 38 34 33 32 31 FF FF FF FF",
                "CMD A0 2C 00 02 10 38 37 36 35 34 33 32 31 34 33 32 31 FF FF FF FF", "RSP 98 40");
        assertEquals(List.of(true, false, true, true, false, true, false), RESULTS);
    }

    public static class Performed extends TestScriptMethods {
        @Override
        public void testScript() {
            testPerformed(true);
            testPerformed(false);
        }
    }

    @Test
    void aPerformedTestIsCertifiedAsPassAndASkippedOneAsFail() throws Exception {
        String out = ScriptBatch.run("T0", "90 00", Performed.class);

        assertInOrder(out, "Test Performed: Pass (Test Performed?)", "Test Performed: Fail (not Performed)");
    }

    @Test
    void aNotPerformedResultUpdatedToPassedShowsPassedAndNoFault() {
        // Updating a new result to PASSED must set the secondary field's text and must leave the
        // fault property unset.
        TestResult result = new TestResult("1");
        result.updateResult(TestResult.PASSED);

        assertEquals("Passed", result.getField(Item.SECONDARY).toString());
        assertNull(result.getProperty(Item.FAULT));
    }
}
