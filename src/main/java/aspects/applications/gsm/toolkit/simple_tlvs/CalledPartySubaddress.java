/*
 * Models a simple TLV with tag 0x08 that carries a called-party subaddress as one hex byte field.
 * The field's length comes from AvailableDataLP. One shared template is built lazily on first use.
 * The getter and setter move raw byte arrays in and out by the item's name.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Proactive SIM: 
 * Called party subaddress
 */
public class CalledPartySubaddress extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = -1239296645843854219L;

    // type
    public static final String TLV_NAME = "Called party subaddress";
    /**
     * Tag byte identifying this TLV; it has no decimal annotation like the others.
     */
    public static final int TLV_TAG = 0x08;

    // data item identifers
    public static final String CPSA_STR = TLV_NAME;


    /* 
     * members 
     */

    private static DataItemTemplate template;


    /* 
     * methods 
     */

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Synchronized lazy initialisation of the template shared by every instance.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            // One item only, so the whole value is the subaddress bytes.
            template = new DataItemTemplate(); 

            // now create data items      
            template.addDataItem(new ByteFieldDI(CPSA_STR,
                    NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Called party subaddress object constructor
     */
    public CalledPartySubaddress()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    public byte[] getCPSubaddress()
    {
        // Returns the stored subaddress bytes via the inherited byte-array accessor.
        return getDataItemAsByteArray(CPSA_STR);
    }

    public boolean setCPSubaddress(byte[] cpSubaddress)
    {
        // Delegates to the inherited byte-field setter, whose boolean is returned unchanged.
        return setByteFieldDIValue(CPSA_STR,cpSubaddress);
    }
}
