/*
 * Drives a simulated M2M eUICC through scripted card answers. Each test builds the answer file
 * from EUICCAnswers helpers, with one line per command APDU in the exact order the manager sends
 * them. It then runs a nested EUICCScript subclass over T=0 with ScriptBatch and checks both the
 * static fields that script filled and the logged command trace. ScriptBatch is given only the
 * script class, so results come back through statics rather than through an instance. The por and
 * profileChange helpers package the SCP80 exchanges around each ISD-R command, so any change to
 * the manager's command sequence must be mirrored in these lists.
 */
package nl.dalrenor.internal.euicc.simulation;

import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.EID;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.ISDR_TAR;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.OK;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.commandPacket;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.hex;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.m2mStart;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.pending;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.proofOfReceipt;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.refreshReset;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.responseScript;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.smsExchange;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.tlvHex;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.dalrenor.internal.euicc.EUICCProfile;
import nl.dalrenor.internal.euicc.ProfileState;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;

import org.junit.jupiter.api.Test;

/**
 * An M2M eUICC (SGP.02) managed through {@link DelegatingEUICCManager}: presence and EID read from
 * the ECASD, and the ISD-R commands sent as SCP80 secured SMS, each answered by a ciphered PoR.
 */
public class M2MEUICCTest {

    /**
     * ISD-P AID shared by the first listed profile, by the notification in profileChange and by
     * the profile that ChangeProfile acts on.
     */
    private static final String ISDP_AID = "A0000005591010FFFFFFFF8900001000";

    @Test
    void eUICCIsPresentAndGivesItsEID() throws Exception {
        // Answer to GET DATA 5A: tag 5A, length 10 hex (16 bytes, the 32 hex digits of EID), then
        // the status word.
        String eid = "5A 10 " + EID + " 90 00";
        // SELECT ECASD and GET DATA 5A, once for the presence check and once for the EID
        String out = ScriptBatch.run("T0", lines(List.of(OK, eid, OK, eid)), ReadEID.class);

        assertTrue(ReadEID.present, out);
        assertEquals(EID, hex(ReadEID.eid));
        // Checks that a SELECT with the ECASD AID really appears among the logged commands, not
        // only that the answers were consumed.
        assertTrue(out.contains("CMD 00 A4 04 00 10 A0 00 00 05 59 10 10 FF FF FF FF 89 00 00 02 00"), out);
        assertTrue(out.contains("Test EID read: Pass"), out);
    }

    @Test
    void profilesAreListedWithStateAndFallbackAttribute() throws Exception {
        // Two E3 entries; the asserts below expect 9F70 value 3F to read as ENABLED, 1F as
        // DISABLED, and 53 01 01 to set the fallback attribute.
        String out = ScriptBatch.run("T0", lines(m2mStart(), por(tlvHex(0xE3, "4F 10 " + ISDP_AID + " 9F70 01 3F 53 01 01")
                + tlvHex(0xE3, "4F 10 A0000005591010FFFFFFFF8900001100 9F70 01 1F 53 01 00") + " 90 00")), ListProfiles.class);

        List<EUICCProfile> profiles = ListProfiles.profiles;
        assertEquals(2, profiles.size(), out);
        assertEquals(ISDP_AID, hex(profiles.get(0).getISDPAID()));
        assertEquals(ProfileState.ENABLED, profiles.get(0).getState());
        assertTrue(profiles.get(0).hasFallbackAttribute());
        assertEquals(ProfileState.DISABLED, profiles.get(1).getState());
    }

    @Test
    void profileIsEnabledDisabledAndDeleted() throws Exception {
        List<String> enable = profileChange();
        List<String> disable = profileChange();
        // Delete needs no REFRESH, so after the two profile changes its answers are just a toolkit
        // start and one PoR exchange.
        String out = ScriptBatch.run("T0", lines(enable, disable, m2mStart(), por("90 00")), ChangeProfile.class);

        assertTrue(out.contains("Test profile enabled, disabled and deleted: Pass"), out);
        // FETCH with Le 0B fetches the 11-byte REFRESH command; splitting on that command text and
        // subtracting one counts its occurrences, expected once after enable and once after
        // disable.
        assertEquals(2, out.split("CMD 80 12 00 00 0B").length - 1, "REFRESH fetched after enable and disable\n" + out);
    }

