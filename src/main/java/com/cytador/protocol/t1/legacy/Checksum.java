/*
 * Base for block checksums: subclasses accumulate bytes with add, can be reset, and move their
 * value to and from the smart streams. matches compares two checksums by their integer values, so
 * a checksum read from the stream can be checked against one computed over the same bytes.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

public abstract class Checksum {

    public abstract void add(byte newByte);
    
    public void add(byte[] newBytes) {
        // A null array adds nothing.
        if(newBytes == null) {
            return;
        }
        for(int i = 0; i < newBytes.length; i++) {
            this.add(newBytes[i]);
        }
    }

    public abstract void reset();

    public abstract void write(SmartOutputStream outputStream) throws IOException;

    public abstract void read(SmartInputStream inputStream) throws IOException;

    public boolean matches(Checksum anotherOne) {
        if(anotherOne.valueAsInt() == this.valueAsInt()) {
            return true;
        }
        return false;
    }

    public abstract byte valueAsByte(int length);

    protected abstract int valueAsInt();

    public abstract String name();

    public abstract int lengthInBytes();
}
