/*
 * Runs the program's entry point as main wires it: a batch XML file written to a temporary
 * directory, a card reader class name, a licence check and a print stream that collects all
 * output. StubCardReader takes its responses from a file named by a system property. It can also
 * be switched to T1. The test checks the collected text with assertInOrder. Several tests drive
 * ExecutionEngine directly, watching its state changes through a listener queue while the batch
 * runs on another thread. Scripts and the test share static lists and latches, so the after-each
 * method clears the properties and lists.
 */
package com.cytador.simulation.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DortaDex.api.ISOTerminalBehaviour;
import aspects.simulation.BasicPPS;
import com.cytador.framework.licensing.api.AllLicenseCheck;
import com.cytador.framework.licensing.api.LicenseCheck;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.SimulationException;
import com.cytador.simulation.batch.BatchIO;
import com.cytador.simulation.impl.SimulationResourceKeys;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.ISOSessionSettings;
import com.cytador.simulation.impl.terminal.iso.TnTerminalControl;
import com.cytador.simulation.impl.terminal.iso.t0.StandardT0TTL;
import com.cytador.simulation.stub.StubCardReader;
import com.cytador.simulation.terminal.ExecutionEvent;
import com.cytador.simulation.terminal.ExecutionListener;
import com.cytador.simulation.terminal.UtilityScript;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start, wired as main wires it, running batches of scripts on the stand-in card reader.
 */
public class MainTest {

    /**
     * Passed as class names, since Main receives the reader as a string.
     */
    private static final String READER = StubCardReader.class.getName();
    private static final String RECORDING_READER = RecordingReader.class.getName();

    @TempDir
    Path dir;

    /**
     * Collects everything Main prints. Tests that run twice reset it, so each check sees only one
     * run.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * The system properties and static lists outlive a test, so leftovers would change the next
     * test's responses and events.
     */
    @AfterEach
    void clearSettings() {
        System.clearProperty(StubCardReader.PROTOCOL_PROPERTY);
        System.clearProperty(StubCardReader.RESPONSES_PROPERTY);
        Recorder.EVENTS.clear();
        RecordingReader.WRITTEN.clear();
    }

    @Test
    void batchRunsItsScriptsInOrderWithSetUpAndTearDownAndAThrowingScriptFailsAlone() throws Exception {
        // Sections do not split the batch: set-up reaches only the first script and tear-down only
        // the last, and the throwing script fails without stopping Last.
        String out = run(READER, AllLicenseCheck.INSTANCE,
                "<section name='one'>" + script(First.class) + script(Throws.class) + "</section>"
                + "<section name='two'>" + script(Last.class) + "</section>");

        assertEquals(List.of("BATCH_SETUP First", "run First", "run Throws", "run Last", "BATCH_TEARDOWN Last"), Recorder.EVENTS);
        assertInOrder(out, "$First:", "Completed", "$Throws:", "java.lang.IllegalStateException: boom",
                "$Last:", "Completed");
    }

    @Test
    void scriptCommandsReachTheCardAndComeBackInTheCertificateAndTheTrace() throws Exception {
        // One response per command in order: Commands sends five, Refused sends one and gets 6A
        // 82, and Halted sends none.
        responses("90 00", "01 02 03 90 00", "90 00", "6F 02 84 00 90 00", "AB CD 90 00", "6A 82");

        String out = run(READER, AllLicenseCheck.INSTANCE, script(Commands.class) + script(Refused.class) + script(Halted.class));

        assertInOrder(out, "RST", "ATR 3B 00", "CMD 00 70 00 00 //End", "RSP 90 00",
                "CMD 00 B0 00 00 03", "RSP 01 02 03 90 00", "CMD 00 D6 00 00 02 01 02", "RSP 90 00",
                "CMD 00 A4 04 00 04 A0 00 00 01 00", "RSP 6F 02 84 00 90 00", "CMD 80 CA 9F 7F 02", "RSP AB CD 90 00",
                "printed by the script", "CMD 00 70 00 00", "RSP 6A 82",
                "$Commands: Pass, Completed with result Pass", "Section Reading", "Case 1 command [00 70 00 00]", "Response 01 02 03 [90 00]",
                "Response 6F 02 84 00 [90 00]",
                "Section Ending", "Test all good: Pass",
                "$Refused: Fail, Completed with result Fail", "Response [6A 82]", "Test card refused: Fail",
                "$Halted: Unknown, Completed with result Unknown");
    }

