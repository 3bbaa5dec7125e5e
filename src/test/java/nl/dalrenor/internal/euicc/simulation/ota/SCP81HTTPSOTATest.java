package nl.dalrenor.internal.euicc.simulation.ota;

import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.EID;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.hex;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.tlvHex;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.batch.BatchNode;
import com.cytador.simulation.engine.ScriptBatch;

import java.io.IOException;
import java.util.List;

import nl.dalrenor.internal.euicc.EUICCProfile;
import nl.dalrenor.internal.euicc.ProfileState;
import nl.dalrenor.internal.euicc.simulation.DelegatingEUICCManager;
import nl.dalrenor.internal.euicc.simulation.EUICCScript;

import org.junit.jupiter.api.Test;

/**
 * An M2M eUICC whose primary transport is SCP81: the manager's push SMS makes the card open a BIP
 * channel, a PSK TLS 1.2 handshake runs over it, and the ISD-R commands and responses travel in
 * the HTTP exchange. The card is {@link BIPCardReader}, with a real TLS client.
 */
public class SCP81HTTPSOTATest {

    private static final String SCP81_PROPERTIES = "src/test/resources/nl/dalrenor/internal/euicc/m2m-euicc-scp81.xml";
    private static final String ISDP_AID = "A0000005591010FFFFFFFF8900001000";

    @Test
    void profilesAreListedOverAnSCP81Session() throws Exception {
        // Set before the run: the single R-APDU answers the GET STATUS and is parsed into the one
        // ENABLED profile asserted below.
        BIPCardReader.rapdus = List.of(tlvHex(0xE3, "4F 10 " + ISDP_AID + " 9F70 01 3F 53 01 01") + " 90 00");
        BatchNode batch = new BatchNode("batch", null);
        batch.addNode(new BatchNode(ListProfiles.class.getSimpleName(), batch, ListProfiles.class.getName()));
        // The card is BIPCardReader, created by class name, on T1 instead of a scripted T0 card.
        String out = ScriptBatch.run(batch, BIPCardReader.class.getName(), "T1", "");

        // the push SMS: SMS-PP download to the ISD-R's TAR, SPI 16 39, KIc and KID 12
        assertTrue(out.contains("CMD 80 C2 00 00"), out);
        // 00 00 01 is the ISD-R's TAR, as read from the M2M properties.
        assertTrue(out.contains("16 39 12 12 00 00 01"), out);
        assertTrue(BIPCardReader.channelOpened, out);
        assertTrue(BIPCardReader.handshakeDone, out);
        // GET STATUS of the ISD-Ps came in the script, its response went back in the next POST
        assertEquals(1, BIPCardReader.capdus.size(), out);
        assertTrue(BIPCardReader.capdus.get(0).startsWith("80F24002"), BIPCardReader.capdus.get(0));
        // The first response carries the command script, the second (204) ends the session.
        assertEquals(2, BIPCardReader.httpResponses.size(), out);
        assertTrue(BIPCardReader.httpResponses.get(1).startsWith("HTTP/1.1 204"), BIPCardReader.httpResponses.get(1));
        List<EUICCProfile> profiles = ListProfiles.profiles;
        assertEquals(1, profiles.size(), out);
        assertEquals(ISDP_AID, hex(profiles.get(0).getISDPAID()));
        assertEquals(ProfileState.ENABLED, profiles.get(0).getState());
    }

    public static class ListProfiles extends EUICCScript {
        static List<EUICCProfile> profiles;

        @Override
        protected void run(DelegatingEUICCManager manager) throws IOException {
            profiles = manager.getProfiles(hex(EID), properties(SCP81_PROPERTIES));
        }
    }
}
