package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.StructuredSMSTPDU;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class implements the simple TLV data object SMS TPDU.

 */
public class SMSTPDU extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = -8102199744171468156L;

    /** The name or meaning of this type of TLV. */
    public static final String TLV_NAME = "SMS TPDU";

    /** The tag value for this type of TLV. */
    public static final int TLV_TAG = 0x0B;

    /** The string name for the DataItem containing the SMS TPDU
        data. */
    public static final String TPDU_STR = "Structured SMS TPDU";

    /**
     * Lazily built once and shared by all SMSTPDU instances.
     */
    private static DataItemTemplate template;

    /**
     * Return a reference to the static template for this type of
     * TLV. If the template has not yet been created, then the
     * template is created. Otherwise the already created template is
     * used.
     * @return the static template object for this type of TLV.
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
            // The whole value is one StructuredSMSTPDU item, found later by the name TPDU_STR.
            template.addDataItem(new StructuredSMSTPDU());
	}
	return template;
    }



    /**
     * Construct an SMS TPDU TLV object. There are no variable
     * attributes of the TLV; the SMS TPDU is set using the interface
     * methods. This default constructor initialises the TLV.
     */
    public SMSTPDU()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }

    /**
     * Initialise the object, marking comprehension as required.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Set after the superclass initialisation so that its defaults do not override the
        // comprehension flag.
        setComprehensionRequired(true);
    }

    /**
     * Set the TPDU in this SMS TPDU TLV object.
     * @param tpdu the byte array containing the TPDU to be set in
     * this object.
     */
    public boolean setTPDU(byte []tpdu)
    {
        // Parses the bytes into the structured TPDU rather than storing them raw, so the result
        // reports whether parsing succeeded.
        return parseDataItemFromByteArray(TPDU_STR,tpdu);
    }

    /**
     * Return the byte array containing the TPDU in this SMS TPDU TLV
     * object.
     * @return the byte array containing the TPDU in this object.
     */
    public byte[] getTPDU()
    {
        return getDataItemAsByteArray(TPDU_STR);
    }

    /**
     * Return a reference to the StructuredSMSTPDU object contained in
     * this object.
     * @return a reference to the StructuredSMSTPDU object contained
     * in this object.
     */
    public StructuredSMSTPDU getStructuredSMSTPDU()
    {
        // The cast holds because the template's only item under this name is a StructuredSMSTPDU.
        return (StructuredSMSTPDU)find(TPDU_STR);
    }
}
