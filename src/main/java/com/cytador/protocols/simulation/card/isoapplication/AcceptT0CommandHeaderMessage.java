/*
 * Carries the card-side decision to accept a received T=0 command header, tagged with a command
 * case number that is range-checked once at construction and then only read. Two messages are
 * equivalent when they are the same class and carry the same case.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

public final class AcceptT0CommandHeaderMessage extends ISOApplicationProtocolMessage
{
    private final int commandCase;

    public AcceptT0CommandHeaderMessage(final int commandCase)
    {
        // Values outside 1 to 4 are refused here, so every instance holds a case in that range and
        // later code need not check it again.
        Preconditions.checkRange("Command Case", commandCase, 1, 4);

        this.commandCase = commandCase;
    }

    public int getCommandCase()
    {
        return commandCase;
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("Accept T=0 command header").addField("case", commandCase).getDescription();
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
        final AcceptT0CommandHeaderMessage other = (AcceptT0CommandHeaderMessage)obj;
        if (commandCase != other.commandCase)
            return false;
        return true;
    }
}
