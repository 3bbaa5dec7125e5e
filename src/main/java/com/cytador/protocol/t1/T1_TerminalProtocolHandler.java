/*
 * Hands out the legacy T=1 terminal it was built with; it keeps no settings of its own, so
 * resetting does nothing.
 */
package com.cytador.protocol.t1;

import aspects.simulation.terminal.TerminalProtocolHandler;

public class T1_TerminalProtocolHandler implements TerminalProtocolHandler
{
    private com.cytador.protocol.t1.legacy.T1_Terminal terminal;

    public T1_TerminalProtocolHandler(com.cytador.protocol.t1.legacy.T1_Terminal terminal)
    {
        this.terminal = terminal;
    }

    public void resetSettings()
    {
        // Nothing to reset here.
    }

    public com.cytador.protocol.t1.legacy.T1_Terminal getT1_Terminal()
    {
        return terminal;
    }
}
