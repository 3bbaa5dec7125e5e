/*
 * Holds the four header values CLA, INS, P1 and P2 as ints fixed at construction, and shows them
 * in hex through toString.
 */
package com.cytador.iso7816;

/**
 * Immutable {@link ISOCommandHeader}.
 */
public final class BasicISOCommandHeader implements ISOCommandHeader {

    private final int cla;
    private final int ins;
    private final int p1;
    private final int p2;

    public BasicISOCommandHeader(int cla, int ins, int p1, int p2) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
    }

    @Override
    public String toString() {
        // Values are not masked, so 0x80 prints as 80 but -128 prints as ffffff80.
        return "BasicISOCommandHeader{" + "cla=" + Integer.toHexString(cla) + ", ins=" + Integer.toHexString(ins) + ", p1="
                + Integer.toHexString(p1) + ", p2=" + Integer.toHexString(p2) + '}';
    }
}
