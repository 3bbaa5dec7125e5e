package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

/**
 * Encodes the PoR integrity security levels in the second octet of the SPI.
 */
enum PoRIntegrityLevel {
    /**
     * The PoR security level: no RC, CC nor DS.
     */
    NONE("xxxx00xx", IntegrityLevel.NONE),
    /**
     * The PoR security level: redundancy check but no CC nor DS.
     */
    SIMPLE_RC("xxxx01xx", IntegrityLevel.REDUNDANCY_CHECK),
    /**
     * The PoR security level: cryptographic checksum required.
     */
    CC("xxxx10xx", IntegrityLevel.CRYPTOGRAPHIC_CHECKSUM),
    /**
     * The PoR security level: digital signature required.
     */
    DS("xxxx11xx", IntegrityLevel.DIGITAL_SIGNATURE);

    /**
     * The predicate for the 'selection' of the enum instance given a byte array.
     */
    private final Predicate<byte[]> selector;
    /**
     * The byte modifier for the setting the appropriate bits in the second
     * byte representing the SPI in the command packet.
     */
    private final ByteModifier modifier;

    /**
     * The integrity level represented by this instance.
     */
    private final IntegrityLevel level;

    /**
     * Creates a new instance of this enum.
     *
     * @param pattern the mask pattern.
     * @param level   the IntegrityLevel represented by this instance.
     */
    private PoRIntegrityLevel(final String pattern, final IntegrityLevel level) {
        this.level = level;

        // Characters are written b8 first, and 'x' marks a don't-care bit, so these levels occupy
        // bits b4 b3. Because one pattern both selects and writes, setBits and the lookup stay
        // symmetrical: DS.setBits(0x00) gives 0x0C, which is looked up as DS again.
        selector = new WildCardBinary(pattern);
        modifier = new ByteModifier(pattern);
    }

    /**
     * Sets the appropriate bits for the PoR integrity level.
     *
     * @param b the base byte to set the PoR integrity bits.
     *
     * @return the byte value with the PoR integrity bits set.
     */
    byte setBits(final byte b) {
        return modifier.modify(b);
    }

    /**
     * Gets the level.
     *
     * @return the level.
     */
    public IntegrityLevel getLevel() {
        return level;
    }

    /**
     * Retrieves the PoR integrity level that corresponds to the provide level, or
     * returns <code>null</code> if there are none.
     *
     * @param level the integrity level for which to search for the enum instance.
     *
     * @return the corresponding instance, or <code>null</code>.
     */
    static PoRIntegrityLevel getPoRSecurityLevel(final IntegrityLevel level) {
        for (final PoRIntegrityLevel porIntegrityLevel : values()) {
            // A null level matches nothing, so null is returned. The SPI constructor dereferences
            // this result, so a null level fails there.
            if (porIntegrityLevel.level.equals(level)) {
                return porIntegrityLevel;
            }
        }

        return null;
    }

    /**
     * Get the PoR integrity level identified within the specified octet.
     *
     * @param b the octet from which to retrieve the PoR integrity level.
     *
     * @return the PoR integrity level corresponding to the specified octet,
     *         or <code>null</code> if the byte does not contain a PoR integrity level.
     */
    static PoRIntegrityLevel getPoRSecurityLevel(final byte b) {
        for (final PoRIntegrityLevel mode : values()) {
            // The four patterns cover every combination of b4 b3, so a match is expected for any
            // octet.
            if (mode.selector.matches(new byte[]{b})) {
                return mode;
            }
        }
        return null;
    }
}
