/*
 * Models the Language simple TLV (tag 0x2D) as a fixed two-byte text field, which initialiseImpl
 * seeds with "EN". setLanguage accepts only two-character strings and clears the top bit of each
 * byte before storing them. getLanguage turns the stored bytes back into a String.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class Language
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = -7356808492604374403L;
    
    public static final String TLV_NAME = "Language";
    public static final int    TLV_TAG = 0x2D;
    
    public static final String LANGUAGE_STR = "Language";
    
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
            
            template.addDataItem(new ByteFieldDI(LANGUAGE_STR, TextCoding.TEXT, 2));
        }
        return template;
    }
    
    public Language()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    public Language(String language)
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
        // A rejected language leaves the field unchanged and the false result is dropped, so new
        // Language("ENG") keeps its initial value.
        setLanguage(language);
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        setLanguage("EN");
    }
    
    public boolean setLanguage(String language)
    {
        // The check counts characters, not bytes: "de" passes, while null, "" and "deu" return
        // false with nothing stored.
        if ((language == null) || (language.length() != 2))
            return false;
        // If the field is not found, the call returns false.
        ByteFieldDI lang = (ByteFieldDI)find(LANGUAGE_STR);
        if (lang != null)
        {
            // getBytes uses the platform default charset; only the first two bytes are masked.
            byte[] bytes = language.getBytes();
            // strip out bit 8
            bytes[0] &= 0x7F;
            bytes[1] &= 0x7F;
            lang.setValue(bytes);
            return true;
        }
        return false;
    }
    
    public String getLanguage()
    {
        ByteFieldDI lang = (ByteFieldDI)find(LANGUAGE_STR);
        if (lang != null)
        {
            byte[] bytes = lang.toByteArray();
            // Decodes with the platform default charset, the same one setLanguage used to encode.
            return new String(bytes);
        }
        return null;
    }
}
