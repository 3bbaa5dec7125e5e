package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class implements the simple TLV subaddress data object.
 *
 */
public class Subaddress extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = -1239296645843854219L;

    /** Constant string name for the simple TLV type. */
    public static final String TLV_NAME = "Subaddress";

    /** Constant simple TLV tag value for this type. */
    public static final int TLV_TAG = 0x08;

    /** Constant string identifier for the Subaddress field or
        DataItem. */
    public static final String SA_STR = "Subaddress";

    private static DataItemTemplate template;


    /**
     * Create and return a static instance of this type of simple TLV
     * object. If the template has not yet been created, then it is
     * created. If it has been created, then the template is
     * returned.
     * @return a static instance of this type of simple TLV object.
     */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate()
    {
	if (template == null)
    	{
            template = new DataItemTemplate();
            // A single hex field spanning the whole value; an empty subaddress gives a zero-length
            // value.
            template.addDataItem(new ByteFieldDI(
                SA_STR,NumericCoding.HEX,new AvailableDataLP()));
        }
        return template;
    }


    /**
     * Construct a new Subaddress simple TLV object. This object is an
     * empty object as there are no variable data items in it.
     * Therefore the object is created by a default constructor that
     * invokes the defualt initialiser for it.
     */
    public Subaddress()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }


    /**
     * Get the Subaddress data from the Subaddress DataItem in this object.
     * @return the subaddress data in this object.
     */
    public byte[] getSubaddress()
    {
        return getDataItemAsByteArray(SA_STR);
    }


    /**
     * Set the Subaddress data in the Subaddress DataItem in this object.
     * @param subaddress the subaddress data to set in this object.
     * @return true if the Subaddress data was successfully set in
     * this object, and false otherwise.
     */
    public boolean setSubaddress(byte[]subaddress)
    {
        // The result reports whether the shared helper could set the field; no length limit is
        // applied here.
        return setByteFieldDIValue(SA_STR,subaddress);
    }
}
