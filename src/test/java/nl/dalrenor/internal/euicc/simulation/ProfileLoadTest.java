package nl.dalrenor.internal.euicc.simulation;

import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.EID;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.ISDR_TAR;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.OK;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.consumerStart;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.hex;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.m2mStart;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.proofOfReceipt;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.responseScript;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.smsExchange;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.tlvHex;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.ul.ts.products.euicc.consumer.asn1.api.Iccid;

import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.consumer.ConsumerProfileLoadParameters;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.m2m.M2MProfileLoadParameters;

import org.junit.jupiter.api.Test;

/**
 * Profile download through {@link DelegatingEUICCManager}: M2M with the SM-DP simulated in the
 * tool, consumer with the in-process SM-DP+.
 */
public class ProfileLoadTest {

    /** The subject key identifier of ci-cert.pem. */
    private static final String CI_SKI = "2DB732F8B1FB79DF3B789604FEB13B2541C277AA";
    /** The eUICC response of the SIMalliance profile package: all elements installed. */
    private static final String SIMA_RESPONSE = "30 07 A0 05 30 03 80 01 00";
    private static final String ISDP_AID = "A0000005591010FFFFFFFF8900001200";
    /** The ECASD key agreement certificate, signed with the EUM key of m2m-euicc.xml. */
    private static final String ECASD_CERTIFICATE = "7F2181BA930101420445554D315F201089049032123451234512345678901235950200805F240420991231"
            + "450589049032127F4946B0410482D3988EA95A1F02FB66D0824EFF432F37A98731CB8A064A732CFEABEFBAEE5169FB7534A74FF4C93EBF8751236AD9042FD31CF55B51D1CA56C3349319F761D5F00100"
            + "5F37404170C22D3E49BE3015CEEE544BB5FDBFF2A683BA41C6CAF30A0F5C4034F5E573AB465204348B0F139EE38F3A93BBDDF5F0C3D2817D73ED16DDE927A40D21D24D";

    @Test
    void m2mProfileIsLoaded() throws Exception {
        List<String> card = new ArrayList<>(m2mStart());
        // GET DATA of the ECASD certificate store (its PoR in two SMS), INSTALL of the ISD-P
        card.addAll(por(1, tlvHex(0x7F21, ECASD_CERTIFICATE) + " 90 00"));
        card.addAll(por(1, "00 90 00"));
        // key establishment: the SM-DP certificate stored (eUICC challenge back), then the keys (receipt back)
        card.addAll(por(2, "00 90 00", "85 10 00112233445566778899AABBCCDDEEFF 90 00"));
        card.addAll(por(2, "86 10 00112233445566778899AABBCCDDEEFF 90 00"));
        // INITIALIZE UPDATE, EXTERNAL AUTHENTICATE, the profile's SELECT. The ISD-P keys come from this
        // run's ephemeral SM-DP key, so a canned card can give neither a receipt the tool checks (it
        // does not for a v2.1 eUICC) nor an R-MAC: the SELECT is answered 61xx, which needs none.
        card.addAll(por(1, "0000000000000000000000300370000000000000000000000000000000000000 90 00", "90 00", "61 1E"));
        String out = ScriptBatch.run("T0", String.join("\n", card), LoadM2MProfile.class);

        assertEquals(ISDP_AID, hex(LoadM2MProfile.isdp.getAID()), out);
        assertEquals(0x30, LoadM2MProfile.isdp.getSCP03Keys().getKeyVersionNumber());
        // Only the SELECT's 61 1E counts as a load response. The INITIALIZE UPDATE and EXTERNAL
        // AUTHENTICATE answers do not.
        assertEquals(List.of("611E"), LoadM2MProfile.responses.stream().map(EUICCAnswers::hex).toList());
    }

