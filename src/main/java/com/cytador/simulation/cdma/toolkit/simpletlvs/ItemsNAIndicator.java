/*
 * Models the Items Next Action Indicator simple TLV (tag 0x18) as a single hex byte field carrying
 * the raw indicator bytes. Unlike the other TLVs here, initialiseImpl clears the
 * comprehension-required flag after the base initialisation. The setter and getter pass byte
 * arrays straight to and from the field. The layout is one lazily built template shared by all
 * instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ItemsNAIndicator
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 3025275126083400486L;
    
    public static final String TLV_NAME = "Items Next Action Indicator";
    
    public static final int    TLV_TAG = 0x18;

    private static final String ITEMS_STR = "Items Next Action Indicator";
    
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
            
            template.addDataItem(new ByteFieldDI(ITEMS_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }
    
    public ItemsNAIndicator()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Runs after super.initialiseImpl(), so the base step cannot undo it within this call.
        setComprehensionRequired(false);
    }
    
    public boolean setItemsNAIndicator(byte[] ind)
    {
        return setByteFieldDIValue(ITEMS_STR, ind);
    }
    
    public byte[] getItemsNAIndicator()
    {
        return getDataItemAsByteArray(ITEMS_STR);
    }
}
