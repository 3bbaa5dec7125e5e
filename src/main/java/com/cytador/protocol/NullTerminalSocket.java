/*
 * A do-nothing TerminalSocket for when no real socket is set: resets and writes report false, read
 * returns -1 as end of data, an array read reports 0 bytes, and there is no card reader.
 */
package com.cytador.protocol;

import com.cytador.devices.CardReader;

public class NullTerminalSocket implements TerminalSocket
{
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static NullTerminalSocket INSTANCE = null;
    
    public static final NullTerminalSocket getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new NullTerminalSocket();
        }
        return INSTANCE;
    }
    
    private NullTerminalSocket() { }    

    public boolean reset()
    {
        return reset(0);
    }

    public boolean reset(int type)
    {
        return false;
    }

    public boolean write(byte[] data)
    {
        return false;
    }

    public boolean write(int data)
    {
        return false;
    }

    public void flush()
    {
    }

    public int read()
    {
        return -1;
    }

    public int read(byte[] data)
    {
        return 0;
    }

    public void endSession()
    {
    }

    public CardReader getCardReader()
    {
        return null;
    }
}
