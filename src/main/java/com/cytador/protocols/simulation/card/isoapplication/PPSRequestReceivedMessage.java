/*
 * Reports that the simulated card received a PPS request, holding the request bytes exactly as
 * received. The bytes are copied in the constructor and again in the getter, so neither the
 * sender's array nor a caller's returned copy can alter the stored request.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

public final class PPSRequestReceivedMessage extends ISOApplicationProtocolMessage
{
    private final byte[] ppsRequest;

    public PPSRequestReceivedMessage(final byte[] ppsRequest)
    {
        Preconditions.checkForNull("ppsRequest", ppsRequest);

        // A null array is rejected before cloning; an empty array is accepted and stored as empty.
        this.ppsRequest = ppsRequest.clone();
    }

    public byte[] getPPSRequest()
    {
        return ppsRequest.clone();
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("PPS request received message").addField("PPS request", HexStrings.toHexString(ppsRequest)).getDescription();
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
        final PPSRequestReceivedMessage other = (PPSRequestReceivedMessage)obj;
        // Content comparison: arrays of equal length with the same bytes in the same order make
        // two messages equivalent.
        if (!Arrays.equals(ppsRequest, other.ppsRequest))
            return false;
        return true;
    }
}
