/*
 * Identifies the two communication-interface bytes by an exact low-byte comparison. fromValue
 * returns the matching constant or null, so a byte with both bits set (0xC0) matches neither.
 */
package nl.dalrenor.api.simulation.gp;

public enum CommunicationInterface {

    CONTACT_BASED_COMMUNICATION(0x80),              // %0b_1000_0000
    PROXIMITY_BASED_COMMUNICATION(0x40);            // %0b_0100_0000

    private int value;
    private int mask;

    private CommunicationInterface(int value) {
        this.value = value;
        this.mask = 0xFF;
    }

    public int getValue() {
        return this.value;
    }

    public boolean equals(int state) {
        return (state & mask) == value;
    }

    public static CommunicationInterface fromValue(int status) {
        for (CommunicationInterface ci : values()) {
            if (ci.equals(status)) {
                return ci;
            }
        }

        return null;
    }
}
