/*
 * Status word 67 00, wrong length, classed as a checking error. One shared instance is held in
 * value.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class WrongLengthStatusWord extends CResponseCode
{
   public static final WrongLengthStatusWord value = new WrongLengthStatusWord();

   public WrongLengthStatusWord() {
     super ((byte)0x67, (byte)0x00, "Wrong Length", checkingError);
   }
}
