package com.cytador.applications.threeg.elementscript;

import aspects.applications.threeg.terminal.ThreeGTerminalScript;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TerminalResponse;
import aspects.applications.threeg.toolkit.general.ToolkitTLVMap;

import com.cytador.applications.threeg.ThreeGContextWrapper;
import com.cytador.elementscript.ContextWrapper;
import com.cytador.elementscript.ScriptElementRunnerPlugin;

/**
 * Adapts the generic script element runner to a 3G terminal by supplying the context, the class
 * byte and the terminal responses.
 */
public class ThreeGScriptElementRunnerPlugin implements ScriptElementRunnerPlugin{

  private final ThreeGContextWrapper threeGContextWrapper;

  /** Create a ThreeGScriptElementRunnerPlugin Object. The constructor creates a ThreeGContextWrapper object with
   *  a given ThreeGTerminalScript.
   */
  public ThreeGScriptElementRunnerPlugin(ThreeGTerminalScript threeGTerminalScript){
    // The wrapper is created once and shared by every call to getContextWrapper.
    this.threeGContextWrapper = new ThreeGContextWrapper(threeGTerminalScript);
  }

  /** Return the ThreeGContextWrapper Object.
   */
  public ContextWrapper getContextWrapper(){
    return threeGContextWrapper;
  }

  /** Return the class byte 0x80
   */
  public byte getCLAByte(){
    // All commands built through this plugin use this class byte.
    return (byte)0x80;
  }

  /** Return the Terminal Response in Byte array based on using the Standard Toolkit TLV tags.
   *  @param proactiveCommandBytes Byte array of Proactive Command.
   */
  public byte[] getTerminalResponse(byte[] proactiveCommandBytes){
    ToolkitTLVMap tlvMap = ToolkitTLVMap.getStandardTLVMap();
    // Returns null when the bytes don't form a proactive command that the standard TLV map
    // recognises.
    ProactiveCommand command = tlvMap.getProactiveCommand(proactiveCommandBytes);

    if(command!=null){
      // The map gives an unparsed command of the matching type; its details must come from the bytes.
      command.parseByteArray(proactiveCommandBytes);
      TerminalResponse response = new TerminalResponse(command, tlvMap);
      return response.toByteArray();
    }else{
      // An unrecognised command still gets a response, carrying only a general result, so the card
      // is always answered.
      TerminalResponse response = new TerminalResponse();
      response.result().setGeneralResult(0x31);//General result: Command beyond ME's capabilities
      return response.toByteArray();
    }
  }
}
