package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * Interface bean that forwards messages from the message forwarder to the
 * script processing component.
 */
public interface ScriptMessageHandlerInterface {

    /**
     * Transfer a new message between the script handler and the main
     * forwarding thread. This method blocks until the message is processed
     * and returned to the main forwarding thread.
     *
     * @param message the next protocol message that needs to be handled, must
     * not be a {@code null} object
     * @return the protocol messages handed back by the script processing
     * component
     * @throws InterruptedException if interrupted while waiting for the newly
     * generated output message
     */
    ScriptTransferMessage transferMessage(ProtocolMessage message) throws InterruptedException;

}
