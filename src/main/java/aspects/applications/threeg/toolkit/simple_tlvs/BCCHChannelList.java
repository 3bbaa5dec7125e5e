package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Tag 0x1D. Its value is one hex byte field taking all available data.
 */
public class BCCHChannelList extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = -6355016703931349361L;
    
    public static final String TLV_NAME = "BCCH Channel List";
    public static final int    TLV_TAG = 0x1D;
    
    public static final String BCCH_LIST = "BCCH List";
    
    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;
    
    /** Overridden to return the shared template. */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    /** Creates the single template instance shared by all instances of 
     *  this class.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if(template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(BCCH_LIST, NumericCoding.HEX, 
                                                new AvailableDataLP()));
        }
        
        return template;
    }
    
    /** The no-args constructor */
    public BCCHChannelList()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    /**
     * Gets the BCCH channel list as a byte array.
     * @return the BCCH channel list (byte content only)
     */
    public byte[] getBcchChannelList()
    {
        return getDataItemAsByteArray(BCCH_LIST);
    }
    
    /**
     * Sets the BCCH channel list for this object.
     * @param bcch is the BCCH channel list byte array.
     */
    public boolean setBcchChannelList(byte[] bcch)
    {
        // The field length follows the array passed in.
        return setByteFieldDIValue(BCCH_LIST, bcch);
    }
}
