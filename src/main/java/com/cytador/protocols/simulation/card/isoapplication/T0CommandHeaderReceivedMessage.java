/*
 * Reports that the simulated card received a T=0 command header, wrapping the header object handed
 * in. Unlike the byte-array messages in this package, the header is stored and returned by
 * reference, with no copy made here. The text form includes the header as a field, and equivalence
 * rests on the header alone once the classes match.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.simulation.iso7816.T0CommandHeader;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

public final class T0CommandHeaderReceivedMessage extends ISOApplicationProtocolMessage
{
    private final T0CommandHeader t0CommandHeader;

    public T0CommandHeaderReceivedMessage(final T0CommandHeader t0CommandHeader)
    {
        // A null header is refused here, so getT0CommandHeader never returns null for a
        // constructed message.
        Preconditions.checkForNull("t0CommandHeader", t0CommandHeader);

        this.t0CommandHeader = t0CommandHeader;
    }

    public T0CommandHeader getT0CommandHeader()
    {
        return t0CommandHeader;
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("T=0 command header received message").addField("T=0 command header", t0CommandHeader).getDescription();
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
        if (getClass() != obj.getClass())
            return false;
        final T0CommandHeaderReceivedMessage other = (T0CommandHeaderReceivedMessage)obj;
        // Equivalence delegates to T0CommandHeader.equals, so what counts as the same header is
        // decided by that class, not by this one.
        if (t0CommandHeader == null)
        {
            if (other.t0CommandHeader != null)
                return false;
        }
        else if (!t0CommandHeader.equals(other.t0CommandHeader))
            return false;
        return true;
    }
}