    @Test
    void auditGivesTheCardResources() throws Exception {
        // The FF21 value decodes into the expected map: 81 01 05 gives 5 applications, 82 03 01 00
        // 00 gives 65536 bytes of non-volatile memory and 83 02 10 00 gives 4096 bytes of volatile
        // memory.
        String out = ScriptBatch.run("T0", lines(m2mStart(), por("FF21 0C 81 01 05 82 03 01 00 00 83 02 10 00 90 00")), Audit.class);

        assertEquals(Map.of("Card Resources", "", "Number of installed Applications", "5",
                "Free Non Volatile Memory", "65536", "Free Volatile Memory", "4096"), Audit.audit, out);
    }

    /**
     * The ISD-R's PoR for the R-APDUs of one SCP80 SMS exchange.
     */
    private static List<String> por(String... rapdus) {
        // One envelope, answered with the pending SEND SHORT MESSAGE of a ciphered PoR whose
        // additional data is a response script listing the given R-APDUs.
        return smsExchange(1, proofOfReceipt(ISDR_TAR, true, responseScript(rapdus)));
    }

    /**
     * Enable or disable: toolkit start, the PoR with a REFRESH (UICC reset) pending, the restart
     * where the ISD-R sends its notification, and the confirmation of that notification.
     */
    private static List<String> profileChange() {
        // Every manager call in these tests begins with the toolkit start, so each operation's
        // answers open with m2mStart; delete in the test above does the same.
        List<String> lines = new ArrayList<>(m2mStart());
        // get(0) relies on a response script holding one status word fitting in a single SMS; a
        // longer PoR would need its other parts here too.
        String por = proofOfReceipt(ISDR_TAR, true, responseScript("90 00")).get(0);
        // ENVELOPE, the GET RESPONSE after its warning, FETCH
        lines.addAll(List.of(pending(por), OK, por + " 90 00"));
        // TERMINAL RESPONSE answered with the REFRESH pending
        lines.addAll(List.of(pending(refreshReset()), refreshReset() + " 90 00"));
        // TERMINAL PROFILE after the reset answered with the notification pending
        String notification = commandPacket(ISDR_TAR, hex(tlvHex(0xE1, "4C 10 " + EID + " 4D 01 03 4E 02 00 07 2F 10 " + ISDP_AID)));
        // FETCH returns the notification; the two 90 00 lines answer its TERMINAL RESPONSE and the
        // STATUS after it, the same way smsExchange ends.
        lines.addAll(List.of(pending(notification), notification + " 90 00", OK, OK));
        // The manager confirms the notification in a further SCP80 exchange, answered by an
        // ordinary PoR.
        lines.addAll(por("90 00"));
        return lines;
    }

    @SafeVarargs
    private static String lines(List<String>... parts) {
        // Flattens the parts in argument order into newline-separated answer lines; that order
        // pairs each answer with its command, so a misplaced part shifts every later answer.
        List<String> all = new ArrayList<>();
        for (List<String> part : parts) {
            all.addAll(part);
        }
        return String.join("\n", all);
    }

    public static class ReadEID extends EUICCScript {
        static boolean present;
        static byte[] eid;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            // Called before getEIDOfCurrentEUICC to match the two SELECT and GET DATA pairs of the
            // answer file; pass below writes the line the test looks for.
            present = manager.isEUICCInserted();
            eid = manager.getEIDOfCurrentEUICC();
            pass("EID read");
        }
    }

    public static class ListProfiles extends EUICCScript {
        static List<EUICCProfile> profiles;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            // The M2M properties file supplies the ISD-R SCP80 keys that EUICCAnswers ciphers the
            // PoR with.
            profiles = manager.getProfiles(hex(EID), properties(M2M_PROPERTIES));
        }
    }

    public static class ChangeProfile extends EUICCScript {
        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            EUICCProperties properties = properties(M2M_PROPERTIES);
            // The same DISABLED, no-fallback profile is passed to all three calls, in the order
            // the answer file expects.
            EUICCProfile profile = new EUICCProfile(hex(ISDP_AID), ProfileState.DISABLED, false);
            manager.enableProfile(hex(EID), properties, profile);
            manager.disableProfile(hex(EID), properties, profile);
            manager.deleteProfile(hex(EID), properties, profile);
            pass("profile enabled, disabled and deleted");
        }
    }

    public static class Audit extends EUICCScript {
        static Map<String, String> audit;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            audit = manager.getAuditInformation(hex(EID), properties(M2M_PROPERTIES));
        }
    }
}
