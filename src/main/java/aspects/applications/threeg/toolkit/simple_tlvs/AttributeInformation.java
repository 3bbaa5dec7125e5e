package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

public class AttributeInformation extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = -6623563111433802110L;

    public static final String TLV_NAME = "Attribute Information";

    /**
     * Unlike the other TLVs here, the tag is declared as a byte.
     */
    public static final byte TLV_TAG = (byte) 0x44;

    public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";
    public static final String ATTRIBUTE_INFORMATION_STR = "Attribute Information";

    public static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING = new LocalBearerTechnologyIdentifierCoding(); 

    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;

    /**
     * Overridden to return the shared template.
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

            // The identifier byte comes first and defaults to 0. The attribute bytes fill the rest
            // of the value.
            template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR, 
                                            LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING,
                                            (byte) 0));
            
            template.addDataItem(new ByteFieldDI(ATTRIBUTE_INFORMATION_STR,
                                                 NumericCoding.HEX,
                                                 new AvailableDataLP()));
        }

        return template;
    }

    /**
     * The no argument constructor.
     */
    public AttributeInformation()
    {
        super(TLV_NAME, TLV_TAG);

        initialise();
    }

    /**
     * Sets the local bearer technology identifier byte field for the object.
     * @return true if successful and false otherwise.
     */
    public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier)
    {
        ByteDI temp = (ByteDI) find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);

        if (temp != null)
        {
            // The int is truncated to its low byte. For example, 0x1FF is stored as 0xFF, which
            // reads back as 255.
            temp.setValue((byte) localBearerTechnologyIdentifier);
            return true;
        }

        return false;
    }

    /**
     * Gets the local bearer technology identfier as an unsigned value
     * @return the local bearer technology identfier as integer, or -1 if not found
     */
    public int getLocalBearerTechnologyIdentfier()
    {
        ByteDI temp = (ByteDI) find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
        if (temp != null)
        {
            // Read unsigned, so 0xFF gives 255 rather than -1. A result of -1 therefore always
            // means the field was not found.
            return Conversions.toUnsigned(temp.toByte());
        }

        return -1;
    }

    /**
     * Sets the attribute information byte field for the object.
     * @return true if successful and false otherwise.
     */
    public boolean setAttributeInformation(byte[] attributeInformation)
    {
        ByteFieldDI item = (ByteFieldDI) find(ATTRIBUTE_INFORMATION_STR);

        if (item != null)
        {
            // The array length sets the field length; there is no width check.
            item.setValue(attributeInformation);
            return true;
        }

        return false;
    }

    /**
     * Gets the attribute information as a byte field
     * @return the attribute information as a byte field, or null if not found 
     */
    public byte[] getAttributeInformation()
    {
        ByteFieldDI item = (ByteFieldDI) find(ATTRIBUTE_INFORMATION_STR);

        if (item != null)
        {
            return item.toByteArray();
        }
        return null;
    }

}
