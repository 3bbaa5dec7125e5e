/*
 * Models the Item Icon Identifier List simple TLV (tag 0x1F) as a qualifier byte followed by a
 * decimal byte field of icon IDs. The qualifier holds a "Display with text" bit, created with an
 * explicit false, and a seven-bit RFU field. replacesText, withText and isWithText act on that
 * bit, while setIconIDList and getIconID move the ID list as int arrays. The layout is one lazily
 * built template shared by all instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ItemIconIdentifierList
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = -906717678857876835L;

    public static final String TLV_NAME = "Item Icon Identifier List";
    
    public static final int TLV_TAG = 0x1F;
    
    private static final String ICON_QUAL = "Display with text";
    
    private static final String ICON_ID = "Icon ID List";
    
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
            
            // Uses the plain BitItemTemplate, where IconIdentifier uses ReverseBitItemTemplate for
            // the same eight bits.
            BitItemTemplate bitTemplate = new BitItemTemplate();
            bitTemplate.addBitItem(new BitDI(ICON_QUAL, NumericCoding.HEX, false));
            bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
            BitContainer bitContainer = new BitContainer("Icon list qualifier", bitTemplate);
            template.addDataItem(bitContainer);
            
            template.addDataItem(new ByteFieldDI(ICON_ID, NumericCoding.DECIMAL,
                    new AvailableDataLP()));
        }
        return template;
    }
    
    public ItemIconIdentifierList()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    /**
     * The whole ID list is replaced by the given array; the result is the setter's success flag.
     */
    public boolean setIconIDList(int[] id)
    {
        return setByteFieldDIValue(ICON_ID, id);
    }
    
    public int[] getIconID()
    {
        // Returns the full list of IDs, not a single one.
        return getDataItemAsIntArray(ICON_ID);
    }
    
    public boolean replacesText()
    {
        return setBitDIValue(ICON_QUAL, false);
    }
    
    public boolean withText()
    {
        return setBitDIValue(ICON_QUAL, true);
    }
    
    public boolean isWithText()
    {
        return getBitDIAsBoolean(ICON_QUAL);
    }
}
