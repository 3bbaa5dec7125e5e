/*
 * Field-less instruction telling the card simulation to send no response. With no state to
 * compare, any two instances count as equivalent once their classes match.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;

public final class DoNotSendResponseMessage extends ISOApplicationProtocolMessage
{
    @Override
    public boolean isEquivalentTo(final ProtocolMessage msg)
    {
        if (this == msg)
            return true;
        if (msg == null)
            return false;
        if (getClass() != msg.getClass())
            return false;
        return true;
    }

    @Override
    protected String toStringImpl()
    {
        return "Do not send response message";
    }
}
