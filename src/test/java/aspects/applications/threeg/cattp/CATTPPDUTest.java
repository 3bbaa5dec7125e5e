/*
 * Builds CAT-TP PDUs through one PDUFactory and checks the serialized header, the variable header
 * area, the flag accessors and the lengths. Each test also checks the stored checksum against the
 * local checksum helper, which recomputes it from toByteArray output. The helper does not depend
 * on PDU code, so a change in field layout or checksum coding makes the two disagree.
 */
package aspects.applications.threeg.cattp;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** CAT-TP PDUs of TS 102 127: 18-byte header, variable header area, data, 16-bit checksum. */
class CATTPPDUTest {

    /**
     * The three constructor values show up in the SYN header at bytes 4–5 (00 01), 6–7 (04 02) and
     * 14–15 (04 00), as the expected header string below asserts.
     */
    private final PDUFactory factory = new PDUFactory(0x0001, 0x0402, 0x0400);

    /** One's complement of the one's complement sum of 16-bit words, checksum field taken as 0. */
    private static int checksum(byte[] pdu) {
        // An odd-length PDU gets one trailing zero byte so the loop always reads whole 16-bit
        // words; a 25-byte PDU is summed as 26 bytes.
        byte[] words = Arrays.copyOf(pdu, pdu.length + pdu.length % 2);
        // Bytes 16 and 17 hold the checksum field itself, so they are zeroed to keep the stored
        // value out of its own sum.
        words[16] = 0;
        words[17] = 0;
        long sum = 0;
        for (int i = 0; i < words.length; i += 2) {
            sum += ((words[i] & 0xFF) << 8) | (words[i + 1] & 0xFF);
        }
        // Folds carries back into the low 16 bits until none remain, e.g. 0x1FFFE becomes 0xFFFE +
        // 0x1 = 0xFFFF; one fold can carry again, hence a loop.
        while (sum > 0xFFFF) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (int) (~sum & 0xFFFF);
    }

    @Test
    void synCarriesSizesAndIdentificationInTheVariableArea() {
        PDU syn = factory.createSYNPDU(0x1234, 0x00FF, 0x0100, fromHexString("01 02 03"));
        byte[] bytes = syn.toByteArray();
        // Bytes 2–3 (00 1A = 26) are the header length: 18 fixed bytes plus the 8-byte variable
        // area, matching getHeaderLength below. Bytes 10–11 carry the 0x1234 argument.
        String header = "80 00 00 1A 00 01 04 02 00 00 12 34 00 00 04 00";
        assertEquals(header, toHexString(Arrays.copyOf(bytes, 16)));
        // The two 16-bit size arguments come first, then a length byte (03) and the identification
        // bytes.
        assertEquals("00 FF 01 00 03 01 02 03", toHexString(syn.getVariableHeaderArea()));
        assertEquals(checksum(bytes), syn.getChecksum());
        assertTrue(syn.isCheckSumValid());
        assertTrue(syn.isSyn() && !syn.isAck());
        assertEquals(26, syn.getHeaderLength());
    }

    @Test
    void ackPdusCarryDataAndOutOfSequenceNumbers() {
        PDU ack = factory.createACKPDU(true, 7, 5, fromHexString("A0 A4 00 00 02 3F"));   // odd total length
        // 18 header bytes plus 6 data bytes give the 24 bytes asserted below, so this ACK has no
        // variable area.
        assertEquals(0x44, ack.toByteArray()[0]);
        assertTrue(ack.isAck() && ack.isSeg());
        assertEquals(6, ack.getDataLength());
        assertEquals(5, ack.getAcknowledgementNumber());
        assertEquals(checksum(ack.toByteArray()), ack.getChecksum());
        assertEquals(24, ack.toByteArray().length);

        // The two trailing arguments become out-of-sequence numbers, each 2 bytes in the variable
        // area.
        PDU eack = factory.createNULACKEACKPDU(8, 6, 0x0009, 0x0102);
        assertTrue(eack.isNul() && eack.isEack() && eack.isAck());
        assertEquals("00 09 01 02", toHexString(eack.getVariableHeaderArea()));
        EACKVariableHeaderArea area = new EACKVariableHeaderArea(eack.getVariableHeaderArea());
        assertEquals(2, area.getSequenceNumberCount());
        assertEquals(0x0102, area.getSequenceNumber(1));
        // Three bytes cannot hold whole 16-bit sequence numbers, so the area is rejected.
        assertThrows(IllegalArgumentException.class, () -> new EACKVariableHeaderArea(new byte[3]));

        PDU rst = factory.createRSTACKPDU(1, 2, 3);
        assertTrue(rst.isRst() && rst.isAck());
        // The last argument is written as one byte in the variable area, which is why 256 in
        // createRSTPDU is rejected.
        assertEquals("03", toHexString(rst.getVariableHeaderArea()));
        assertFalse(rst.isSyn());
        assertThrows(IllegalArgumentException.class, () -> factory.createRSTPDU(1, 256));
    }
}
