/*
 * Adapts a ThreeGTerminalScript to ContextWrapper: sendCCommandResponse turns a CCommandResponse
 * into a GenericCommand, sends it through the script and keeps the returned Response, which
 * getResponseData and getStatusWord then read. Before any command is sent, those give an empty
 * array and -1. reset resets the script and, when it has a T0 control, turns off auto get response
 * and auto resend.
 */
package com.cytador.applications.threeg;

import aspects.applications.threeg.terminal.GenericCommand;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.T0Control;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;
import aspects.configuration.CCommandResponse;

import com.cytador.certificate.Certificate;
import com.cytador.elementscript.ContextWrapper;
import com.cytador.utilities.EmptyArrays;

public class ThreeGContextWrapper implements ContextWrapper
{
  private final ThreeGTerminalScript threeGTerminalScript;
  
  private final ThreeGCommands threeGCommands;
  
  private Response response = null;
  
  public ThreeGContextWrapper(ThreeGTerminalScript threeGTerminalScript)
  {
    this.threeGTerminalScript = threeGTerminalScript;
    
    this.threeGCommands = new ThreeGCommands();
  }
  
  @Override
  public void reset()
  {
    threeGTerminalScript.reset();
    
    T0Control t0Control = threeGTerminalScript.getT0Control();
    
    if (t0Control != null)
    {
      t0Control.setAutoGetResponse(false);
      t0Control.setAutoResend(false);
    }
  }

  @Override
  public void sendCCommandResponse(CCommandResponse cCommandResponse)
  {
    // The ThreeGCommands match is used only to describe the instruction; when nothing matches, the
    // command is still sent, labelled "Unknown Instruction".
    CCommandResponse temp = threeGCommands.instanceOf(cCommandResponse);
    
    String description = "Unknown Instruction";
    
    if (temp != null)
    {
      description = temp.describeInstruction();
    }
    
    GenericCommand genericCommand = new GenericCommand(description);
    
    genericCommand.cla(cCommandResponse.get_Class());
    genericCommand.ins(cCommandResponse.getInstruction());
    
    genericCommand.p1(cCommandResponse.getP1());
    genericCommand.p2(cCommandResponse.getP2());
    
    // Command data takes precedence: Le is set only when there is no command data, so a command
    // with both sends Lc and data but no Le.
    if (cCommandResponse.hasCommandData())
    {
      genericCommand.lc(cCommandResponse.getLc());
      genericCommand.data(cCommandResponse.getCommandDataByte());
    }
    else if (cCommandResponse.hasResponseData())
    {
      genericCommand.le(cCommandResponse.getLe());
    }
    
    // Each send replaces the stored response, so the getters always reflect the latest exchange.
    this.response = threeGTerminalScript.send(genericCommand);
  }

  @Override
  public byte[] getResponseData()
  {
    if (this.response == null)
    {
      return EmptyArrays.BYTE_ARRAY;
    }
    else
    {
      return this.response.getResponseData();
    }
  }

  @Override
  public int getStatusWord()
  {
    if (this.response == null)
    {
      return -1;
    }
    else
    {
      return this.response.getStatusWord();
    }
  }

  @Override
  public Certificate getCertificate()
  {
    return threeGTerminalScript.getCertificate();
  }
}
