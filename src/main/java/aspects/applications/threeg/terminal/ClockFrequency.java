package aspects.applications.threeg.terminal;

/**
 * Enumeration of the clock frequency constants for the terminal
 * and the constant value to encode within bit encodings.
 *
 *
 */
public final class ClockFrequency {

    /**
     * The second argument is the bit-encoding constant, not the frequency; 5 is not used, since
     * 4.0 maps to 6.
     */
    public static final ClockFrequency CLK_1_0 = new ClockFrequency(1, 1);
    public static final ClockFrequency CLK_2_0 = new ClockFrequency(2, 2);
    public static final ClockFrequency CLK_2_5 = new ClockFrequency(2.5d, 3);
    public static final ClockFrequency CLK_3_57 = new ClockFrequency(3.57d, 4);
    public static final ClockFrequency CLK_4_0 = new ClockFrequency(4, 6);
    public static final ClockFrequency CLK_4_92 = new ClockFrequency(4.92d, 7);

    private double clockFrequency;
    private int constant;

    private ClockFrequency(double clockFrequency, int constant) {
        this.clockFrequency = clockFrequency;
        this.constant = constant;
    }

    /**
     * @return the clockFrequency
     */
    public double getClockFrequency() {
        return clockFrequency;
    }

    /**
     * For use within by classes, for example, for quickly getting the encoded
     * clock frequency byte.
     *
     * @return the constant
     */
    int getConstant() {
        return constant;
    }
}
