/*
 * One-byte longitudinal redundancy check: each added byte is XORed into a running value, write
 * sends that single byte, and read replaces the value with one byte from the input stream.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

public class LongitudinalRC extends Checksum {
    private byte LRC;

    public LongitudinalRC () {
        this.reset();
    }

    @Override
    public void add(byte newByte) {
        // Example: adding 0x12 and then 0x34 leaves 0x26, and adding the same byte twice cancels
        // it out.
        this.LRC ^= newByte;
    }

    @Override
    public void reset() {
        this.LRC = 0;
    }

    @Override
    public void write(SmartOutputStream outputStream) throws IOException {
        outputStream.write(LRC);
    }

    @Override
    public void read(SmartInputStream inputStream) throws IOException {
        LRC = inputStream.read();

    }

    @Override
    public byte valueAsByte(int length) {
        // Only length 1 is valid; any other length prints an error and returns 0.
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
		// The byte is sign-extended, so 0x80 becomes -128, and both sides of matches extend it the
		// same way.
		return LRC;
	}

	@Override
    public String name() {
        return "LRC";
    }
    
}
