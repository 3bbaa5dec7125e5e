/*
 * Carries the card-side decision to reject a received T=0 command header and answer it with a
 * status word instead. The word is checked against 0x0000 to 0xFFFF at construction, and two
 * messages are equivalent when their classes and status words match.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

public final class RejectT0CommandHeaderMessage extends ISOApplicationProtocolMessage
{
    private final int statusWord;

    public RejectT0CommandHeaderMessage(final int statusWord)
    {
        // The range keeps the value within two bytes, the high and low byte of the status word;
        // for example 0x6A82 passes, while 0x10000 or any negative value is refused.
        Preconditions.checkRange("statusWord", statusWord, 0x0000, 0xFFFF);

        this.statusWord = statusWord;
    }

    public int getStatusWord()
    {
        return statusWord;
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("Reject T=0 command header").addField("status word", HexStrings.toHexWord(statusWord, 2)).getDescription();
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
        final RejectT0CommandHeaderMessage other = (RejectT0CommandHeaderMessage)obj;
        if (statusWord != other.statusWord)
            return false;
        return true;
    }
}
