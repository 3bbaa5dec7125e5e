/*
 * Reset to a new CardSession, exchange PPS bytes, send a command-response, and expose the terminal
 * protocol handler.
 */
package aspects.simulation.terminal;

import aspects.configuration.CCommandResponse;
import aspects.simulation.CardSession;

public interface CardAccess {
	
	
	public CardSession reset();

	public byte[] pps(byte[] request);

	public boolean send(CCommandResponse ccommandResponse);
	
	public TerminalProtocolHandler getProtocolHandler();
		
}
