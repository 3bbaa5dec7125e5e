package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * Generic interface for a protocol message filter. The filter implementation
 * must implement the {@link #matches(ProtocolMessage)}
 * method and use the message object to match itself.
 */
public interface ProtocolMessageFilter {

    /**
     * Checks if the filter matches the given protocol message object.
     *
     * @param message a protocol message instance, must be a non-null object
     * @return {@code true} if the filter matches the given protocol message
     */
    boolean matches(ProtocolMessage message);

}
