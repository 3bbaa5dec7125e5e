package com.cytador.simulation.impl.iso7816.t1;

import com.cytador.utilities.Preconditions;

/**
 * Utility functions for ISO7816-3 T=1 protocol
 *
 */
public final class T1Utils {
    
    private T1Utils() {
    }
    
    /**
     * Returns the inverse value of seqeunce number according to the T1 spec:
     * 0 -> 1
     * 1 -> 0
     * @param sequenceNumber 0 or 1
     * @return 1 or 0, the inverse of the given value
     */
    public static int invert(final int sequenceNumber) {
        // Values other than 0 or 1 are rejected rather than toggled, so the result is always 0 or
        // 1.
        Preconditions.checkRange("sequenceNumber", sequenceNumber, 0, 1);
        return (sequenceNumber == 0) ? 1 : 0;
    }
}
