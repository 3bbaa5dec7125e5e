package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.ToStringSupport;

/**
 * Message carrying a complete ISO command received from the other side.
 */
public final class CommandReceivedMessage extends ISOApplicationProtocolMessage
{
    private final ISOCommand command;

    /**
     * Null is not rejected: T0UpperProtocol passes a null command upward for an unknown command
     * case when assertions are disabled.
     */
    public CommandReceivedMessage(final ISOCommand command)
    {
        // The command is stored as given and not copied.
        this.command = command;
    }

    public ISOCommand getCommand()
    {
        return command;
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("Command received message").addField("command", command).getDescription();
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
        // Exact class match; the class is final, so this matches an instanceof test.
        if (getClass() != obj.getClass())
            return false;
        final CommandReceivedMessage other = (CommandReceivedMessage)obj;
        // Two messages both holding a null command are equivalent; otherwise equivalence follows
        // ISOCommand.equals.
        if (command == null)
        {
            if (other.command != null)
                return false;
        }
        else if (!command.equals(other.command))
            return false;
        return true;
    }
}
