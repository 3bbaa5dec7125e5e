/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

/**
 * SGP.22 ProfileState ::= INTEGER { disabled(0), enabled(1) }.
 */
public enum ProfileState {
    DISABLED(0),
    ENABLED(1);

    private final int value;

    ProfileState(final int value) {
        this.value = value;
    }

    /**
     * The state with the given value; any other value is an IllegalArgumentException.
     */
    public static ProfileState fromValue(final int value) {
        for (final ProfileState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        throw new IllegalArgumentException("Unknown profile state " + value);
    }
}
