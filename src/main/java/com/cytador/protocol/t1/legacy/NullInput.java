/*
 * Input stream with no source: every read returns 0 at once, and one shared instance is kept in
 * stream.
 */
package com.cytador.protocol.t1.legacy;

class NullInput extends SmartInputStream {
    public static final NullInput stream = new NullInput();

    /**
     * Default constructor
     */
    public NullInput() {

    }

    @Override
    public byte read() {
        return 0;
    }
    
    @Override
    public String name() { 
        return "NULL INPUT";
    }
    
}
