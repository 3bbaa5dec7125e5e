/*
 * Base for byte input streams. Subclasses supply read and name, and the message, available and
 * close hooks do nothing by default. Protocol events go to an optional StreamSupervisor through
 * issueEvent.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

abstract class SmartInputStream {
    protected StreamSupervisor supervisor;

    public SmartInputStream() {
		super();
	}
    
    abstract public byte read() throws IOException;

    public int read(byte[] buf) throws IOException {
        // Fills the whole buffer with single-byte reads and returns its full length, never a short
        // count.
        for (int i = 0; i < buf.length; i++) {
            buf[i] = this.read();
        }
        return buf.length;
    }

    public int available() throws IOException {
        return 0;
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
            // The supervisor's result is passed back unchanged.
            return supervisor.eventHandler(event, eventParameter);
        }
        // no supervisor to handle the event
        return 0xffff;
    }
    
    abstract public String name();
    
}
