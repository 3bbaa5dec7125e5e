/*
 * Models the Icon Identifier simple TLV (tag 0x1E) as two bytes: a qualifier byte, then a decimal
 * icon ID byte. The qualifier holds one "Display with text" bit and a seven-bit RFU field.
 * replacesText and withText set that bit to false and true, and isWithText reads it back.
 * setIconID and getIconID work on the second byte, and the layout is one lazily built template
 * shared by all instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class IconIdentifier
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = -1319891808332656097L;

    public static final String TLV_NAME = "Icon Identifier";
    
    public static final int TLV_TAG = 0x1E;
    
    private static final String ICON_QUAL = "Display with text";
    
    private static final String ICON_ID = "Icon ID";
    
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
            // Unlike ItemIconIdentifierList, the qualifier bits are laid out with a
            // ReverseBitItemTemplate; the flag bit plus seven RFU bits fill exactly one byte.
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            bitTemplate.addBitItem(new BitDI(ICON_QUAL, NumericCoding.HEX));
            bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
            BitContainer bitContainer = new BitContainer("Icon Qualifier", bitTemplate);
            template.addDataItem(bitContainer);
            template.addDataItem(new ByteDI(ICON_ID, NumericCoding.DECIMAL));
        }
        return template;
    }
    
    public IconIdentifier()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    /**
     * Returns whatever the byte setter reports, so a value it rejects yields false.
     */
    public boolean setIconID(int id)
    {
        return setByteDIValue(ICON_ID, id);
    }
    
    public int getIconID()
    {
        return getByteDIAsInt(ICON_ID);
    }
    
    public boolean replacesText()
    {
        // Clears the "Display with text" bit; this method and withText both return the setter's
        // result.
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
