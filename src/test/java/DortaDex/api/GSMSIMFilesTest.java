/*
 * Runs three GSM terminal scripts through ScriptBatch over T0, each fed a fixed queue of card
 * replies, and checks the command text the batch prints together with values the scripts record.
 * The scripts report through the static SEEN list and fileSystem string, so each test clears or
 * overwrites them before running. The nested script classes are handed to ScriptBatch by Class.
 * They cover single file commands, the bulk ADN reader with its file-system mirror, and writing a
 * FileSystem model built in memory back to the card with updateCard.
 */
package DortaDex.api;

import static DortaDex.api.ISOFileAccessTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.FileSystem;
import aspects.filesystem.LinearFixedFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.ByteFieldDI;
import com.cytador.simulation.engine.ScriptBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * GSM 11.11 SIM file commands, the bulk readers and updateCard, run from the start against the
 * stand-in card.
 */
public class GSMSIMFilesTest {

    /**
     * Select reply bytes that the tests put in their queues, each followed there by status word 90
     * 00.
     */
    static final String MF = "00 00 1F 40 3F 00 01 00 00 00 00 00 09 13 02 0A 04 00 83 8A 83 8A";
    static final String DF_TELECOM = "00 00 00 00 7F 10 02 00 00 00 00 00 09 13 00 05 04 00 83 8A 83 8A";

    /**
     * Shared by the scripts and the tests, so each test that reads it clears it first; entries mix
     * strings, booleans, integers and bytes and are compared with List.equals.
     */
    static final List<Object> SEEN = new ArrayList<>();
    /**
     * BulkReader fills this with ISOFileAccessTest.dump of the mirror after its reads.
     */
    static String fileSystem;