    @Test
    void t0AndT1ExchangesThroughTheStandInReader() throws Exception {
        // Six responses for the six commands that Protocol sends under T0.
        responses("90 00", "01 02 03 90 00", "90 00", "6F 02 84 00 90 00", "01 02 90 00", "01 02 03 90 00");
        String out = run(RECORDING_READER, AllLicenseCheck.INSTANCE, script(Protocol.class));

        // PPS bytes FF 10 11 FE are the values computed in Protocol for protocol 0.
        assertInOrder(out, "ATR 3B 00", "PPSREQUEST FF 10 11 FE", "PPSResponse FF 10 11 FE", "RSP 90 00",
                "RSP 01 02 03 90 00", "RSP 90 00", "RSP 6F 02 84 00 90 00", "RSP 01 02 90 00", "RSP 01 02 03 90 00");
        // All writes joined in order as uppercase hex with no spaces, so byte sequences can be
        // searched across writes.
        String written = HexFormat.of().formatHex(RecordingReader.bytes()).toUpperCase();
        // GET RESPONSE after 61 04 and, for class A0, after 9F 02; the resend after 6C 03
        assertInOrder(written, "00C0000004", "A0C0000002", "00B0000005", "00B0000003");

        // The second run uses T1. The recorded writes and the output are cleared so its checks
        // cannot match bytes from the T0 run.
        System.setProperty(StubCardReader.PROTOCOL_PROPERTY, "T1");
        RecordingReader.WRITTEN.clear();
        output.reset();
        out = run(RECORDING_READER, AllLicenseCheck.INSTANCE, script(Protocol.class));

        // Under T1 the XOR check gives FF 11 11 FF. The extra command carries 40 zero bytes, and
        // 40 is 0x28.
        assertInOrder(out, "ATR 3B 80 81 31 20 45", "PPSREQUEST FF 11 11 FF", "PPSResponse FF 11 11 FF",
                "RSP 90 00", "RSP 01 02 03 90 00", "RSP 90 00", "RSP 6F 02 84 00 90 00", "RSP 01 02 90 00",
                "RSP 01 02 03 90 00", "CMD 00 D6 00 00 28", "RSP 90 00", "Test done: Pass");
        // the 45-byte command goes as 32 bytes with the more-data bit, then the rest
        assertTrue(RecordingReader.WRITTEN.stream().anyMatch(block -> (block[1] & 0xA0) == 0x20 && block[2] == 32), out);
    }

    @Test
    void t0AutomaticGetResponseAndResendSwitchedOffReachClass00Commands() throws Exception {
        responses("01 02 90 00", "01 02 03 90 00");
        String out = run(READER, AllLicenseCheck.INSTANCE, script(NoAutoT0.class));

        // With automatic handling off, the script receives 61 02 and 6C 03 itself, with no GET
        // RESPONSE or resend in between.
        assertInOrder(out, "CMD 00 A4 04 00 04 A0 00 00 01", "RSP 61 02", "CMD 00 B0 00 00 05", "RSP 6C 03");
    }

