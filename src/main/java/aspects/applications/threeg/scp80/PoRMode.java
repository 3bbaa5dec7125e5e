package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

/**
 * Encodes the meaning of bits b1 and b2 in the second octet.
 */
public enum PoRMode {
    /**
     * No PoR reply to the Sending Entity (SE).
     */
    NO_POR("No PoR reply to the Sending Entity (SE)",
           "xxxxxx00"),
    /**
     * PoR required to be sent to the SE.
     */
    POR_REQUIRED("PoR required to be sent to the SE",
                 "xxxxxx01"),
    /**
     * PoR required only when an error has occurred.
     */
    POR_REQUIRED_ON_ERROR("PoR required only when an error has occurred",
                          "xxxxxx10"),
    /**
     * Reserved.
     */
    RESERVED("Reserved",
             "xxxxxx11");

    /**
     * The description of this instance.
     */
    private final String description;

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
     * Instance initializer for the PoR mode encodings.
     *
     * @param description the description of the PoR mode.
     * @param pattern     the bit pattern for selecting the instance.
     */
    private PoRMode(final String description, final String pattern) {
        this.description = description;

        // Only bits b2 b1 are selected and written; the rest of the octet is left to the other SPI
        // fields.
        selector = new WildCardBinary(pattern);
        modifier = new ByteModifier(pattern);
    }

    /**
     * Retrieves the description of this enum instance.
     *
     * @return the description of this enum instance.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the appropriate bits for the PoR mode of the provided byte.
     *
     * @param b the base byte to set the PoR mode bits.
     *
     * @return the byte value with the PoR mode bits set.
     */
    byte setBits(final byte b) {
        // Only b2 b1 are overwritten, for example POR_REQUIRED.setBits(0x20) gives 0x21.
        return modifier.modify(b);
    }

    /**
     * Retrieves the PoR mode for the specified SPI second octet.
     *
     * @param spiSecondOctet the second octet of the SPI.
     *
     * @return the identified PoR mode, or <code>null</code> if none matches.
     */
    static PoRMode getPoRMode(final byte spiSecondOctet) {
        for (final PoRMode mode : values()) {
            // All four combinations of b2 b1 have a constant, RESERVED included, so every octet
            // maps to some mode and reserved values are not reported as null.
            if (mode.selector.matches(new byte[]{spiSecondOctet})) {
                return mode;
            }
        }
        return null;
    }
}
