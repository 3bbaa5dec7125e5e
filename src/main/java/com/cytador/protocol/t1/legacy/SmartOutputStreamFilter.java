/*
 * Output stream that wraps another: close, message boundaries and setSupervisor pass through to
 * dataSink, and subclasses decide how bytes reach it.
 */
package com.cytador.protocol.t1.legacy;

abstract class SmartOutputStreamFilter extends SmartOutputStream {
    protected SmartOutputStream dataSink;

    public SmartOutputStreamFilter(SmartOutputStream newDataSink) {
        this.dataSink = newDataSink;
    }

    public void close() {
        this.dataSink.close();
    }

    public void setSupervisor(StreamSupervisor supervisor) {
        super.setSupervisor(supervisor);
        this.dataSink.setSupervisor(supervisor);
    }

    public void messageStarts() {
        this.dataSink.messageStarts();
    }

    public void messageEnds() {
        this.dataSink.messageEnds();
    }
    
    /**
     * Replaces the sink without passing the supervisor on to the new one.
     */
    public void setOutputStream(SmartOutputStream newDataSink) {
        this.dataSink = newDataSink;
    }
}
