/*
 * Defines the 0x67 response code for a wrong P3 and classes it under CResponseTable.checkingError.
 */
package com.cytador.applications.gsm.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;

public class GSMResendStatusWord extends CResponseCode
{
    public GSMResendStatusWord()
    {
        super((byte)0x67, "Incorrect parameter P3", CResponseTable.checkingError);
    }
}