    public static class FileCommands extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            select(0x3F00);
            SEEN.add(Integer.toHexString(selectDFResponseData().getFID()));
            SEEN.add(selectDFResponseData().isCHV1Disabled());
            // STATUS is sized from the last DF reply, the 22 bytes of MF, hence A0 F2 00 00 16;
            // the queue answers with a 7F20 reply, so statusResponseData reports 7F20 with CHV1
            // disabled.
            status();
            SEEN.add(Integer.toHexString(statusResponseData().getFID()));
            SEEN.add(statusResponseData().isCHV1Disabled());
            select(0x7F20);
            select(0x6F07);
            // This select reply gives file size 9, which sizes the plain readBinary as A0 B0 00 00
            // 09.
            SEEN.add(selectEFResponseData().getSize());
            readBinary();
            SEEN.add(readBinaryResponseData().toByteArray().length);
            // Offset 3 leaves 9 - 3 = 6 bytes, so the command goes out as B0 00 03 06.
            readBinary(3);
            updateBinary(1, "0102");
            select(0x6F3A);
            SEEN.add(selectEFResponseData().isLinearFixedFile());
            // Record length 1E, 30 bytes, comes from the last byte of the 6F3A select reply, and
            // the queued record is 42 followed by 29 FF bytes.
            readRecord(2);
            SEEN.add(readRecordResponseData().toByteArray()[0]);
            updateRecord(2, "41FF");
            // seek returns whether it succeeded; the first reply byte, 02, is kept next.
            SEEN.add(seek("41"));
            SEEN.add(seekResponseData().toByteArray()[0]);
            select(0x6F39);
            SEEN.add(selectEFResponseData().isCyclicFile());
            // The value 5 is coded in three bytes, 00 00 05; byte 2 of the reply, 0A, is recorded
            // after the result.
            SEEN.add(increase(5));
            SEEN.add(increaseResponseData().toByteArray()[2]);
            // 0x1000000 is one past the largest three-byte value, and this call yields false.
            SEEN.add(increase(0x1000000));
            // No replies are queued for these three; the assertions check only their headers.
            invalidate();
            rehabilitate();
            sleep();
        }
    }

    @Test
    void fileCommandsAreSizedFromTheLastSelectAndTheirResponsesParsed() throws Exception {
        SEEN.clear();
        String out = ScriptBatch.run("T0", String.join("\n",
                MF + " 90 00",
                "00 00 00 00 7F 20 02 00 00 00 00 00 09 93 00 11 04 00 83 8A 83 8A 90 00",
                "00 00 00 00 7F 20 02 00 00 00 00 00 09 93 00 11 04 00 83 8A 83 8A 90 00",
                "00 00 00 09 6F 07 04 00 14 00 44 01 02 00 00 90 00",
                "08 29 43 01 10 32 54 76 98 90 00",
                "01 10 32 54 76 98 90 00",
                "90 00",
                "00 00 00 3C 6F 3A 04 00 11 00 22 01 02 01 1E 90 00",
                "42" + " FF".repeat(29) + " 90 00",
                "90 00",
                "02 90 00",
                "00 00 00 0F 6F 39 04 40 11 00 22 01 02 03 05 90 00",
                "00 00 0A 00 00 05 90 00"), FileCommands.class);

        // Each part is looked for after the end of the previous match, so other output may lie
        // between them.
        assertInOrder(out, "CMD A0 A4 00 00 02 3F 00", "CMD A0 F2 00 00 16", "CMD A0 A4 00 00 02 6F 07",
                "CMD A0 B0 00 00 09", "CMD A0 B0 00 03 06", "CMD A0 D6 00 01 02 01 02",
                "CMD A0 A4 00 00 02 6F 3A", "CMD A0 B2 02 04 1E", "CMD A0 DC 02 04 02 41 FF",
                "CMD A0 A2 00 12 01 41", "CMD A0 A4 00 00 02 6F 39", "CMD A0 32 00 00 03 00 00 05",
                "CMD A0 04 00 00 //", "CMD A0 44 00 00 //", "CMD A0 FA 00 00 //");
        // Order follows the SEEN.add calls: MF id and CHV1 flag, STATUS id and flag, size, read
        // length, linear fixed flag, first record byte, seek result and byte, cyclic flag,
        // increase result and byte, then the oversized increase.
        assertEquals(List.of("3f00", false, "7f20", true, 9, 9, true, (byte) 0x42, true, (byte) 2, true, true,
                (byte) 0x0A, false), SEEN);
    }

    public static class BulkReader extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            SEEN.add(readAllADNs());
            fileSystem = ISOFileAccessTest.dump(getFileSystem(), "");
        }
    }

    @Test
    void readAllADNsReadsEveryRecordOfADNEXT1AndCCP() throws Exception {
        SEEN.clear();
        // EF select reply with file size 4 and record length 2, so each file answers two READ
        // RECORDs.
        String ef = "00 00 00 04 %s 04 00 11 00 22 01 02 01 02 90 00";
        // The second CCP record gets 6A 83, so only one CCP record reaches the mirror.
        String out = ScriptBatch.run("T0", String.join("\n",
                MF + " 90 00", DF_TELECOM + " 90 00",
                String.format(ef, "6F 3A"), "A1 A1 90 00", "A2 A2 90 00",
                String.format(ef, "6F 4A"), "B1 B1 90 00", "B2 B2 90 00",
                String.format(ef, "6F 3D"), "C1 C1 90 00", "6A 83"), BulkReader.class);

        assertInOrder(out, "CMD A0 A4 00 00 02 7F 10", "CMD A0 A4 00 00 02 6F 3A", "CMD A0 B2 01 04 02",
                "CMD A0 B2 02 04 02", "CMD A0 A4 00 00 02 6F 4A", "CMD A0 B2 01 04 02", "CMD A0 B2 02 04 02",
                "CMD A0 A4 00 00 02 6F 3D", "CMD A0 B2 01 04 02", "CMD A0 B2 02 04 02", "RSP 6A 83");
        // The one recorded value is readAllADNs's result, false in this run where the last read
        // got 6A 83.
        assertEquals(List.of(false), SEEN);
        // Each EF lists the records read, separated by bars: two each for ADN and EXT1, one for
        // CCP.
        assertEquals("3F00\n 7F10\n  6F3A A1 A1|A2 A2|\n  6F4A B1 B1|B2 B2|\n  6F3D C1 C1|\n", fileSystem);
    }

    public static class CardWriter extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // The model is an MF holding transparent 2FE2 and DF 7F10 with linear fixed 6F3A;
            // files are added in this order, and the writes follow it.
            FileSystem card = new FileSystem("SIM");
            DedicatedFile telecom = new DedicatedFile(0x7F10, null);
            LinearFixedFile adn = new LinearFixedFile(0x6F3A, 2);
            adn.addRecord(new ByteFieldDI(new byte[] {0x11, 0x12}));
            adn.addRecord(new ByteFieldDI(new byte[] {0x21, 0x22}));
            telecom.addFile(adn);
            card.addFile(new TransparentFile(0x2FE2, new ByteFieldDI(new byte[] {(byte) 0x98, 0x10})));
            card.addFile(telecom);
            updateCard(card);
        }
    }

    @Test
    void updateCardWritesEveryFileOfTheModel() throws Exception {
        String ef = "00 00 00 %s %s 04 00 11 00 22 01 02 %s 02 90 00";
        String out = ScriptBatch.run("T0", String.join("\n",
                String.format(ef, "02", "2F E2", "00"), "90 00",
                DF_TELECOM + " 90 00",
                String.format(ef, "04", "6F 3A", "01"), "90 00", "90 00",
                MF + " 90 00"), CardWriter.class);

        // Transparent data goes out as one UPDATE BINARY at offset 0, each record as UPDATE RECORD
        // with P2 04 numbered from 1, and the script ends by selecting the MF.
        assertInOrder(out, "CMD A0 A4 00 00 02 2F E2", "CMD A0 D6 00 00 02 98 10",
                "CMD A0 A4 00 00 02 7F 10", "CMD A0 A4 00 00 02 6F 3A", "CMD A0 DC 01 04 02 11 12",
                "CMD A0 DC 02 04 02 21 22", "CMD A0 A4 00 00 02 3F 00");
        assertFalse(out.contains("Throwable"), out);
    }
}
