/*
 * Adapts a legacy T=1 terminal to the generic terminal protocol: the constructor builds it around
 * an application whose command set returns each APDU unchanged and connects it to the socket
 * through an adapter. send writes one APDU and reads until a reply, warning or error arrives, and
 * a reset restarts the legacy procedure before the generic reset runs.
 */
package com.cytador.protocol.t1;

import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;
import aspects.configuration.CommandSet;
import aspects.configuration.ErrorException;
import aspects.configuration.InfoException;
import aspects.configuration.WarningException;
import aspects.simulation.ATR;
import aspects.simulation.terminal.TerminalProtocolHandler;

import com.cytador.protocol.GenericTerminalProtocol;
import com.cytador.protocol.TerminalSocket;
import com.cytador.protocol.t1.legacy.TerminalSocketAdapterLegacyToNew;
import com.cytador.protocol.t1.legacy.UnknownBlockException;

import java.io.IOException;

public class T1_Terminal extends GenericTerminalProtocol
{
    private final OldT1_Terminal terminal;

    public T1_Terminal(TerminalSocket socket)
    {
        super(socket);

        // Its instanceOf hands back the same object, so APDUs pass through without conversion.
        CommandSet commandSet = new CommandSet()
        {
            public CCommandResponse instanceOf(CCommandResponse apdu)
            {
                return apdu;
            }

            public String name()
            {
                return "Dummy Command Set";
            }
        };

        Application application = new Application();
        application.setCommandSet(commandSet);

        terminal = new OldT1_Terminal(application);
        TerminalSocketAdapterLegacyToNew legacySocket = new TerminalSocketAdapterLegacyToNew();
        terminal.setDevice(legacySocket);
        legacySocket.setSocket(socket);
    }

    public boolean send(CCommandResponse apdu)
    {
        boolean successful = false;
        try
        {
            terminal.write(apdu);

            boolean gotOne = false;
            // Unknown blocks and info exceptions keep reading; a warning or error ends the loop
            // with false, and only a completed read gives true.
            while (!gotOne)
            {
                try
                {
                    apdu = terminal.read(apdu);
                    successful = true;
                    gotOne = true;
                }
                catch (UnknownBlockException e)
                {
                    // intentionally ignored
                }
                catch (InfoException e)
                {
                    // intentionally ignored
                }
                catch (WarningException e)
                {
                    gotOne = true;
                }
                catch (ErrorException e)
                {
                    gotOne = true;
                }
            }
        }
        catch (IOException e)
        {
            // An IOException from write or read also gives false.
            return false;
        }

        return successful;
    }

    public TerminalProtocolHandler getProtocolHandler()
    {
        return new T1_TerminalProtocolHandler(terminal);
    }

    public boolean supportsProtocolParameters(int protocol, ATR atr)
    {
        // Only protocol 1 (T=1) is supported; the ATR is not consulted.
        return protocol == 0x01;
    }

    public boolean setProtocolParameters(int protocol, ATR atr)
    {
        return supportsProtocolParameters(protocol, atr);
    }

    public void restartProtocol()
    {
        terminal.resetProcedure();
    }

    protected boolean performReset(int type)
    {
        restartProtocol();
        return super.performReset(type);
    }

    public com.cytador.protocol.t1.legacy.T1_Terminal getLegacyT1_Terminal()
    {
        return terminal;
    }

    /**
     * Its only addition is a constructor passing the application and null to the legacy
     * constructor.
     */
    private static class OldT1_Terminal extends com.cytador.protocol.t1.legacy.T1_Terminal
    {
        OldT1_Terminal(Application application)
        {
            super(application, null);
        }
    }
}
