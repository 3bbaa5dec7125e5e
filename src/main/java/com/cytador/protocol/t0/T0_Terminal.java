/*
 * Binds T=0 to a socket by building a StandardT0_TTL and a T0_TAL over it. send goes through the
 * TAL's automation, and setSocket keeps the TTL on the same socket as the superclass.
 */
package com.cytador.protocol.t0;

import aspects.configuration.CCommandResponse;
import aspects.simulation.ATR;
import aspects.simulation.terminal.TerminalProtocolHandler;

import com.cytador.protocol.GenericTerminalProtocol;
import com.cytador.protocol.TerminalSocket;

public class T0_Terminal extends GenericTerminalProtocol {
	
	private StandardT0_TTL ttl; 
	private T0_TAL tal;
	
	public T0_Terminal(TerminalSocket socket) {
		super(socket);
		ttl = new StandardT0_TTL(socket);
		tal = new T0_TAL(ttl);
	}

	public boolean send(CCommandResponse apdu) {
		boolean success = tal.send(apdu);
		
		return success;
	}
	
	public TerminalProtocolHandler getProtocolHandler() {
		return tal.getProtocolHandler();
	}

	public void setSocket(TerminalSocket socket) {
		super.setSocket(socket);
		// ttl is null until the constructor body assigns it, so a call made before that point only
		// updates the superclass.
		if (ttl != null)
			ttl.setSocket(socket);
	}
	
	public boolean supportsProtocolParameters(int protocol, ATR atr) 
	{ return protocol == 0; }

	/**
	 * Accepts only protocol 0 and changes no state.
	 */
	public boolean setProtocolParameters(int protocol, ATR atr) 
	{ return supportsProtocolParameters(protocol, atr); }
	
}
