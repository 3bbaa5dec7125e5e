/*
 * Input stream that wraps another one and passes close, the message-boundary calls, available and
 * setSupervisor down to the wrapped dataSource. A chain of filters therefore shares one supervisor
 * and one set of message boundaries. Subclasses supply read.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

abstract class SmartInputStreamFilter extends SmartInputStream {
    protected SmartInputStream dataSource;

    public SmartInputStreamFilter(SmartInputStream dataSource1) {
        this.dataSource = dataSource1;
    }

    public void setSupervisor(StreamSupervisor supervisor) {
        super.setSupervisor(supervisor);
        this.dataSource.setSupervisor(supervisor);
    }

    public SmartInputStream getDataSource() {
        return this.dataSource;
    }

    public void close() {
        this.dataSource.close();
    }

    public void messageStarts() {
        this.dataSource.messageStarts();
    }

    public void messageEnds() {
        this.dataSource.messageEnds();
    }

    /**
     * Swaps the wrapped source but does not hand the current supervisor to it.
     */
    public void setInputStream(SmartInputStream newDataSource) {
        this.dataSource = newDataSource;
    }
    
    public int available() throws IOException {
        return this.dataSource.available();
    }
}
