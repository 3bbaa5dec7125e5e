package com.cytador.specifications.iso78163;

/**
 * The longitudinal redundancy check (LRC) of a T=1 block as defined by ISO/IEC 7816-3:
 * the exclusive-or of every byte of the prologue (NAD, PCB, LEN) and of the information
 * field.
 */
public final class T1LRC {

    /**
     * Private, so the class is never created; it holds only the static calculation.
     */
    private T1LRC() {
    }

    /**
     * Calculates the LRC of a block. LEN is taken as the length of the information field.
     * 
     * @param nad the node address byte.
     * @param pcb the protocol control byte.
     * @param inf the information field, never null; empty for a block without one.
     * @return the LRC, between 0 and 255.
     */
    public static int calculateLRC(int nad, int pcb, byte[] inf) {
        // LEN is taken from the array length. Folding it in with NAD and PCB gives the prologue
        // its share of the exclusive-or.
        int lrc = nad ^ pcb ^ inf.length;

        for (byte b : inf) {
            // A negative byte sign-extends and sets high bits of lrc, which the final mask clears.
            lrc ^= b;
        }

        // Example: NAD 0x00, PCB 0x00 and INF 01 02 give 0x00 ^ 0x00 ^ 0x02 ^ 0x01 ^ 0x02 = 0x01.
        return lrc & 0xFF;
    }
}
