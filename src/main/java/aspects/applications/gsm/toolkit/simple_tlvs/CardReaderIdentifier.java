/*
 * Models a simple TLV with tag 0x3A whose template holds only one hex byte field for the card
 * reader identifier. The field's length comes from AvailableDataLP. The identity accessors do not
 * touch any data: one always returns false and the other always returns -1. The template has no
 * item under IDENTITY_STR.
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
 * Card Reader Identifier
 */
public class CardReaderIdentifier extends TKT_SIMPLE_TLV
{
    /* 
     * constants 
     */

    // for serialization
    static final long serialVersionUID = -5369646895001055138L;

    // type
    public static final String TLV_NAME = "Card Reader Identifier";
    public static final int TLV_TAG = 0x3A; // = 58
    // data item identifers
    public static final String IDENTITY_STR = "Identity of card reader";
    /**
     * This is the only name the template registers, so it is the only one the accessors can find.
     */
    public static final String IDENTIFIER_STR = "Identifier of card reader";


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
     * Synchronized lazy creation of the shared template.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate(); 

            // now create data items      
            template.addDataItem(new ByteFieldDI(IDENTIFIER_STR,
                    NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    /**
     * Card Reader Identifier object constructor
     */
    public CardReaderIdentifier()
    { 
        // set tag
        super(TLV_NAME,TLV_TAG);

        initialise();
    }

    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }

    /**
     * Always returns false and stores nothing, since the template has no identity item.
     */
    public boolean setIdentity(int identity)
    {
        // not supported
        return false;
    }

    /**
     * Always -1, a value callers can tell apart from a real identity.
     */
    public int getIdentity()
    {
        // not supported
        return -1;
    }

    public boolean setIdentifier(byte[] identifier)
    {
        // Writes the identifier bytes into the template's single field.
        return setByteFieldDIValue(IDENTIFIER_STR,identifier);
    }

    public byte[] getIdentifier()
    {
        // Returns the identifier bytes held by the single field.
        return getDataItemAsByteArray(IDENTIFIER_STR);
    }
}
