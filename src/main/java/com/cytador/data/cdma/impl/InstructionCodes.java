/*
 * Groups one-byte instruction code constants, each an int between 0x04 and 0xFA, so every value
 * fits a single unsigned byte.
 */
package com.cytador.data.cdma.impl;

/**
 * Instruction codes. Each matches the command performed.
 */
public final class InstructionCodes {
    /**
     * These are kept as int rather than byte so that codes above 0x7F, such as 0xA4, stay positive
     * without a cast.
     */
    public static final int SELECT = 0xA4;
    public static final int STATUS = 0xF2;
    public static final int READ_BINARY = 0xB0;
    public static final int UPDATE_BINARY = 0xD6;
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
    public static final int SLEEP = 0xFA;
    public static final int GET_RESPONSE = 0xC0;
    public static final int TERMINAL_PROFILE = 0x10;
    public static final int ENVELOPE = 0xC2;
    public static final int FETCH = 0x12;
    public static final int TERMINAL_RESPONSE = 0x14;
    public static final int UPDATE_SSD = 0x84;
    public static final int BASE_STATION_CHALLENGE = 0x8A;
    public static final int CONFIRM_SSD = 0x82;
    public static final int AUTHENTICATE = 0x88;
    public static final int GENERATE_KEY_VPM = 0x8E;
    public static final int STORE_ESN_MEID_ME = 0xDE;
    public static final int COMPUTE_IP_AUTHENTICATION = 0x80;

    /**
     * The private constructor prevents instances, so the constants are reached only through the
     * class name.
     */
    private InstructionCodes() {
    }
}
