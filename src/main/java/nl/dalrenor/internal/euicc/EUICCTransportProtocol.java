/*
 * Enumerates three secure-channel transports, each with a lowercase key, a display label and a
 * description; fromString maps a key back to its constant.
 */
package nl.dalrenor.internal.euicc;

import com.cytador.utilities.Preconditions;

public enum EUICCTransportProtocol {
    SCP80_SMS("scp80sms", "SCP80 SMS", "GlobalPlatform Secure Channel Protocol 80 using SMS bearer"),

    SCP80_CATTP("scp80cattp", "SCP80 CATTP", "GlobalPlatform Secure Channel Protocol 80 using CAT_TP bearer"),

    SCP81_HTTPS("scp81https", "SCP81 HTTPS", "GlobalPlatform Secure Channel Protocol 81 using HTTPS bearer");

    /**
     * Lowercase lookup key such as "scp81https", distinct from the constant name SCP81_HTTPS that
     * name() returns.
     */
    private String name;

    private String displayName;

    private String description;

    EUICCTransportProtocol(final String name, final String displayName, final String description) {
        Preconditions.checkForNull("name", name);
        Preconditions.checkForNull("displayName", displayName);
        Preconditions.checkForNull("description", description);
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares against the lowercase key, not the constant name, so "scp80sms" resolves but
     * "SCP80_SMS" gives null; a null or unknown argument also yields null rather than an
     * exception.
     */
    public static EUICCTransportProtocol fromString(final String name) {
        for (final EUICCTransportProtocol euiccTransportProtocol : values()) {
            if (euiccTransportProtocol.name.equals(name)) {
                return euiccTransportProtocol;
            }
        }
        return null;
    }
}
