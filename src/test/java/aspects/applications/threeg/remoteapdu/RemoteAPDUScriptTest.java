/*
 * Builds and parses TS 102 226 remote APDU scripts in the compact and expanded formats and checks
 * byte-exact round trips. Malformed input shows up in two ways: some parses keep a BadFormat value
 * on the result, while others throw DataFormatException or, for a short compact response, return
 * null. Expanded response scripts are paired with the command script that produced them to rebuild
 * one ISOResponse per command.
 */
package aspects.applications.threeg.remoteapdu;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.DataFormatException;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Remote APDU scripts of TS 102 226 in the compact and expanded formats. */
class RemoteAPDUScriptTest {

    /**
     * Case 3 SELECT with 2 data bytes and case 2 READ BINARY with Le 0x0A, reused by several
     * tests.
     */
    private static final ISOCommand SELECT = CommandUtils.createCase3Command(0x00, 0xA4, 0x00, 0x04, fromHexString("3F 00"));
    private static final ISOCommand READ = CommandUtils.createCase2Command(0x00, 0xB0, 0x00, 0x00, 0x0A);

    @Test
    void compactFormatWritesApdusAndReadsCountStatusAndData() {
        CompactFormatCommandScript script = new CompactFormatCommandScript(Arrays.asList(SELECT, READ))
            .addCommand(CommandUtils.createCase1Command(0x00, 0x44, 0x00, 0x00));
        // Compact APDUs are concatenated; the READ's Le is its fifth byte, and the case 1 command
        // gains a 00 fifth byte.
        assertEquals("00 A4 00 04 02 3F 00 00 B0 00 00 0A 00 44 00 00 00", toHexString(script.toByteArray()));

        // Count of executed commands, last status word, then the last command's data.
        CompactFormatResponseScript response = CompactFormatResponseScript.parse(fromHexString("02 90 00 01 02"));
        assertEquals(2, response.getNumberOfCommandsExecuted());
        assertEquals(0x9000, response.getLastStatusWord());
        assertEquals("01 02", toHexString(response.getLastResponseData()));
        // With no data only the count and status word are written.
        assertEquals("01 6A 82", toHexString(new CompactFormatResponseScript(1, 0x6A82).toByteArray()));
        assertFalse(CompactFormatResponseScript.parse(fromHexString("01 6A 82")).hasResponseData());
        // A status word cut short yields null rather than an exception.
        assertNull(CompactFormatResponseScript.parse(fromHexString("01 90")));
    }

    @Test
    void expandedCommandScriptInBothLengthForms() {
        String definite = "AA 10 22 07 00 A4 00 04 02 3F 00 22 05 00 B0 00 00 0A";
        ExtendedFormatCommandScript script = ExtendedFormatCommandScript.parse(fromHexString(definite));
        assertFalse(script.isIndefiniteLength());
        assertEquals(2, script.getNumberOfCommands());
        assertEquals(0xB0, script.getCommandList().get(1).getIns());
        // Building from the command list gives the same definite-length bytes that were parsed.
        assertEquals(definite, toHexString(new ExtendedFormatCommandScript(Arrays.asList(SELECT, READ)).toByteArray()));

        // AE 80 opens an indefinite-length script closed by 00 00; the 83 TLV is dropped when
        // re-encoded.
        String indefinite = "AE 80 22 07 00 A4 00 04 02 3F 00 83 01 01 22 05 00 B0 00 00 0A 00 00";
        ExtendedFormatCommandScript parsed = ExtendedFormatCommandScript.parse(fromHexString(indefinite));
        assertTrue(parsed.isIndefiniteLength());
        assertEquals(2, parsed.getNumberOfCommands());   // the script chaining TLV 83 is skipped
        assertEquals("AE 80 22 07 00 A4 00 04 02 3F 00 22 05 00 B0 00 00 0A 00 00", toHexString(parsed.toByteArray()));
        // AC is not accepted as a script tag, so parsing throws.
        assertThrows(DataFormatException.class, () -> ExtendedFormatCommandScript.parse(fromHexString("AC 00")));
    }

    @Test
    void expandedResponseScriptsPairResponsesWithCommands() {
        // Two commands executed; only the last (which returned data) has an R-APDU TLV.
        String definite = "AB 09 80 01 02 23 04 01 02 90 00";
        DefiniteLengthExtendedFormatResponseScript response =
            DefiniteLengthExtendedFormatResponseScript.parse(fromHexString(definite));
        assertEquals(2, response.getNumberOfCommandsExecuted());
        // The first command has no R-APDU TLV, so its paired response carries only status 9000.
        List<ISOResponse> paired = response.getResponseList(new ExtendedFormatCommandScript(Arrays.asList(SELECT, READ)));
        assertEquals(0x9000, paired.get(0).getStatusWord());
        assertEquals("01 02", toHexString(paired.get(1).getResponseData()));
        assertEquals(definite, toHexString(response.toByteArray()));

        DefiniteLengthExtendedFormatResponseScript bad =
            DefiniteLengthExtendedFormatResponseScript.parse(fromHexString("AB 06 80 01 01 90 01 02"));
        assertEquals(BadFormat.WRONG_LENGTH_FOUND, bad.getBadFormat());
        // The length is right (10 bytes), but a 23 TLV after the 90 TLV is rejected with an
        // exception.
        assertThrows(DataFormatException.class, () ->
            DefiniteLengthExtendedFormatResponseScript.parse(fromHexString("AB 0A 80 01 02 90 01 02 23 02 90 00")));

        String indefinite = "AF 80 23 02 6A 82 90 01 01 00 00";
        IndefiniteLengthExtendedFormatResponseScript open =
            IndefiniteLengthExtendedFormatResponseScript.parse(fromHexString(indefinite));
        assertEquals(0x6A82, open.getResponseList().get(0).getStatusWord());
        // The 90 TLV closing this indefinite script is reported through getBadFormat, and the
        // script still re-encodes to the same bytes.
        assertEquals(BadFormat.UNKNOWN_TAG_FOUND, open.getBadFormat());
        assertEquals(indefinite, toHexString(open.toByteArray()));
    }
}
