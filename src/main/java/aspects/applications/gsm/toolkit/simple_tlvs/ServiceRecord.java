package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * A class to provide a simple TLV for a Service Record
 *
 */
public class ServiceRecord extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = -2768929527067158500L;

    /** The name of the class of simple TLV. */
    public static final String TLV_NAME = "Service Record";

    /** The tag value for this class of simple TLV. */
    public static final int TLV_TAG = 0x41;

    /** String identifier for the Local Bearer Technology Identifier
        DataItem. */
    public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer" +
	" Technology Identifier";

    /** String identifier for the Service Identifier DataItem. */
    public static final String SERVICE_IDENTIFIER_STR = "Service Identifier";

    /** String identifier for the Service Record DataItem. */
    public static final String SERVICE_RECORD_STR = "Service Record";

    private static DataItemTemplate template;


    /**
     * Create and return a static instance of this class of simple TLV
     * object.
     * @return a reference to a static instance of this class of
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
            // Order is the wire order: bearer byte, service identifier byte, then the record
            // taking all remaining bytes. Both single bytes default to 0.
            template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
		  new LocalBearerTechnologyIdentifierCoding(),(byte)0));
            template.addDataItem(new ByteDI(SERVICE_IDENTIFIER_STR,
		  new ServiceIdentifierCoding(),(byte)0));
            template.addDataItem(
                new ByteFieldDI(SERVICE_RECORD_STR,NumericCoding.HEX,new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Construct a new service record TLV object. These requires no
     * attributes, so the default constructor with method
     * initialisation is used.
     */
    public ServiceRecord()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }


    /**
     * Initialise the object to have default attribute values.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Defaults the record to one zero byte, so a new object encodes as three zero value bytes.
        setServiceRecord(new byte[1]);
    }


    /**
     * Set the value of the Local Bearer Technology Identifier in this
     * service record object.
     * @param localBearerTechnologyIdentifier the value of the local
     * bearer technology identifier to set in this object.
     * @return true if the value was successfully set into this object
     * and false otherwise.
     */
    public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier)
    {
        ByteDI temp =
            (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
        if (temp != null)
        {
            // Only the low 8 bits are stored; for example 0x1FF is stored as 0xFF. No range check
            // is made.
            temp.setValue((byte)localBearerTechnologyIdentifier);
            return true;
        }
        return false;
    }

    /**
     * Return the local bearer technology identifier value in this
     * object.
     * @return the local bearer technology identifier value, or -1 if
     * the DataItem for the local bearer technology identifier does
     * not exist in this object.
     */
    public int getLocalBearerTechnologyIdentfier()
    {
        ByteDI temp =
            (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
        if (temp != null)
        {
            // Read back unsigned in 0..255, so -1 is left free to mean that the item is missing.
            return Conversions.toUnsigned(temp.toByte());
        }
        return -1;
    }


    /**
     * Set the service identifier value in the object.
     * @param serviceIdentifier the service identifier value to set in
     * the object.
     * @return true if the service identifier value was successfully
     * set into the object, and false otherwise.
     */
    public boolean setServiceIdentifier(int serviceIdentifier)
    {
        ByteDI temp =
            (ByteDI)find(SERVICE_IDENTIFIER_STR);
        if (temp != null)
        {
            // Truncated to a byte the same way; 255 is stored as 0xFF.
            temp.setValue((byte)serviceIdentifier);
            return true;
        }
        return false;
    }

    /**
     * Return the service identifier value in this object.
     * @return the service identifier value, or -1 if the DataItem for the service identifer does not exist in this object.
     */
    public int getServiceIdentfier()
    {
        ByteDI temp =
            (ByteDI)find(SERVICE_IDENTIFIER_STR);
        if (temp != null)
        {
            return Conversions.toUnsigned(temp.toByte());
        }
        return -1;
    }

    /**
     * Set the service record in this object.
     * @param serviceRecord the byte array containing the service
     * record to set in this object.
     * @return true if the service record was successfully set into
     * this object, and false otherwise.
     */
    public boolean setServiceRecord(byte[]serviceRecord)
    {
        ByteFieldDI item =
            (ByteFieldDI)find(SERVICE_RECORD_STR);
        if (item != null)
        {
            item.setValue(serviceRecord);
            return true;
        }
        return false;
    }

    /**
     * Get the service record in this object.
     * @return the service record in this object.
     */
    public byte[] getServiceRecord()
    {
        ByteFieldDI item =
            (ByteFieldDI)find(SERVICE_RECORD_STR);
        if (item != null)
        {
            return item.toByteArray();
        }
        return null;
    }

    /**
     * Enumeration coding used to render the Service Identifier field.
     */
    private static class ServiceIdentifierCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = -7694301768396315764L;

        /**
         * Construct the service identifier coding object.
         */
        public ServiceIdentifierCoding()
        {
            // Values with no enum entry, 0x08 to 0xFE, are shown as "RFU".
            setUnknownText("RFU");
            addEnumItem(0x00,"Service 0");
            addEnumItem(0x01,"Service 1");
            addEnumItem(0x02,"Service 2");
            addEnumItem(0x03,"Service 3");
            addEnumItem(0x04,"Service 4");
            addEnumItem(0x05,"Service 5");
            addEnumItem(0x06,"Service 6");
            addEnumItem(0x07,"Service 7");
            addEnumItem(0xFF,"Service Record related to the service provided by a remote device");
        }
    }
}
