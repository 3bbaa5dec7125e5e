/*
 * Models a simple TLV with tag 0x27 whose whole value is one hex byte field. The field's length
 * comes from AvailableDataLP rather than a fixed count. All instances share one lazily built
 * template. The bytes are read as an array, and the setter parses the given array into the item.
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
 * Call Control Requested Action
 */
public class CallControlRequestedAction extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = 1596520715512572028L;

    // type
    public static final String TLV_NAME = "Call Control Requested Action";
    public static final int TLV_TAG = 0x27; // = 39
    // data item identifer
    public static final String CCRA_STR = TLV_NAME;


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
     * Synchronized so the shared template is created once even when first instances are built
     * concurrently.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            // The template is built only when the static field is still null; after that every
            // instance reuses it.
            template = new DataItemTemplate(); 

            // now create data item      
            template.addDataItem(new ByteFieldDI(CCRA_STR,
                    NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Call Control Requested Action object constructor
     */
    public CallControlRequestedAction()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    public byte[] getRequestedAction()
    {
        // Returns the field's current bytes through the inherited accessor.
        return getDataItemAsByteArray(CCRA_STR);
    }

    public boolean setRequestedAction(byte[] ccra)
    {
        // Unlike the other setters in these TLVs, this one parses the array into the data item
        // rather than assigning it directly; the boolean reports that parse.
        return parseDataItemFromByteArray(CCRA_STR,ccra);
    }

}
