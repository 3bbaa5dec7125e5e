package DortaDex.api;

import static DortaDex.api.ISOFileAccessTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import aspects.structure.util.Groups;
import com.cytador.simulation.engine.ScriptBatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * RUN GSM ALGORITHM and the TS 51.011 SIM initialisation, run from the start against the stand-in
 * card. The CHV1 of the card is disabled, so verifyCHV1Procedure asks for no value (it would open
 * a Swing dialog otherwise).
 */
public class GSMAlgorithmAndInitialisationTest {

    /**
     * Every select reply of the MF is followed by status 90 00.
     */
    static final String MF = GSMSIMFilesTest.MF + " 90 00";
    /** DF GSM with CHV1 disabled (b8 of the file characteristics set). */
    static final String DF_GSM = "00 00 00 00 7F 20 02 00 00 00 00 00 09 93 00 11 04 00 83 8A 83 8A 90 00";
    /**
     * The status word the SIM returns when a file ID is not found.
     */
    static final String NOT_FOUND = "94 04";

    /**
     * Static because ScriptBatch gets the behaviours only as classes; each test clears it before
     * running.
     */
    static final List<Object> SEEN = new ArrayList<>();

    static String ef(String fid, int size, int fileStatus) {
        // Example: ef("6F 07", 9, 1) gives "00 00 00 09 6F 07 04 00 11 00 22 01 02 00 00 90 00".
        // The size is byte 4, the FID bytes 5 and 6, and the file status byte 12. The size must
        // fit in one byte.
        return String.format("00 00 00 %02X %s 04 00 11 00 22 %02X 02 00 00 90 00", size, fid, fileStatus);
    }

    public static class Algorithm extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            // Records the boolean result; the assertion expects true.
            SEEN.add(runGSMAlgorithm("00112233445566778899AABBCCDDEEFF"));
            SEEN.add(Groups.find(runGSMAlgorithmResponseData(), "SRES").toString());
            SEEN.add(Groups.find(runGSMAlgorithmResponseData(), "Kc").toString());
        }
    }

    @Test
    void runGSMAlgorithmSendsRANDAndSplitsSRESAndKc() throws Exception {
        SEEN.clear();
        // The reply is split as 4 bytes of SRES followed by 8 bytes of Kc, ending in 90 00.
        String out = ScriptBatch.run("T0", "A1 A2 A3 A4 C1 C2 C3 C4 C5 C6 C7 C8 90 00", Algorithm.class);

        assertInOrder(out, "CMD A0 88 00 00 10 00 11 22 33 44 55 66 77 88 99 AA BB CC DD EE FF",
                "RSP A1 A2 A3 A4 C1 C2 C3 C4 C5 C6 C7 C8 90 00");
        assertEquals(List.of(true, "A1 A2 A3 A4", "C1 C2 C3 C4 C5 C6 C7 C8"), SEEN);
    }

    public static class Initialisation extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            SEEN.add(resetAndFullSIMInitialization());
        }
    }

    @Test
    void fullSIMInitialisationFollowsPhaseInvalidationAndServiceTable() throws Exception {
        SEEN.clear();
        // Replies are used in order, one per command, so adding or removing a command in the
        // initialisation shifts every later reply.
        String out = ScriptBatch.run("T0", String.join("\n",
                MF, DF_GSM, NOT_FOUND,                            // DF GSM, no EF ECC
                MF, NOT_FOUND,                                    // no EF PL
                DF_GSM, ef("6F 05", 2, 1), "01 02 90 00",         // EF LP
                DF_GSM,                                           // CHV1 disabled
                MF, DF_GSM,
                ef("6F AE", 1, 1), "03 90 00", "90 00",           // phase 2+: TERMINAL PROFILE
                ef("6F 07", 9, 0), "90 00",                       // IMSI invalidated: REHABILITATE
                NOT_FOUND, NOT_FOUND,                             // no EF LOCI, no EF AD
                ef("6F 07", 9, 1), "08 29 43 01 10 32 54 76 98 90 00",
                ef("6F 38", 4, 1), "00 30 00 0C 90 00",           // services 7 and 14 only
                NOT_FOUND, NOT_FOUND,                             // no EF ACC, no EF HPLMN
                ef("6F 30", 3, 1), "12 F4 10 90 00",              // service 7: EF PLMNsel
                NOT_FOUND, NOT_FOUND, NOT_FOUND, NOT_FOUND,       // EF LOCI, Kc, BCCH, FPLMN
                NOT_FOUND), Initialisation.class);                // service 14: EF CBMID

        // Only the order of these lines is checked; other lines may come between them.
        assertInOrder(out, "RST", "CMD A0 A4 00 00 02 3F 00", "CMD A0 A4 00 00 02 7F 20", "CMD A0 A4 00 00 02 6F B7",
                "CMD A0 A4 00 00 02 2F 05", "CMD A0 A4 00 00 02 6F 05", "CMD A0 B0 00 00 02",
                "CMD A0 A4 00 00 02 7F 20", "CMD A0 A4 00 00 02 6F AE", "CMD A0 B0 00 00 01", "CMD A0 10 00 00",
                "CMD A0 A4 00 00 02 6F 07", "CMD A0 44 00 00", "CMD A0 A4 00 00 02 6F AD",
                "CMD A0 A4 00 00 02 6F 07", "CMD A0 B0 00 00 09", "CMD A0 A4 00 00 02 6F 38", "CMD A0 B0 00 00 04",
                "CMD A0 A4 00 00 02 6F 30", "CMD A0 B0 00 00 03", "CMD A0 A4 00 00 02 6F 7B",
                "CMD A0 A4 00 00 02 6F 48", "RSP 94 04");
        // the services the 4-byte table does not reach are not taken as allocated
        assertFalse(out.substring(out.indexOf("6F 48")).contains("CMD"), out);
        // The initialisation reports success even though several optional files are not found.
        assertEquals(List.of(true), SEEN);
    }
}
