package com.cytador.applications.threeg;

import com.cytador.applications.threeg.specifications.commands.UICCCommandType;
import com.cytador.simulation.impl.iso7816.BasicCaseProvider;
import com.cytador.simulation.impl.iso7816.CaseProvider;
import com.cytador.simulation.iso7816.T0CommandHeader;
import com.cytador.specifications.commands.CommandType;
import com.cytador.utilities.ByteUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The case provider for 3G applications.
 */
public class ThreeGCaseProvider implements CaseProvider
{
  /**
   * A strategy map for providing a CaseProvider instance based on the command's instruction byte. 
   */
  private Map<CommandType, CaseProvider> map;
  
  /**
   * Static inner class for handling the Select command.
   */
  private final static class SelectCaseProvider implements CaseProvider
  {
    @Override
    public boolean hasCommandData(T0CommandHeader commandHeader)
    {
      // P1 = 0x03 is the only select variant treated as having no command data.
      return commandHeader.getP1() != 0x03;
    }

    @Override
    public boolean isValidFor(T0CommandHeader commandHeader)
    {
      return UICCCommandType.SELECT_FILE.isCommandType(commandHeader.getCla(), commandHeader.getIns());
    }
  }
  
  /**
   * Static inner class for handling the Transact Data command.
   */
  public static class TransactDataCaseProvider implements CaseProvider
  {
    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean hasCommandData(T0CommandHeader header)
    {
      return hasCommandData(header.getP1());
    }
    
    /**
     * Returns true if the command contained in the command header has command data, false otherwise.
     * 
     * @param p1 the value for the P1 byte
     * @return true if the command contained in the command header has command data, false otherwise
     */
    public static boolean hasCommandData(int p1)
    {
      // Bit 0x04 of P1 alone decides whether data is present, e.g. P1 = 0x05 has data and 0x03
      // does not.
      return (p1 & 0x04) == 0x04;
    }

    @Override
    public boolean isValidFor(T0CommandHeader commandHeader)
    {
      return UICCCommandType.TRANSACT_DATA.isCommandType(commandHeader.getCla(), commandHeader.getIns());
    }
  }

  /**
   * Static inner class for handling the Retrieve Data command.
   */
  private final static class RetrieveDataCaseProvider implements CaseProvider
  {
    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean hasCommandData(T0CommandHeader header)
    {
      // Data is present only when the top two bits of P2 are 10, e.g. 0x80 to 0xBF.
      return (header.getP2() & 0xC0) == 0x80;
    }

    @Override
    public boolean isValidFor(T0CommandHeader commandHeader)
    {
      return UICCCommandType.RETRIEVE_DATA.isCommandType(commandHeader.getCla(), commandHeader.getIns());
    }
  }

  /**
   * Static inner class for handling the Authenticate command.
   */
  private final static class AuthenticateCaseProvider implements CaseProvider
  {
    @Override
    public boolean hasCommandData(T0CommandHeader commandHeader)
    {
      // Only INS 0x89 depends on P1; every other authenticate instruction is taken to carry data.
      if (commandHeader.getIns() == 0x89)
      {
        byte p1 = (byte) commandHeader.getP1();
        // If bit index 6 of P1 is set, no command data is expected.
        return !ByteUtils.isIndexedBitSet(p1, 6);
      }
      else
        return true;
    }

    @Override
    public boolean isValidFor(T0CommandHeader commandHeader)
    {
      int cla = commandHeader.getCla();
      int ins = commandHeader.getIns();
    
      return (UICCCommandType.AUTHENTICATE_EVEN.isCommandType(cla, ins) ||
              UICCCommandType.AUTHENTICATE_ODD.isCommandType(cla, ins));
    }
  }
  
  /**
   * Static inner class for handling the Manage Secure Channel command.
   */
  public static final class ManageSecureChannelCaseProvider implements CaseProvider
  {
    @Override
    public boolean hasCommandData(T0CommandHeader commandHeader)
    {
      return hasCommandData(commandHeader.getP1(), commandHeader.getP2());
    }

    @Override
    public boolean isValidFor(T0CommandHeader commandHeader)
    {
      return UICCCommandType.MANAGE_SECURE_CHANNEL.isCommandType(commandHeader.getCla(), commandHeader.getIns());
    }

    /**
     * Returns true if the secure channel command contains command data (that is, if Lc is present).
     * 
     * @param p1 the value for the P1 byte
     * @param p2 the value for the P2 byte
     * @return true if the secure channel command contains command data, false otherwise
     */
    public static boolean hasCommandData(int p1, int p2)
    {
      // P2 = 0x80, or top three bits 000 (0x00 to 0x1F), means the command carries data.
      boolean p2FirstBlockCommandOrNextBlockCommandData = (p2 == 0x80) || 
        ((p2 & 0xE0) == 0x00);
      // Top three bits 101 or 001 (0xA0 to 0xBF, 0x20 to 0x3F) mean no command data is expected.
      boolean p2FirstBlockResponseOrNextBlockResponseData = ((p2 & 0xE0) == 0xA0) ||
        ((p2 & 0xE0) == 0x20);
        
      
      // P1 = 0x04 always carries data and 0x00 never does; any other P1, or P2 outside both
      // groups, falls through to false.
      switch (p1)
      {
        case 0x00 :
          return false;
        case 0x01 :
        case 0x02 :
        case 0x03 :
          if (p2FirstBlockCommandOrNextBlockCommandData)
            return true;
          else if (p2FirstBlockResponseOrNextBlockResponseData)
            return false;
          break;
        case 0x04 :  
          return true;
        default :
          break;
      }
      return false;
    }
  }

