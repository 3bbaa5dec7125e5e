/*
 * Models the Item simple TLV (tag 0x0F) as a one-byte hex item identifier followed by a text field
 * coded with CodingAlphaText. initialiseImpl gives new instances item identifier 1. The text can
 * be set in three ways: from a String with the default TextCoding.TEXT, from a String with the
 * byte coding of a given AlphaIDCoding, or from raw bytes. It is read back as a String.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.TextCoding;

import com.cytador.DDFRuntime.CodingAlphaText;
import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class Item
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 7441820767719387853L;

    public static final String TLV_NAME = "Item";
    
    public static final int    TLV_TAG = 0x0F;
    
    private static final String IID_STR = "Identifier of item";
    
    private static final String ITS_STR = "Text string of item";
    
    private static DataItemTemplate template;
    
    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized lazy creation, so every Item shares one template; the identifier precedes the
     * text in the encoded value.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            
            template.addDataItem(new ByteDI(IID_STR, NumericCoding.HEX));
            template.addDataItem(new ByteFieldDI(ITS_STR, CodingAlphaText.getInstance(),
                    new AvailableDataLP()));
        }
        return template;
    }
    
    public Item()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Called after super.initialiseImpl(), so the identifier is set to 1 once the base
        // initialisation has run.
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
    
    public boolean setItemText(String itemText)
    {
        // Encodes the string with TextCoding.TEXT; the AlphaIDCoding overload selects a different
        // byte coding.
        return setByteFieldDIFromString(ITS_STR, itemText, TextCoding.TEXT);
    }
    
    public boolean setItemText(AlphaIDCoding coding, String itemText)
    {
        return setByteFieldDIFromString(ITS_STR, itemText, coding.getByteCoding());
    }
    
    public boolean setItemText(byte[] itemText)
    {
        // Stores the bytes as given, with no text coding applied.
        return setByteFieldDIValue(ITS_STR, itemText);
    }
    
    public String getItemText()
    {
        return getDataItemAsString(ITS_STR);
    }
}
