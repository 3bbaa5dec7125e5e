/*
 * XOR checksum that accumulates, resets and reads exactly like LongitudinalRC, but its write sends
 * a value that differs from the computed one, so the block goes out with a bad checksum.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

public class InvalidLRC extends Checksum {
    private byte LRC;

    public InvalidLRC () {
        this.reset();
    }

    @Override
    public void add(byte newByte) {
        this.LRC ^= newByte;
    }

    @Override
    public void reset() {
        this.LRC = 0;
    }

    // Writes a deliberately wrong LRC (the correct value plus one)
    @Override
    public void write(SmartOutputStream outputStream) throws IOException {
    	// The increment stays in the field, so valueAsInt and any later write see the changed
    	// value, and each write adds one more. Example: the bytes 0x12 and 0x34 give 0x26, and
    	// 0x27 is sent.
    	this.LRC++;
        outputStream.write(LRC);
    }

    @Override
    public void read(SmartInputStream inputStream) throws IOException {
        // Reading replaces the accumulated value with the received byte.
        LRC = inputStream.read();

    }

    @Override
    public byte valueAsByte(int length) {
        if (length == 1) {
            return LRC;
        } else {
            System.out.println("ERROR: Checksum as byte overread");
        }
        return 0;
    }

    @Override
    public int lengthInBytes() {
        return 1;
    }
    
    @Override
    protected int valueAsInt() {
		return LRC;
	}

	@Override
    public String name() {
        return "invalid LRC";
    }
    
}
