package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

/**
 * Encodes the type of SMS used for sending the PoR in the second octet of the SPI.
 */
public enum PoRSMSType {
    /**
     * The bit pattern to be used for the PoR using the SMS-DELIVER-REPORT.
     */
    SMS_DELIVER_REPORT("PoR response shall be sent using SMS-DELIVER-REPORT", "xx0xxxxx"),
    /**
     * The bit pattern to be used for the PoR using the SMS-SUBMIT.
     */
    SMS_SUBMIT("PoR response shall be sent using SMS-SUBMIT", "xx1xxxxx");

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
     * Creates a new instance of this enumerated type.
     *
     * @param description the description.
     * @param pattern     the selection pattern.
     */
    private PoRSMSType(final String description,
                       final String pattern) {
        this.description = description;
        // The pattern touches only bit b6, the single bit that tells the two SMS types apart.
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
     * Sets the appropriate bits for the PoR SMS type.
     *
     * @param b the base byte to set the PoR SMS type bits.
     *
     * @return the byte value with the PoR SMS type bits set.
     */
    byte setBits(final byte b) {
        // Only b6 changes, for example SMS_SUBMIT.setBits(0x00) gives 0x20 and
        // SMS_DELIVER_REPORT.setBits(0x2F) gives 0x0F.
        return modifier.modify(b);
    }

    /**
     * Retrieves the PoR SMS type from the specified octet.
     *
     * @param b the octet to be queried for the PoR SMS type.
     *
     * @return the PoR SMS type, or <code>null</code> if the octet does not
     *         contain a PoR SMS type.
     */
    static PoRSMSType getPoRSMSType(final byte b) {
        for (final PoRSMSType mode : values()) {
            // Both values of b6 are covered, so any octet yields a type.
            if (mode.selector.matches(new byte[]{b})) {
                return mode;
            }
        }
        return null;
    }
}
