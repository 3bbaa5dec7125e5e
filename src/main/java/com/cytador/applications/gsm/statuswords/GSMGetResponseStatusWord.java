/*
 * Defines the 0x9F response code, classed as normal, with isGetResponseRequest overridden to
 * return true.
 */
package com.cytador.applications.gsm.statuswords;

import aspects.configuration.CResponseCode;

public class GSMGetResponseStatusWord extends CResponseCode
{
    public GSMGetResponseStatusWord()
    {
        super((byte)0x9F, "GSM Get Response data available", normal);
    }

    @Override
    public boolean isGetResponseRequest() { return true; }
}
