/*
 * Names the five card life-cycle bytes. Each constant's mask is 0xFF, so equals(int) compares the
 * low byte exactly. fromValue returns the constant whose value equals that byte, or null.
 */
package nl.dalrenor.api.simulation.gp;

public enum CardLifeCycleState implements LifeCycleState {

    // @formatter:off
    OP_READY("OP_READY", 0x01),                 // %0b_0000_0001
    INITIALIZED("INITIALIZED", 0x07),           // %0b_0000_0111
    SECURED("SECURED", 0x0F),                   // %0b_0000_1111
    CARD_LOCKED("CARD LOCKED", 0x7F),           // %0b_0111_1111
    TERMINATED("TERMINATED", 0xFF);             // %0b_1111_1111
    // @formatter:on

    private String name;
    private int value;
    private int mask;

    private CardLifeCycleState(String name, int value) {
        this.name = name;
        this.value = value;
        // The full-byte mask drops bits above the low byte before the comparison, so 0x107 matches
        // INITIALIZED. The five values differ, so at most one constant can match a given input.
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

    public static CardLifeCycleState fromValue(int state) {
        for (CardLifeCycleState s : values()) {
            if (s.equals(state)) {
                return s;
            }
        }

        // Reached for any low byte that is not one of the five values, for example 0x03.
        return null;
    }
}
