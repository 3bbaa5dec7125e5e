/*
 * Exposes UICCCommandType's static INS lookup through the CommandTypeLookup interface; unknown INS
 * values give null.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.specifications.commands.CommandTypeLookup;

public class UICCCommandTypeLookup implements CommandTypeLookup
{
  @Override
  public UICCCommandType getCommandType(int ins)
  {
    return UICCCommandType.getCommandType(ins);
  }  
}
