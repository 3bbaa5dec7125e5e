/*
 * Receives each byte record that BitFormatGenerator produces, such as its five-byte events.
 */
package com.cytador.bitgeneration;

public interface BitFormatDataSink {

    public void addEvent(byte[] data);
}
