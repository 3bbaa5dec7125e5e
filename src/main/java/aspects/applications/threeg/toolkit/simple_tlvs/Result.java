/*
 * Models the toolkit Result TLV: a one-byte general result code followed by additional information
 * that takes all remaining bytes. The template is built lazily once and shared by all instances.
 * Setters and getters reach the two items by name through the base class helpers, and
 * initialisation sets the general result to 0. The GeneralResultList table turns the code byte
 * into readable text.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class implements the result element (Tag 0x03).
 */
public class Result extends TKT_SIMPLE_TLV {
    // default serialVersionUID
    static final long serialVersionUID = -396423988954112526L;

    // the name of the element
    public static final String TLV_NAME = "Result";

    // the element type code
    public static final int TLV_TAG = 0x03;

    // internal elements
    public static final String GEN_STR = "General result";

    /**
     * Lookup key for the second item, which is shown as hex and may be empty.
     */
    public static final String ADD_STR = "Additional information on result";

    // the template used for this element
    private static DataItemTemplate template = null;

    /**
     * Returns the shared template rather than a new one, so every Result decodes with the same
     * item layout.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Locks on the class, so the first two callers cannot both build the template.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            // The general result byte is coded with generalResultList. That static field is
            // assigned when the class is initialised, which happens before this lazy build can
            // run.
            template.addDataItem(new ByteDI(GEN_STR, generalResultList));
            // AvailableDataLP gives this item every byte after the general result, so its length
            // follows the TLV length.
            template.addDataItem(new ByteFieldDI(ADD_STR, NumericCoding.HEX, new AvailableDataLP()));
        }

        return template;
    }

    /**
     * Default constructor.
     */
    public Result() {
        super(TLV_NAME, TLV_TAG);
        // Initialising after super runs initialiseImpl below, which sets the default general
        // result.
        initialise();
    }

    /**
     * Initialise the element
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Code 0 is "Command performed successfully" in the table, so a new Result reports success
        // until changed. The additional info keeps its template default.
        setGeneralResult(0);
    }

    /**
     * Sets the general result.
     * 
     * @param result
     *            the general result
     * @return boolean indicating success
     */
    public boolean setGeneralResult(int result) {
        // Returns false when setByteDIValue reports failure, for example when no item with this
        // name is found.
        return setByteDIValue(GEN_STR, result);
    }

    /**
     * Gets the general result.
     * 
     * @return The general result
     */
    public int getGeneralResult() {
        // Returns the value as an int via getByteDIAsInt rather than as a signed byte.
        return getByteDIAsInt(GEN_STR);
    }

    /**
     * Sets the "additional information on result" data.
     * 
     * @param moreData
     *            the additional info
     * @return boolean indicating success
     */
    public boolean setAdditionalInfo(byte[] moreData) {
        // Replaces the whole additional-info byte array; the result length changes with it.
        return setByteFieldDIValue(ADD_STR, moreData);
    }

    /**
     * Gets the "additional information on result" data.
     * 
     * @return The additional info
     */
    public byte[] getAdditionalInfo() {
        // Returns the bytes of the additional-info item as getDataItemAsByteArray gives them.
        return getDataItemAsByteArray(ADD_STR);
    }

    /**
     * Public, so other toolkit classes can reuse the same result-code text.
     */
    public static class GeneralResultList extends ByteEnumCoding {
        static final long serialVersionUID = -1894818530016518165L;

        public GeneralResultList() {
            addEnumItem(0, "Command performed successfully");
            addEnumItem(1, "Command performed with partial comprehension");
            addEnumItem(2, "Command performed, with missing information");
            addEnumItem(3, "REFRESH performed with additional EFs read");
            addEnumItem(4, "Command performed successfully, icon not displayed");
            addEnumItem(5, "Command performed, but modified by Call Control");
            addEnumItem(6, "Command performed successfully, limited service");
            addEnumItem(7, "Command performed with modification");
            addEnumItem(8, "REFRESH performed but indicated USIM was not active");
            addEnumItem(9, "Command performed successfully, tone not played");
            // Codes between the listed entries, such as 0x0A–0x0F, have no text here, and this
            // table sets no unknown text of its own.
            addEnumItem(0x10, "Proactive UICC session terminated");
            addEnumItem(0x11, "Backward move requested");
            addEnumItem(0x12, "No response");
            addEnumItem(0x13, "Help information required");
            addEnumItem(0x14, "USSD transaction terminated by user");
            addEnumItem(0x20, "ME currently unable to process command");
            addEnumItem(0x21, "Network currently unable to process command");
            addEnumItem(0x22, "User did not accept the proactive command");
            addEnumItem(0x23, "User cleared down call");
            addEnumItem(0x24, "Action in contradiction with current timer state");
            addEnumItem(0x25, "Interaction with Call Control by USIM, temporary problem");
            addEnumItem(0x26, "Launch Browser generic error");
            addEnumItem(0x27, "MMS temporary problem");
            addEnumItem(0x30, "Command beyond ME's capabilities");
            addEnumItem(0x31, "Command type not understood");
            addEnumItem(0x32, "Command data not understood");
            addEnumItem(0x33, "Command number not known");
            addEnumItem(0x34, "SS Return Error");
            addEnumItem(0x35, "SMS RP_ERROR");
            addEnumItem(0x36, "Error, required values are missing");
            addEnumItem(0x37, "USSD Return Error");
            addEnumItem(0x38, "MultipleCard commands error");
            addEnumItem(0x39, "Interaction with Call Control, permanent problem");
            addEnumItem(0x3A, "Bearer Independent Protocol error");
            addEnumItem(0x3B, "Access Technology unable to process command");
            addEnumItem(0x3C, "Frames error");
            addEnumItem(0x3D, "MMS Error");
        }
    }

    /**
     * Declared after the template field but assigned in the same class initialisation, before any
     * instance can build the template.
     */
    public static ByteCoding generalResultList = new GeneralResultList();
}
