package com.cytador.data.coding;

/**
 * Enumeration for nibble significance when translating BCD.
 *
 */
public enum BCDNibbleOrder {
    /**
     * Use this enumeration (as a parameter to {@link BCDByteCoding} to ensure decimal digits are translated with the
     * lower nibble coming first.
     */
    LOWER_NIBBLE_FIRST,
    /**
     * Use this enumeration (as a parameter to {@link BCDByteCoding} to ensure decimal digits are translated with the
     * upper nibble coming first.
     */
    UPPER_NIBBLE_FIRST
}
