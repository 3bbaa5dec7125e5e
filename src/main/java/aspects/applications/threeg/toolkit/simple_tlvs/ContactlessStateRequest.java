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
 * <p>An object of this class represents the "Contactless State Request" TLV
 * structure as defined in section 8.51 of specification TS 102 223.
 */
public class ContactlessStateRequest extends TKT_SIMPLE_TLV {
    // Define the tag for this TLV (see table 8.18 of TS 102 223)
    public static final String TLV_NAME     = "Contactless State Request";
    public static final int    TLV_TAG      = 0x53;

    // Define the parts for this TLV
    public static final String CONTACTLESS_STATE_REQUEST_STR = "Contactless State Request";

    /**
     * These three codes are the only values the coding names; any other byte shows the unknown
     * text.
     */
    public static final int ENABLE_CONTACTLESS = 0x00;
    public static final int DISABLE_CONTACTLESS = 0x01;
    public static final int GET_CONTACTLESS_STATE = 0x02;
    public static final String ENABLE_CONTACTLESS_STR = "Enable Contactless";
    public static final String DISABLE_CONTACTLESS_STR = "Disable Contactless";
    public static final String GET_CONTACTLESS_STATE_STR = "Get Contactless State";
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

            // Define the data items - see specification table 8.51
            // Contactless state request.
            template.addDataItem(new ByteDI(CONTACTLESS_STATE_REQUEST_STR, REQUEST_CODING, (byte)0));
        }
        return template;
    }

    /**
     * Creates a new <code>ContactlessStateRequest</code> object.
     */
    public ContactlessStateRequest() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * This method overrides the one in super class to add some specific
     * initialisation code. Other methods in this class rely on the presence of
     * a particular data item in the base classes template. If this code has not
     * been executed, then those methods will behave in their default manner
     * e.g. size methods will return zero rather than the default value for
     * CONTACTLESS_STATE_REQUEST.
     *
     * <p>Based on section 8.51  of specification TS 102 223.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Set default values
        setRequestData(0);
    }

    /**
     * Set the data for the CONTACTLESS_STATE_REQUEST.
     */
    public boolean setRequestData(int requestData) {
        // The value is not range-checked, so codes with no name can also be stored.
        return setByteDIValue(CONTACTLESS_STATE_REQUEST_STR, requestData);
    }

    /**
     * @return the contactless state request data or -1 if not set.
     */
    public int getRequestData() {
        return getByteDIAsInt(CONTACTLESS_STATE_REQUEST_STR);
    }

    /**
     * Class to handle the request data
     */
    private static class RequestCoding extends ByteEnumCoding {
        public RequestCoding() {
            // Bytes other than 0x00 to 0x02 are displayed with this text.
            setUnknownText("Unknown Contactless State Request Data");
            addEnumItem(ENABLE_CONTACTLESS, ENABLE_CONTACTLESS_STR);
            addEnumItem(DISABLE_CONTACTLESS, DISABLE_CONTACTLESS_STR);
            addEnumItem(GET_CONTACTLESS_STATE, GET_CONTACTLESS_STATE_STR);
        }
    }
}
