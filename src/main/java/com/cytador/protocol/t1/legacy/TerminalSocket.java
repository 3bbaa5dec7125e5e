/*
 * Socket a legacy terminal needs: card byte streams plus a reset line.
 */
package com.cytador.protocol.t1.legacy;

import com.cytador.socket.Socket;

public interface TerminalSocket extends Socket {
	public SmartInputStream getTerminalInputStream();
	public SmartOutputStream getTerminalOutputStream();
	public boolean assertReset();
}