    @Test
    void engineIsPausedSingleSteppedResumedAndStopped() throws Exception {
        // Built directly rather than through Main.run so the test can reach main.engine.
        Main main = new Main(BatchIO.readBatch(batchFile(script(Stepped.class))), List.of(), READER, AllLicenseCheck.INSTANCE, new PrintStream(output, true));
        LinkedBlockingQueue<ExecutionEngine.State> states = new LinkedBlockingQueue<>();
        main.engine.addExecutionControlListener(event -> states.add(event.getNewState()));
        // runBatch blocks until the batch ends, so it runs on another thread while this one steers
        // the engine.
        CompletableFuture<Void> batch = CompletableFuture.runAsync(() -> {
            try {
                main.runBatch();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        awaitState(states, ExecutionEngine.State.RUNNING);
        // resume is refused while the engine is RUNNING.
        assertThrows(IllegalStateException.class, main.engine::resume);
        main.engine.pause();
        // The script is blocked on GO, so the pause stays PAUSING. Releasing GO lets it take
        // effect before the reset, and no RST has been printed yet.
        assertEquals(ExecutionEngine.State.PAUSING, states.poll(10, TimeUnit.SECONDS));
        Stepped.GO.countDown();
        awaitState(states, ExecutionEngine.State.PAUSED);
        assertFalse(output.toString().contains("RST"));

        // A single step runs exactly one operation, the ATR read, and pauses again before any
        // command.
        main.engine.singleStep();
        awaitState(states, ExecutionEngine.State.SINGLE_STEPPING);
        awaitState(states, ExecutionEngine.State.PAUSED);
        assertTrue(output.toString().contains("ATR 3B 00"));
        assertFalse(output.toString().contains("CMD"));

        main.engine.resume();
        awaitState(states, ExecutionEngine.State.RUNNING);
        assertTrue(Stepped.WAITING.await(10, TimeUnit.SECONDS));
        // Pausing while the script waits on GO_ON stops it before the third command, so the stop
        // that follows aborts it with two commands sent.
        main.engine.pause();
        Stepped.GO_ON.countDown();
        awaitState(states, ExecutionEngine.State.PAUSED);
        main.engine.stop();
        batch.get(10, TimeUnit.SECONDS);

        assertEquals(ExecutionEngine.State.STOPPED, main.engine.getState());
        String out = output.toString();
        // Splitting on "CMD " gives one more piece than there are occurrences, so subtracting one
        // counts the commands.
        assertEquals(2, out.split("CMD ").length - 1, out);
        assertInOrder(out, "$Stepped:", "aborted");
    }

    @Test
    void stopWhileRunningSendsNoFurtherCommand() throws Exception {
        Main main = new Main(BatchIO.readBatch(batchFile(script(StopsItself.class))), List.of(), READER, AllLicenseCheck.INSTANCE, new PrintStream(output, true));
        // Scripts are created from their class names, so the engine reaches StopsItself through a
        // static field set before the run.
        StopsItself.engine = main.engine;
        main.runBatch();

        String out = output.toString();
        // The stop inside the script prevents the second command, so only one CMD appears.
        assertEquals(1, out.split("CMD ").length - 1, out);
        assertInOrder(out, "$StopsItself: Unknown, Script aborted by user");
    }

    @Test
    void aSecondStartBeforeTheEngineRunsTheFirstIsRefused() throws Exception {
        ExecutionEngine engine = new ExecutionEngine();
        CountDownLatch stopping = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // holds the engine's thread while it reports the end of the first script
        engine.addExecutionControlListener(event -> {
            if (event.getNewState() == ExecutionEngine.State.STOPPED && stopping.getCount() > 0) {
                stopping.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        engine.start(() -> { });
        assertTrue(stopping.await(10, TimeUnit.SECONDS));
        try {
            // One start made while the engine thread is still busy is accepted. A further start is
            // refused, and the finally block always frees the engine thread.
            engine.start(() -> { });
            assertThrows(IllegalStateException.class, () -> engine.start(() -> { }));
        } finally {
            release.countDown();
        }
    }

    @Test
    void aPauseThatComesAsTheScriptEndsLeavesTheEngineStopped() throws Exception {
        ExecutionEngine engine = new ExecutionEngine();
        LinkedBlockingQueue<ExecutionEngine.State> states = new LinkedBlockingQueue<>();
        engine.addExecutionControlListener(event -> states.add(event.getNewState()));
        engine.start(() -> { });
        awaitState(states, ExecutionEngine.State.STOPPED);
        // the engine's pause saw the script RUNNING; its executor is reached only after the end
        ((OperationExecutorImpl) engine.getOperationExecutor()).pause();

        assertEquals(ExecutionEngine.State.STOPPED, engine.getState());
    }

    @Test
    void aBatchWhoseRootHasNoNameIsRefusedWithAnIOException() throws Exception {
        // Unlike batchFile, this root has no name attribute.
        File file = Files.writeString(dir.resolve("batch.xml"), "<batch>" + script(First.class) + "</batch>").toFile();

        assertThrows(IOException.class, () -> BatchIO.readBatch(file));
    }

    @Test
    void withoutAReaderOnlyUtilityScriptsRunAndUnderMainsLicenceCheckNoScriptRuns() throws Exception {
        // With a null reader, Commands fails for want of a reader and only the utility script
        // runs.
        String out = run(null, AllLicenseCheck.INSTANCE, script(Commands.class) + script(Utility.class));

        assertInOrder(out, "utility ran", "$Commands:", "No card reader is currently selected", "$Utility:", "Completed");

        output.reset();
        // Main's own licence check refuses both kinds of script, so the card is never reset.
        out = run(READER, Main.licenseCheck(), script(Commands.class) + script(Utility.class));

        assertInOrder(out, "$Commands:", "LicensingException: Simulation", "$Utility:", "LicensingException: Simulation");
        assertFalse(out.contains("RST"), out);
    }

    @Test
    void t0CommandAnsweredWithAnUnknownProcedureByteFailsInsteadOfTakingTheLastSW1() {
        // the card answers the first command 90 00, the second with the unknown procedure byte 12
        ByteBuffer fromCard = ByteBuffer.wrap(new byte[] {(byte) 0x90, 0x00, 0x12, 0x34});
        // write ignores the command. read takes exactly maxLength bytes from the buffer, in order,
        // so each send consumes the next bytes of the card's answer.
        StandardT0TTL t0 = new StandardT0TTL(new ISOByteLevelTerminalLayer() {
            public void reset() {
            }

            public void write(byte[] bytes) {
            }

            public byte[] read(int maxLength) {
                byte[] bytes = new byte[maxLength];
                fromCard.get(bytes);
                return bytes;
            }

            public boolean supportsSettings(ISOSessionSettings settings) {
                return true;
            }

            public void applySettings(ISOSessionSettings settings) {
            }
        });

        assertEquals(0x9000, t0.send(CommandUtils.createCase1Command(0x00, 0x70, 0x00, 0x00)).getStatusWord());
        // 12 is neither a status byte nor a valid procedure byte, so the send throws instead of
        // returning a status word.
        assertThrows(SimulationException.class, () -> t0.send(CommandUtils.createCase1Command(0x00, 0x70, 0x00, 0x00)));
    }

    /* ---------------- helpers ---------------- */

    private String run(String readerClass, LicenseCheck licenseCheck, String scripts) throws Exception {
        Main.run(batchFile(scripts), List.of(), readerClass, licenseCheck, new PrintStream(output, true));
        return output.toString();
    }

    /**
     * Each call overwrites the same batch.xml. The name attribute is added here because a root
     * without one is refused.
     */
    private File batchFile(String scripts) throws Exception {
        return Files.writeString(dir.resolve("batch.xml"), "<batch name='batch'>" + scripts + "</batch>").toFile();
    }

    private static String script(Class<?> scriptClass) {
        return "<script class='" + scriptClass.getName() + "'/>";
    }

    /**
     * Writes one response per line and points the stub reader at the file through its system
     * property.
     */
    private void responses(String... responses) throws Exception {
        Path file = Files.write(dir.resolve("responses.txt"), Arrays.asList(responses));
        System.setProperty(StubCardReader.RESPONSES_PROPERTY, file.toString());
    }

    /**
     * Each part is searched from the end of the previous match. With text "A B A" and parts "B",
     * "A", B is found at 2, the search restarts at 3, and A is found at 4.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, "'" + part + "' missing after position " + from + " in:\n" + text);
            from = at + part.length();
        }
    }

    /**
     * Discards other states until the wanted one arrives. A 10-second poll returning null ends the
     * loop, and the assertion then fails.
     */
    private static void awaitState(LinkedBlockingQueue<ExecutionEngine.State> states, ExecutionEngine.State state) throws InterruptedException {
        ExecutionEngine.State next;
        do {
            next = states.poll(10, TimeUnit.SECONDS);
        } while (next != null && next != state);
        assertEquals(state, next);
    }

    /* ---------------- scripts ---------------- */

    public static class Recorder extends ISOTerminalBehaviour implements ExecutionListener {
        /**
         * Synchronized because scripts add from the engine's thread while the test thread reads.
         * Each entry is tagged with the subclass's simple name.
         */
        static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void testScript() {
            EVENTS.add("run " + getClass().getSimpleName());
        }

        @Override
        public void handleEvent(ExecutionEvent event) {
            EVENTS.add(event.getType() + " " + getClass().getSimpleName());
        }
    }

    public static class First extends Recorder {
    }

    public static class Throws extends Recorder {
        @Override
        public void testScript() {
            super.testScript();
            throw new IllegalStateException("boom");
        }
    }

    public static class Last extends Recorder {
    }

    public static class Commands extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            readATR();
            section("Reading");
            performCase1Command(0x00, 0x70, 0x00, 0x00);
            performCase2Command(0x00, 0xB0, 0x00, 0x00, 3);
            verifyGoodStatus();
            performCase3Command(0x00, 0xD6, 0x00, 0x00, "0102");
            performCase4Command(0x00, 0xA4, 0x04, 0x00, "A0000001");
            verifyStatus(0x9000);
            // Lc and data are given as 2 and null, so this goes out as "CMD 80 CA 9F 7F 02" with
            // no data.
            command(0x80, 0xCA, 0x9F, 0x7F, 2, null);
            print("printed by the script");
            section("Ending");
            pass("all good");
        }
    }

    public static class Refused extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            performCase1Command(0x00, 0x70, 0x00, 0x00);
            verifyBadStatus();
            fail("card refused");
        }
    }

    public static class Halted extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            halt("no card check");
        }
    }

