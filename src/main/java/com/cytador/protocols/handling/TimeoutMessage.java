package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * Returned to a script in place of a message when waiting for one timed out.
 */
public final class TimeoutMessage extends ProtocolMessage {

    /**
     * A null other gives false, as instanceof is false for null.
     */
    @Override
    public boolean isEquivalentTo(ProtocolMessage other) {
        // The class carries no state, so every instance is equivalent to any other.
        return other instanceof TimeoutMessage;
    }

    @Override
    public String toString() {
        return "Timeout";
    }
}
