package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Simple TLV with tag 0x2f whose value is split into fixed-width fields: 5 bytes, then 2, 2 and 3
 * bytes, then whatever remains. The fixed part totals 12 bytes before the variable tail.
 */
public class AID extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = -5016811779654400115L;

    //Tag and name
    public static final String TLV_NAME = "Application Identifier";
    /**
     * Tag written into the simple TLV header by the superclass constructor.
     */
    public static final int TLV_TAG = 0x2f;

    /**
     * The field name strings double as lookup keys for the data items, so renaming one changes
     * what the getters and setters find.
     */
    public static final String RID_STR =
                                "Registered App. Provider Ientification";
    /**
     * PIX_STR is not added to the template, so no data item is registered under this name.
     */
    public static final String PIX_STR =
                                "Propietary App. Identifier Extension";
    public static final String THREEGAPP_STR = "3G Application Code";
    public static final String CCODE_STR = "Country Code";
    public static final String APPCODE_STR = "Application Provider Code";
    public static final String APPFIELD_STR = "Application Provider Field";

    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;
    
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    /**
     * Built lazily once and shared by every instance. It is synchronized so concurrent first calls
     * cannot build two templates.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if(template == null)
        {
            template = new DataItemTemplate();
            // Field order here is the byte order on the wire. For example, RID occupies bytes 0 to
            // 4 and the 3G application code bytes 5 and 6.
            template.addDataItem(new ByteFieldDI(RID_STR, NumericCoding.HEX, 5));
            template.addDataItem(new ByteFieldDI(THREEGAPP_STR, NumericCoding.HEX, 2));
            template.addDataItem(new ByteFieldDI(CCODE_STR, NumericCoding.HEX, 2));
            template.addDataItem(new ByteFieldDI(APPCODE_STR, NumericCoding.HEX, 3));
            // The last field takes all bytes left after the 12 fixed ones, so it must stay last.
            // It is added with addItem, unlike the fields above, which use addDataItem.
            template.addItem(new ByteFieldDI(APPFIELD_STR, NumericCoding.HEX,
                                            new AvailableDataLP()));
        }
        
        return template;
    }

    /**
     * The no argument constructor.
     */
    public AID()
    {
        super(TLV_NAME, TLV_TAG);
        
        // initialise runs after the tag and name are set, so the template lookup happens against a
        // fully named TLV.
        initialise();
    }
    
    /**
     * Gets the RID from the Application Identifier TLV 
     * data object.
     * @return the RID as a byte array.
     */
    public byte[] getRID()
    {
        return getDataItemAsByteArray(RID_STR);
    }
    
    /**
     * Sets the RID for this Application Identifier TLV data object 
     * @param rid the RID as a byte array.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setRID(byte[] rid)
    {
        // The result reports whether the named field was set. The fixed width of 5 bytes comes
        // from the template.
        return setByteFieldDIValue(RID_STR, rid);
    }

    /**
     * Gets the 3G Application Code from the Application 
     * Identifier TLV data object.
     * @return the 3G Application Code as a byte array.
     */    
    public byte[] get3GAppCode()
    {
        return getDataItemAsByteArray(THREEGAPP_STR);
    }

    /**
     * Sets the 3G Application Code for this Application Identifier
     * TLV data object 
     * @param threegappcode the 3G Application Code as a byte array.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean set3GAppCode(byte[] threegappcode)
    {
        return setByteFieldDIValue(THREEGAPP_STR, threegappcode);
    }
    
    /**
     * Gets the country code from the Application Identifier TLV 
     * data object.
     * @return the country code as a byte array.
     */
    public byte[] getCountryCode()
    {
        return getDataItemAsByteArray(CCODE_STR);
    }
    
    /**
     * Sets the country code for this Application Identifier TLV 
     * data object 
     * @param countrycode the country code as a byte array.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setCountryCode(byte[] countrycode)
    {
        return setByteFieldDIValue(CCODE_STR, countrycode);
    }
    
    /**
     * Gets the application provider code from the Application 
     * Identifier TLV data object.
     * @return the application provider code as a byte array.
     */
    public byte[] getAppProviderCode()
    {
        return getDataItemAsByteArray(APPCODE_STR);
    }
    
    /**
     * Sets the application provider code for this Application 
     * Identifier TLV data object.
     * @param appprocode the application provider code as a byte array.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setAppProviderCode(byte[] appprocode)
    {
        return setByteFieldDIValue(APPCODE_STR, appprocode);
    }
    
    /**
     * Gets the application provider field from the Application 
     * Identifier TLV data object.
     * @return the application provider field as a byte array.
     */
    public byte[] getAppProviderField()
    {
        return getDataItemAsByteArray(APPFIELD_STR);
    }
    
    /**
     * Sets the application provider field for this Application 
     * Identifier TLV data object 
     * @param appprofield the application provider field as a byte array.
     * @return true is op completed successfully and false otherwise.
     */
    public boolean setAppProviderField(byte[] appprofield)
    {
        // This field has no fixed width; its length follows the supplied array.
        return setByteFieldDIValue(APPFIELD_STR, appprofield);
    }
}