    public static class NoAutoT0 extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            readATR();
            TnTerminalControl control = getResourceMap().getResource(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL);
            control.setT0AutoGetResponse(false);
            control.setT0AutoResend(false);
            performCase4Command(0x00, 0xA4, 0x04, 0x00, "A0000001");
            performCase2Command(0x00, 0xB0, 0x00, 0x00, 5);
        }
    }

    public static class Protocol extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            // The protocol number from the ATR sets PPS0 to 0x10 or 0x11. The last byte is the XOR
            // of the first three: FF ^ 10 ^ 11 = FE under T0.
            int protocol = (int) getISOApplicationTerminalLayer().reset().getProtocol();
            byte[] pps = {(byte) 0xFF, (byte) (0x10 | protocol), 0x11, 0};
            pps[3] = (byte) (pps[0] ^ pps[1] ^ pps[2]);
            getISOApplicationTerminalLayer().pps(new BasicPPS(pps));
            performCase1Command(0x00, 0x70, 0x00, 0x00);
            performCase2Command(0x00, 0xB0, 0x00, 0x00, 3);
            performCase3Command(0x00, 0xD6, 0x00, 0x00, "0102");
            performCase4Command(0x00, 0xA4, 0x04, 0x00, "A0000001");
            performCase4Command(0xA0, 0xA4, 0x00, 0x00, "3F00");
            performCase2Command(0x00, 0xB0, 0x00, 0x00, 5);
            // Only T1 gets this 45-byte command, which must be split across blocks.
            if (protocol == 1) {
                performCase3Command(0x00, 0xD6, 0x00, 0x00, "00".repeat(40));
            }
            pass("done");
        }
    }

    public static class Stepped extends ISOTerminalBehaviour {
        /**
         * GO holds the script before its first operation, so a pause can be seen as PAUSING.
         * WAITING signals that two commands were sent. GO_ON holds the script before the third.
         */
        static final CountDownLatch GO = new CountDownLatch(1);
        static final CountDownLatch WAITING = new CountDownLatch(1);
        static final CountDownLatch GO_ON = new CountDownLatch(1);

        @Override
        public void testScript() {
            await(GO);
            readATR();
            performCase1Command(0x00, 0x70, 0x00, 0x00);
            performCase1Command(0x00, 0x70, 0x00, 0x00);
            WAITING.countDown();
            await(GO_ON);
            performCase1Command(0x00, 0x70, 0x00, 0x00);
        }

        /**
         * Turns an interruption into an unchecked exception, because testScript declares none.
         */
        private static void await(CountDownLatch latch) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class StopsItself extends ISOTerminalBehaviour {
        static ExecutionEngine engine;

        @Override
        public void testScript() {
            readATR();
            performCase1Command(0x00, 0x70, 0x00, 0x00);
            engine.stop();
            performCase1Command(0x00, 0x70, 0x00, 0x00);
        }
    }

    /**
     * A utility script gets only the resource map and sends no commands, so it runs without a
     * reader.
     */
    public static class Utility implements UtilityScript {
        @Override
        public void run(ResourceMap resourceMap) {
            resourceMap.getResource(SimulationResourceKeys.SCRIPT_OUTPUT).println("utility ran");
        }
    }

    /**
     * The stand-in reader, keeping every write the terminal makes.
     */
    public static class RecordingReader extends StubCardReader {
        static final List<byte[]> WRITTEN = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void write(byte[] bytes) {
            // The clone keeps the bytes as written even if the caller's array changes later.
            WRITTEN.add(bytes.clone());
            super.write(bytes);
        }

        static byte[] bytes() {
            // Joins every recorded write in order into one array.
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            WRITTEN.forEach(all::writeBytes);
            return all.toByteArray();
        }
    }
}
