package aspects.applications.threeg.elements;

import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DiallingNumberTest {

    @Test
    void lengthByteCountsTheTonNpiByteAndTheDigitBytes() {
        // EF_ADN (TS 31.102 4.4.2.3): length 7 = TON/NPI byte + 6 BCD bytes for 12 digits.
        DiallingNumber adn = new DiallingNumber();
        adn.setAlphaIdentifier("Bob");
        // Four alpha bytes ("Bob" and one 0xFF pad) plus the 14-byte number part give 18 bytes in
        // all.
        adn.setAlphaIdentifierLength(4);
        adn.setNumber("+447700900123");
        assertEquals("42 6F 62 FF 07 91 44 77 00 09 10 32 FF FF FF FF FF FF", toHexString(adn.toByteArray()));

        // Odd digit counts round up: 5 digits take 3 BCD bytes.
        adn.setNumber("12345");
        assertEquals(4, adn.getNumberLength());
    }
}
