/*
 * Classifies a measured supply voltage into one of eight adjoining bands. Each band carries a
 * 3-bit code in the top bits of a byte, which BitFormatGenerator writes into its status byte. Each
 * band also declares whether its lower and upper bounds are inclusive, and getVoltageRange returns
 * the first band, in declaration order, that accepts the voltage.
 */
package com.cytador.bitgeneration;

public enum VoltageRange {
    /**
     * Bands run from highest to lowest, and where two bands share a bound the inclusive flags
     * decide which one owns it. For example, 5.5 falls in CLASS_A because ABOVE_CLASS_A excludes
     * its minimum.
     */
    ABOVE_CLASS_A(5.5, Double.MAX_VALUE, false, true, (byte) 0xe0),
    CLASS_A(4.5, 5.5, true, true, (byte) 0xc0),
    CLASS_B_TO_CLASS_A(3.3f, 4.5, false, false, (byte) 0xa0),
    CLASS_B(2.7f, 3.3f, true, true, (byte) 0x80),
    CLASS_C_TO_CLASS_B(1.98f, 2.7f, false, false, (byte) 0x60),
    CLASS_C(1.62f, 1.98f, true, true, (byte) 0x40),
    LOW_CLASS_C(1.5, 1.62f, false, false, (byte) 0x20),
    OFF(0, 1.5, true, true, (byte) 0x00);

    /**
     * Cached once, so each lookup scans the same declaration-ordered array instead of the fresh
     * copy that values() returns on every call.
     */
    private static final VoltageRange[] VOLTAGE_RANGE = VoltageRange.values();

    public static final VoltageRange getVoltageRange(double voltage) {
        for (VoltageRange range : VOLTAGE_RANGE) {
            if (range.isInRange(voltage)) {
                return range;
            }
        }

        // Reached for voltages below 0, since OFF includes 0 as its minimum and no band lies
        // lower.
        throw new IllegalArgumentException("voltage is not in a defined range");
    }

    private final double min;
    private final double max;
    private final byte byteValue;
    private final boolean includeMin;
    private final boolean includeMax;

    private VoltageRange(double min, double max, boolean includeMin, boolean includeMax, byte coding) {
        this.min = min;
        this.max = max;
        byteValue = coding;
        this.includeMin = includeMin;
        this.includeMax = includeMax;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public byte getByteValue() {
        return byteValue;
    }

    /**
     * Each bound is checked as inclusive or exclusive according to its flag. For example, 4.5 is
     * accepted by CLASS_A (inclusive minimum) but rejected by CLASS_B_TO_CLASS_A (exclusive
     * maximum).
     */
    public boolean isInRange(double voltage) {
        if (includeMin && voltage < min) return false;

        if (!includeMin && voltage <= min) return false;

        if (includeMax && voltage > max) return false;

        if (!includeMax && voltage >= max) return false;

        return true;
    }
}