    @Test
    void consumerProfileIsLoaded() throws Exception {
        List<String> card = new ArrayList<>(consumerStart());
        // Both CI key identifiers, 04 14 = 20 bytes, must be CI_SKI, the subject key identifier of
        // ci-cert.pem.
        card.add(tlvHex(0xBF20, "82 03 020200" + tlvHex(0xA9, "04 14" + CI_SKI) + tlvHex(0xAA, "04 14" + CI_SKI)) + " 90 00");
        // EUICCChallenge: 16 bytes under tag 80.
        card.add("BF2E 12 80 10 0102030405060708090A0B0C0D0E0F10 90 00");
        // AuthenticateServer: euiccSigned1 ending with ctxParams1 (empty matching ID), euiccSignature1
        card.addAll(List.of(OK, OK, tlvHex(0xBF38, tlvHex(0xA0, "30 04 A0 02 80 00" + tlvHex(0x5F37, "11".repeat(64)))) + " 90 00"));
        // PrepareDownload: euiccSigned2 with the one-time public key, euiccSignature2
        card.addAll(List.of(OK, OK, tlvHex(0xBF21, tlvHex(0xA0, tlvHex(0x30, tlvHex(0x5F49, "04" + "22".repeat(64))) + tlvHex(0x5F37, "33".repeat(64)))) + " 90 00"));
        // the bound profile package segments, the last answered with the profile installation result
        card.addAll(List.of(OK, OK, OK, OK, OK));
        // Sequence number 04, checked below in the NotificationSent. Tag 0C holds the 17-byte
        // address. 04 09 wraps the 9 bytes of SIMA_RESPONSE.
        String resultData = tlvHex(0xBF27, "80 10" + "00".repeat(16) + tlvHex(0xBF2F, "80 01 04 81 02 07 80 0C 11" + hex("smdpplus.test.com".getBytes(StandardCharsets.US_ASCII)))
                + "06 03 88 37 0A" + tlvHex(0xA2, tlvHex(0xA0, "4F 10" + ISDP_AID + " 04 09" + SIMA_RESPONSE)));
        card.add(tlvHex(0xBF37, resultData + tlvHex(0x5F37, "44".repeat(64))) + " 90 00");
        // NotificationSent, an empty notification list, then the channel close.
        card.addAll(List.of("BF30 03 80 01 00 90 00", "BF2B 02 A0 00 90 00", OK));
        String out = ScriptBatch.run("T0", String.join("\n", card), LoadConsumerProfile.class);

        assertEquals(ISDP_AID, hex(LoadConsumerProfile.isdp.getAID()), out);
        // Spaces are removed because hex() gives unbroken digits.
        assertEquals(List.of(SIMA_RESPONSE.replace(" ", "")), LoadConsumerProfile.responses.stream().map(EUICCAnswers::hex).toList());
        // the profile package in the last segment of the bound profile package, then the
        // installation notification acknowledged by its sequence number
        assertTrue(out.contains("CMD 81 E2 91 00 14 86 12 A0 10 80 02 02 00 81 0A 98 00 10 32 54 76 98 10 32 14"), out);
        assertTrue(out.contains("CMD 81 E2 91 00 06 BF 30 03 80 01 04"), out);
    }

    private static List<String> por(int envelopes, String... rapdus) {
        return smsExchange(envelopes, proofOfReceipt(ISDR_TAR, true, responseScript(rapdus)));
    }

    public static class LoadConsumerProfile extends EUICCScript {
        static ISDPProperties isdp;
        static List<byte[]> responses;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            // The ICCID passed in must be the one inside this package.
            byte[] profile = hex("A0 10 80 02 02 00 81 0A 98001032547698103214");
            isdp = manager.loadProfile(hex(EID), properties(CONSUMER_PROPERTIES), new ConsumerProfileLoadParameters(
                    new ByteArrayInputStream(profile), Iccid.of(hex("98001032547698103214"))));
            responses = manager.getLoadProfileResponses();
            pass("profile loaded");
        }
    }

    public static class LoadM2MProfile extends EUICCScript {
        static ISDPProperties isdp;
        static List<byte[]> responses;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            // An M2M profile is text: APDUs in hex, with lines starting "--" as comments.
            String profile = "-- select the MF\n00 A4 00 04 02 3F 00\n";
            isdp = manager.loadProfile(hex(EID), properties(M2M_PROPERTIES), new M2MProfileLoadParameters(
                    new ByteArrayInputStream(profile.getBytes(StandardCharsets.US_ASCII)), hex(ISDP_AID), EUICCVersion.V2_1));
            responses = manager.getLoadProfileResponses();
            pass("profile loaded");
        }
    }
}
