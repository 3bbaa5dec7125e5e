/*
 * Links each IntegrityLevel to a pattern over the two lowest bits of a first octet, and uses that
 * pattern both to recognise a level in an octet and to write one into it; these bits lie apart
 * from those in CounterMode's patterns.
 */
package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

enum CommandIntegrityLevel {
    NONE (
            "xxxxxx00",
            IntegrityLevel.NONE
    ),
    REDUNDANCY_CHECK (
            "xxxxxx01",
            IntegrityLevel.REDUNDANCY_CHECK
    ),
    CRYPTOGRAPHIC_CHECKSUM (
            "xxxxxx10",
            IntegrityLevel.CRYPTOGRAPHIC_CHECKSUM
    ),
    DIGITAL_SIGNATURE (
            "xxxxxx11",
            IntegrityLevel.DIGITAL_SIGNATURE);

    private final Predicate<byte[]> selector;
    private final ByteModifier modifier;
    private final IntegrityLevel level;

    /**
     * The test and the bit writer come from the same pattern string, so reading and writing a
     * level agree on bit positions.
     */
    CommandIntegrityLevel(String pattern, IntegrityLevel level) {
        this.level = level;
        selector = new WildCardBinary(pattern);
        modifier = new ByteModifier(pattern);
    }

    public byte setBits(byte firstOctet) {
        return modifier.modify(firstOctet);
    }

    public IntegrityLevel getLevel() {
        return level;
    }

    /**
     * Each of the four IntegrityLevel constants has an entry here, so null comes back only for a
     * null argument.
     */
    static CommandIntegrityLevel getIntegrityLevel(IntegrityLevel level) {
        for (CommandIntegrityLevel commandIntegrityLevel : values()) {
            if (commandIntegrityLevel.level.equals(level))
                return commandIntegrityLevel;
        }

        return null;
    }

    public static CommandIntegrityLevel getSecurityLevel(byte firstOctet) {
        for (CommandIntegrityLevel commandIntegrityLevel : values()) {
            if (commandIntegrityLevel.selector.matches(new byte[]{firstOctet}))
                return commandIntegrityLevel;
        }

        return null;
    }
}
