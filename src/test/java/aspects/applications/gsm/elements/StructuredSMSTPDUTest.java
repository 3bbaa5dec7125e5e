/*
 * Parses and builds SMS TPDUs with StructuredSMSTPDU: one SMS-SUBMIT must come out byte for byte
 * from both the parser and the setters. A DELIVER for SIM data download is then built and read
 * back, and UCS2 text is re-parsed to show that its length survives.
 */
package aspects.applications.gsm.elements;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StructuredSMSTPDUTest {

    // SMS-SUBMIT (TS 23.040): VPF relative, MR 05, DA +44775810065 (11 digits in 6 octets via
    // AddressLP), PID 00, DCS 00, VP AA, UDL 5 septets, "hello" packed GSM 7-bit.
    private static final String SUBMIT =
        "11 05 0B 91 44 77 85 01 60 F5 00 00 AA 05 E8 32 9B FD 06";

    @Test
    void parsesSubmitFieldsAndWritesTheSameBytes() {
        // Built as a DELIVER, but parsing takes the type from the first octet 11, whose low bits
        // 01 mark SUBMIT and whose bit 4 marks relative validity.
        StructuredSMSTPDU tpdu = new StructuredSMSTPDU(StructuredSMSTPDU.SMS_DELIVER);
        tpdu.parseByteArray(fromHexString(SUBMIT));

        assertEquals(StructuredSMSTPDU.SMS_SUBMIT, tpdu.getMessageTypeIndicator());
        assertEquals(5, tpdu.getMessageReference());
        assertEquals("+44775810065", tpdu.getDestinationAddress());
        assertEquals(StructuredSMSTPDU.TP_VPF_RELATIVE, tpdu.getValidityPeriodFormat());
        assertEquals(0xAA, tpdu.getValidityPeriodAsInt());
        assertEquals("hello", tpdu.getText());
        // Writing back gives the same 19 bytes.
        assertEquals(SUBMIT, toHexString(tpdu.toByteArray()));
    }

    @Test
    void buildsTheSameSubmitFromSetters() {
        // The no-argument constructor gives a SUBMIT whose PID and DCS are 00, as the matching
        // bytes show.
        StructuredSMSTPDU tpdu = new StructuredSMSTPDU();
        tpdu.setMessageReference(5);
        tpdu.setDestinationAddress("+44775810065");
        tpdu.setValidityPeriod(0xAA);
        assertTrue(tpdu.setText("hello"));
        assertEquals(SUBMIT, toHexString(tpdu.toByteArray()));
        // A SUBMIT refuses an originating address.
        assertThrows(IllegalStateException.class, () -> tpdu.setOriginatingAddress("1"));
    }

    @Test
    void deliverCarriesOriginatorTimeStampAndEightBitLength() {
        StructuredSMSTPDU tpdu = new StructuredSMSTPDU(StructuredSMSTPDU.SMS_DELIVER);
        tpdu.setOriginatingAddress("12345");
        tpdu.setServiceCentreTimeStamp(fromHexString("42 10 31 21 43 65 00"));
        tpdu.setMoreMessagesToSend(false);
        assertTrue(tpdu.setSIMDataDownload());
        // setSIMDataDownload puts PID 7F and DCS F6 into the bytes, read back as message class 2,
        // and the user data length 03 counts octets; the address 12345 goes out as 05 81 21 43 F5,
        // digits nibble-swapped with F filling the odd one.
        assertTrue(tpdu.setUserData(fromHexString("01 02 03")));

        // First octet: MTI 00 and TP-MMS 1 (no more messages); OA length counts digits.
        assertEquals("04 05 81 21 43 F5 7F F6 42 10 31 21 43 65 00 03 01 02 03",
            toHexString(tpdu.toByteArray()));
        assertTrue(tpdu.isSIMDataDownload());
        assertEquals(2, tpdu.getMessageClass());
        assertFalse(tpdu.isMoreMessagesToSend());
        assertEquals("12345", tpdu.getOriginatingAddress());
    }

    @Test
    void ucs2TextLengthCountsOctetsSoTheTextSurvivesReparsing() {
        StructuredSMSTPDU tpdu = new StructuredSMSTPDU();
        // DCS 08 selects UCS2, so two characters take four octets, and the length byte must count
        // octets for the parser to recover hi.
        tpdu.setDataCodingScheme(0x08);
        assertTrue(tpdu.setText("hi"));
        StructuredSMSTPDU parsed = new StructuredSMSTPDU();
        parsed.parseByteArray(tpdu.toByteArray());
        assertEquals("hi", parsed.getText());
    }
}
