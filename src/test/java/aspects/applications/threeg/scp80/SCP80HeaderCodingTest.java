/*
 * Checks how SPI, KIc and KID values pack their fields and parse back, in both directions. SPI is
 * built from seven enum fields or read from a 16-bit value; KIc and KID pair an algorithm with a
 * key index, and algorithms that do not fit the role are rejected.
 */
package aspects.applications.threeg.scp80;

import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** SPI, KIc and KID bit fields of the SCP80 command header (TS 102 225 5.1.1). */
class SCP80HeaderCodingTest {

    @Test
    void spiKicAndKidCodeTheirBitFields() {
        SPI spi = new SPI(IntegrityLevel.CRYPTOGRAPHIC_CHECKSUM, CipherMode.ON, CounterMode.PROCESS_IF_HIGHER,
            PoRMode.POR_REQUIRED, IntegrityLevel.CRYPTOGRAPHIC_CHECKSUM, CipherMode.ON, PoRSMSType.SMS_SUBMIT);
        // The seven fields pack into the two SPI bytes 16 39.
        assertEquals("16 39", toHexString(spi.toByteArray()));
        // 0x0121 splits into first byte 01 and second byte 21.
        SPI parsed = new SPI(0x0121);
        assertEquals(IntegrityLevel.REDUNDANCY_CHECK, parsed.getCommandPacketIntegrityLevel());
        assertFalse(parsed.isCiphering());
        assertEquals(CounterMode.NO_COUNTER, parsed.getCounterMode());
        assertEquals(PoRMode.POR_REQUIRED, parsed.getPoRMode());
        assertEquals(IntegrityLevel.NONE, parsed.getPoRIntegrityLevel());
        assertEquals(PoRSMSType.SMS_SUBMIT, parsed.getPoRSMSType());

        // The key index sits in the high nibble and the algorithm in the low one: key 1 with
        // two-key 3DES gives 0x15, as 0x22 gives key 2 and 0x35 key 3.
        assertEquals(0x15, new KIc(SecurityAlgorithm.TRIPLE_DES_TWO_KEYS, 1).getKlc());
        assertEquals(SecurityAlgorithm.AES_IN_CBC, new KIc(0x22).getAlgorithm());
        assertEquals(2, new KIc(0x22).getKeyIndication());
        // The same 0x22 means AES-CBC as a KIc but AES-CMAC as a KID for a checksum.
        assertEquals(SecurityAlgorithm.AES_IN_CMAC, new KIDForCC(0x22).getAlgorithm());
        // CMAC cannot cipher and DES-ECB cannot give a checksum, so both constructors throw.
        assertThrows(IllegalArgumentException.class, () -> new KIc(SecurityAlgorithm.AES_IN_CMAC, 1));
        assertThrows(IllegalArgumentException.class, () -> new KIDForCC(SecurityAlgorithm.DES_IN_ECB, 1));
        assertEquals(0x35, new KIDForRC(RCAlgorithm.CRC_32, 3).getKid());
        assertEquals(RCAlgorithm.CRC_16, new KIDForRC(0x01).getAlgorithm());
        // A low nibble of 2 names no redundancy check algorithm, so null is returned.
        assertNull(new KIDForRC(0x02).getAlgorithm());
    }
}
