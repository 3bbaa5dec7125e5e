/*
 * Runs the 3G procedure classes inside ThreeGTerminalScript subclasses through ScriptBatch. Each
 * run gets a list of card replies that are used one per command in order, so every list must
 * follow the exact command order the procedures produce. Each script clears and fills the shared
 * SEEN list, and the test compares it with the expected strings, passing the trace as the failure
 * message. Further assertions look for specific command APDUs in that trace.
 */
package aspects.applications.threeg.procedures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.threeg.procedures.files.BERTLVFile;
import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.procedures.files.File;
import aspects.applications.threeg.procedures.files.Rof;
import aspects.applications.threeg.procedures.files.Tf;
import aspects.applications.threeg.terminal.ThreeGFiles;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import com.cytador.applications.threeg.specifications.filesystem.CSIMFiles;
import com.cytador.applications.threeg.specifications.filesystem.CSIMServiceTableAnalyserFactory;
import com.cytador.filesystem.FileInformation;
import com.cytador.filesystem.FileInformationCreator;
import com.cytador.filesystem.FileLocation;
import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.RangedFileTemplate;
import com.cytador.filesystem.ServiceTableAnalyser;
import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.specifications.filesystem.FileKey;
import com.cytador.specifications.filesystem.FileSpecification;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The procedures run from a script against a small card: the file system scanners and readers,
 * data objects read and written over several blocks, the odd instruction AUTHENTICATE, and the
 * USIM initialisation sequence.
 */
class ProcedureScriptTest {

    /**
     * Static so that the script classes, which ScriptBatch creates, can share it with the tests.
     * Each script clears it at its start.
     */
    static final List<String> SEEN = new ArrayList<>();

    /**
     * The status word that each select of an absent file gets. The scanners leave such files out
     * of their counts.
     */
    static final String NOT_FOUND = "6A 82";
    static final String MF = "62 20 82 02 78 21 83 02 3F 00 A5 03 80 01 71 8A 01 05 8B 03 2F 06 01 C6 09 90 01 40 83 01 01 83 01 81 90 00";
    /**
     * Linear fixed with 2 records of 0x20 = 32 bytes, which is why EF DIR is read with Le 20.
     */
    static final String EF_DIR = "62 17 82 05 42 21 00 20 02 83 02 2F 00 8A 01 05 8B 03 2F 06 01 80 02 00 40 90 00";
    /**
     * An application template: a 12-byte AID after 4F 0C and the label USIM after 50 04, padded
     * with FF to fill the 32-byte record.
     */
    static final String DIR_RECORD_1 = "61 14 4F 0C A0 00 00 00 87 10 02 FF 49 FF 05 89 50 04 55 53 49 4D" + " FF".repeat(10) + " 90 00";
    static final String DIR_RECORD_2 = "FF".repeat(32) + " 90 00";
    static final String EF_ARR = "62 17 82 05 42 21 00 10 01 83 02 2F 06 8A 01 05 8B 03 2F 06 01 80 02 00 10 90 00";
    /**
     * One 16-byte record, matching size 0x10 in EF_ARR, then its status word. It holds access mode
     * 01 with the 90 00 condition and access mode 02 with an A4 template, so the first 90 00
     * belongs to the record.
     */
    static final String ARR_RECORD = "80 01 01 90 00 80 01 02 A4 06 83 01 01 95 01 08 90 00";
    static final String EF_ICCID = "62 14 82 02 41 21 83 02 2F E2 8A 01 05 8B 03 2F 06 01 80 02 00 0A 90 00";
    static final String ICCID = "98 94 00 00 00 00 00 00 00 F1 90 00";
    static final String ADF = "62 28 82 02 78 21 84 07 A0 00 00 00 87 10 02 A5 03 80 01 71 8A 01 05 8B 03 2F 06 02"
            + " C6 0C 90 01 80 83 01 01 83 01 81 83 01 0A 90 00";
    static final String EF_IMSI = "62 14 82 02 41 21 83 02 6F 07 8A 01 05 8B 03 2F 06 03 80 02 00 09 90 00";
    static final String IMSI = "08 29 02 62 00 00 00 00 10 90 00";
    static final String DF_PHONEBOOK = "62 1A 82 02 78 21 83 02 5F 3A A5 03 80 01 71 8A 01 05 8B 03 2F 06 02 C6 03 90 01 00 90 00";
    static final String EF_PBR = "62 17 82 05 42 21 00 10 01 83 02 4F 30 8A 01 05 8B 03 2F 06 04 80 02 00 10 90 00";
    static final String PBR_RECORD = "A8 0A C0 03 4F 3A 01 C4 03 4F 09 02 FF FF FF FF 90 00";
    /**
     * Record length 0x1C = 28, which matches ADN_RECORD's 41 plus 27 FF and the Le of READ RECORD
     * 00 B2 01 04 1C.
     */
    static final String EF_ADN = "62 17 82 05 42 21 00 1C 01 83 02 4F 3A 8A 01 05 8B 03 2F 06 04 80 02 00 1C 90 00";
    static final String ADN_RECORD = "41" + " FF".repeat(27) + " 90 00";

