package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class implements the simple TLV data object SIM/ME interface
 * transport level.
 *
 */
public class SIMMEInterfaceTransportLevel extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; changing it breaks reading previously serialized
     * instances.
     */
    static final long serialVersionUID = -472590271599085602L;

    /** Constant simple TLV name for this type of TLV. */
    public static final String TLV_NAME = "SIM/ME interface transport level";

    /** Constant TLV tag for this type of TLV. */
    public static final int TLV_TAG = 0x3C;

    /** String identifier for the Transport Protocol Type DataItem. */
    public static final String TRANSPORT_PROTOCOL_TYPE = "Transport Protocol Type";

    /** String identifier for the Port Number DataItem. */
    public static final String PORT_NUMBER = "Port Number";

    /**
     * Shared by every instance of this class; built lazily once by getStaticTemplate and never
     * replaced afterwards.
     */
    private static DataItemTemplate template;

    /**
     * Create and return a reference to a static instance of the
     * template for this type of TLV.  If the template has not yet
     * been created, then it is created.  If it has been created, then
     * the already created template is returned.
     * @return the static template object for this type of TLV.
     */
    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Synchronized so that two threads creating the first instances cannot both see null and build
     * two templates.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // Item order here is the wire order: one protocol type byte, then the two port bytes.
            template.addItem(new ByteDI(
                TRANSPORT_PROTOCOL_TYPE,new TransportProtocolTypeCoding()));
            // The port is a fixed two-byte field shown in hex, so setPortNumber expects exactly
            // two bytes.
            template.addItem(new ByteFieldDI(PORT_NUMBER,new HexCoding(),2));
        }

        return template;
    }

    /**
     * Initialise the object.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();

	// Default: UDP on port bytes 0x09 0x76
        setTransportProtocolType(1);
        // The octal escapes give the bytes 0x09 and 0x76, read as the big-endian port 0x0976,
        // which is 2422.
        setPortNumber(new byte[] { (byte)'\11',(byte)'\166' });
    }

    /**
     * Get the value of the transport protocol type identifier in this
     * transport level object.
     * @return the transport protocol type identifier for this
     * transport level object.
     */
    public int getTransportProtocolType()
    {
        return getByteDIAsInt(TRANSPORT_PROTOCOL_TYPE);
    }

    /**
     * Get the port number in this transport level object.
     * @return the port number for this transport level object.
     */
    public byte[] getPortNumber()
    {
        return getDataItemAsByteArray(PORT_NUMBER);
    }

    /**
     * Set the transport protocol type identifier in this transport
     * level object.
     * @param tpt the transport protocol type identifier for this transport
     * level object.
     */
    public boolean setTransportProtocolType(int tpt)
    {
        return setByteDIValue(TRANSPORT_PROTOCOL_TYPE,tpt);
    }

    /**
     * Set the port number in this transport level object.
     * @param data the port number for this transport level object.
     */
    public boolean setPortNumber(byte[]data)
    {
        return setByteFieldDIValue(PORT_NUMBER,data);
    }


    /**
     * Construct a new simple TLV object of this type and initialise it.
     */
    public SIMMEInterfaceTransportLevel()
    {
        super(TLV_NAME,TLV_TAG);

        // Initialisation is usually required but this class has an
        // Initialise implementation which sets up the necessary
        // attributes of this class.
        initialise();
    }

    /**
     * This class is the hex coding specifically used to render the
     * Port Number for this type of TLV.
     */
    public static class HexCoding extends NumericCoding
    {
        /**
         * Construct the coding object.
         */
        HexCoding()
        {
            // Radix 16 with the second flag false; the port bytes are rendered as hex digits.
            super(16, false);
        }
    }

    /**
     * This class is the enumeration coding specifically used to
     * render the Transport Protocol Type for this type of TLV.
     */
    public static class TransportProtocolTypeCoding extends ByteEnumCoding
    {
        /**
         * Construct the coding object.
         */
        TransportProtocolTypeCoding()
        {
            // Only 0x01 and 0x02 have names; other values passed to setTransportProtocolType are
            // not rejected here.
            addEnumItem(0x01,"UDP");
            addEnumItem(0x02,"TCP");
        }
    }
}
