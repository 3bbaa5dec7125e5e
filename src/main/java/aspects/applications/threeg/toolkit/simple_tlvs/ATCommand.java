/*
 * Models the AT Command simple TLV, tag 0x28, whose value is a single text field named by
 * AT_COMMAND_STR. createDefaultTemplate hands every instance the same lazily built template. The
 * constructor passes the name and tag to the superclass and then calls initialise. Both accessors
 * find the field by that name.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

public class ATCommand extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = -8898921875416679730L;

    public static final String TLV_NAME = "AT Command";
    public static final int TLV_TAG = 0x28;
    
    public static final String AT_COMMAND_STR = "AT Command";
    
    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;
    
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized so that threads racing on first use build the template only once; every later
     * call returns that same object.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if(template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(AT_COMMAND_STR,
                TextCoding.TEXT,
                new AvailableDataLP()));
        }
        
        return template;
    }
    
    public ATCommand()
    {
       super(TLV_NAME, TLV_TAG);
       
       initialise();
    }
    
    public String getATString()
    {
       return getDataItemAsString(AT_COMMAND_STR);
    }

    /**
     * Sets the AT command text.
     * @param atString the AT command
     * @return true if successful and false otherwise.
     */
    public boolean setATString(String atString)
    {
       // Encodes with the same text coding the template declares, so getATString gives back the
       // text that was stored.
       return setByteFieldDIFromString(AT_COMMAND_STR, atString, TextCoding.TEXT);
    }
}
