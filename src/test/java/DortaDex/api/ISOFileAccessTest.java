/*
 * Runs ISO 7816-4 terminal scripts through ScriptBatch with queued card replies, then checks the
 * commands and replies the batch prints and the file-system mirror the terminal builds from what
 * it selects and reads. Scripts write to the static RESULTS list or fileSystem string, which the
 * tests reset or overwrite before use. dump renders the mirror as indented text, and assertInOrder
 * matches expected command and reply text in sequence against the printed output. The GSM test
 * classes reuse both helpers.
 */
package DortaDex.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.iso7816.elements.FileID;
import aspects.applications.iso7816.elements.ShortEFIdentifier;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;
import aspects.filesystem.RecordOrientedFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.ByteFieldDI;
import com.cytador.simulation.engine.ScriptBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ISO 7816-4 scripts run from the start against the stand-in card: the commands as they reach the
 * card, the script's file-system mirror and the card scan.
 */
public class ISOFileAccessTest {

    /**
     * One entry per call in Commands, each the boolean that command method returned.
     */
    static final List<Boolean> RESULTS = new ArrayList<>();
    static String fileSystem;

    public static class Commands extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // SELECT by name sends the characters of APP as 41 50 50 with P1 04.
            RESULTS.add(select("APP"));
            // P1 08 selects by path from the MF, so the four bytes name 7F10 and then 6F3A.
            RESULTS.add(select(new ByteFieldDI(new byte[] {0x7F, 0x10, 0x6F, 0x3A}), 0x08, 0, 0));
            // The offset 0x0123 is split across P1 and P2 as 01 23, with 4 bytes expected.
            RESULTS.add(readBinary(false, 0, 0x0123, 4));
            // With the first argument true, P1 becomes 0x80 | 3 = 83 for short EF identifier 3,
            // and P2 carries the offset 1.
            RESULTS.add(updateBinary(true, 3, 1, "0A0B"));
            RESULTS.add(writeBinary(false, 0, 2, "0C"));
            // The last argument is sent as two data bytes, 02 00.
            RESULTS.add(eraseBinary(false, 0, 2, 0x0200));
            // Short EF identifier 3 goes into P2 as 3 shifted left three bits with 100 below, 0x18
            // | 0x04 = 0x1C; records 1 to 3 are read until 6A 83, and the call still returns true.
            RESULTS.add(readAllRecords((byte) 3));
            RESULTS.add(writeRecord(1, "01"));
            RESULTS.add(appendRecord(2, "02"));
            RESULTS.add(updateRecord(2, "03"));
            RESULTS.add(getData(0x9F36, 2));
            RESULTS.add(putData(0x5F20, "41"));
            // true with reference 1 sets P2 to 0x80 | 1 = 81.
            RESULTS.add(verify(true, 1, "31323334"));
            RESULTS.add(internalAuthenticate("0102"));
            // The queue answers this one with 6A 82.
            RESULTS.add(externalAuthenticate("0304"));
            RESULTS.add(getChallenge(8));
            // With no arguments the channel is opened and reply 01 is expected;
            // manageChannel(true, 1) then sends P1 80, P2 01.
            RESULTS.add(manageChannel());
            RESULTS.add(manageChannel(true, 1));
            RESULTS.add(getResponse(4));
            // ENVELOPE carries the three bytes D1 01 01 with length 03.
            RESULTS.add(envelope("D10101"));
        }
    }

    @Test
    void commandsReachTheCardCodedAsISO7816Says() throws Exception {
        RESULTS.clear();
        // Replies are used one per command in call order, and readAllRecords takes three, so
        // adding or removing a call in Commands shifts every later reply.
        String out = ScriptBatch.run("T0", String.join("\n",
                "6F 05 84 03 41 50 50 90 00", "90 00", "01 02 03 04 90 00", "90 00", "90 00", "90 00",
                "21 90 00", "22 90 00", "6A 83",
                "90 00", "90 00", "90 00", "00 01 90 00", "90 00", "90 00", "90 00", "6A 82",
                "11 22 33 44 55 66 77 88 90 00", "01 90 00", "90 00", "90 00", "AB 90 00"), Commands.class);

        assertInOrder(out, "CMD 00 A4 04 00 03 41 50 50", "CMD 00 A4 08 00 04 7F 10 6F 3A",
                "CMD 00 B0 01 23 04", "RSP 01 02 03 04 90 00", "CMD 00 D6 83 01 02 0A 0B", "CMD 00 D0 00 02 01 0C",
                "CMD 00 0E 00 02 02 02 00",
                "CMD 00 B2 01 1C", "CMD 00 B2 02 1C", "CMD 00 B2 03 1C", "RSP 6A 83",
                "CMD 00 D2 01 04 01 01", "CMD 00 E2 00 10 01 02", "CMD 00 DC 02 04 01 03",
                "CMD 00 CA 9F 36 02", "RSP 00 01 90 00", "CMD 04 DA 5F 20 01 41", "CMD 00 20 00 81 04 31 32 33 34",
                "CMD 00 88 00 00 02 01 02", "CMD 00 82 00 00 02 03 04", "RSP 6A 82",
                "CMD 00 84 00 00 08", "RSP 11 22 33 44 55 66 77 88", "CMD 00 70 00 00 01", "RSP 01 90 00",
                "CMD 00 70 80 01",
                "CMD 00 C0 00 00 04", "CMD 00 C2 00 00 03 D1 01 01", "RSP AB 90 00");
        // Twenty entries, one per call in Commands; index 14 is the fifteenth call.
        List<Boolean> expected = new ArrayList<>(Collections.nCopies(20, true));
        expected.set(14, false); // EXTERNAL AUTHENTICATE refused
        assertEquals(expected, RESULTS);
    }

    public static class Mirror extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // The descriptor byte in each select reply decides whether the mirror gains a DF or an
            // EF of a given structure, and EFs nest under the DF last entered.
            select(0x3F00);
            select(0x7F10);
            select(0x6F3A);
            readRecord(1);
            readRecord(2);
            select(0x2F00);
            readBinary();
            // The mirror then holds 0A 0B for 2F00, not the 01 02 03 read before.
            updateBinary(false, 0, 0, "0A0B");
            // A read by short EF identifier adds the file to the mirror as 0005.
            readBinary(true, 5, 0, 0);
            select(0x6F3B);
            readRecord(1);
            // A record file lists only the records read, here one for 6F3B.
            fileSystem = dump(getFileSystem(), "");
        }
    }

    @Test
    void fileSystemMirrorFollowsWhatWasSelectedAndRead() throws Exception {
        ScriptBatch.run("T0", String.join("\n",
                "6F 03 82 01 38 90 00", "6F 03 82 01 38 90 00", "6F 03 82 01 02 90 00", "11 11 90 00", "22 22 90 00",
                "6F 03 82 01 01 90 00", "01 02 03 90 00", "90 00", "AA BB 90 00",
                "6F 03 82 01 04 90 00", "33 90 00"), Mirror.class);

        // file descriptor bytes 02, 01 and 04: linear fixed, transparent and linear variable
        assertEquals("3F00\n 7F10\n  6F3A 11 11|22 22|\n  2F00 0A 0B\n  0005 AA BB\n  6F3B 33|\n", fileSystem);
    }

    public static class PreviousRecord extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            select(0x3F00);
            select(0x6F3A);
            readRecord(1);
            // Reading record 2 makes it the current record, so the record before it is 1.
            readRecord(2);
            // P2 03: the record before the current one
            updateRecord(0, 0, 3, "3333");
            fileSystem = dump(getFileSystem(), "");
        }
    }

    @Test
    void updateOfThePreviousRecordOverwritesTheRecordBeforeTheCurrentOne() throws Exception {
        ScriptBatch.run("T0", String.join("\n",
                "6F 03 82 01 38 90 00", "6F 03 82 01 02 90 00", "11 11 90 00", "22 22 90 00", "90 00"),
                PreviousRecord.class);

        // Only the first record changes; record 2 keeps 22 22.
        assertEquals("3F00\n 6F3A 33 33|22 22|\n", fileSystem);
    }

    public static class PendingResponse extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // Over T1 the reply 61 04 says four bytes are waiting, and getResponse() with no
            // length asks for exactly those, as C0 00 00 04.
            externalAuthenticate("0304");
            getResponse();
        }
    }

    @Test
    void getResponseAfterACase3CommandAsksForTheBytesTheCardHasWaiting() throws Exception {
        String out = ScriptBatch.run("T1", String.join("\n", "61 04", "01 02 03 04 90 00"),
                PendingResponse.class);

        assertInOrder(out, "CMD 00 82 00 00 02 03 04", "RSP 61 04", "CMD 00 C0 00 00 04", "RSP 01 02 03 04 90 00");
    }

    @Test
    void aDescriptorWithCodingAndRecordSizeBytesIsJudgedByItsFirstByte() throws Exception {
        // Reuses PreviousRecord, so the expected text matches the test above; only the 6F3A select
        // reply differs.
        ScriptBatch.run("T0", String.join("\n",
                "6F 03 82 01 38 90 00", "6F 06 82 04 02 21 00 1C 90 00", "11 11 90 00", "22 22 90 00", "90 00"),
                PreviousRecord.class);

        // descriptor byte 02 (linear fixed EF), data coding byte 21, maximum record size 001C
        assertEquals("3F00\n 6F3A 33 33|22 22|\n", fileSystem);
    }

    public static class Scan extends ISOTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // The FileID tree tells scanCard what to look for: 3F00 holds 7F10 with 6F3A, 2FE2 and
            // short EF identifier 2.
            FileID mf = new FileID(0x3F00);
            FileID df = new FileID(0x7F10);
            df.addChildReference(new FileID(0x6F3A));
            mf.addChildReference(df);
            mf.addChildReference(new FileID(0x2FE2));
            mf.addChildReference(new ShortEFIdentifier(2));
            // The queued replies follow the walk: 7F10, 6F3A twice, its record 1, 3F00, 2FE2 and
            // its data, 6A 82 for the binary try on identifier 2, then its records until 6A 83.
            scanCard(mf);
            fileSystem = dump(getFileSystem(), "");
        }
    }

    @Test
    void scanCardWalksTheFileIDsAndReadsWhatItFinds() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                "6F 03 82 01 38 90 00", "6F 03 82 01 02 90 00", "6F 03 82 01 02 90 00", "11 11 90 00",
                "6F 03 82 01 38 90 00", "6F 03 82 01 01 90 00", "01 02 03 90 00", "6A 82", "21 90 00", "22 90 00",
                "6A 83"), Scan.class);

        // a DF is entered and left again by selecting its parent; a transparent EF is read whole, a
        // record file from record 1 on; a short EF identifier is tried as binary, then record by record
        assertInOrder(out, "CMD 00 A4 00 00 02 7F 10", "CMD 00 A4 00 00 02 6F 3A", "CMD 00 A4 00 00 02 6F 3A",
                "CMD 00 B2 01 05", "CMD 00 A4 00 00 02 3F 00", "CMD 00 A4 00 00 02 2F E2", "CMD 00 B0 00 00",
                "CMD 00 B0 82 00", "CMD 00 B2 01 14", "CMD 00 B2 02 14", "CMD 00 B2 03 14", "RSP 6A 83");
        // Identifier 2 appears as 0002 with the two records read, under the MF beside 7F10 and
        // 2FE2.
        assertEquals("3F00\n 7F10\n  6F3A 11 11|\n 2FE2 01 02 03\n 0002 21|22|\n", fileSystem);
    }

    /** The mirror as text: one file a line, indented by depth, with its data or records. */
    static String dump(File file, String indent) {
        // File ids print as four upper-case hex digits, so short EF identifier 5 shows as 0005.
        StringBuilder text = new StringBuilder(indent).append(String.format("%04X", file.getFileID()));
        // Transparent data is appended in its string form; record files list records 1 to
        // getNumberOfRecords, each followed by a bar, so a record file without records ends in a
        // lone space.
        if (file instanceof TransparentFile) {
            text.append(' ').append(((TransparentFile) file).getData());
        } else if (file instanceof RecordOrientedFile) {
            RecordOrientedFile records = (RecordOrientedFile) file;
            text.append(' ');
            for (int i = 1; i <= records.getNumberOfRecords(); i++) {
                text.append(records.getRecord(i)).append('|');
            }
        }
        text.append('\n');
        // Children follow their parent's line in index order with one more space of indent, so
        // depth reads off the leading spaces.
        if (file instanceof DedicatedFile) {
            DedicatedFile df = (DedicatedFile) file;
            for (int i = 0; i < df.getNumberOfFiles(); i++) {
                text.append(dump(df.getFile(i), indent + " "));
            }
        }
        return text.toString();
    }

    /**
     * Fails with the whole text in the message as soon as a part is not found.
     */
    static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            // Searching from the end of the last match makes the parts match in order and without
            // overlap, so a part listed twice must occur twice.
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, "'" + part + "' missing after position " + from + " in:\n" + text);
            from = at + part.length();
        }
    }
}
