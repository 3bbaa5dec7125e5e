/*
 * A byte-level link to a card: reset, write, read, flush, session end and the attached card
 * reader.
 */
package com.cytador.protocol;

import com.cytador.devices.CardReader;

public interface TerminalSocket
{
    boolean reset();

    boolean reset(int type);

    boolean write(byte[] data);

    boolean write(int data);

    void flush();

    int read();

    int read(byte[] data);

    void endSession();

    CardReader getCardReader();
}
