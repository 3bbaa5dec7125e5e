/*
 * Models a simple TLV with tag 0x07 that carries capability configuration parameters as one hex
 * byte field. The field's length comes from AvailableDataLP. All instances share a template that
 * is created once under synchronization. The accessors read and write the raw bytes by the item
 * name, which equals TLV_NAME.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Provisioning:
 * Capability configuration parameters 
 */
public class CapabilityConfigurationParameters extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = -3903061537504803831L;

    // type
    public static final String TLV_NAME = "Capability configuration parameters";
    public static final int TLV_TAG = 0x07; // = 7
    // data item identifer
    public static final String CCP_STR = TLV_NAME;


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
     * Synchronized so concurrent first construction cannot create two templates; the result is
     * shared by all instances.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            // A single byte-field item whose length is taken from AvailableDataLP instead of a
            // fixed size.
            template = new DataItemTemplate(); 

            // now create data items      
            template.addDataItem(new ByteFieldDI(CCP_STR,
                    NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Capability configuration parameters object constructor
     */
    public CapabilityConfigurationParameters()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    public byte[] getCapConfigParams()
    {
        // Reads the parameters back as the raw byte array held by the item.
        return getDataItemAsByteArray(CCP_STR);
    }

    public boolean setCapConfigParams(byte[] configParams)
    {
        // The boolean reports the outcome of the inherited byte-field setter.
        return setByteFieldDIValue(CCP_STR,configParams);
    }

}
