/*
 * Parses a received message into the four header bytes and, for the short APDU cases, Lc, command
 * data and Le, throwing IllegalArgumentException for any other layout; lengths left unset stay -1
 * and absent data stays null.
 */
package com.cytador.protocol.t1;

/**
 * Represents an incoming card-command in T=1 protocol.
 */
class T1CommandImpl implements T1Command
{
    private int cla;
    private int ins;
    private int p1;
    private int p2;
    private int lc = -1;
    private byte[] commandData;
    private int le = -1;

    public T1CommandImpl(byte[] data) throws IllegalArgumentException
    {
        if (data == null || data.length < 4)
        {
            throw new IllegalArgumentException("Incoming data does not represent a command APDU");
        }

        final int or_FF = 0x00FF;
        // Masking turns signed bytes into 0 to 255, e.g. byte 0xA4 gives 164 rather than -92.
        cla = data[0] & or_FF;
        ins = data[1] & or_FF;
        p1 = data[2] & or_FF;
        p2 = data[3] & or_FF;

        if (data.length != 4)
        {
            int commandBodyLength = data.length - 4;
            int lengthByte = data[4] & or_FF;

            if (commandBodyLength == 1)
            {
                // case 2S
                le = lengthByte;
            }
            else if (commandBodyLength == 1 + lengthByte && lengthByte != 0)
            {
                // case 3S
                lc = lengthByte;
                // Case 3S example: nine bytes with byte 4 equal to 4 give a body of 5 = 1 + 4, so
                // bytes 5 to 8 become the command data.
                commandData = new byte[lc];
                System.arraycopy(data, 5, commandData, 0, lc);
            }
            else if (commandBodyLength == 1 + lengthByte + 1 && lengthByte != 0)
            {
                // case 4S
                lc = lengthByte;
                commandData = new byte[lc];
                System.arraycopy(data, 5, commandData, 0, lc);
                // Case 4S is one byte longer than 3S: ten bytes with byte 4 equal to 4 take bytes
                // 5 to 8 as data and byte 9 as Le.
                le = data[data.length - 1] & or_FF;
            }
            else
            {
                throw new IllegalArgumentException("Incoming data does not represent a command APDU");
            }
        }
    }

    public int get_Class()
    {
        return cla;
    }

    public int getInstruction()
    {
        return ins;
    }

    public int getP1()
    {
        return p1;
    }

    public int getP2()
    {
        return p2;
    }

    public int getLc()
    {
        return lc;
    }

    public byte[] getCommandData()
    {
        return commandData;
    }

    public int getLe()
    {
        return le;
    }
}
