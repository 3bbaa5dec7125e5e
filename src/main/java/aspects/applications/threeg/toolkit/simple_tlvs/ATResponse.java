/*
 * Mirrors the AT command TLV for the AT Response, tag 0x29: one text field named by
 * AT_RESPONSE_STR, defined in a template that is built once and shared by all instances. The
 * constructor passes the name and tag to the superclass, then initialise prepares the instance
 * before either accessor is used.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

public class ATResponse extends TKT_SIMPLE_TLV
{
    public static final String TLV_NAME = "AT Response";
    public static final int TLV_TAG = 0x29;
    
    public static final String AT_RESPONSE_STR = "AT Response";
    
    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;
    
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    private static synchronized DataTemplate getStaticTemplate()
    {
        if(template == null)
        {
            template = new DataItemTemplate();
            // AvailableDataLP gives this field no fixed byte count, unlike the counted fields in
            // the AID TLV, so its length follows the data rather than a constant.
            template.addDataItem(new ByteFieldDI(AT_RESPONSE_STR,
                TextCoding.TEXT,
                new AvailableDataLP()));
        }
        
        return template;
    }
    
    public ATResponse()
    {
       super(TLV_NAME, TLV_TAG);
       
       initialise();
    }
    
    public String getATString()
    {
       return getDataItemAsString(AT_RESPONSE_STR);
    }

    /**
     * Sets the AT response text.
     * @param atString the AT response
     * @return true if successful and false otherwise.
     */
    public boolean setATString(String atString)
    {
       return setByteFieldDIFromString(AT_RESPONSE_STR, atString, TextCoding.TEXT);
    }
}
