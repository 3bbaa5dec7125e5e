/*
 * Instructs the card simulation to send a PPS response, carrying the response bytes together with
 * the clock cycles per elementary time unit and the ISO protocol that go with them. One
 * constructor takes all three values from the caller; the other parses the bytes with BasicPPS and
 * derives the rate and the protocol from them. The byte array is copied on entry and on each read.
 * Equivalence requires matching rate, bytes and protocol.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import aspects.simulation.BasicPPS;
import aspects.simulation.PPS;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.specifications.iso78163.ISOProtocol;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

public final class SendPPSResponseMessage extends ISOApplicationProtocolMessage
{
    private final byte[] ppsResponse;
    private final int clksPerEtu;
    private final ISOProtocol protocol;

    public SendPPSResponseMessage(final byte[] ppsResponse, final int clksPerEtu, final ISOProtocol protocol)
    {
        Preconditions.checkForNull("ppsResponse", ppsResponse);
        Preconditions.checkForNull("protocol", protocol);

        this.ppsResponse = ppsResponse.clone();
        this.clksPerEtu = clksPerEtu;
        this.protocol = protocol;
    }

    /**
     * Parsing works on the already-cloned array, so the derived values and the stored bytes come
     * from the same snapshot.
     */
    public SendPPSResponseMessage(final byte[] ppsResponse)
    {
        Preconditions.checkForNull("ppsResponse", ppsResponse);

        this.ppsResponse = ppsResponse.clone();

        final PPS ppsInstance = new BasicPPS(this.ppsResponse);

        this.clksPerEtu = extractCLKsPerEtu(ppsInstance);
        this.protocol = extractISOProtocol(ppsInstance);
    }

    public byte[] getPPSResponse()
    {
        return ppsResponse.clone();
    }

    public int getCLKsPerEtu()
    {
        return clksPerEtu;
    }

    public ISOProtocol getProtocol()
    {
        return protocol;
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("Send PPS response message").addField("PPS response", ppsResponse != null ? HexStrings.toHexString(ppsResponse) : "<none>")
                .addField("CLKs/etu", clksPerEtu).addField("protocol", protocol).getDescription();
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
        final SendPPSResponseMessage other = (SendPPSResponseMessage)obj;
        // All three fields must match, and the response bytes are compared by content rather than
        // by array identity.
        if (clksPerEtu != other.clksPerEtu)
            return false;
        if (!Arrays.equals(ppsResponse, other.ppsResponse))
            return false;
        if (protocol == null)
        {
            if (other.protocol != null)
                return false;
        }
        else if (!protocol.equals(other.protocol))
            return false;
        return true;
    }

    private static final ISOProtocol extractISOProtocol(final PPS ppsInstance)
    {
        final int protocol = ppsInstance.getProtocol();
        final ISOProtocol protocolInstance;
        // Protocol numbers 0 and 1 map to T0 and T1; any other number also falls back to T0.
        if (protocol == 0)
            protocolInstance = ISOProtocol.T0;
        else if (protocol == 1)
            protocolInstance = ISOProtocol.T1;
        else
            protocolInstance = ISOProtocol.T0;
        return protocolInstance;
    }

    private static final int extractCLKsPerEtu(final PPS ppsInstance)
    {
        final float f = ppsInstance.getGlobalParameter("F");
        final float d = ppsInstance.getGlobalParameter("D");

        // Clocks per etu is F divided by D, rounded to the nearest integer: F 372 and D 1 give
        // 372, F 512 and D 8 give 64, and F 372 and D 32 give 11.625, which rounds to 12.
        return Math.round(f / d);
    }
}
