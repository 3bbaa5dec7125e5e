/*
 * Output filter that passes bytes through to its sink and can also insert a whole packet.
 * messageStarts and messageEnds mark when a message is in progress. Injecting during a message, or
 * writing normally during an injection, only prints a clash error and then goes ahead.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

class T1_BlockInjector extends SmartOutputStreamFilter {
    private boolean safeToSend = true;
    private boolean injectingNow = false;

    public T1_BlockInjector(SmartOutputStream newDataSink) {
        super(newDataSink);
    }
    
    public void write(byte b) throws IOException {
        if (this.injectingNow) {
            System.out.println("ERROR: injector stream clashed");
        }
        this.dataSink.write(b);
    }

    public void inject(T1_PacketOut packetOut, byte[] contents) throws IOException {
        if (!this.safeToSend) {
            System.out.println("ERROR: injector stream clashed");
        }
        this.injectingNow = true;
        // The packet writes straight to the sink, skipping this filter's write, and is detached
        // with null afterwards.
        packetOut.setOutputStream(dataSink);
        packetOut.writePacket(contents);
        packetOut.setOutputStream(null);
        this.injectingNow = false;
    }

    public void messageStarts() {
        super.messageStarts();
        this.safeToSend = false;
    }

    public void messageEnds() {
        super.messageEnds();
        this.safeToSend = true;
    }

    @Override
    public String name() {
        return "Injector";
    }

}
