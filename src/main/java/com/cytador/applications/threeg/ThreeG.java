package com.cytador.applications.threeg;

import aspects.applications.threeg.commands.GetResponseCommand;
import aspects.configuration.Application;

import com.cytador.applications.threeg.statuswords.ThreeGGoodStatusWord;

/**
 * The base 3G application.
 */
public class ThreeG extends Application
{
  /**
   * Standard constructor. Adds all of the ThreeG specific commands and status word responses.
   */
  public ThreeG()
  {
    // The escaped quotes are part of the name.
    setName("\"3G\"");
  
    // This is called from the constructor, so a subclass override runs before the subclass's own
    // fields are initialised.
    ThreeGCommands commandSet = getNewCommandSet();

    setCommandSet(commandSet);
    
    // default command
    setGetResponseCommand(new GetResponseCommand());

    // status word responses
    setResponseTable(new ThreeGStatusWordTable());
    // The response table must be set first, because the default good response is set on the table
    // returned here.
    getResponseTable().setDefaultGoodResponse(new ThreeGGoodStatusWord());
    
    // default ATR
    byte[] defaultATR = {0x3B, 0x00};
    // A minimal two-byte ATR is used unless it is changed later.
    setAtr(defaultATR);
  }

  /**
   * Template method for returning the commands for this application.
   * 
   * @return a 3G command set
   */
  protected ThreeGCommands getNewCommandSet()
  {
    return new ThreeGCommands();
  }
}
