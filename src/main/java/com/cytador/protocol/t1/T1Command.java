package com.cytador.protocol.t1;

/**
 * Represents an incoming card-command in T=1 protocol.
 */
public interface T1Command
{
    /**
     * Returns CLA as 0..255.
     */
    int get_Class();
    int getInstruction();
    int getP1();
    int getP2();
    /**
     * Returns -1 when the command has no Lc byte.
     */
    int getLc();
    byte[] getCommandData();
    /**
     * Returns -1 when the command has no Le byte.
     */
    int getLe();
}
