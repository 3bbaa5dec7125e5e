/*
 * Status word 6B 00, wrong P1 or P2, classed as a checking error. One shared instance is held in
 * value.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class WrongParametersStatusWord extends CResponseCode
{
   public static final WrongParametersStatusWord value = new WrongParametersStatusWord();

   public WrongParametersStatusWord() {
     super ((byte)0x6B, (byte)0x00, "Wrong parameters p1,p2", checkingError);
   }
}
