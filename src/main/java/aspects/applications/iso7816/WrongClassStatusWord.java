/*
 * Status word 6E 00, class not supported, classed as a checking error. One shared instance is held
 * in value.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class WrongClassStatusWord extends CResponseCode
{
   public static final WrongClassStatusWord value = new WrongClassStatusWord();

   public WrongClassStatusWord() {
     super ((byte)0x6E, (byte)0x00, "Class not supported", checkingError);
   }
}
