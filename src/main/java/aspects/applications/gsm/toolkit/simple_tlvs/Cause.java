/*
 * Models a simple TLV with tag 0x1A that carries an error cause as one hex byte field. The field's
 * length comes from AvailableDataLP. All instances share one lazily built template. The cause is
 * read and written as raw bytes, and isRadioLinkTimeout reports whether those bytes are missing or
 * empty.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Error Handling:
 * Cause 
 */
public class Cause extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = 575758986681749197L;

    // type
    public static final String TLV_NAME = "Cause";
    public static final int TLV_TAG = 0x1A; // = 26
    // data item identifer
    public static final String CAUSE_STR = TLV_NAME;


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
     * Synchronized lazy creation, so all instances share a single template.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate(); 

            // now create data items      
            template.addDataItem(new ByteFieldDI(CAUSE_STR,
                    NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Cause object constructor
     */
    public Cause()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }

    public boolean setCause(byte[] cause)
    {
        // Stores the cause bytes; the boolean comes from the inherited setter.
        return setByteFieldDIValue(CAUSE_STR,cause);
    }

    public byte[] getCause()
    {
        return getDataItemAsByteArray(CAUSE_STR);
    }

    /**
     * Reads the cause through getCause rather than the data item directly, so it sees exactly what
     * callers would.
     */
    public boolean isRadioLinkTimeout() {
        byte [] cause = getCause();
        
        // A null array and a zero-length array both yield true. Any cause with at least one byte,
        // such as a single byte of 0x00, yields false.
        if (cause == null || cause.length == 0)
            return true;
        else
            return false;
    }
}
