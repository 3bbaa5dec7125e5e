/*
 * Maps an application life-cycle byte to one of four named states by masking the byte and
 * comparing it with each constant's value. fromValue tries the constants in declaration order and
 * returns the first one whose equals(int) accepts the byte, or null when none does.
 */
package nl.dalrenor.api.simulation.gp;

public enum ApplicationLifeCycleState implements LifeCycleState {

    // @formatter:off
    INSTALLED("INSTALLED", 0x03),                                   // %0b_0000_0011
    SELECTABLE("SELECTABLE", 0x07),                                 // %0b_0000_0111
    /**
     * The mask keeps bit 7 and the three low bits, and equals(int) also needs a set bit outside
     * the mask. So 0x0F matches (0x0F & 0x87 = 0x07 and 0x0F & ~0x87 = 0x08), while a plain 0x07
     * does not.
     */
    APPLICATION_SPECIFIC("Application Specific", 0x07, 0x87),       // %0b_0xxx_x111
    /**
     * A byte with bit 7 and both low bits set lands here; for example, 0x8F & 0x83 = 0x83.
     */
    LOCKED("LOCKED", 0x83, 0x83);                                   // %0b_1xxx_xx11
    // @formatter:on

    private String name;
    private int value;
    private int mask;

    private ApplicationLifeCycleState(String name, int value) {
        this(name, value, 0xFF);
    }

    private ApplicationLifeCycleState(String name, int value, int mask) {
        this.name = name;
        this.value = value;
        this.mask = mask;
    }

    /*
     * (non-Javadoc)
     * @see nl.dalrenor.api.simulation.gp.LifeCycleState#getName()
     */
    @Override
    public String getName() {
        return this.name;
    }

    /*
     * (non-Javadoc)
     * @see nl.dalrenor.api.simulation.gp.LifeCycleState#getValue()
     */
    @Override
    public int getValue() {
        return this.value;
    }

    /*
     * (non-Javadoc)
     * @see nl.dalrenor.api.simulation.gp.LifeCycleState#equals(int)
     */
    @Override
    public boolean equals(int state) {
        if (this == APPLICATION_SPECIFIC) {
            return ((state & this.mask) == this.value) && ((state & ~this.mask) != 0);
        }

        return (state & this.mask) == this.value;
    }

    public static ApplicationLifeCycleState fromValue(int state) {
        for (ApplicationLifeCycleState s : values()) {
            if (s.equals(state)) {
                return s;
            }
        }

        return null;
    }
}
