/*
 * Defines the Immediate response simple TLV with tag 0x2B and no value layout:
 * createDefaultTemplate returns null, so the class adds nothing beyond its name and tag.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ImmediateResponse
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 2071028349292688654L;

    public static final String TLV_NAME = "Immediate response";
    
    public static final int    TLV_TAG = 0x2B;
    
    public ImmediateResponse()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return null;
    }
}
