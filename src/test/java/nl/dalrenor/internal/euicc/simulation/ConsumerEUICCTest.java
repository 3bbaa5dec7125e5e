/*
 * Tests consumer eUICC management through DelegatingEUICCManager against scripted card responses.
 * Each case builds its response list in exchange order from the shared EUICCAnswers helpers, runs
 * a nested EUICCScript in a ScriptBatch, and then checks both the transcript and values the script
 * left in static fields. The profile-change test chains several sessions, each opened by
 * consumerStart and drained of one notification.
 */
package nl.dalrenor.internal.euicc.simulation;

import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.EID;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.OK;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.consumerStart;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.hex;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.refreshReset;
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
 * A consumer eUICC (SGP.22) managed through {@link DelegatingEUICCManager}: ES10 functions sent as
 * STORE DATA to the ISD-R on a logical channel.
 */
public class ConsumerEUICCTest {

    private static final String ISDP_AID = "A0000005591010FFFFFFFF8900001000";
    /**
     * Closing the logical channel is answered with the plain OK status.
     */
    private static final String CLOSE_CHANNEL = OK;

    @Test
    void eidIsReadFromTheISDRWhenTheECASDGivesNone() throws Exception {
        // The first answer 6A 82 is the ECASD reporting no EID, which sends the manager on to the
        // ISD-R.
        List<String> card = new ArrayList<>(List.of("6A 82"));
        card.addAll(consumerStart());
        card.addAll(List.of("BF3E 12 5A 10 " + EID + " 90 00", CLOSE_CHANNEL));
        String out = ScriptBatch.run("T0", String.join("\n", card), ReadEID.class);

        assertEquals(EID, hex(ReadEID.eid), out);
        // The EID is requested with a STORE DATA on channel 1 carrying tag BF3E with a 5C list
        // asking for 5A.
        assertTrue(out.contains("CMD 81 E2 91 00 06 BF 3E 03 5C 01 5A 00"), out);
    }

    @Test
    void profilesAreListedWithTheirState() throws Exception {
        List<String> card = new ArrayList<>(consumerStart());
        // Two profile entries differ in their 9F70 value: 01 maps to ENABLED and 00 to DISABLED.
        card.add(tlvHex(0xBF2D, tlvHex(0xA0, tlvHex(0xE3, "5A 0A 98001032547698103214 4F 10 " + ISDP_AID + " 9F70 01 01")
                + tlvHex(0xE3, "5A 0A 98001032547698103215 4F 10 A0000005591010FFFFFFFF8900001100 9F70 01 00"))) + " 90 00");
        card.add(CLOSE_CHANNEL);
        String out = ScriptBatch.run("T0", String.join("\n", card), ListProfiles.class);

        List<EUICCProfile> profiles = ListProfiles.profiles;
        assertEquals(2, profiles.size(), out);
        assertEquals(ISDP_AID, hex(profiles.get(0).getISDPAID()));
        assertEquals(ProfileState.ENABLED, profiles.get(0).getState());
        assertEquals(ProfileState.DISABLED, profiles.get(1).getState());
    }

    @Test
    void profileIsEnabledDisabledAndDeletedAndTheNotificationsAreDrained() throws Exception {
        List<String> card = new ArrayList<>();
        card.addAll(consumerStart());
        // Enable and disable each answer result 00 with 91 0B and then a refresh-and-reset
        // response, so a new consumerStart follows before notifications are read.
        card.addAll(List.of("BF31 03 80 01 00 91 0B", refreshReset() + " 90 00"));
        card.addAll(consumerStart());
        card.addAll(notifications(1, "06 40"));
        card.addAll(consumerStart());
        card.addAll(List.of("BF32 03 80 01 00 91 0B", refreshReset() + " 90 00"));
        card.addAll(consumerStart());
        card.addAll(notifications(2, "06 20"));
        card.addAll(consumerStart());
        // Delete is answered 90 00 directly, with no refresh, so its notifications follow in the
        // same session.
        card.add("BF33 03 80 01 00 90 00");
        card.addAll(notifications(3, "06 10"));
        String out = ScriptBatch.run("T0", String.join("\n", card), ChangeProfile.class);

        assertTrue(out.contains("Test profile enabled, disabled and deleted: Pass"), out);
        // NotificationSent for each sequence number
        for (int seqNumber = 1; seqNumber <= 3; seqNumber++) {
            // Each notification must be acknowledged with a BF30 STORE DATA carrying its own
            // sequence number.
            assertTrue(out.contains("E2 91 00 06 BF 30 03 80 01 0" + seqNumber), out);
        }
        assertTrue(ChangeProfile.audit.isEmpty());
    }

    /**
     * RetrieveNotificationsList with one notification (sequence number and event given), its
     * NotificationSent, then the channel closed.
     */
    private static List<String> notifications(int seqNumber, String event) {
        // Metadata holds the sequence number under 80, the event under 81 and the address under
        // 0C. It is followed by a 64-zero-byte 5F37 value, wrapped in 30, A0 and BF2B.
        String metadata = tlvHex(0xBF2F, String.format("80 01 %02X 81 02 %s 0C 11 %s", seqNumber, event,
                hex("smdpplus.test.com".getBytes())));
        String notification = tlvHex(0x30, metadata + tlvHex(0x5F37, "00".repeat(64)));
        return List.of(tlvHex(0xBF2B, tlvHex(0xA0, notification)) + " 90 00", "BF30 03 80 01 00 90 00", CLOSE_CHANNEL);
    }

    public static class ReadEID extends EUICCScript {
        /**
         * A static field, because the test reads it after the batch has run the script.
         */
        static byte[] eid;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            eid = manager.getEIDOfCurrentEUICC();
        }
    }

    public static class ListProfiles extends EUICCScript {
        static List<EUICCProfile> profiles;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            profiles = manager.getProfiles(hex(EID), properties(CONSUMER_PROPERTIES));
        }
    }

    public static class ChangeProfile extends EUICCScript {
        static Map<String, String> audit;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            EUICCProperties properties = properties(CONSUMER_PROPERTIES);
            // The profile starts as DISABLED, and the one object is passed through enable, disable
            // and delete in turn.
            EUICCProfile profile = new EUICCProfile(hex(ISDP_AID), ProfileState.DISABLED, false);
            manager.enableProfile(hex(EID), properties, profile);
            manager.disableProfile(hex(EID), properties, profile);
            manager.deleteProfile(hex(EID), properties, profile);
            audit = manager.getAuditInformation(hex(EID), properties);
            pass("profile enabled, disabled and deleted");
        }
    }
}
