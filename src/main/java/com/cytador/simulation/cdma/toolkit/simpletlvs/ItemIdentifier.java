/*
 * Models the Item identifier simple TLV (tag 0x10) as a single hex byte naming the chosen item.
 * The template gives that byte a default of 0, and initialiseImpl sets it to 1. setItemID and
 * getItemID write and read that byte.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ItemIdentifier
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = -392502151968670497L;

    public static final String TLV_NAME = "Item identifier";
    
    public static final int    TLV_TAG = 0x10;
    
    private static final String IID_STR = "Identifier of chosen item";
    
    private static DataItemTemplate template;
    
    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            
            // The default of 0 is overwritten with 1 by initialiseImpl, so code that depends on a
            // new instance's value should expect 1.
            template.addDataItem(new ByteDI(IID_STR, NumericCoding.HEX, (byte)0 ));
        }
        return template;
    }
    
    public ItemIdentifier()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        setItemID(1);
    }
    
    public boolean setItemID(int itemID)
    {
        return setByteDIValue(IID_STR, itemID);
    }
    
    public int getItemID()
    {
        return getByteDIAsInt(IID_STR);
    }
}
