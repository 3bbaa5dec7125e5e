package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * A protocol message interceptor interface which allows handlers to listen in on
 * the message flow from and to the message handler.
 */
public interface ProtocolMessageInterceptor {

    /**
     * Callback method when a new protocol message was received.
     *
     * @param message the received message, a non-null object
     */
    void messageReceived(ProtocolMessage message);

}
