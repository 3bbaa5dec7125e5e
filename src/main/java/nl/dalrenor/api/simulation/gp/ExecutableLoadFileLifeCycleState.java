/*
 * Names the two executable-load-file life-cycle bytes. Each constant's mask is 0xFF, so
 * equals(int) compares the low byte exactly. fromValue returns the matching constant or null.
 */
package nl.dalrenor.api.simulation.gp;

public enum ExecutableLoadFileLifeCycleState implements LifeCycleState {

    // @formatter:off
    LOGICALLY_DELETED_WITH_REFERENCES("LOGICALLY DELETE WITH REFERENCES", 0x00),       // %0b_0000_0000
    LOADED("LOADED", 0x01);                                                            // %0b_0000_0001
    // @formatter:on

    private String name;
    private int value;
    private int mask;

    private ExecutableLoadFileLifeCycleState(String name, int value) {
        this.name = name;
        this.value = value;
        // Only the input's low byte is kept, so 0x101 still matches LOADED, while 0x02 matches
        // neither constant.
        this.mask = 0xFF;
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
        return (state & this.mask) == this.value;
    }

    public static ExecutableLoadFileLifeCycleState fromValue(int state) {
        for (ExecutableLoadFileLifeCycleState s : values()) {
            if (s.equals(state)) {
                return s;
            }
        }

        // Returned when the input's low byte is neither 0x00 nor 0x01.
        return null;
    }
}
