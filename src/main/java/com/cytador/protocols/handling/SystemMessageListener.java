package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * A message listener interface that is notified of incoming messages.
 */
public interface SystemMessageListener {

    /**
     * Callback method when a new protocol message was received.
     *
     * @param message the received message, a non-null object
     */
    void messageReceived(ProtocolMessage message);

}
