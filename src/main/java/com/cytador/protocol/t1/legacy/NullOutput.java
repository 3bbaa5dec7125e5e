/*
 * Output stream with no sink: each byte written is discarded with a printed warning, and one
 * shared instance is kept in stream.
 */
package com.cytador.protocol.t1.legacy;

class NullOutput extends SmartOutputStream {
    public static NullOutput stream = new NullOutput();

    /**
     * Default constructor
     */
    public NullOutput() {

    }

    @Override
    public void write(byte b) {
        System.out.println("WARNING - wrote to null output");
    }
    
    @Override
    public String name() { 
        return "NULL OUTPUT";
    }
    
}
