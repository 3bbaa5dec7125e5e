package aspects.applications.gsm.elements;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class DiallingNumberTest {

    // EF_ADN record (TS 51.011 10.5.1): 16-byte alpha "Bob", BCD length 7 (TON/NPI byte + 6 digit
    // bytes), TON/NPI 91, number 447700900123, CCP and EXT unused.
    private static final String RECORD = "42 6F 62 FF FF FF FF FF FF FF FF FF FF FF FF FF "
        + "07 91 44 77 00 09 10 32 FF FF FF FF FF FF";

    @Test
    void parsesAnAdnRecord() {
        DiallingNumber adn = new DiallingNumber();
        adn.parseByteArray(fromHexString(RECORD));
        // The alpha text decodes with the platform charset; the 0xFF padding is kept in it.
        assertEquals("Bob", adn.getAlphaIdentifier().substring(0, 3));
        assertEquals(7, adn.getNumberLength());
        // Both come from the byte 0x91: TON is bits 7 to 5 (001) and NPI is bits 4 to 1 (0001).
        assertEquals(1, adn.getTON());
        assertEquals(1, adn.getNPI());
        assertEquals("+447700900123", adn.getNumberString());
        assertEquals(0xFF, adn.getExtensionRecordId());
    }

    @Test
    void buildsTheSameRecordFromSetters() {
        DiallingNumber adn = new DiallingNumber();
        adn.setAlphaIdentifier("Bob");
        // Sixteen bytes make the setter-built record match RECORD: "Bob" followed by 13 bytes of
        // 0xFF.
        adn.setAlphaIdentifierLength(16);
        adn.setNumber("+447700900123");
        assertEquals(RECORD, toHexString(adn.toByteArray()));

        // The length byte counts the TON/NPI byte and the digit bytes, odd counts rounded up.
        adn.setNumber("12345");
        assertEquals(4, adn.getNumberLength());
        // With no leading '+', the TON stays 0.
        assertEquals(0, adn.getTON());
        assertFalse(adn.setNumber(""));
        // TON is a 3-bit field, so 8 is rejected.
        assertFalse(adn.setTON(8));
    }
}
