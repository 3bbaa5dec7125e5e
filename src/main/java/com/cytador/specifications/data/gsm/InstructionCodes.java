/*
 * Instruction byte values for the GSM SIM command set, kept as int so that values above 0x7F, such
 * as 0xA4, stay positive instead of sign-extending as a Java byte would.
 */
package com.cytador.specifications.data.gsm;

public final class InstructionCodes {
    public static final int SELECT = 0xA4;
    public static final int STATUS = 0xF2;

    /**
     * Read and update the contents of a transparent file.
     */
    public static final int READ_BINARY = 0xB0;
    public static final int UPDATE_BINARY = 0xD6;

    /**
     * Record-level counterparts of the binary read and update commands.
     */
    public static final int READ_RECORD = 0xB2;
    public static final int UPDATE_RECORD = 0xDC;

    public static final int SEEK = 0xA2;
    public static final int INCREASE = 0x32;

    public static final int VERIFY_CHV = 0x20;
    public static final int CHANGE_CHV = 0x24;
    public static final int DISABLE_CHV = 0x26;
    public static final int ENABLE_CHV = 0x28;
    public static final int UNBLOCK_CHV = 0x2C;
    public static final int INVALIDATE = 0x04;
    public static final int REHABILITATE = 0x44;
    public static final int RUN_GSM_ALGORITHM = 0x88;
    public static final int SLEEP = 0xFA;
    public static final int GET_RESPONSE = 0xC0;

    /**
     * Toolkit commands exchanged between terminal and card.
     */
    public static final int TERMINAL_PROFILE = 0x10;
    public static final int ENVELOPE = 0xC2;
    public static final int FETCH = 0x12;
    public static final int TERMINAL_RESPONSE = 0x14;

    private InstructionCodes() {
        /* prevent instantiation of this class */ }
}
