package com.cytador.protocol.t1.legacy;

import java.io.IOException;

/**
 * Delays output by one byte so the last byte of a message can be flipped on request.
 */
class T1_BlockFilter extends SmartOutputStreamFilter {
    private int previousByte = -1;
    private boolean invalidateBlock = false;

    public T1_BlockFilter(SmartOutputStream newDataSink) {
        super(newDataSink);

    }

    // Holds back each byte by one so the last byte of a packet can be altered
    public void write(byte b) throws IOException {
        if (this.previousByte != -1) {
            this.dataSink.write((byte) this.previousByte);
        }
        // Masked so a 0xFF byte is stored as 255 and never mistaken for the -1 empty marker.
        this.previousByte = b & 0xff;
    }

    public void messageStarts() {
        super.messageStarts();

        this.previousByte = -1;
    }

    public void messageEnds() {
        if (this.previousByte != -1) {
        	if (invalidateBlock) {
        		this.previousByte ^= 1; // corrupt the final (checksum) byte
        	}
    		// The invalidation flag applies to one message only.
    		invalidateBlock = false;
            
            // Write last byte in packet, taking account of local setting for EDC
        	try {
        		this.dataSink.write((byte) this.previousByte);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        super.messageEnds();

        this.previousByte = -1;
    }
    
    public void invalidateBlock() {
    	invalidateBlock = true;
    }
    
    @Override
    public String name() {
        return "Block Filter";
    }
}
