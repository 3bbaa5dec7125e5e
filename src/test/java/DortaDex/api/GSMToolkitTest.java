/*
 * Drives a GSM SIM toolkit session through ScriptBatch, records each step's outcome in SEEN, and
 * then checks the command trace and the recorded values. Three standalone tests check TLV-to-class
 * mapping and time-zone coding. The session depends on call order: each FETCH takes its Le from
 * the SW2 of the previous 91xx reply, and fetchResponseData gives the command of the latest fetch,
 * or null when that fetch found nothing.
 */
package DortaDex.api;

import static DortaDex.api.ISOFileAccessTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.applications.gsm.toolkit.envelopes.MenuSelection;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.general.TerminalResponse;
import aspects.applications.gsm.toolkit.general.ToolkitTLVMap;
import aspects.applications.gsm.toolkit.proactivecommands.DisplayText;
import aspects.applications.gsm.toolkit.proactivecommands.OpenGprsChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenLocalBearerChannel;
import aspects.applications.gsm.toolkit.simple_tlvs.DateTimeTimezone;
import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The SIM toolkit session run from the start against the stand-in card: TERMINAL PROFILE, a menu
 * selection ENVELOPE answered with 91xx, FETCH of the pending proactive command, which comes back
 * typed (an OPEN CHANNEL by its bearer), and the TERMINAL RESPONSE.
 */
public class GSMToolkitTest {

    /**
     * Static because ScriptBatch creates the Session itself. It holds booleans, class names, text
     * and null, in call order.
     */
    static final List<Object> SEEN = new ArrayList<>();

    public static class Session extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            SEEN.add(terminalProfile("FFFFFFFF"));
            MenuSelection menu = new MenuSelection();
            // Item 2 is coded as the item identifier TLV 90 01 02 at the end of the envelope.
            menu.item().setItemID(2);
            SEEN.add(envelope(menu));
            SEEN.add(fetch());
            ProactiveCommand command = fetchResponseData();
            SEEN.add(command.getClass().getSimpleName());
            DisplayText displayText = (DisplayText) command;
            SEEN.add(displayText.getDisplayTextString());
            // The command details qualifier 80 sets user-clear but not the high-priority bit,
            // which gives true and then false.
            SEEN.add(displayText.isUserToClear());
            SEEN.add(displayText.isHighPriority());
            // The response repeats the command details 81 03 01 21 80 and swaps the device
            // identities to 82 81, as the trace shows.
            TerminalResponse response = new TerminalResponse(command);
            response.result().setGeneralResult(0x00);
            SEEN.add(terminalResponse(response));
            SEEN.add(fetch());
            SEEN.add(fetchResponseData().getClass().getSimpleName());
            SEEN.add(fetch());
            SEEN.add(fetchResponseData());
        }
    }

    @Test
    void envelopeThen91xxFetchesATypedProactiveCommandAnsweredByTerminalResponse() throws Exception {
        SEEN.clear();
        // Five replies, one for each card command: profile, envelope, first fetch, terminal
        // response and second fetch.
        String out = ScriptBatch.run("T0", String.join("\n",
                "90 00", "91 13", "D0 11 81 03 01 21 80 82 02 81 02 8D 06 04 48 65 6C 6C 6F 90 00", "91 18",
                // OPEN CHANNEL for a GPRS bearer
                "D0 16 81 03 01 40 01 82 02 81 82 35 07 02 03 04 03 04 1F 02 39 02 05 78 90 00"),
                Session.class);

        assertInOrder(out, "CMD A0 10 00 00 04 FF FF FF FF", "RSP 90 00",
                "CMD A0 C2 00 00 09 D3 07 82 02 01 81 90 01 02", "RSP 91 13",
                "CMD A0 12 00 00 13", "RSP D0 11 81 03 01 21 80 82 02 81 02 8D 06 04 48 65 6C 6C 6F 90 00",
                "CMD A0 14 00 00 0C 81 03 01 21 80 82 02 82 81 83 01 00", "RSP 91 18", "CMD A0 12 00 00 18");
        // the second fetch follows a 90 00, so nothing is fetched
        assertEquals(Arrays.asList(true, true, true, "DisplayText", "Hello", true, false, true, true, "OpenGprsChannel",
                false, null), SEEN);
    }

    @Test
    void theToolkitMapGivesAnOpenChannelTheClassOfItsBearer() {
        // The class is chosen by the bearer type, the first byte of the 35 bearer description TLV.
        // It is 02 in the first command and 05 in the second, where the description is that single
        // byte.
        ToolkitTLVMap map = ToolkitTLVMap.getStandardTLVMap();
        // GPRS bearer (type 2), then Bluetooth (type 5), a local bearer
        assertEquals(OpenGprsChannel.class, map.getBER_TLV(HexStrings.fromHexString(
                "D0 16 81 03 01 40 01 82 02 81 82 35 07 02 03 04 03 04 1F 02 39 02 05 78")).getClass());
        assertEquals(OpenLocalBearerChannel.class, map.getBER_TLV(HexStrings.fromHexString(
                "D0 10 81 03 01 40 01 82 02 81 82 35 01 05 39 02 05 78")).getClass());
    }

    @Test
    void negativeTimeZoneIsCodedWithItsSignAndReadsBack() {
        DateTimeTimezone dateTime = new DateTimeTimezone();
        // 8 hours × 4 = 32 quarter hours. The BCD digits 3 and 2 are swapped to 0x23, and the sign
        // bit 0x08 turns that into 0x2B.
        assertTrue(dateTime.setTimeZone(-8));

        // 32 quarter hours, digits swapped, sign in bit 3
        assertTrue(HexStrings.toHexString(dateTime.toByteArray()).endsWith(" 2B"));
        // Reading back decodes the byte to hours as a float.
        assertEquals(-8.0f, dateTime.getTimeZone());
    }
}
