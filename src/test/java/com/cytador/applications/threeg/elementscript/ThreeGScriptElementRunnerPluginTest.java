/*
 * Writes a two-section suite of script elements to a temporary directory as a serialized list and
 * loads it through a class loader limited to that directory. The Suite script reads the list back
 * and runs each section through the 3G element runner plugin. The test's card answers make the
 * first section trigger proactive commands the runner must fetch and answer, and make the second
 * section's element fail on its status word. assertInOrder then checks the exchange log and the
 * pass and fail report in sequence.
 */
package com.cytador.applications.threeg.elementscript;

import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import com.cytador.elementscript.ScriptElement;
import com.cytador.elementscript.ScriptElementHolder;
import com.cytador.elementscript.ScriptElementRunner;
import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.HexStrings;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A suite of element scripts, serialized in a classpath resource as a test suite is shipped, run
 * on the card through the 3G plugin.
 */
class ThreeGScriptElementRunnerPluginTest {

    /**
     * Set by the test before ScriptBatch.run, because the framework creates Suite itself and only
     * static state reaches it.
     */
    static ClassLoader suiteLoader;

    public static class Suite extends ThreeGTerminalScript {
        @Override
        @SuppressWarnings("unchecked")
        protected void run() {
            List<ScriptElementHolder> holders;
            // Any failure to open or deserialize the resource is rethrown unchecked, since run
            // declares no checked exceptions.
            try (InputStream in = suiteLoader.getResourceAsStream("suite.ser");
                    ObjectInputStream objects = new ObjectInputStream(new BufferedInputStream(in))) {
                holders = (List<ScriptElementHolder>) objects.readObject();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ScriptElementRunner runner = new ScriptElementRunner(new ThreeGScriptElementRunnerPlugin(this));
            for (ScriptElementHolder holder : holders) {
                // Each holder opens a section named by its script type, shown in the log as
                // "Section Toolkit" and "Section Refused".
                getCertificate().section(holder.getTypeOfScript());
                runner.runScript(holder.getScriptElements());
            }
        }
    }

    @Test
    void suiteFromAResourceRunsItsElementsAndAnswersProactiveCommands(@TempDir Path dir) throws Exception {
        // The terminal profile expects 91 0F, 15 bytes of proactive command pending, and the menu
        // selection expects 91 0B.
        List<ScriptElement> toolkit = new ArrayList<>(List.of(
                new ScriptElement("Terminal profile", 0x10, 0, 0, HexStrings.fromMixedFormatHexString("FFFFFFFF"), -1, 0x910F),
                new ScriptElement("Menu selection", 0xC2, 0, 0, HexStrings.fromMixedFormatHexString("D30782020181900102"), -1, 0x910B)));
        // The other elements pass -1 and log no trailing byte, while 0 here shows up as a trailing
        // Le 00; instruction EE is answered 6D 00 against the expected 9000, so this element
        // fails.
        List<ScriptElement> refused = new ArrayList<>(List.of(new ScriptElement("Unknown instruction", 0xEE, 0, 0, null, 0, 0x9000)));
        try (OutputStream out = Files.newOutputStream(dir.resolve("suite.ser")); ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(new ArrayList<>(List.of(new ScriptElementHolder("Toolkit", toolkit), new ScriptElementHolder("Refused", refused))));
        }
        // A null parent limits the loader to the temporary directory.
        suiteLoader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null);

        String out = ScriptBatch.run("T0", String.join("\n",
                "91 0F", "D0 0D 81 03 01 21 80 82 02 81 02 8D 02 04 41 90 00", "90 00",
                "91 0B", "D0 09 81 03 01 7E 00 82 02 81 82 90 00", "90 00",
                "6D 00"), Suite.class);

        // After 91 0F the runner fetches 0F bytes and answers DISPLAY TEXT (type 21) with result
        // 00, its device identities 81 02 reversed to 82 81; after 91 0B it fetches the unknown
        // type 7E and answers it with result 31.
        assertInOrder(out, "RST", "CMD 80 10 00 00 04 FF FF FF FF", "RSP 91 0F",
                "CMD 80 12 00 00 0F", "CMD 80 14 00 00 0C 81 03 01 21 80 82 02 82 81 83 01 00", "RSP 90 00",
                "CMD 80 C2 00 00 09 D3 07", "RSP 91 0B", "CMD 80 12 00 00 0B",
                // a command the toolkit map does not know: beyond the terminal's capabilities
                "CMD 80 14", "83 01 31 //End",
                "RST", "CMD 80 EE 00 00 00", "RSP 6D 00",
                "Section Toolkit", "Test Terminal profile: Pass", "Test Menu selection: Pass",
                "Section Refused", "Test Unknown instruction: Fail", "Expected status word 9000, received 6D00");
    }

    /**
     * Each part must start after the end of the previous match, so the order of the parts is
     * checked as well as their presence; a miss reports where the search started and the whole
     * log.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, "'" + part + "' missing after position " + from + " in:\n" + text);
            from = at + part.length();
        }
    }
}
