/*
 * Parses SMS-DELIVER and SMS-SUBMIT TPDUs, checks each decoded field and that encoding gives back
 * the same bytes. It also covers semi-octet time stamps with a signed time zone and the relative
 * validity period coding.
 */
package aspects.applications.threeg.sms;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.DataFormatException;
import org.junit.jupiter.api.Test;

/** SMS-DELIVER and SMS-SUBMIT TPDUs of TS 23.040, parsed and built. */
class SMSTPDUTest {

    // TP-MMS (no more messages) + TP-UDHI, OA +44775810065, PID 7F, DCS F6,
    // SCTS 24-01-13 12:34:56 +02:00, UD = UDH with the secured command packet IE (70 00).
    private static final String DELIVER =
        "44 0B 91 44 77 85 01 60 F5 7F F6 42 10 31 21 43 65 80 03 02 70 00";

    @Test
    void deliverParsesAndWritesTheSameBytes() {
        SMSDeliverTPDU tpdu = SMSDeliverTPDU.parse(fromHexString(DELIVER));
        assertEquals(TPMoreMessagesToSend.NO_MORE_MESSAGES_WAITING, tpdu.getMoreMessagesToSend());
        assertEquals(TPStatusReportIndication.STATUS_REPORT_SHALL_NOT_BE_RETURNED_TO_THE_SME,
            tpdu.getStatusReportIndication());
        assertEquals(TPUserDataHeaderIndicator.CONTAINS_HEADER, tpdu.getUserDataHeaderIndicator());
        assertEquals(new AddressField(1, 1, "44775810065"), tpdu.getOriginatingAddress());
        // Zone byte 80 read as swapped semi-octets is 08 quarter hours, i.e. 120 minutes.
        assertEquals(new ServiceCentreTimeStamp(24, 1, 13, 12, 34, 56, 120), tpdu.getServiceCentreTimeStamp());
        assertEquals(0x7F, tpdu.getProtocolIdentifier().getValue());
        assertEquals(DELIVER, toHexString(tpdu.toByteArray()));
        // The copy must encode identically too.
        assertEquals(DELIVER, toHexString(tpdu.copy().toByteArray()));

        assertThrows(DataFormatException.class, () -> SMSDeliverTPDU.parse(fromHexString("41 00")));
        // The address announces 11 digits (0B) but only one byte follows, so parsing throws.
        assertThrows(DataFormatException.class, () -> SMSDeliverTPDU.parse(fromHexString("04 0B 91 44")));
    }

    @Test
    void timeStampCarriesTheZoneSignInBitThree() {
        ServiceCentreTimeStamp west = new ServiceCentreTimeStamp(99, 12, 31, 23, 59, 58, -210);
        // Each value is written as swapped semi-octets (59 becomes 95); −210 minutes is 14 quarter
        // hours, 41 swapped, and bit 3 set for the minus sign gives 49.
        assertEquals("99 21 13 32 95 85 49", toHexString(west.toByteArray()));
        SMSDeliverTPDU tpdu = SMSDeliverTPDU.parse(fromHexString("00 00 80 00 00 99 21 13 32 95 85 49 00"));
        assertEquals(west, tpdu.getServiceCentreTimeStamp());
        // 20 minutes is not a whole number of quarter hours, so it is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ServiceCentreTimeStamp(24, 1, 1, 0, 0, 0, 20));
    }

    @Test
    void submitCodesEachValidityPeriodFormat() {
        // TP-VPF relative (10), MR 05, DA 12345 (odd digit count), VP AA = 4 days.
        String relative = "11 05 05 81 21 43 F5 00 04 AA 02 C0 FF";
        SMSSubmitTPDU submit = SMSSubmitTPDU.parse(fromHexString(relative));
        assertEquals(TPValidityPeriodFormat.RELATIVE_FORMAT, submit.getValidityPeriodFormat());
        RelativeValidityPeriod period = (RelativeValidityPeriod) submit.getValidityPeriod();
        // Relative values 168 to 196 count days as value − 166, so AA = 170 gives 4 days.
        assertTrue(period.isDays());
        assertEquals(4, period.getValidityPeriod());
        assertEquals("12345", submit.getDestinationAddress().getAddress());
        assertEquals(5, submit.getMessageReference());
        assertEquals(relative, toHexString(submit.toByteArray()));

        // Up to 143 the period is (value + 1) × 5 minutes, so 720 gives 143; 1440 minutes is 12 h
        // plus 24 half hours, 143 + 24 = 167; weeks are value − 192, so 5 gives 197 and 255 gives
        // 63.
        assertEquals(143, RelativeValidityPeriod.inMinutes(720).getValue());
        assertEquals(167, RelativeValidityPeriod.inMinutes(1440).getValue());
        assertEquals(197, RelativeValidityPeriod.inWeeks(5).getValue());
        assertEquals(63, new RelativeValidityPeriod(255).getValidityPeriod());

        SMSSubmitTPDU built = new SMSSubmitTPDU(new AddressField("12345"), new TPProtocolIdentifier(0),
            new SMSDataCodingScheme(4));
        built.setMessageReference(5);
        built.setValidityPeriod(RelativeValidityPeriod.inDays(4));
        built.setStatusReportRequest(TPStatusReportRequest.REQUESTED);
        built.setUserData(fromHexString("C0 FF"));
        // Matches the parsed bytes except the first octet, 31 rather than 11, because the status
        // report request sets bit 0x20.
        assertEquals("31 05 05 81 21 43 F5 00 04 AA 02 C0 FF", toHexString(built.toByteArray()));
        // DELIVER bytes are not accepted as an SMS-SUBMIT.
        assertThrows(DataFormatException.class, () -> SMSSubmitTPDU.parse(fromHexString(DELIVER)));
    }
}
