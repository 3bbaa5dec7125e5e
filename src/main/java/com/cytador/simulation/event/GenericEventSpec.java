/*
 * An event description that holds only a display name, which must be non-null at construction and
 * is returned unchanged by getName.
 */
package com.cytador.simulation.event;

import com.cytador.utilities.Preconditions;

public class GenericEventSpec  extends EventSpec {

    private final String displayName;

    public GenericEventSpec(final String displayName) {
        Preconditions.checkForNull("displayName", displayName);
        this.displayName = displayName;
    }

    public String getName() {
        return displayName;
    }
}
