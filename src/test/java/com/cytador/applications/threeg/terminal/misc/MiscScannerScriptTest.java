/*
 * Runs the card scanners as scripts against a fixed list of card responses and checks what they
 * build. Each nested script extends MessageSenderScript. It clears the shared static SEEN list,
 * drives the scanners or a ScanApplication, and adds one line of text for each thing it observes.
 * Each test hands ScriptBatch.run a newline-joined list of responses for protocol T0 and compares
 * SEEN with the expected lines. The responses are matched to the commands in the order the scripts
 * issue them, so adding, dropping or reordering a scanner step means editing the response list to
 * match.
 */
package com.cytador.applications.threeg.terminal.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.threeg.terminal.ThreeGFiles;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;
import aspects.filesystem.RecordOrientedFile;
import aspects.filesystem.TransparentFile;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The second set of scanners: the MF, EF DIR, an application with its PIN, the USIM and DF TELECOM.
 */
class MiscScannerScriptTest {

    /**
     * Static so that a test can read what a script instance created by ScriptBatch from its class
     * wrote. It lives across tests, so every script clears it before adding.
     */
    static final List<String> SEEN = new ArrayList<>();

    /**
     * ISO 7816 status word for file or application not found, given for each file the simulated
     * card lacks.
     */
    static final String NOT_FOUND = "6A 82";
    /**
     * Each constant below that ends in 90 00 is a whole card response: data followed by the status
     * word.
     */
    static final String MF = "62 20 82 02 78 21 83 02 3F 00 A5 03 80 01 71 8A 01 05 8B 03 2F 06 01 C6 09 90 01 40 83 01 01 83 01 81 90 00";
    static final String EF_DIR = "62 17 82 05 42 21 00 20 02 83 02 2F 00 8A 01 05 8B 03 2F 06 01 80 02 00 40 90 00";
    /**
     * The 22 listed bytes plus ten FF fillers make 32 bytes, the same length as the all-FF second
     * record.
     */
    static final String DIR_RECORD_1 = "61 14 4F 0C A0 00 00 00 87 10 02 FF 49 FF 05 89 50 04 55 53 49 4D" + " FF".repeat(10) + " 90 00";
    /**
     * Written as one unspaced hex run, unlike the spaced responses, yet still 32 data bytes.
     */
    static final String DIR_RECORD_2 = "FF".repeat(32) + " 90 00";
    static final String EF_CYCLIC = "62 17 82 05 46 21 00 04 02 83 02 2F 06 8A 01 05 8B 03 2F 06 01 80 02 00 08 90 00";
    static final String EF_ICCID = "62 14 82 02 41 21 83 02 2F E2 8A 01 05 8B 03 2F 06 01 80 02 00 0A 90 00";
    static final String ADF = "62 28 82 02 78 21 84 07 A0 00 00 00 87 10 02 A5 03 80 01 71 8A 01 05 8B 03 2F 06 02"
            + " C6 0C 90 01 80 83 01 01 83 01 81 83 01 0A 90 00";
    static final String EF_IMSI = "62 14 82 02 41 21 83 02 6F 07 8A 01 05 8B 03 2F 06 03 80 02 00 09 90 00";
    static final String DF_PHONEBOOK = "62 1A 82 02 78 21 83 02 5F 3A A5 03 80 01 71 8A 01 05 8B 03 2F 06 02 C6 03 90 01 00 90 00";
    static final String EF_PBR = "62 17 82 05 42 21 00 10 01 83 02 4F 30 8A 01 05 8B 03 2F 06 04 80 02 00 10 90 00";
    static final String EF_ADN = "62 17 82 05 42 21 00 1C 01 83 02 4F 3A 8A 01 05 8B 03 2F 06 04 80 02 00 1C 90 00";
    static final String DF_TELECOM = "62 1A 82 02 78 21 83 02 7F 10 A5 03 80 01 71 8A 01 05 8B 03 2F 06 02 C6 03 90 01 00 90 00";

