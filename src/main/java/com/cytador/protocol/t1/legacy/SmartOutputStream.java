/*
 * Base for byte output streams: subclasses implement the single-byte write, and the int and array
 * forms all call it. The message-boundary and close hooks do nothing by default, and protocol
 * events go to an optional supervisor.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

public abstract class SmartOutputStream {
    protected StreamSupervisor supervisor;

    abstract public void write(byte b) throws IOException;

    public void write(int b) throws IOException {
        // Only the low 8 bits are kept, so 0x1FF is written as 0xFF.
        this.write((byte) b);
    }
    
    public int write(byte[] buf) throws IOException {
        // A null buffer writes nothing and returns 0.
        if (buf == null) {
            return 0;
        }
        for (int i = 0; i < buf.length; i++) {
            this.write(buf[i]);
        }
        return buf.length;
    }

    public void messageStarts() {

    }

    public void messageEnds() {

    }

    public void close() {

    }

    public void setSupervisor(StreamSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    public int issueEvent(ProtocolEvent event, int eventParameter) {
        if (supervisor != null) {
            return supervisor.eventHandler(event, eventParameter);
        }
        // no supervisor to handle the event
        return 0xffff;
    }
    
    public abstract String name();
}
