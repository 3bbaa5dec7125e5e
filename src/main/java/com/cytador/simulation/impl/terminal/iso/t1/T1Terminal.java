/*
 * Adapts the T=1 block protocol stack to the TerminalProtocol interface over an
 * ISOByteLevelTerminalLayer. Commands go from send into a legacy CCommandResponse, through the
 * wrapped T1_Terminal, and come back as a GenericISOResponse. sendIFSRequest reaches past the
 * protocol handler into the legacy terminal to ask for a new IFSD.
 */
package com.cytador.simulation.impl.terminal.iso.t1;

import aspects.configuration.CCommandResponse;
import aspects.simulation.terminal.TerminalProtocolHandler;

import com.cytador.protocol.t1.T1_Terminal;
import com.cytador.protocol.t1.T1_TerminalProtocolHandler;
import com.cytador.protocol.t1.legacy.T1_Stream;
import com.cytador.simulation.SimulationException;
import com.cytador.simulation.impl.iso7816.LegacyCommandUtils;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.ISOTerminalSocket;
import com.cytador.simulation.impl.terminal.iso.TerminalProtocol;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.ByteUtils;

public class T1Terminal implements TerminalProtocol
{
	private T1_Terminal t1__Terminal;

	public T1Terminal(ISOByteLevelTerminalLayer byteLevelTerminalLayer)
	{
		t1__Terminal = new T1_Terminal(new ISOTerminalSocket(byteLevelTerminalLayer));
	}

	@Override
	public ISOResponse send(ISOCommand command)
	{
		// The apdu object is both input and output: T1_Terminal.send writes the response data and
		// status word back into it, and the return line then reads them from it.
		CCommandResponse apdu = new CCommandResponse();
		LegacyCommandUtils.convertToLegacyCommand(command, apdu);

		if (!t1__Terminal.send(apdu))
		{
			throw new SimulationException("Error sending command " + command.getName());
		}

		return new GenericISOResponse(ByteUtils.allowForNull(apdu.getResponseDataByte()), apdu.getStatusWord());
	}

	@Override
	public void restartProtocol()
	{
		t1__Terminal.restartProtocol();
	}

	public void sendIFSRequest(int ifsd)
	{
		TerminalProtocolHandler protocolHandler = t1__Terminal.getProtocolHandler();
		// With any other handler type the call does nothing at all, not even the IFSD range check.
		if (protocolHandler instanceof T1_TerminalProtocolHandler)
		{
			T1_TerminalProtocolHandler t1ProtocolHandler = (T1_TerminalProtocolHandler) protocolHandler;

			if ((ifsd < 1) || (ifsd > 254))
			{
				throw new IllegalArgumentException("Illegal IFSD: " + ifsd);
			}

			com.cytador.protocol.t1.legacy.T1_Terminal delegateTerminal = t1ProtocolHandler.getT1_Terminal();

			// The automation event is fired before the request, and only the second event carries
			// the requested IFSD.
			delegateTerminal.eventHandler(T1_Stream.ifsAutomation, 1);
			delegateTerminal.eventHandler(T1_Stream.ifsRequest, ifsd);
		}
	}

	public T1_Terminal getDelegateTerminal()
	{
		return t1__Terminal;
	}
}