    public static class Scan extends MessageSenderScript {
        @Override
        protected void run() {
            // SEEN is static, so entries left by another test would otherwise break the equality
            // check.
            SEEN.clear();
            reset();
            List<String> messages = new ArrayList<>();
            // Plain and warning messages go into one list, so the count checked at the end
            // includes both.
            setMessageSender(new MessageSender() {
                public void sendMessage(String message) {
                    messages.add(message);
                }

                public void sendWarningMessage(String warningMessage) {
                    messages.add(warningMessage);
                }
            });
            MfScanner mfScanner = new MfScanner();
            run(mfScanner);
            // Lists the MF's children in the order the scanner stored them, for example "2f00=2
            // records, first 61 14".
            describe("MF", mfScanner.getMf());

            EfDirReader dirReader = new EfDirReader();
            run(dirReader);
            EFDIREntry entry = dirReader.getApplication(0);
            // For example "1 A0 00 00 00 87 10 02 FF 49 FF 05 89 USIM": the application count, the
            // AID as spaced hex, then the label.
            SEEN.add(dirReader.getApplicationCount() + " " + HexStrings.toHexString(entry.getAID()) + " " + entry.getLabel());

            ScanApplication application = new ScanApplication(entry);
            try {
                // Initialising selects the ADF and reads the PIN state without a PIN; verify then
                // sends "1234". The CMD lines the test asserts show both VERIFY commands.
                application.initialise(this);
                SEEN.add(application + ": " + application.getPINStatusDescription());
                application.verify("1234", this);
                SEEN.add(application.getPINStatusDescription());
            } catch (AssertionException e) {
                // Turns the checked failure into an unchecked one, so a PIN problem ends the
                // script instead of being recorded.
                throw new IllegalStateException(e);
            }

            UsimScanner usimScanner = new UsimScanner(application, 0x7FFF);
            // The USIM scanner reports file problems through the same collecting sender.
            usimScanner.setMessageSender(messageSender);
            run(usimScanner);
            describe("ADF", usimScanner.getAdf());
            // Index 1 of the ADF is the 5f3a directory in the expected output, hence the cast.
            describe("PB", (DedicatedFile) usimScanner.getAdf().getFile(1));

            DfTelecomScanner telecomScanner = new DfTelecomScanner();
            run(telecomScanner);
            describe("TELECOM", telecomScanner.getDfTelecom());
            // The expected count adds one message per USIM file and per phonebook file, plus two.
            SEEN.add(messages.size() + " messages, first " + messages.get(0));
        }

        /**
         * Hex IDs come from Integer.toHexString, so they are lowercase and unpadded: 0x2F00 gives
         * "2f00". Records show only substring(0, 5) of the first record, which is the first two
         * bytes such as "61 14". A directory gets no '=' part at all.
         */
        private static void describe(String where, DedicatedFile df) {
            StringBuilder text = new StringBuilder(where);
            for (int i = 0; i < df.getNumberOfFiles(); i++) {
                File file = df.getFile(i);
                text.append(' ').append(Integer.toHexString(file.getFileID()));
                if (file instanceof TransparentFile) {
                    text.append('=').append(HexStrings.toHexString(((TransparentFile) file).getData().toByteArray()));
                } else if (file instanceof RecordOrientedFile) {
                    RecordOrientedFile records = (RecordOrientedFile) file;
                    text.append('=').append(records.getNumberOfRecords()).append(" records, first ")
                            .append(HexStrings.toHexString(records.getRecord(1).toByteArray()).substring(0, 5));
                }
            }
            SEEN.add(text.toString());
        }
    }

    @Test
    void scannersBuildTheFileSystemAndTheApplicationsPinState() throws Exception {
        // One response per command, in the order the MF scanner, the EF DIR reader, the
        // application's PIN calls and the USIM scanner send them.
        List<String> card = new ArrayList<>(List.of(
                MF, EF_DIR, DIR_RECORD_1, DIR_RECORD_2, NOT_FOUND, EF_CYCLIC, "01 01 01 01 90 00", "02 02 02 02 90 00",
                EF_ICCID, "98 94 00 00 00 00 00 00 00 F1 90 00",
                EF_DIR, DIR_RECORD_1, DIR_RECORD_2,
                ADF, "63 C3", "90 00",
                ADF, "90 00", NOT_FOUND, EF_IMSI, "08 29 02 62 00 00 00 00 10 90 00"));
        // The two USIM file selections above are answered explicitly. Every remaining entry from
        // index 2 on gets not found.
        for (int i = 2; i < ThreeGFiles.USIM_FILES.length; i++) {
            card.add(NOT_FOUND);
        }
        // The phonebook directory with its PBR record and its ADN file, with not-found answers for
        // the other selections, then DF TELECOM.
        card.addAll(List.of(DF_PHONEBOOK, EF_PBR, "A8 0A C0 03 4F 3A 01 C4 03 4F 09 02 FF FF FF FF 90 00",
                NOT_FOUND, NOT_FOUND, NOT_FOUND, EF_ADN, "41" + " FF".repeat(27) + " 90 00", NOT_FOUND, DF_TELECOM));
        // DF TELECOM holds none of its files, which is why "TELECOM" is listed with no children.
        for (int i = 0; i < ThreeGFiles.DF_TELECOM_FILES.length; i++) {
            card.add(NOT_FOUND);
        }
        card.addAll(List.of(NOT_FOUND, "90 00", NOT_FOUND));

        // out is the command and response trace, used by the assertTrue checks below and shown
        // when an assertion fails.
        String out = ScriptBatch.run("T0", String.join("\n", card), Scan.class);

        assertEquals(List.of(
                "MF 2f00=2 records, first 61 14 2f06=2 records, first 01 01 2fe2=98 94 00 00 00 00 00 00 00 F1",
                "1 A0 00 00 00 87 10 02 FF 49 FF 05 89 USIM",
                "USIM: PIN Appl 1 enabled - 3 attempts remaining",
                "PIN Appl 1 verified ",
                "ADF 6f07=08 29 02 62 00 00 00 00 10 5f3a",
                "PB 4f30=1 records, first A8 0A 4f3a=1 records, first 41 FF",
                "TELECOM",
                (ThreeGFiles.USIM_FILES.length + ThreeGFiles.PHONEBOOK_FILES.length + 2) + " messages, first File  6F05"), SEEN, out);
        // A VERIFY with no data reads the PIN state. The second check shows "1234" sent as ASCII
        // 31 32 33 34, padded with four FF bytes to the eight bytes given by Lc 08.
        assertTrue(out.contains("CMD 00 20 00 01 //"), out);
        assertTrue(out.contains("CMD 00 20 00 01 08 31 32 33 34 FF FF FF FF"), out);
        assertTrue(out.contains("CMD 00 A4 00 04 02 6F 3A"), out);
        assertTrue(out.contains("CMD 00 A4 08 04 02 7F 10"), out);
    }

