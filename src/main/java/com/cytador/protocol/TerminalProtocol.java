/*
 * A terminal subsystem bound to a socket that can check and apply a protocol number with an ATR.
 */
package com.cytador.protocol;

import aspects.simulation.ATR;
import aspects.simulation.terminal.TerminalSubsystem;

public interface TerminalProtocol extends TerminalSubsystem
{
    void setSocket(TerminalSocket socket);

    boolean supportsProtocolParameters(int protocol, ATR atr);

    boolean setProtocolParameters(int protocol, ATR atr);
}
