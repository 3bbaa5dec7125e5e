/*
 * Contract for a protocol simulator that writes and reads command/response objects, is bound to an
 * application and a socket, and handles protocol events through eventHandler, which returns an
 * integer result.
 */
package com.cytador.protocol.t1.legacy;

import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;

import com.cytador.socket.Socket;

import java.io.IOException;

public interface Simulator {
    public boolean write(CCommandResponse commandResponse) throws IOException;

    public CCommandResponse read(CCommandResponse commandResponse) throws IOException;

    public String toString();

    public String name();

    public void setApplication(Application application);

    public Application getApplication();

    public Socket getSocket();

    public void endSession();

    public int eventHandler(ProtocolEvent event, int eventParameter);
}
