/*
 * Wraps one ISOResponse, never null, as a message of the ISO application protocol layer. The
 * response is fixed at construction, and both the description and equivalence are built from it.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

/**
 * Message carrying the ISO response the application layer gives to the last received command.
 */
public final class SendResponseMessage extends ISOApplicationProtocolMessage
{
    private final ISOResponse response;

    public SendResponseMessage(final ISOResponse response)
    {
        // Rejected here because T0UpperProtocol reads the response data and status word directly.
        Preconditions.checkForNull("response", response);

        this.response = response;
    }

    public ISOResponse getResponse()
    {
        return response;
    }

    @Override
    protected String toStringImpl()
    {
        // The description names the message and adds the response as its one field.
        return new ToStringSupport("Send response message").addField("response", response).getDescription();
    }

    // ======================================================================================================================================
    // Equality methods.
    // ======================================================================================================================================
    @Override
    public boolean isEquivalentTo(final ProtocolMessage obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison rather than instanceof; the class is final, so both tests agree.
        if (getClass() != obj.getClass())
            return false;
        final SendResponseMessage other = (SendResponseMessage)obj;
        // The constructor rejects null, so response can be dereferenced without a check.
        // ISOResponse.equals decides what counts as the same response.
        if (!response.equals(other.response))
            return false;
        return true;
    }
}
