/*
 * Models the Item Text Attribute List simple TLV (tag 0x51) as an ordered list of TextFormatting
 * entries held directly as items of the value. Entries are inserted at a position or appended, and
 * read or removed by index. What gets stored is the result of copy() on the argument, not the
 * caller's object. The shared Template creates a new TextFormatting for every position.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.TextFormatting;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ItemTextAttributeList
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 943147645929787168L;
    
    public static final String TLV_NAME = "Item Text Attribute List";
    
    public static final int    TLV_TAG = 0x51;

    private static DynamicDataTemplate template;
    
    public ItemTextAttributeList()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
            template = new Template();
        return template;
    }
    
    public boolean addTextAttribute(TextFormatting textAttribute)
    {
        // Appends by inserting at the current size, so in a list of two the new entry goes to
        // index 2.
        return addTextAttribute(getValue().size(), textAttribute);
    }
    
    public boolean addTextAttribute(int index, TextFormatting textAttribute)
    {
        // A null entry is rejected with a NullPointerException naming the index, before the list
        // is changed.
        if (textAttribute == null)
            throw new NullPointerException("textAttribute added at index " + index + " is null");
        getValue().addItem(index, textAttribute.copy());
        return true;
    }
    
    public TextFormatting getTextAttribute(int index)
    {
        // The cast relies on every item being a TextFormatting, which holds for entries added here
        // and for those the Template creates.
        return (TextFormatting)getValue().getItem(index);
    }

    public int getListSize()
    {
        return getValue().size();
    }
    
    public TextFormatting removeTextAttribute(int index)
    {
        return (TextFormatting)getValue().removeItem(index);
    }
    
    private static class Template
            extends DynamicDataTemplate
    {
        static final long serialVersionUID = 5680271289635141806L;

        @Override
        protected DataItem nextDataItem(int index, byte[] data, CloneManager manager)
        {
            // Ignores index, data and manager, so every entry is parsed into the same
            // TextFormatting shape.
            return new TextFormatting();
        }
    }
}
