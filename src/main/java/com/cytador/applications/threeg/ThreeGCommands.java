package com.cytador.applications.threeg;

import aspects.applications.threeg.commands.ActivateFileCommand;
import aspects.applications.threeg.commands.AuthenticateCommand;
import aspects.applications.threeg.commands.AuthenticateOddCommand;
import aspects.applications.threeg.commands.ChangePINCommand;
import aspects.applications.threeg.commands.DeactivateFileCommand;
import aspects.applications.threeg.commands.DisablePINCommand;
import aspects.applications.threeg.commands.EnablePINCommand;
import aspects.applications.threeg.commands.EnvelopeCommand;
import aspects.applications.threeg.commands.FetchCommand;
import aspects.applications.threeg.commands.GetChallengeCommand;
import aspects.applications.threeg.commands.GetResponseCommand;
import aspects.applications.threeg.commands.IncreaseCommand;
import aspects.applications.threeg.commands.ManageChannelCommand;
import aspects.applications.threeg.commands.ReadBinaryCommand;
import aspects.applications.threeg.commands.ReadRecordCommand;
import aspects.applications.threeg.commands.RetrieveDataCommand;
import aspects.applications.threeg.commands.SearchRecordCommand;
import aspects.applications.threeg.commands.SelectCommand;
import aspects.applications.threeg.commands.SetDataCommand;
import aspects.applications.threeg.commands.StatusCommand;
import aspects.applications.threeg.commands.TerminalCapabilityCommand;
import aspects.applications.threeg.commands.TerminalProfileCommand;
import aspects.applications.threeg.commands.TerminalResponseCommand;
import aspects.applications.threeg.commands.ThreeGCommandResponse;
import aspects.applications.threeg.commands.UnblockPINCommand;
import aspects.applications.threeg.commands.UpdateBinaryCommand;
import aspects.applications.threeg.commands.UpdateRecordCommand;
import aspects.applications.threeg.commands.VerifyPINCommand;
import aspects.configuration.CCommandResponse;
import aspects.configuration.CommandSet;

import com.cytador.iso7816.ClassByte;

/**
 * An aggregated command set for a 3G application. Allows a CCommandResponse instance to be compared against
 * the list of ThreeG command containers.
 */
public class ThreeGCommands extends CommandSet
{
  /**
   * Constructor
   */
  public ThreeGCommands()
  {
    super("3G Commands");

    // get response
    add(new GetResponseCommand());
    // select
    add(new SelectCommand(0));

    // 3G specific
    add(new StatusCommand(0));
    add(new ReadBinaryCommand(0));
    add(new ReadRecordCommand());
    add(new UpdateRecordCommand());
    add(new UpdateBinaryCommand(0));
    add(new SearchRecordCommand());
    add(new IncreaseCommand());
    add(new RetrieveDataCommand());
    add(new SetDataCommand());
    add(new VerifyPINCommand());
    add(new ChangePINCommand());
    add(new EnablePINCommand());
    add(new DisablePINCommand());
    add(new UnblockPINCommand());
    add(new DeactivateFileCommand(0));
    add(new ActivateFileCommand(0));
    add(new AuthenticateCommand());
    add(new AuthenticateOddCommand());
    add(new ManageChannelCommand());
    add(new GetChallengeCommand());

    add(new TerminalCapabilityCommand());
    add(new TerminalProfileCommand());
    add(new EnvelopeCommand());
    add(new FetchCommand());
    add(new TerminalResponseCommand());
  }

  /**
   * {@inheritDoc}
   * <p>
   * This method is overridden to strip the logical channel information from the cla byte.
   * It currently does not account for variation of the qualifier field with secure messaging. 
   */
  @Override
  public CCommandResponse instanceOf(CCommandResponse thisAPDU)
  {
    // The APDU is cloned so that masking the class byte does not change the caller's APDU.
    CCommandResponse toLookForApdu = (CCommandResponse) thisAPDU.clone();

    ClassByte requiredAPDUClassByte = new ClassByte(toLookForApdu.get_Class());
    
    // Example: CLA 0x03 with basic channels becomes 0x00; with extended channels only bit 7 is
    // kept, so 0xC5 becomes 0x80.
    int classByte = requiredAPDUClassByte.getClassByte();
    
    // any information in the lsb of the class byte should be ignored
    if (requiredAPDUClassByte.isExtendedLogicalChannelsSupported())
      classByte &= 0x80; // ignore bits 0-6
    else
      classByte &= 0xFC; // ignore bits 0-1
    
    // Lookup uses the masked class byte, so a command matches whatever channel number it was sent
    // on.
    toLookForApdu.setClass(classByte);
    
    // search through the command container list for a possible candidate
    for (int i = 0; i < getCommandContainers().length; ++i)
    {
      // The first container that matches wins, so the order in which commands are added decides
      // ties.
      CCommandResponse lookedupAPDU = getCommandContainers()[i].instanceOf(toLookForApdu);

      // check the lsb of the class byte.
      if (lookedupAPDU != null)
      {
        // A match whose CLA differs from the one sent is accepted only if the command allows the
        // low bits of its class byte to vary.
        if (lookedupAPDU.get_ClassByte() != thisAPDU.get_ClassByte())
        {
          if (!((ThreeGCommandResponse) lookedupAPDU).isLsbOfClassByteVariable())
            return null;
        }
        
        // the looked up APDU has the channel number part of the CLA byte and/or secure messaging from the required APDU
        lookedupAPDU.setClass(thisAPDU.get_ClassByte());
        // P1 and P2 are taken from the sent APDU so that the returned command reflects the
        // parameters actually used.
        lookedupAPDU.setP1(thisAPDU.getP1());
        lookedupAPDU.setP2(thisAPDU.getP2());
        return lookedupAPDU;
      }
    }
    // Null means no container matched, or a match was rejected because of its class byte.
    return null;
  }
}
