/*
 * Names the two eUICC specification families, M2M and consumer, each with a short type string used
 * for lookup plus a label and a description.
 */
package nl.dalrenor.internal.euicc;

public enum EUICCType {
    M2M("m2m", "eUICC M2M", "GSMA Remote Provisioning Architecture for Embedded UICC Technical Specification (M2M)"),

    CONSUMER("consumer", "eUICC Consumer", "GSMA RSP Technical Specification (Consumer)");

    private String typeString;

    private String displayName;

    private String description;

    EUICCType(final String typeString, final String displayName, final String description) {
        this.typeString = typeString;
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
     * The argument is applied as a regular expression that must match the whole type string, so
     * "m2m" or "con.*" both resolve; when nothing matches the result is null.
     */
    public static EUICCType fromString(final String typeString) {
        for (final EUICCType euiccType : values()) {
            if (euiccType.typeString.matches(typeString)) {
                return euiccType;
            }
        }
        return null;
    }
}