    public static class Scan extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            MfScanner mfScanner = new MfScanner();
            run(mfScanner);
            Df mf = mfScanner.getMf();
            for (int i = 0; i < mf.getFileCount(); i++) {
                SEEN.add(describe(mf.getFile(i)));
            }

            // The reader is built right after this select so that getEfFcpTemplate gives EF DIR's
            // FCP.
            send(select().fileId(0x2F00));
            EfDirReader dirReader = new EfDirReader(getEfFcpTemplate());
            run(dirReader);
            SEEN.add(dirReader.getApplicationCount() + " " + HexStrings.toHexString(dirReader.getApplicationAid(0))
                    + " " + dirReader.getApplicationLabel(0));

            send(select().fileId(0x2F06));
            EfArrReader arrReader = new EfArrReader(getEfFcpTemplate());
            run(arrReader);
            SEEN.add(arrReader.getNumberOfRecords() + " record, rules " + arrReader.getRules(1).getRules().size()
                    + ", read " + Integer.toHexString(arrReader.getRules(1).getReadConditions().get(0).getTag())
                    + ", update " + Integer.toHexString(arrReader.getRules(1).getUpdateConditions().get(0).getTag()));

            // Selects the ADF by the full 12-byte AID from EF DIR record 1, even though the ADF's
            // FCP names only 7 bytes. The 00 A4 04 04 0C check below confirms this.
            UsimScanner usimScanner = new UsimScanner(dirReader.getApplicationAid(0));
            run(usimScanner);
            Df adf = usimScanner.getAdf();
            for (int i = 0; i < adf.getFileCount(); i++) {
                SEEN.add("ADF " + describe(adf.getFile(i)));
            }
            Df phonebook = (Df) adf.getFileByFileId(0x5F3A);
            for (int i = 0; i < phonebook.getFileCount(); i++) {
                SEEN.add("PB " + describe(phonebook.getFile(i)));
            }
        }

        /**
         * A Tf shows all its data. A Rof shows its count and the first 5 hex characters, which are
         * two bytes, of record 1, since records are numbered from 1. Anything else shows only its
         * id.
         */
        private static String describe(File file) {
            String text = Integer.toHexString(file.getFileId());
            if (file instanceof Tf) {
                return text + " data " + HexStrings.toHexString(((Tf) file).getData());
            }
            if (file instanceof Rof) {
                Rof rof = (Rof) file;
                return text + " records " + rof.getRecordCount() + " first " + HexStrings.toHexString(rof.getRecord(1)).substring(0, 5);
            }
            return text;
        }
    }

    @Test
    void scannersReadTheFileSystemThroughItsFcps() throws Exception {
        // Replies in command order: the MF scan (EF DIR with 2 records, an absent file, EF ARR, EF
        // ICCID), then EF DIR and EF ARR again for the readers, then the ADF select and the USIM
        // file scan.
        List<String> card = new ArrayList<>(List.of(
                MF, EF_DIR, DIR_RECORD_1, DIR_RECORD_2, NOT_FOUND, EF_ARR, ARR_RECORD, EF_ICCID, ICCID,
                EF_DIR, DIR_RECORD_1, DIR_RECORD_2,
                EF_ARR, ARR_RECORD,
                ADF, NOT_FOUND, EF_IMSI, IMSI));
        // Entries 0 and 1 of USIM_FILES are answered above (absent, then EF IMSI with its data),
        // so each remaining entry gets one not-found reply, which keeps the later replies aligned.
        for (int i = 2; i < ThreeGFiles.USIM_FILES.length; i++) {
            card.add(NOT_FOUND);
        }
        card.addAll(List.of(DF_PHONEBOOK, EF_PBR, PBR_RECORD, NOT_FOUND, NOT_FOUND, NOT_FOUND, EF_ADN, ADN_RECORD, NOT_FOUND));

        String out = ScriptBatch.run("T0", String.join("\n", card), Scan.class);

        // The MF lists three files because the absent one is left out. 5f3a shows as a bare id
        // because a Df is neither a Tf nor a Rof.
        assertEquals(List.of(
                "2f00 records 2 first 61 14", "2f06 records 1 first 80 01", "2fe2 data 98 94 00 00 00 00 00 00 00 F1",
                "1 A0 00 00 00 87 10 02 FF 49 FF 05 89 USIM",
                "1 record, rules 2, read 90, update a4",
                "ADF 6f07 data 08 29 02 62 00 00 00 00 10", "ADF 5f3a",
                "PB 4f30 records 1 first A8 0A", "PB 4f3a records 1 first 41 FF"), SEEN, out);
        assertTrue(out.contains("CMD 00 B2 01 04 20"), out);
        assertTrue(out.contains("CMD 00 B0 00 00 0A"), out);
        assertTrue(out.contains("CMD 00 A4 04 04 0C A0 00 00 00 87 10 02 FF 49 FF 05 89 00"), out);
        assertTrue(out.contains("CMD 00 B2 01 04 1C"), out);
    }

    public static class Telecom extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            DfTelecomScanner scanner = new DfTelecomScanner();
            run(scanner);
            Df telecom = scanner.getDfTelecom();
            // The ADN file prints as 6f3a even though its FCP names 4F 3A, so the stored id comes
            // from the select, not from the FCP.
            SEEN.add(Integer.toHexString(telecom.getFileId()) + " " + telecom.getFileCount() + " " + Scan.describe(telecom.getFile(0)));
        }
    }

    @Test
    void dfTelecomScannerLooksForItsFilesAndSubDirectories() throws Exception {
        List<String> card = new ArrayList<>(List.of(
                "62 1A 82 02 78 21 83 02 7F 10 A5 03 80 01 71 8A 01 05 8B 03 2F 06 02 C6 03 90 01 00 90 00", NOT_FOUND,
                EF_ADN, ADN_RECORD));
        for (int i = 2; i < ThreeGFiles.DF_TELECOM_FILES.length; i++) {
            card.add(NOT_FOUND);
        }
        card.addAll(List.of(NOT_FOUND, "90 00", NOT_FOUND));

        String out = ScriptBatch.run("T0", String.join("\n", card), Telecom.class);

        assertEquals(List.of("7f10 1 6f3a records 1 first 41 FF"), SEEN, out);
        assertTrue(out.contains("CMD 00 A4 00 04 02 6F 3A"), out);
        assertTrue(out.contains("CMD 00 A4 00 04 02 5F 50"), out);
        assertTrue(out.contains("CMD 00 A4 08 04 02 7F 10"), out);
        assertTrue(out.contains("CMD 00 A4 00 04 02 5F 3A"), out);
    }

    public static class DataObjects extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // RETRIEVE DATA for tag 81. The first reply holds 81 82 01 2C (300 bytes) and 252
            // value bytes, ending with 62 F1, so a second command with Le 0x30 fetches the last
            // 48. getData returns 252 + 48 = 300 bytes, without the tag and length.
            DataObjectReader reader = new DataObjectReader(0x81);
            run(reader);
            SEEN.add("read " + reader.isComplete() + " " + reader.getData().length + " " + HexStrings.toHexString(reader.getData()).substring(0, 5));

            // SET DATA of 300 zero bytes under tag 82 is 304 bytes once the 4-byte header is
            // added. It goes out as a 255-byte block (Lc FF), answered 63 F1, and a last block of
            // 49, answered 90 00, which becomes the last status word.
            DataObjectWriter writer = new DataObjectWriter(0x82, new byte[300]);
            run(writer);
            SEEN.add("written " + writer.isComplete() + " " + Integer.toHexString(writer.getLastStatusWord()));

            // 82 02 39 21 in the FCP makes this a BER-TLV file. The scanner reads its tag list
            // with RETRIEVE DATA of tag 5C and then reads each listed object, 81 and 82.
            EfScanner scanner = new EfScanner(0x6F99);
            run(scanner);
            BERTLVFile file = (BERTLVFile) scanner.getFile(0);
            SEEN.add("file " + Arrays.toString(file.getTagList()) + " " + HexStrings.toHexString(file.getData(0x82)));

            byte[] challenge = new byte[300];
            Arrays.fill(challenge, (byte) 0x11);
            // Key reference 85 goes in P2. The 300-byte challenge is wrapped in a 53 TLV (304
            // bytes) and sent as 255 and 49 bytes (Lc 31), with P1 80 and then 00. The response
            // comes back over two reads with P1 A0 and then 20, the second using Le 0x30 after 62
            // F1.
            AuthenticationProcedure authentication = new AuthenticationProcedure(0x85, false, challenge);
            run(authentication);
            SEEN.add("authenticated " + authentication.getAuthenticationResponseData().length);
        }
    }

    @Test
    void dataObjectsBerTlvFileAndAuthenticationOverSeveralBlocks() throws Exception {
        String out = ScriptBatch.run("T0", String.join("\n",
                // RETRIEVE DATA: 304 bytes in two blocks
                "81 82 01 2C" + " 5A".repeat(252) + " 62 F1",
                " 5A".repeat(48) + " 90 00",
                // SET DATA: two blocks
                "63 F1", "90 00",
                // the BER-TLV EF, its tag list and its two objects
                "62 18 82 02 39 21 83 02 6F 99 8A 01 05 8B 03 2F 06 01 80 02 01 00 81 02 01 20 90 00",
                "5C 02 81 82 90 00", "81 01 AA 90 00", "82 02 BB CC 90 00",
                // AUTHENTICATE: two blocks out, two back
                "63 F1", "62 F3",
                "53 82 01 2C" + " 22".repeat(252) + " 62 F1",
                " 22".repeat(48) + " 90 00"), DataObjects.class);

        assertEquals(List.of("read true 300 5A 5A", "written true 9000", "file [129, 130] BB CC", "authenticated 300"), SEEN, out);
        assertTrue(out.contains("CMD 80 CB 00 80 01 81 00"), out);
        assertTrue(out.contains("CMD 80 CB 00 00 30"), out);
        assertTrue(out.contains("CMD 80 DB 00 80 FF 82 82 01 2C"), out);
        assertTrue(out.contains("CMD 80 CB 00 80 01 5C 00"), out);
        assertTrue(out.contains("CMD 00 89 80 85 FF 53 82 01 2C 11"), out);
        assertTrue(out.contains("CMD 00 89 00 85 31 11"), out);
        assertTrue(out.contains("CMD 00 89 A0 85 00"), out);
        assertTrue(out.contains("CMD 00 89 20 85 30"), out);
    }

    public static class Initialise extends ThreeGTerminalScript {
        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // The PIN is verified with key reference 01, sent as 31 32 33 34 padded with FF to 8
            // bytes.
            run(new UsimInitialiser(0x01, "1234"));
            SEEN.add("initialised");
        }
    }

    @Test
    void usimInitialiserReadsTheFilesItsServiceTableAllows() throws Exception {
        String notFound = "6A 82";
        // EF UST 00 00 08 00 sets only bit 0x08 of byte 3, which is service 20: (20 − 1) / 8 = 2
        // gives the byte index and (20 − 1) % 8 = 3 gives the bit.
        String out = ScriptBatch.run("T0", String.join("\n",
                // EF ECC, one record; EF LI absent
                "62 17 82 05 42 21 00 04 01 83 02 6F B7 8A 01 05 8B 03 2F 06 03 80 02 00 04 90 00", "11 F2 FF 00 90 00",
                notFound,
                "90 00",
                // EF AD absent; EF UST with service 20 only; EF EST absent
                notFound,
                "62 14 82 02 41 21 83 02 6F 38 8A 01 05 8B 03 2F 06 03 80 02 00 04 90 00", "00 00 08 00 90 00",
                notFound,
                // EF IMSI, then ACC, HPPLMN, HPLMNwAcT absent
                "62 14 82 02 41 21 83 02 6F 07 8A 01 05 8B 03 2F 06 03 80 02 00 09 90 00", "08 29 02 62 00 00 00 00 10 90 00",
                notFound, notFound, notFound,
                // EF PLMNwAcT (service 20)
                "62 14 82 02 41 21 83 02 6F 60 8A 01 05 8B 03 2F 06 03 80 02 00 05 90 00", "62 F2 10 40 00 90 00",
                notFound, notFound, notFound, notFound, notFound, notFound, "6A 82"), Initialise.class);

        assertEquals(List.of("initialised"), SEEN, out);
        // Le 04 and 05 come from the FCPs: EF ECC records are 4 bytes and EF PLMNwAcT is 5 bytes.
        assertTrue(out.contains("CMD 00 B2 01 04 04"), out);
        assertTrue(out.contains("CMD 00 20 00 01 08 31 32 33 34 FF FF FF FF"), out);
        assertTrue(out.contains("CMD 00 B0 00 00 05"), out);
        // Neither 6F 61 nor 5F 3B is ever sent to the card here, but 6F 5C is still selected.
        assertFalse(out.contains("6F 61"), out);
        assertFalse(out.contains("5F 3B"), out);
        assertTrue(out.contains("CMD 00 A4 00 04 02 6F 5C"), out);
    }

    @Test
    void csimMmsUserConnectivityFileNeedsServices19And21() {
        ServiceTableAnalyser table = CSIMServiceTableAnalyserFactory.createAnalyser();
        // Services 19 (MMS) and 21 (MMS user connectivity parameters), not 20 (extension 8).
        table.parseServiceTableContents(HexStrings.fromHexString("00 00 14"));
        // 00 00 14 sets bits 0x04 and 0x10 of byte 3, which are services 19 and 21. 0x08, service
        // 20, stays clear, and the file is required with just those two.
        assertTrue(table.isFileRequired(new FilePath(0x6F69).setOptionalAID(CSIMFiles.getCSIMAIDPrefix())));
    }

    @Test
    void rangedFileIsFoundInTheFolderThatHoldsIt() {
        FilePath phonebook = new FilePath(new int[] { 0x7F10, 0x5F3A });
        RangedFileTemplate template = new RangedFileTemplate();
        template.addFile(phonebook, new FileInformationCreator() {
            public FileInformation getFileInformation(FileKey key) {
                return new FileInformation() { };
            }

            public FileSpecification getFileSpecification(FileKey key) {
                return null;
            }
        });
        assertTrue(template.contains(new FileLocation(phonebook), 0x4F3A));
    }
}
