package com.cytador.specifications.ts102221;

import com.cytador.specifications.commands.CommandType;

/**
 * Enumeration of UICC Command
 */
public enum UICCCommandType implements CommandType {

    //ISO Commands
    SELECT_FILE(ISOCommand.bitmasks, 0xa4),              //ISO
    STATUS(NonISOCommand.bitmasks, 0xf2),
    READ_BINARY(ISOCommand.bitmasks, 0xb0),              //ISO
    UPDATE_BINARY(ISOCommand.bitmasks, 0xd6),            //ISO
    READ_RECORD(ISOCommand.bitmasks, 0xb2),              //ISO
    UPDATE_RECORD(ISOCommand.bitmasks, 0xdc),            //ISO
    SEARCH_RECORD(ISOCommand.bitmasks, 0xa2),            //ISO
    INCREASE(NonISOCommand.bitmasks, 0x32),
    
    //GSM Extension Commands
    RETRIEVE_DATA(NonISOCommand.bitmasks, 0xcb),            //GSM
    SET_DATA(NonISOCommand.bitmasks, 0xdb),                 //GSM
    
    //ISO Commands
    VERIFY(ISOCommand.bitmasks, 0x20),                  //ISO
    CHANGE_PIN(ISOCommand.bitmasks, 0x24),              //ISO
    DISABLE_PIN(ISOCommand.bitmasks, 0x26),             //ISO
    ENABLE_PIN(ISOCommand.bitmasks, 0x28),              //ISO
    UNBLOCK_PIN(ISOCommand.bitmasks, 0x2c),             //ISO
    DEACTIVATE_FILE(ISOCommand.bitmasks, 0x04),         //ISO
    ACTIVATE_FILE(ISOCommand.bitmasks, 0x44),           //ISO
    AUTHENTICATE_EVEN(ISOCommand.bitmasks, 0x88),       //ISO
    AUTHENTICATE_ODD(ISOCommand.bitmasks, 0x89),        //ISO
    GET_CHALLENGE(ISOCommand.bitmasks, 0x84),           //ISO
    
    //ETSI Transport Commands
    TERMINAL_CAPABILITY(NonISOCommand.bitmasks, 0xaa),
    TERMINAL_PROFILE(NonISOCommandWithoutELCOrSM.bitmasks, 0x10),
    ENVELOPE(NonISOCommandWithoutELCOrSM.bitmasks, 0xc2),
    FETCH(NonISOCommandWithoutELCOrSM.bitmasks, 0x12),
    TERMINAL_RESPONSE(NonISOCommandWithoutELCOrSM.bitmasks, 0x14),
    
    //Logical Channel Commands
    MANAGE_CHANNEL(ISOCommand.bitmasks, 0x70),
    GET_RESPONSE(ISOCommand.bitmasks, 0xc0);
    
    private int[] classByteMasks;

    private int insByte;
    
    UICCCommandType(int[] classByteMasks, int ins) {
        this.classByteMasks = classByteMasks;
        insByte = ins;
    }
    
    @Override
    public boolean isClassByteValid(int classByte) {
        // Only the high nibble of the class byte is compared, so channel and secure messaging bits
        // in the low nibble never affect the match; 0x8C matches the 0x80 mask.
        for (int classByteMask : classByteMasks) {
            if ((classByte & 0xf0) == classByteMask) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCommandType(int classByte, int instructionByte) {
        return isClassByteValid(classByte) && instructionByte == insByte;
    }

    public static boolean isValidCommandType(int classByte, int instructionByte) {
        // Lookup is by instruction byte alone and returns the first constant declared with it, so
        // each instruction value must stay unique in this enum.
        UICCCommandType commandType = getCommandType(instructionByte);
        if (commandType == null) {
            return false;
        }
        return commandType.isClassByteValid(classByte);
    }
    
    /**
     * Retrieves the command type enumeration corresponding to the given instruction byte 
     * or null if none.  The classByteMasks for the command type are not used for determining
     * the match.
     * @param insByte instruction byte to lookup the associated UICC command
     * @return enumeration identifying the uicc command corresponding to the instruction
     * byte or null if none.
     */
    public static UICCCommandType getCommandType(int insByte) {
        for (UICCCommandType commandType : UICCCommandType.values()) {
            // Masking lets a signed byte be passed directly; a byte of -92 becomes 0xA4 and
            // matches SELECT_FILE.
            if (commandType.insByte == (insByte & 0xff)) {
                return commandType;
            }
        }
        return null;
    }

    private static class NonISOCommand {
        /**
         * Proprietary class values: high nibble 0x80, 0xC0 or 0xE0.
         */
        public static final int bitmasks[] = {0x80, 0xc0, 0xe0};
    }

    private static class NonISOCommandWithoutELCOrSM {
        /**
         * Only the 0x80 class nibble is accepted for these commands, so the variants used for the
         * other proprietary classes are rejected.
         */
        public static final int bitmasks[] = {0x80};
    }

    private static class ISOCommand {
        /**
         * Interindustry class values: high nibble 0x00, 0x40 or 0x60.
         */
        public static final int bitmasks[] = {0x00, 0x40, 0x60};
    }
}
