/*
 * Runs a 3G terminal script through ScriptBatch against scripted card answers, then checks the
 * logged command APDUs and the values the script read back. ScriptBatch creates FileAccess from
 * its class, so the script passes its findings to the test through the static SEEN list, which run
 * clears first. Each SELECT is followed by a typed FCP getter. The later READ BINARY and READ
 * RECORD calls give no length, and the assertions show their Le taken from the FCP of the file
 * selected last. The answer lines follow the order of the commands that consume them.
 */
package aspects.applications.threeg.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.threeg.fcp.DfFcpTemplate;
import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.fcp.FileDescriptorTlv;

import com.cytador.simulation.engine.ScriptBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * UICC file access: SELECT with the FCP parsed, and the Le of READ BINARY / READ RECORD taken from it.
 */
class FileAccessScriptTest {

    /**
     * Static so that the script instance created by ScriptBatch and the test method share one
     * list; the test compares its entries in insertion order.
     */
    static final List<String> SEEN = new ArrayList<>();

    public static class FileAccess extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // The logged SELECT shows P2 04 and a trailing Le 00 added after the file ID.
            send(select().fileId(0x3F00));
            DfFcpTemplate df = getDfFcpTemplate();
            // Integer.toHexString writes lower case, hence "3f00" in the expected list; descriptor
            // 78 21 reads as DF or ADF.
            SEEN.add(Integer.toHexString(df.getFileIdentifierTlv().getFileId()) + " " + df.getFileDescriptorTlv().getFileType());
            send(status());

            // From here on, getEfFcpTemplate reads this EF's FCP: descriptor 41 21 is transparent,
            // and tag 80 gives the size 00 09.
            send(select().fileId(0x6F07));
            EfFcpTemplate ef = getEfFcpTemplate();
            SEEN.add(ef.getFileDescriptorTlv().getEfStructure() + " " + ef.getFileSizeTlv().getFileSize());
            // No offset or length is given, so Le becomes the file size, 9, and the nine answered
            // bytes are recorded.
            SEEN.add(HexStrings(send(readBinary()).getResponseData()));
            // Offset 4 leaves 9 - 4 = 5 bytes, so the logged Le is 05.
            send(readBinary().offset(4));
            // Lc 02 comes from the two data bytes AA BB, and P1 P2 00 02 carry the offset.
            send(updateBinary().offset(2).data(bytes("AABB")));

            send(select().fileId(0x6F3A));
            // Descriptor 42 21 00 1C 0A means linear fixed, record length 0x1C = 28 and 0x0A = 10
            // records, giving "Linear fixed 28x10".
            FileDescriptorTlv descriptor = getEfFcpTemplate().getFileDescriptorTlv();
            SEEN.add(descriptor.getEfStructure() + " " + descriptor.getRecordLength() + "x" + descriptor.getNumberOfRecords());
            // Le 1C comes from the record length, and P2 04 asks for record 2 in absolute mode.
            send(readRecord().record(2));
            send(updateRecord().record(1).data(bytes("0102")));
            SEEN.add(HexStrings(send(searchRecord().pattern(bytes("0102"))).getResponseData()));
            send(increase().value(5));
            send(deactivateFile().currentFile());
            send(activateFile().fileId(0x6F3A));
            // The FCP here is 10 bytes long, so it is logged with Lc 0A.
            send(new CreateFileCommand().fcp(bytes("62 08 82 02 41 21 83 02 6F 99")));
            // Logged with CLA 80, Lc 09 and a trailing Le 00.
            send(new ResizeFileCommand().fcpTemplate(bytes("62 07 83 02 6F 99 80 01 20")));
            send(new DeleteFileCommand().fileID(0x6F99));
        }

        /**
         * Delegates to the library formatter, which writes space-separated upper-case byte pairs,
         * as the expected strings show; the fully qualified name is needed because this method has
         * the same simple name as that class.
         */
        private static String HexStrings(byte[] data) {
            return com.cytador.utilities.HexStrings.toHexString(data);
        }
    }

    @Test
    void selectParsesTheFcpAndReadsTakeTheirLengthFromIt() throws Exception {
        // "T0" picks the protocol, and the joined text holds one card answer per line; the result
        // is the exchange log searched below.
        String out = ScriptBatch.run("T0", String.join("\n",
                "62 20 82 02 78 21 83 02 3F 00 A5 03 80 01 71 8A 01 05 8B 03 2F 06 01 C6 09 90 01 40 83 01 01 83 01 81 90 00",
                "62 20 82 02 78 21 83 02 3F 00 A5 03 80 01 71 8A 01 05 8B 03 2F 06 01 C6 09 90 01 40 83 01 01 83 01 81 90 00",
                "62 14 82 02 41 21 83 02 6F 07 8A 01 05 8B 03 2F 06 03 80 02 00 09 90 00",
                "08 29 02 62 00 00 00 00 10 90 00",
                "62 00 00 00 10 90 00",
                "90 00",
                "62 17 82 05 42 21 00 1C 0A 83 02 6F 3A 8A 01 05 8B 03 2F 06 04 80 02 01 18 90 00",
                "11 22 33 44 55 66 77 88 99 00 11 22 33 44 55 66 77 88 99 00 11 22 33 44 55 66 77 88 90 00",
                "90 00",
                "01 03 90 00",
                "00 00 0A 00 00 05 90 00"), FileAccess.class);

        assertTrue(out.contains("CMD 00 A4 00 04 02 3F 00 00"), out);
        assertTrue(out.contains("CMD 80 F2 00 00 00"), out);
        // Le from the file size (9), then the rest after offset 4
        assertTrue(out.contains("CMD 00 B0 00 00 09"), out);
        assertTrue(out.contains("CMD 00 B0 00 04 05"), out);
        assertTrue(out.contains("CMD 00 D6 00 02 02 AA BB"), out);
        // Le from the record length (0x1C)
        assertTrue(out.contains("CMD 00 B2 02 04 1C"), out);
        assertTrue(out.contains("CMD 00 DC 01 04 02 01 02"), out);
        assertTrue(out.contains("CMD 00 A2 01 04 02 01 02 00"), out);
        assertTrue(out.contains("CMD 80 32 00 00 01 05 00"), out);
        // The // right after P2 means that no Lc, data or Le was logged when deactivating the
        // current file.
        assertTrue(out.contains("CMD 00 04 00 00 //"), out);
        assertTrue(out.contains("CMD 00 44 00 00 02 6F 3A"), out);
        assertTrue(out.contains("CMD 00 E0 00 00 0A 62 08"), out);
        assertTrue(out.contains("CMD 80 D4 00 00 09 62 07 83 02 6F 99 80 01 20 00"), out);
        assertTrue(out.contains("CMD 00 E4 00 00 02 6F 99"), out);
        // The five entries must match exactly and in the order the script added them.
        assertEquals(List.of("3f00 DF or ADF", "Transparent 9", "08 29 02 62 00 00 00 00 10",
                "Linear fixed 28x10", "01 03"), SEEN);
    }
}
