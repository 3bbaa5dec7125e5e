/*
 * Holds one sub-protocol per protocol number from 0 to 15 and forwards sends and handler requests
 * to the one chosen by the last setProtocolParameters. Support checks go to the sub-protocol
 * registered for that number. Every registered sub-protocol shares this object's socket. Until a
 * selection succeeds, send returns false and getProtocolHandler returns null.
 */
package com.cytador.protocol;

import aspects.configuration.CCommandResponse;
import aspects.simulation.ATR;
import aspects.simulation.terminal.TerminalProtocolHandler;

public class SwitchableTerminalProtocol extends GenericTerminalProtocol
{
    private TerminalProtocol[] protocols = new TerminalProtocol[16];

    /**
     * Index of the selected sub-protocol, or -1 when none is selected.
     */
    protected int current = -1;

    public SwitchableTerminalProtocol()
    {
        this(null);
    }

    public SwitchableTerminalProtocol(TerminalSocket socket)
    {
        super(socket);
    }

    /**
     * Numbers outside 0 to 15 are silently ignored; passing null clears the slot.
     */
    public void addTerminalProtocol(int protocol, TerminalProtocol subsystem)
    {
        if (protocol >= 0 && protocol <= 15)
        {
            protocols[protocol] = subsystem;
            if (protocols[protocol] != null)
            {
                protocols[protocol].setSocket(socket);
            }
        }
    }

    public TerminalProtocol getTerminalProtocol(int protocol)
    {
        if (protocol >= 0 && protocol <= 15)
        {
            return protocols[protocol];
        }
        throw new IllegalArgumentException("erroneous protocol: " + protocol);
    }

    /**
     * protocol must be from 0 to 15, since it indexes the array directly.
     */
    public boolean supportsProtocolParameters(int protocol, ATR atr)
    {
        return protocols[protocol] != null && protocols[protocol].supportsProtocolParameters(protocol, atr);
    }

    public boolean setProtocolParameters(int protocol, ATR atr)
    {
        if (supportsProtocolParameters(protocol, atr))
        {
            current = protocol;
            protocols[current].setProtocolParameters(protocol, atr);
            return true;
        }

        // A failed switch deselects the previous protocol, so sends return false until a switch
        // succeeds.
        current = -1;

        return false;
    }

    public TerminalProtocolHandler getProtocolHandler()
    {
        if (current != -1)
        {
            return protocols[current].getProtocolHandler();
        }
        return null;
    }

    public boolean send(CCommandResponse apdu)
    {
        if (current != -1)
        {
            return protocols[current].send(apdu);
        }

        return false;
    }

    public void setSocket(TerminalSocket terminalSocket)
    {
        super.setSocket(terminalSocket);
        // protocols is still null while the super constructor calls this
        if (protocols != null)
        {
            for (int i = 0; i < protocols.length; i++)
            {
                if (protocols[i] != null)
                {
                    protocols[i].setSocket(terminalSocket);
                }
            }
        }
    }

    @Override
    protected boolean performReset(int type)
    {
        // Reset goes through the selected sub-protocol when it is a GenericTerminalProtocol, and
        // otherwise through this object's socket.
        if (current != -1 && protocols[current] instanceof GenericTerminalProtocol)
        {
            return ((GenericTerminalProtocol) protocols[current]).performReset(type);
        }
        else
        {
            return super.performReset(type);
        }
    }
}
