/*
 * Common base for ISO application messages, extendable only within this package, whose toString
 * prefixes "ISO APP: " to the subclass description.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;

public abstract class ISOApplicationProtocolMessage extends ProtocolMessage
{
    ISOApplicationProtocolMessage()
    {
    }

    @Override
    public String toString()
    {
        return "ISO APP: " + toStringImpl();
    }

    protected abstract String toStringImpl();
}
