/*
 * Lists the UICC commands, pairing each instruction (INS) byte with the class (CLA) values it may
 * be sent under. getCommandType maps a raw INS to its constant, and isCommandType checks a CLA and
 * INS pair together. CLA checking compares only the upper four bits against one of three mask
 * arrays kept in nested holder classes.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.specifications.commands.CommandType;

public enum UICCCommandType implements CommandType
{
  SELECT_FILE(ISOCommand.bitmasks, 0xA4),
  STATUS(NonISOCommand.bitmasks, 0xF2),
  READ_BINARY(ISOCommand.bitmasks, 0xB0),
  UPDATE_BINARY(ISOCommand.bitmasks, 0xD6),
  READ_RECORD(ISOCommand.bitmasks, 0xB2),
  UPDATE_RECORD(ISOCommand.bitmasks, 0xDC),
  SEARCH_RECORD(ISOCommand.bitmasks, 0xA2),
  INCREASE(NonISOCommand.bitmasks, 0x32),
  RETRIEVE_DATA(NonISOCommand.bitmasks, 0xCB),
  SET_DATA(NonISOCommand.bitmasks, 0xDB),
  VERIFY(ISOCommand.bitmasks, 0x20),
  CHANGE_PIN(ISOCommand.bitmasks, 0x24),
  DISABLE_PIN(ISOCommand.bitmasks, 0x26),
  ENABLE_PIN(ISOCommand.bitmasks, 0x28),
  UNBLOCK_PIN(ISOCommand.bitmasks, 0x2C),
  DEACTIVATE_FILE(ISOCommand.bitmasks, 0x04),
  ACTIVATE_FILE(ISOCommand.bitmasks, 0x44),
  AUTHENTICATE_EVEN(ISOCommand.bitmasks, 0x88),
  AUTHENTICATE_ODD(ISOCommand.bitmasks, 0x89),
  GET_CHALLENGE(ISOCommand.bitmasks, 0x84),
  TERMINAL_CAPABILITY(NonISOCommand.bitmasks, 0xAA),
  // The card application toolkit commands only accept the plain non-ISO CLA
  TERMINAL_PROFILE(NonISOCommandWithoutELCOrSM.bitmasks, 0x10),
  ENVELOPE(NonISOCommandWithoutELCOrSM.bitmasks, 0xC2),
  FETCH(NonISOCommandWithoutELCOrSM.bitmasks, 0x12),
  TERMINAL_RESPONSE(NonISOCommandWithoutELCOrSM.bitmasks, 0x14),
  MANAGE_CHANNEL(ISOCommand.bitmasks, 0x70),
  MANAGE_SECURE_CHANNEL(ISOCommand.bitmasks, 0x73),
  TRANSACT_DATA(ISOCommand.bitmasks, 0x75),
  GET_RESPONSE(ISOCommand.bitmasks, 0xC0),
  CREATE_FILE(ISOCommand.bitmasks, 0xE0),
  DELETE_FILE(ISOCommand.bitmasks, 0xE4),
  TERMINATE_DF(ISOCommand.bitmasks, 0xE6),
  TERMINATE_EF(ISOCommand.bitmasks, 0xE8),
  TERMINATE_CARD_USAGE(ISOCommand.bitmasks, 0xFE),
  RESIZE_FILE(NonISOCommand.bitmasks, 0xD4);

  private UICCCommandType(int[] classByteMasks, int ins)
  {
    this.classByteMasks = classByteMasks;
    insByte = ins;
  }

  @Override
  public boolean isClassByteValid(int classByte)
  {
    // Only the high nibble of the CLA is tested, so the low bits are ignored. For example, CLA
    // 0x81 becomes 0x80 and passes for any NonISOCommand constant, while 0x01 becomes 0x00 and
    // passes only for ISOCommand constants.
    for (int mask : classByteMasks)
    {
      if((classByte & 0xF0) == mask){ return true; }
    }
    return false;
  }

  public static UICCCommandType getCommandType(int insByte)
  {
    for(UICCCommandType type : values())
    {
      // Masking with 0xFF lets a sign-extended Java byte match: (byte)0xA4 arrives as -92, and -92
      // & 0xFF is 0xA4, which gives SELECT_FILE.
      if(type.insByte == (insByte & 0xFF)){ return type; }
    }
    // An INS that no constant uses yields null, which callers must handle.
    return null;
  }

  @Override
  public boolean isCommandType(int classByte, int instructionByte)
  {
    return isClassByteValid(classByte) && instructionByte == insByte;
  }

  private int[] classByteMasks;
  private int insByte;

  private static class ISOCommand
  {
    //CLA coding. cf. TS 102 221 Table 10.1
    public static final int[] bitmasks = { 0x00, 0x40, 0x60 };
  }

  private static class NonISOCommand
  {
    public static final int[] bitmasks = { 0x80, 0xC0, 0xE0 };
  }

  private static class NonISOCommandWithoutELCOrSM
  {
    /**
     * Only 0x80 is listed, so a CLA whose high nibble is 0xC0 or 0xE0 fails for these commands.
     */
    public static final int[] bitmasks = { 0x80 };
  }
}
