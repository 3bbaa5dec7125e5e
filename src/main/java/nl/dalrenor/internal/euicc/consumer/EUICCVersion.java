/*
 * Lists the supported consumer eUICC specification versions, currently only 2.1, with lookup by
 * version string.
 */
package nl.dalrenor.internal.euicc.consumer;

public enum EUICCVersion {

    V2_1("2.1", "eUICC Consumer v2.1", "GSMA RSP Technical Specification v2.1");

    private String versionString;

    private String displayName;

    private String description;

    EUICCVersion(final String versionString, final String displayName, final String description) {
        this.versionString = versionString;
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The argument is used as a regular expression that must match the whole version string; when
     * nothing matches the result is null.
     */
    public static EUICCVersion fromString(final String version) {
        for (final EUICCVersion euiccVersion : values()) {
            if (euiccVersion.versionString.matches(version)) {
                return euiccVersion;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.versionString;
    }
}
