package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * A simple TLV for the Local / Bearer Case Service Availability field
 *
 */
public class ServiceAvailability extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = -8281234486363118630L;

    /** Constant for the simple TLV name of a service availability
        object. */
    public static final String TLV_NAME = "Service Availability";

    /** Constant for the TLV tag of a service availability object. */
    public static final int TLV_TAG = 0x45;

    /** Constant for the String identifier of the Services DataItem. */
    public static final String SERVICES_STR = "Services";

    private static DataItemTemplate template;

    /**
     * Construct and return a reference to a static instance of this
     * type of simple TLV object. If the template has not yet been
     * created then it is created. Otherwise the already created
     * template is returned.
     * @return the static template object for a service availability
     * object.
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
            // The only item is a hex byte field that takes every remaining value byte, so any
            // length is accepted.
            template.addDataItem(new ByteFieldDI(
                SERVICES_STR,NumericCoding.HEX,new AvailableDataLP()));
        }
        return template;
    }



    /**
     * Construct a new Service Availability simple TLV object and
     * initialise it. There is nothing to set in this object, so the
     * default constructor should be sufficient.
     */
    public ServiceAvailability()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }


    /**
     * Set the services bitfield in this object.
     * @param services the services bitfield to set in this object.
     * @return true if the services value was successfully set in this
     * object, and false otherwise.
     */
    public boolean setServices(byte[]services)
    {
        // Returns false only if the template item cannot be found; the contents are not checked.
        ByteFieldDI item =
            (ByteFieldDI)find(SERVICES_STR);
        if (item != null)
        {
            item.setValue(services);
            return true;
        }
        return false;
    }

    /**
     * Get the services bitfield in this object.
     * @return the services bitfield in this object.
     */
    public byte[] getServices()
    {
        ByteFieldDI item =
            (ByteFieldDI)find(SERVICES_STR);
        if (item != null)
        {
            return item.toByteArray();
        }
        // Unlike ServiceSearchTlv, this returns null rather than an empty array when the item is
        // missing.
        return null;
    }
}