  /**
   * Standard constructor. Builds up the strategy map.
   */
  public ThreeGCaseProvider()
  {
    // Every command type that getCommandType can return needs an entry here, because
    // hasCommandData dereferences the lookup without a null check.
    map = new HashMap<>();  
    
    map.put(UICCCommandType.ACTIVATE_FILE, new BasicCaseProvider(true));
    
    CaseProvider authenticateCaseProvider = new AuthenticateCaseProvider();
    
    // One instance serves both authenticate instruction types, since it branches on INS itself.
    map.put(UICCCommandType.AUTHENTICATE_EVEN, authenticateCaseProvider);
    map.put(UICCCommandType.AUTHENTICATE_ODD, authenticateCaseProvider);
    map.put(UICCCommandType.CHANGE_PIN, new BasicCaseProvider(true));
    map.put(UICCCommandType.DEACTIVATE_FILE, new BasicCaseProvider(true));
    map.put(UICCCommandType.DISABLE_PIN, new BasicCaseProvider(true));
    map.put(UICCCommandType.ENABLE_PIN, new BasicCaseProvider(true));
    map.put(UICCCommandType.ENVELOPE, new BasicCaseProvider(true));
    map.put(UICCCommandType.FETCH, new BasicCaseProvider(false));
    map.put(UICCCommandType.GET_CHALLENGE, new BasicCaseProvider(false));
    map.put(UICCCommandType.GET_RESPONSE, new BasicCaseProvider(false));
    map.put(UICCCommandType.INCREASE, new BasicCaseProvider(true));
    map.put(UICCCommandType.MANAGE_CHANNEL, new BasicCaseProvider(false));
    map.put(UICCCommandType.MANAGE_SECURE_CHANNEL, new ManageSecureChannelCaseProvider());
    map.put(UICCCommandType.READ_BINARY, new BasicCaseProvider(false));
    map.put(UICCCommandType.READ_RECORD, new BasicCaseProvider(false));
    map.put(UICCCommandType.RETRIEVE_DATA, new RetrieveDataCaseProvider());
    map.put(UICCCommandType.SEARCH_RECORD, new BasicCaseProvider(true));
    map.put(UICCCommandType.SELECT_FILE, new SelectCaseProvider());
    map.put(UICCCommandType.SET_DATA, new BasicCaseProvider(true));
    map.put(UICCCommandType.STATUS, new BasicCaseProvider(false));
    map.put(UICCCommandType.TERMINAL_CAPABILITY, new BasicCaseProvider(true));
    map.put(UICCCommandType.TERMINAL_PROFILE, new BasicCaseProvider(true));
    map.put(UICCCommandType.TERMINAL_RESPONSE, new BasicCaseProvider(true));
    map.put(UICCCommandType.TRANSACT_DATA, new TransactDataCaseProvider());
    map.put(UICCCommandType.UNBLOCK_PIN, new BasicCaseProvider(true));
    map.put(UICCCommandType.UPDATE_BINARY, new BasicCaseProvider(true));
    map.put(UICCCommandType.UPDATE_RECORD, new BasicCaseProvider(true));
    map.put(UICCCommandType.VERIFY, new BasicCaseProvider(true));
    map.put(UICCCommandType.CREATE_FILE, new BasicCaseProvider(true));
    map.put(UICCCommandType.DELETE_FILE, new BasicCaseProvider(true));
    map.put(UICCCommandType.RESIZE_FILE, new BasicCaseProvider(true));
    
    map.put(UICCCommandType.TERMINATE_DF, new BasicCaseProvider(false));
    map.put(UICCCommandType.TERMINATE_EF, new BasicCaseProvider(false));
    map.put(UICCCommandType.TERMINATE_CARD_USAGE, new BasicCaseProvider(false));
  }
  
  @Override
  public boolean hasCommandData(T0CommandHeader commandHeader)
  {
    // The type is found from INS alone, so CLA plays no part in choosing the provider.
    UICCCommandType type = UICCCommandType.getCommandType(commandHeader.getIns());
    
    return type != null && map.get(type).hasCommandData(commandHeader);
  }

  @Override
  public boolean isValidFor(T0CommandHeader commandHeader)
  {
    UICCCommandType type = UICCCommandType.getCommandType(commandHeader.getIns());
    
    // Validity checks the class byte against the type found from INS, and does not use the
    // per-command providers.
    return type != null && type.isClassByteValid(commandHeader.getCla());
  }
}