    /**
     * Keeps the application in a field so the subclasses can carry on with it. A failed assertion
     * is recorded as its message rather than ending the script.
     */
    public static class SelectWithProactiveCommandPending extends MessageSenderScript {
        ScanApplication application;

        @Override
        protected void run() {
            SEEN.clear();
            reset();
            // Built from a bare AID and label instead of an EF DIR entry.
            application = new ScanApplication(HexStrings.fromHexString("A0 00 00 00 87 10 02"), "USIM");
            try {
                application.initialise(this);
                SEEN.add(application.getPINStatusDescription());
            } catch (AssertionException e) {
                SEEN.add(e.getMessage());
            }
        }
    }

    @Test
    void applicationSelectAnsweredWith91xxIsAccepted() throws Exception {
        // 91 10: the select ended normally and a proactive command of 16 bytes is pending
        ScriptBatch.run("T0", String.join("\n", ADF.substring(0, ADF.length() - 5) + "91 10", "63 C3"),
                SelectWithProactiveCommandPending.class);

        // Only the select got 91 10; the status VERIFY got 63 C3, so three attempts are reported.
        assertEquals(List.of("PIN Appl 1 enabled - 3 attempts remaining"), SEEN);
    }

    /**
     * Adds a verify after the parent's initialise. Each step records either a PIN description or
     * an assertion message.
     */
    public static class VerifyWithProactiveCommandPending extends SelectWithProactiveCommandPending {
        @Override
        protected void run() {
            super.run();
            try {
                application.verify("1234", this);
                SEEN.add(application.getPINStatusDescription());
            } catch (AssertionException e) {
                SEEN.add(e.getMessage());
            }
        }
    }

    @Test
    void verifyAnsweredWith91xxEndsNormally() throws Exception {
        // 91 10 to the status-only VERIFY gives no attempt count, as 90 00 would not; 91 10 to the
        // VERIFY with the PIN is a success with a proactive command pending
        ScriptBatch.run("T0", String.join("\n", ADF, "91 10", "91 10"), VerifyWithProactiveCommandPending.class);

        assertEquals(List.of("Incorrect response to Verify PIN: 9110", "PIN Appl 1 verified "), SEEN);
    }

    /**
     * enablePin with a wrong PIN is answered 63 C2. The expected list holds no assertion message,
     * so that answer lowers the attempt count instead of throwing.
     */
    public static class EnableWithAWrongPin extends SelectWithProactiveCommandPending {
        @Override
        protected void run() {
            super.run();
            try {
                application.enablePin("1234", this);
            } catch (AssertionException e) {
                SEEN.add(e.getMessage());
            }
            SEEN.add(application.getPINStatusDescription());
        }
    }

    @Test
    void enablePinAnsweredWith63CxCountsTheAttemptsLeft() throws Exception {
        ScriptBatch.run("T0", String.join("\n", ADF, "63 C3", "63 C2"), EnableWithAWrongPin.class);

        assertEquals(List.of("PIN Appl 1 enabled - 3 attempts remaining", "PIN Appl 1 enabled - 2 attempts remaining"), SEEN);
    }
}
