package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

/**
 * The allowed values for the RC algorithm.
 */
public enum RCAlgorithm {
    /**
     * The RC algorithm is known implicitly by both entities.
     * <br>The bits b2 b1 are set to 0.
     */
    KNOWN_IMPLICITLY("Algorithm known implicitly by both entities",
                     "xxxxxx00"),
    /**
     * The RC algorithm is CRC-16.
     * <br> The bits b4 b3 are coded as 00.
     */
    CRC_16("CRC 16",
           "xxxx0001"),
    /**
     * The RC algorithm is CRC-32.
     * <br> The bits b4 b3 are coded as 01.
     */
    CRC_32("CRC 32",
           "xxxx0101"),
    /**
     * The RC algorithm is from the CRC family with bits b4 b3 coded as 10.
     */
    CRC_RESERVED_10("CRC (bits b4 b3 coded as 10)",
                    "xxxx1001"),
    /**
     * The RC algorithm is from the CRC family with bits b4 b3 coded as 11.
     */
    CRC_RESERVED_11("CRC (bits b4 b3 coded as 11)",
                    "xxxx1101"),
    /**
     * The RC algorithm uses proprietary implementations.
     */
    PROPRIETARY_IMPLEMENTATIONS("Proprietary implementations",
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
     * The byte modifier for the setting the appropriate bits in the octet representing the KID of
     * the command packet.
     */
    private final ByteModifier modifier;

    /**
     * Initializes an instance of this enum type.
     *
     * @param description the description.
     * @param pattern     the selection pattern.
     */
    private RCAlgorithm(final String description, final String pattern) {
        this.description = description;
        selector = new WildCardBinary(pattern);
        // The patterns overlap by design. KNOWN_IMPLICITLY and PROPRIETARY_IMPLEMENTATIONS test
        // only b2 b1, while each CRC constant also needs b2 b1 = 01 and picks its variant from b4
        // b3.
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
     * Sets the appropriate bits for the RC algorithm.
     *
     * @param b the base byte to set the RC algorithm bits.
     *
     * @return the byte value with the RC algorithm bits set.
     */
    byte setBits(final byte b) {
        // CRC_32.setBits(0x00) gives 0x05. KNOWN_IMPLICITLY and PROPRIETARY_IMPLEMENTATIONS leave
        // b4 b3 unchanged.
        return modifier.modify(b);
    }

    /**
     * Retrieves the CRC algorithm from the specified octet.
     *
     * @param b the octet to be queried for the CRC algorithm.
     *
     * @return the CRC algorithm, or <code>null</code> if the octet does not contain a CRC algorithm.
     */
    static RCAlgorithm getRCAlgorithm(final byte b) {
        for (final RCAlgorithm algorithm : values()) {
            // b2 b1 = 00 selects KNOWN_IMPLICITLY, 11 selects PROPRIETARY_IMPLEMENTATIONS, and 01
            // selects a CRC constant by b4 b3. b2 b1 = 10 matches no pattern, so it returns null.
            final byte[] bytes = {b};
            if (algorithm.selector.matches(bytes)) {
                return algorithm;
            }
        }
        return null;
    }
}
