package aspects.applications.threeg.scp80;

/**
 * enum for MAC Signature; used to indicate to the unwrapping machine how to unwrap the data
 * required.
 */
public enum IntegrityLevel {
    /**
     * Each description is shown in error messages about unsupported integrity modes.
     */
    NONE("No RC, CC or DS"),
    REDUNDANCY_CHECK("Redundancy Check"),
    CRYPTOGRAPHIC_CHECKSUM("Cryptographic Checksum"),
    DIGITAL_SIGNATURE("Digital Signature");

    private final String description;

    IntegrityLevel(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
