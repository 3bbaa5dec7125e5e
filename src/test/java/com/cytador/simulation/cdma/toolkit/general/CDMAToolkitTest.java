/*
 * Builds a DISPLAY TEXT proactive command, an SMS-PP download envelope carrying a CDMA SMS TPDU,
 * and a Cause TLV, then compares their bytes as hex strings. Parsing back first picks the class
 * from ToolkitTLVMap's standard map by the command type or tag, and then parseByteArray fills it
 * from the same bytes.
 */
package com.cytador.simulation.cdma.toolkit.general;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.data.cdma.StructuredCDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.envelopes.SMS_PP_Download;
import com.cytador.simulation.cdma.toolkit.proactivecommands.DisplayText;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Cause;
import org.junit.jupiter.api.Test;

/** The R-UIM toolkit (C.S0035): proactive commands and envelopes, built and parsed back. */
class CDMAToolkitTest {

    /**
     * Length 0x11 = 17 covers command details (5 bytes: number 01, type 21, qualifier 81), device
     * identities 81 to 02 (4 bytes) and the text string (8 bytes: coding byte 04 and the five
     * letters of "Hello").
     */
    private static final String DISPLAY_TEXT =
        "D0 11 81 03 01 21 81 82 02 81 02 8D 06 04 48 65 6C 6C 6F";

    @Test
    void displayTextIsBuiltAndFoundAgainThroughTheMap() {
        DisplayText command = new DisplayText("Hello");
        command.highPriority();
        command.userToClear();
        // Setting both high priority and user to clear yields the qualifier 0x81 in the built
        // bytes.
        assertEquals(DISPLAY_TEXT, toHexString(command.toByteArray()));

        // The map only chooses and creates the class from the command type 0x21; the fields are
        // empty until parseByteArray runs.
        ProactiveCommand parsed = ToolkitTLVMap.getStandardTLVMap().getProactiveCommand(fromHexString(DISPLAY_TEXT));
        parsed.parseByteArray(fromHexString(DISPLAY_TEXT));
        DisplayText displayText = (DisplayText) parsed;
        assertEquals("Hello", displayText.getDisplayTextString());
        assertTrue(displayText.isHighPriority() && displayText.isUserToClear());
        // Command type 0x7F has no entry, so the lookup gives null instead of throwing.
        assertNull(ToolkitTLVMap.getStandardTLVMap().getProactiveCommand(fromHexString("D0 05 81 03 01 7F 00")));

        TerminalResponse response = new TerminalResponse(displayText);
        assertEquals(0x21, response.getCommandDetails().getTypeOfCommand());
        // The terminal response takes its command details from the parsed command.
        assertEquals(0x81, response.getCommandDetails().getCommandQualifier());
    }

    @Test
    void smsPpDownloadCarriesACdmaTpdu() {
        StructuredCDMASMSTPDU tpdu = StructuredCDMASMSTPDU.createSMSPointToPointBuilder()
            .addParameter(0, fromHexString("10 02"))
            .addParameter(8, fromHexString("00 03 20 00 10 01 02 AA BB")).build();
        CDMASMSTPDU tlv = new CDMASMSTPDU();
        tlv.setStructuredCDMASMSTPDU(tpdu);
        SMS_PP_Download envelope = new SMS_PP_Download();
        envelope.setCDMASMSTPDU(tlv);

        // Device identities network (83) to card (81), then the CDMA SMS TPDU TLV (tag 48, CR set).
        String bytes = "D1 16 82 02 83 81 C8 10 00 00 02 10 02 08 09 00 03 20 00 10 01 02 AA BB";
        assertEquals(bytes, toHexString(envelope.toByteArray()));

        // The envelope class is chosen by the D1 tag and filled by the following parse.
        SMS_PP_Download parsed = (SMS_PP_Download) ToolkitTLVMap.getStandardTLVMap().getBER_TLV(fromHexString(bytes));
        parsed.parseByteArray(fromHexString(bytes));
        // The parsed TPDU equals the one that was built, compared by content.
        assertEquals(tpdu, parsed.getCDMASMSTPDU().getStructuredCDMASMSTPDU());
        assertEquals(0x83, parsed.getDeviceIdentities().getSource());
    }

    @Test
    void causeIsStoredAndReadBack() {
        Cause cause = new Cause();
        // A one-byte cause is accepted.
        assertTrue(cause.setCause(fromHexString("05")));

        // Tag 9A, length 1, value 05.
        assertEquals("9A 01 05", toHexString(cause.toByteArray()));
        assertArrayEquals(fromHexString("05"), cause.getCause());
        // A cause of 05 is not read as radio link timeout.
        assertFalse(cause.isRadioLinkTimeout());
    }
}
