/*
 * Captures what Version.main prints and expects exactly two lines, the specification name and then
 * the version.
 */
package aspects.applications.threeg.toolkit.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void mainPrintsSpecificationNameThenVersion() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // Autoflush PrintStream in UTF-8, decoded with the same charset below.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Version.main(new String[0]);
        } finally {
            // Restored in finally, so later tests print to the console even if main throws.
            System.setOut(original);
        }
        // \R matches any line break, so the platform's line separator does not change the count.
        String[] lines = out.toString(StandardCharsets.UTF_8).split("\\R");
        assertEquals(2, lines.length);
        assertEquals("3G TS 31.111", lines[0]);
        assertEquals("3.1.0", lines[1]);
    }
}
