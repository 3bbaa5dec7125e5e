/*
 * Defines the 0x9E response code for a SIM data download error, with isGetResponseRequest
 * returning true.
 */
package com.cytador.applications.gsm.statuswords;

import aspects.configuration.CResponseCode;

public class GSMErrorGetResponseStatusWord extends CResponseCode
{
    public GSMErrorGetResponseStatusWord()
    {
        super((byte)0x9E, "GSM SIM Data Download error, Get Response data available");
    }

    @Override
    public boolean isGetResponseRequest() { return true; }
}
