/*
 * Defines the two-byte 0x90 0x00 response code as a normal command ending.
 */
package com.cytador.applications.gsm.statuswords;

import aspects.configuration.CResponseCode;

public class GSMGoodStatusWord extends CResponseCode
{
    public GSMGoodStatusWord()
    {
        super((byte)0x90, (byte)0, "Normal ending of the command", normal);
    }
}
