/*
 * Recognises incoming T=1 R-blocks by their process control byte and turns that byte into readable
 * text, overriding the base packet reader's prologue check and PCB description.
 */
package com.cytador.protocol.t1.legacy;

public class T1_RblockIn
        extends T1_PacketIn {
    // The following field represents the Process Control Byte (PCB) of t1 R-Blocks.
    private static final byte r_PCBMask = (byte) 0xC0;
    private static final byte r_PCBValue = (byte) 0x80;

    private static final byte r_sequenceMask = (byte) 0x10;
    private static final byte r_parityError = (byte) 0x01;
    private static final byte r_otherError = (byte) 0x02;

    public T1_RblockIn(SmartInputStream in, byte newNAD) {
        super(newNAD, in);
    }

    /**
     * A block counts as an R-block only when the top two PCB bits are binary 10. For example, 0x91
     * & 0xC0 = 0x80 passes, while an S-block PCB of 0xC1 gives 0xC0 and fails.
     */
    protected boolean hasValidPrologue() {
        return (getProcessControlByte() & r_PCBMask) == r_PCBValue;
    }

    protected String toStringPCB() {
        byte PCB = getProcessControlByte();
        String meaning = super.toStringPCB(); //append

        meaning += ((PCB & r_sequenceMask) == 0 ? " N(R)=0" : " N(R)=1");
        if ((PCB & r_parityError) != 0) {
            meaning += " EDC or parity error";
        }
        if ((PCB & r_otherError) != 0) {
            meaning += " Other errors";
        }
        // The error bits are tested separately above, so a PCB with both low bits set (0x03)
        // reports both errors, and only when both are clear is it marked error-free.
        if ((PCB & 0x03) == 0) {
            meaning += " Error-free";
        }
        return meaning;
    }

    public String name() {
        return "t1 r block in";
    }
}
