/*
 * Describes a parameter-type query that asks whether a set of ISO session settings is supported,
 * with a Boolean answer. The settings object is fixed at construction and is the only state. It
 * drives equality, hashing, toString and the display name. The display name lists the protocol, F
 * and D, and adds N only when N is set.
 */
package com.cytador.simulation.impl.terminal.iso.bytespec;

import com.cytador.simulation.impl.terminal.iso.ISOSessionSettings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

public final class SupportsSettingsOperationSpec extends ISOByteOperationSpec<Boolean> {
    private final ISOSessionSettings isoSessionSettings;

    public SupportsSettingsOperationSpec(ISOSessionSettings isoSessionSettings) {
        super(OperationType.PARAMETER);

        // Every later method dereferences isoSessionSettings, so they all depend on this check.
        Preconditions.checkForNull("isoSessionSettings", isoSessionSettings);

        this.isoSessionSettings = isoSessionSettings;
    }

    public ISOSessionSettings getIsoSessionSettings() {
        return isoSessionSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SupportsSettingsOperationSpec that = (SupportsSettingsOperationSpec) o;

        // Two queries are equal exactly when their settings are equal by
        // ISOSessionSettings.equals, and hashCode follows the same value.
        if (!isoSessionSettings.equals(that.isoSessionSettings)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return isoSessionSettings.hashCode();
    }

    @Override
    public String toString() {
        return new ToStringSupport("SupportsSettings")
            .addField("settings", isoSessionSettings)
            .getDescription();
    }

    @Override
    public String getDisplayName() {
        StringBuilder builder = new StringBuilder();

        builder.append("Check Support for Settings: ");
        builder.append("T=").append(isoSessionSettings.getProtocol());
        builder.append(", F=").append(isoSessionSettings.getF());
        builder.append(", D=").append(isoSessionSettings.getD());
        int n = isoSessionSettings.getN();
        // -1 means N is unset, so it is left out. For example, protocol 0, F 372, D 1 and N 2 give
        // "Check Support for Settings: T=0, F=372, D=1, N=2".
        if (n != -1) {
            builder.append(", N=").append(n);
        }

        return builder.toString();
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return "Supports Settings Complete";
    }
}
