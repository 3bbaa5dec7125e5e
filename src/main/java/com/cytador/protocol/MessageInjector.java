/*
 * Lets messages be injected into a protocol path: anything added through the injector buffer goes
 * out on the buffering send port, while the receive side is a null port.
 */
package com.cytador.protocol;

import com.cytador.protocols.BufferingProtocolPort;
import com.cytador.protocols.NullProtocolPort;
import com.cytador.protocols.ProtocolBuffer;
import com.cytador.protocols.ProtocolMessage;
import com.cytador.protocols.ProtocolPort;

public final class MessageInjector
{
    private final BufferingProtocolPort sendPort = new BufferingProtocolPort();
    private final ProtocolBuffer injector = new ProtocolBufferInjector();

    public ProtocolPort getSendPort()
    {
        return sendPort;
    }

    public ProtocolPort getReceivePort()
    {
        return NullProtocolPort.INSTANCE;
    }

    public ProtocolBuffer getInjector()
    {
        return injector;
    }

    /**
     * An inner class, so add can reach the enclosing sendPort.
     */
    private class ProtocolBufferInjector implements ProtocolBuffer
    {
        public void add(ProtocolMessage message)
        {
            sendPort.sendMessage(message);
        }
    }
}
