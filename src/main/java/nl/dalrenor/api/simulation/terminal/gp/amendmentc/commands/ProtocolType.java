package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

/**
 * Defines a contactless protocol type that may be assigned for implicit selection
 * (coded 0x81, 0x82 and 0x84 respectively in an Application template).
 */
public enum ProtocolType {
    TYPE_A("Type A"),
    TYPE_B("Type B"),
    TYPE_F("Type F"),
    /**
     * The trailing separator lets a constant be added without editing the line above.
     */
    ;

    private final String description;

    ProtocolType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
