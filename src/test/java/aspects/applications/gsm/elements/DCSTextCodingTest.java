/*
 * Checks how the SMS and cell broadcast data coding scheme classes report and change the alphabet,
 * and how DCSTextCoding turns text into bytes and back under a given scheme, including splitting
 * text into lines.
 */
package aspects.applications.gsm.elements;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DCSTextCodingTest {

    @Test
    void smsDcsGroupsSelectAlphabet() {
        // TS 23.038 general coding group: bits 3-2 = 00 GSM 7-bit, 01 8-bit data, 10 UCS2.
        assertTrue(new SMS_DCS(0x00).isPacked());
        assertFalse(new SMS_DCS(0x04).isPacked());
        assertTrue(new SMS_DCS(0x08).isUcs2());
        assertTrue(new SMS_DCS(0xF0).isPacked());   // data coding/message class group, 7-bit
        // The constructor keeps only the low eight bits of 0x1F4.
        assertEquals(0xF4, new SMS_DCS(0x1F4).getValue());

        SMS_DCS dcs = new SMS_DCS(0xF1);
        dcs.packed(false);
        // Message class 1 from 0xF1 stays in the low two bits of 0x35 and later 0x09, while bits
        // 3-2 change to 01 and then 10.
        assertEquals(0x35, dcs.getValue());
        dcs.packed(true);
        assertTrue(dcs.isPacked());
        dcs.ucs2();
        assertEquals(0x09, dcs.getValue());
        // A value above one byte is refused and the old value kept.
        assertFalse(dcs.setValue(0x100));
        assertEquals(0x09, dcs.getValue());
    }

    @Test
    void cellBroadcastDcsSettersAgreeWithQueries() {
        assertTrue(new CB_DCS(0x0F).isPacked());      // language group, GSM 7-bit
        assertFalse(new CB_DCS(0x44).isPacked());     // general group, 8-bit data
        assertTrue(new CB_DCS(0x48).isUcs2());
        CB_DCS dcs = new CB_DCS(0x0F);
        dcs.packed(false);
        // The low bits 11 of 0x0F survive in 0x47 and 0x43, while bits 3-2 read 01 for 8-bit data
        // and 00 for 7-bit.
        assertEquals(0x47, dcs.toByte() & 0xFF);
        assertFalse(dcs.isPacked());
        dcs.ucs2();
        assertTrue(dcs.isUcs2());
        dcs.packed(true);
        assertEquals(0x43, dcs.toByte() & 0xFF);
        assertTrue(dcs.isPacked());
    }

    @Test
    void textFollowsTheDcsInBothDirections() {
        // Five septets take 35 bits, which pack into five octets.
        assertEquals("E8 32 9B FD 06", toHexString(DCSTextCoding.SMS7.toByteArray("hello")));
        assertEquals("hello", DCSTextCoding.SMS7.toString(fromHexString("E8 32 9B FD 06")));
        assertEquals("68 65 6C 6C 6F", toHexString(DCSTextCoding.SMS8.toByteArray("hello")));
        DCSTextCoding ucs2 = new DCSTextCoding(new SMS_DCS(0x08));
        byte[] wide = ucs2.toByteArray("hi");
        assertEquals("hi", ucs2.toString(wide));
        // A lone byte under UCS2 gives N/A.
        assertEquals("N/A", ucs2.toString((byte) 0x41));

        byte[] twoLines = DCSTextCoding.SMS8.toByteArray("one\r\ntwo");
        // CR LF separates the lines; getLineOfText counts from 0, so index 2 is past the end.
        assertEquals(2, DCSTextCoding.SMS8.numberOfLinesOfText(twoLines));
        assertEquals("two", DCSTextCoding.SMS8.getLineOfText(twoLines, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> DCSTextCoding.SMS8.getLineOfText(twoLines, 2));
    }
}
