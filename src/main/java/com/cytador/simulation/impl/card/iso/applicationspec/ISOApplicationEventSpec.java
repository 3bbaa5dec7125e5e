package com.cytador.simulation.impl.card.iso.applicationspec;

import com.cytador.protocols.simulation.card.isoapplication.ISOApplicationProtocolMessage;
import com.cytador.simulation.event.EventSpec;
import com.cytador.utilities.Preconditions;

/**
 * ISOApplicationEventSpec represents an {@link EventSpec} for {@link com.cytador.simulation.impl.card.iso.applicationspec} test cases.
 */
public class ISOApplicationEventSpec extends EventSpec{

    /**
     * Never null, since the constructor rejects a null message.
     */
    private final ISOApplicationProtocolMessage message;

    /**
     * ISOApplicationEventSpec creates a ISOApplicationEventSpec.
     *
     * @param message is the protocol message.
     */
    public ISOApplicationEventSpec(ISOApplicationProtocolMessage message) {
        // Checked here so that getProtocolMessage never returns null.
        Preconditions.checkForNull("message", message);
        this.message = message;
    }

    /**
     * getProtocolMessage returns the protocol message.
     * @return the protocol message.
     */
    public ISOApplicationProtocolMessage getProtocolMessage() {
        return message;
    }
}
