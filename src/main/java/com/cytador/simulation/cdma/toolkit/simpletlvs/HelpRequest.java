/*
 * Defines the Help request simple TLV with tag 0x15 and no value layout of its own:
 * createDefaultTemplate returns null, so the class adds nothing beyond its name and tag.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class HelpRequest
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 524642588493604068L;

    public static final String TLV_NAME = "Help request";
    
    public static final int TLV_TAG = 0x15;
    
    public HelpRequest()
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
