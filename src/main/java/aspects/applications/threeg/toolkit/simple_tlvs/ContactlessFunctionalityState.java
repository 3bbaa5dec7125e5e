package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * <p>This class implements the concept of a simplified format TLV (compared with
 * the X.690 definition) from section 8.6 of specification TS 102 223.
 *
 * <p>An object of this class represents the "Contactless Functionality State" TLV
 * structure as defined in section 8.52 of specification TS 102 223.
 */
public class ContactlessFunctionalityState extends TKT_SIMPLE_TLV {
    // Define the tag for this TLV (see table 8.18 of TS 102 223)
    public static final String TLV_NAME     = "Contactless Functionality State";
    public static final int    TLV_TAG      = 0x54;

    // Define the parts for this TLV
    public static final String CONTACTLESS_FUNCTIONALITY_REQUEST_STR = "Contactless Functionality State";

    /**
     * These codes are the only values the coding names; any other byte shows the unknown text.
     */
    public static final int ENABLED = 0x00;
    public static final int DISABLED = 0x01;
    public static final String ENABLED_STR = "Enable Contactless";
    public static final String DISABLED_STR = "Disable Contactless";
    public static final RequestCoding REQUEST_CODING = new RequestCoding();

    /**
     * Constructs an object storing the default template for this TLV
     */
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /*
    * Template Specification Section.
    *
    * The data items in this section define the contents of the TLV.
    */
    private static DataItemTemplate template;

    /**
     * The template is created lazily and shared by all instances; synchronization keeps it from
     * being built twice when first used.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            // Define the data items - see specification table 8.52
            // Contactless functionality state
            template.addDataItem(new ByteDI(CONTACTLESS_FUNCTIONALITY_REQUEST_STR, REQUEST_CODING, (byte)0));
        }
        return template;
    }

    /**
     * Creates a new <code>ContactlessFunctionalityState</code> object.
     */
    public ContactlessFunctionalityState() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * This method overrides the one in super class to add some specific
     * initialisation code. Other methods in this class rely on the presence of
     * a particular data item in the base classes template. If this code has not
     * been executed, then those methods will behave in their default manner
     * e.g. size methods will return zero rather than the default value for
     * CONTACTLESS_FUNCTIONALITY_REQUEST.
     *
     * <p>Based on section 8.52  of specification TS 102 223.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Set default values
        setRequestData(0);
    }

    /**
     * Set the data for the CONTACTLESS_FUNCTIONALITY_REQUEST.
     */
    public boolean setRequestData(int requestData) {
        // The value is not range-checked here, unlike in ChannelDataLength.
        return setByteDIValue(CONTACTLESS_FUNCTIONALITY_REQUEST_STR, requestData);
    }

    /**
     * @return the contactless functionality request data or -1 if not set.
     */
    public int getRequestData() {
        // Returns -1 when the item is missing, as documented above.
        return getByteDIAsInt(CONTACTLESS_FUNCTIONALITY_REQUEST_STR);
    }

    /**
     * Class to handle the request data
     */
    private static class RequestCoding extends ByteEnumCoding {
        public RequestCoding() {
            // Bytes other than 0x00 and 0x01 are displayed with this text.
            setUnknownText("Unknown Contactless Functionality State Data");
            addEnumItem(ENABLED, ENABLED_STR);
            addEnumItem(DISABLED, DISABLED_STR);
        }
    }
}
