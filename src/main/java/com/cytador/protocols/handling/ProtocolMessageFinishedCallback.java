package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * Callback interface that implements a callback that will find out which
 * messages are handled/processed and then complete.
 */
public interface ProtocolMessageFinishedCallback {

    /**
     * Called when the handling of a message is finished and it is handed back
     * for delivery.
     *
     * @param message the protocol message that was handled
     */
    void handleFinished(ProtocolMessage message);

}
