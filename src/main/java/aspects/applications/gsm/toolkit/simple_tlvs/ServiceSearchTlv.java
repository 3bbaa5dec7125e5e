package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * A simple TLV for the Local / Bearer Case Service Search field
 *
 */
public class ServiceSearchTlv extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = -9020530198962581964L;

    /** Constant for the simple TLV name of a service search
        object. */
    public static final String TLV_NAME = "Service Search";

    /** Constant for the TLV tag of a service search object. */
    public static final byte TLV_TAG = 0x43;

    /** String identifier for the Local Bearer Technology Identifier
        DataItem. */
    public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR =
        "Local Bearer" + " Technology Identifier";

    /** String identifier for the Service Search DataItem. */
    public static final String SERVICE_SEARCH_STR = "Service Search";

    private static DataItemTemplate template;

    /**
     * Return a reference to the static template for this type of
     * simple TLV object. If the template has not yet been created
     * then it is created, otherwise the template is returned.
     * @return a reference to the static template for this type of
     * simple TLV.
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
            // The bearer byte comes first with default 0, then the search bytes fill the rest of
            // the value.
            template.addDataItem(
                new ByteDI(
                    LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
                    new LocalBearerTechnologyIdentifierCoding(),(byte)0));
            template.addDataItem(
                new ByteFieldDI(SERVICE_SEARCH_STR,NumericCoding.HEX,new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Construct a new service search TLV object. These requires no
     * attributes, so the default constructor with method
     * initialisation is used.
     */
    public ServiceSearchTlv()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }

    /**
     * Set the value of the local bearer technology identifier in this
     * object.
     * @param localBearerTechnologyIdentifier the value to set for the
     * local bearer technology identifier field in this object.
     * @return true if the value is successfully set in this object
     * and false otherwise.
     */
    public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier)
    {
        ByteDI temp =
            (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
        if (temp != null)
        {
            // The int is truncated to its low 8 bits without a range check.
            temp.setValue((byte)localBearerTechnologyIdentifier);
            return true;
        }
        return false;
    }


    /**
     * Return the value of the local bearer technology identifier in
     * this object.
     * @return the value of the local bearer technology identifer, or
     * -1 if the DataItem does not exist in this object.
     */
    public int getLocalBearerTechnologyIdentfier()
    {
        ByteDI temp =
            (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
        if (temp != null)
        {
            // Unsigned read in 0..255, so -1 can only mean that the item is missing.
            return Conversions.toUnsigned(temp.toByte());
        }
        return -1;
    }


    /**
     * Set the bitfield containing information element identifiers in
     * this object.
     * @param serviceSearch the bitfield containing information
     * identifiers to be set in this object.
     * @return true if the value was successfully set in this object,
     * and false otherwise.
     */
    public boolean setServiceSearch(byte[]serviceSearch)
    {
        ByteFieldDI item =
            (ByteFieldDI)find(SERVICE_SEARCH_STR);
        if (item != null)
        {
            item.setValue(serviceSearch);
            return true;
        }
        return false;
    }

    /**
     * Return the byte array containing the information identifier
     * bitfield in this object.
     * @return the byte array containing the information identifier
     * bitfield in this object, or an empty array if there is none.
     */
    public byte[] getServiceSearch()
    {
        ByteFieldDI item =
            (ByteFieldDI)find(SERVICE_SEARCH_STR);
        if (item != null)
        {
            return item.toByteArray();
        }
        // Returns an empty array, not null, when the item is missing, so callers need no null
        // check.
        return new byte[0];
    }
}
