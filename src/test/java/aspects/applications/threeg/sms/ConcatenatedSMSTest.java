/*
 * Splits user data into concatenated SMS user data blocks with SMSUtils, checks each block's
 * header and size, and rebuilds the data with ConcatenatedSMSUserDataBuilder whatever the arrival
 * order. A further test checks that each TPDU made from a prototype announces a header while the
 * prototype itself stays unchanged.
 */
package aspects.applications.threeg.sms;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.util.ByteProvider;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Concatenated short messages (TS 23.040 9.2.3.24.1) split and put back together. */
class ConcatenatedSMSTest {

    /**
     * Bytes 0, 1, 2 and so on wrapping past 127, so a block put in the wrong place changes the
     * rebuilt array.
     */
    private static byte[] data(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    @Test
    void splitsIntoBlocksOfAtMost140BytesWithConcatenationHeaders() {
        byte[] data = data(300);
        UserDataHeader secured = new UserDataHeader().setSecuredCommandPacket();
        List<byte[]> blocks = SMSUtils.createConcatenatedUserDataBlocks(5, secured, data);

        assertEquals(3, blocks.size());
        // First block: IE 00 (ref 5, 3 parts, part 1) followed by the initial IE 70 00.
        assertEquals("07 00 03 05 03 01 70 00", toHexString(Arrays.copyOf(blocks.get(0), 8)));
        // Later blocks carry only the concatenation IE: 6 header bytes and 134 data bytes.
        assertEquals("05 00 03 05 03 02", toHexString(Arrays.copyOf(blocks.get(1), 6)));
        assertEquals(140, blocks.get(0).length);
        assertEquals(140, blocks.get(1).length);
        // 300 − 132 − 134 = 34 data bytes remain, plus 6 header bytes, so 40.
        assertEquals(6 + 300 - 132 - 134, blocks.get(2).length);

        UserDataHeader wide = UserDataHeader.parse(new ByteProvider(
            SMSUtils.createConcatenatedUserDataBlocks(300, null, data).get(1)));
        // A reference above 255 switches to IE 08 with a 2-byte reference, 01 2C = 300.
        assertEquals("06 08 04 01 2C 03 02", toHexString(wide.toByteArray()));
        assertEquals(300, wide.getConcatentationReferenceNumber());
        // 140 bytes with no extra header fit one block, so nothing is split.
        assertEquals(1, SMSUtils.createConcatenatedUserDataBlocks(5, null, data(140)).size());
    }

    @Test
    void builderReassemblesBlocksInAnyOrder() {
        byte[] data = data(300);
        List<byte[]> blocks = SMSUtils.createConcatenatedUserDataBlocks(
            5, new UserDataHeader().setSecuredCommandPacket(), data);
        ConcatenatedSMSUserDataBuilder builder = new ConcatenatedSMSUserDataBuilder();
        builder.append(blocks.get(2));
        builder.append(blocks.get(0));
        // Duplicate and foreign-reference blocks must not complete or corrupt the message.
        builder.append(blocks.get(0));
        builder.append(fromHexString("05 00 03 06 03 02 AA"));   // other reference: ignored
        assertFalse(builder.isComplete());
        builder.append(blocks.get(1));
        assertTrue(builder.isComplete());
        assertArrayEquals(data, builder.getUserData());
        // The concatenation IE is removed; only the secured command packet IE from the first block
        // is kept.
        assertEquals("02 70 00", toHexString(builder.getUserDataHeader().toByteArray()));
    }

    @Test
    void tpduListSetsTheHeaderIndicatorOnEachPart() {
        SMSDeliverTPDU prototype = new SMSDeliverTPDU(new AddressField("12"),
            TPProtocolIdentifier.USIM_DATA_DOWNLOAD, SMSDataCodingScheme.USIM_SPECIFIC_MESSAGE_8_BIT);
        // 200 bytes need two parts.
        List<SMSDeliverTPDU> parts = SMSUtils.createConcatenatedSMSTPDUList(prototype, 1, null, data(200));
        assertEquals(2, parts.size());
        for (SMSDeliverTPDU part : parts) {
            SMSDeliverTPDU parsed = SMSDeliverTPDU.parse(part.toByteArray());
            assertEquals(TPUserDataHeaderIndicator.CONTAINS_HEADER, parsed.getUserDataHeaderIndicator());
            assertTrue(UserDataHeader.parse(new ByteProvider(parsed.getUserData())).isConcatenationHeader());
        }
        // Building parts leaves the prototype's header indicator untouched.
        assertEquals(TPUserDataHeaderIndicator.SHORT_MESSAGE_ONLY, prototype.getUserDataHeaderIndicator());
    }
}
