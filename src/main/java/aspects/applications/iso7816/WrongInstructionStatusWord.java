/*
 * Status word 6D 00, meaning the instruction code is invalid or unsupported, classed as a checking
 * error. The shared instance is held in value.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class WrongInstructionStatusWord extends CResponseCode
{
   public static final WrongInstructionStatusWord value = new WrongInstructionStatusWord();

   public WrongInstructionStatusWord() {
     super ((byte)0x6D, (byte)0x00, "Instruction code not valid or not supported", checkingError);
   }
}
