/*
 * Shared base for simulators that holds the socket, application and command set, and also acts as
 * the StreamSupervisor that streams send events to. The input and output streams start as the
 * shared null streams, so before real streams are set, reads return 0 and writes only print
 * warnings.
 */
package com.cytador.protocol.t1.legacy;

import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;
import aspects.configuration.CommandSet;

import com.cytador.socket.Socket;

import java.io.IOException;

abstract class GenericSimulator implements Simulator, StreamSupervisor {
	protected Socket socket;
	protected Application application;
	protected CommandSet packetProtocol;
	protected SmartOutputStream outputStream = NullOutput.stream;
	protected SmartInputStream inputStream = NullInput.stream;

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	@Override
	public Socket getSocket() {
		return socket;
	}

	@Override
	public abstract boolean write(CCommandResponse atr) throws IOException;

	@Override
	public abstract CCommandResponse read(CCommandResponse atr) throws IOException;

	@Override
	public abstract String name();

    @Override
    public void endSession() {
        // Without a socket, ending the session does nothing.
        if (socket != null) {
        	socket.endSession();
        }
    }

	@Override
	public void setApplication(Application application) {
		this.application = application;
	}

	@Override
	public Application getApplication() {
		return application;
	}
}
