package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.utilities.ByteUtils;

/**
 * This class implements the rejection cause code element (of TAG 0x75)
 */
public class RejectionCauseCode extends TKT_SIMPLE_TLV {

    // default serialVersion UID
    private static final long serialVersionUID = 7603473819045074275L;

    // the name of the element
    public static final String TLV_NAME = "Rejection Cause Code";

    // the element type code
    public static final int TLV_TAG = 0x75;

    // Internal elements
    public static final String REJECTION_CAUSE_CODE = "Rejection Cause Code";

    // the template used for this element
    private static DataItemTemplate template = null;

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            // A single byte holding the cause code, shown in hex.
            template.addDataItem(new ByteDI(REJECTION_CAUSE_CODE, NumericCoding.HEX));
        }

        return template;
    }

    /**
     * Default constructor.
     */
    public RejectionCauseCode() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Initialises the element with a rejection cause code of 0.
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Only the low byte of the code is stored by ByteUtils.toByte.
        setRejectionCauseCode(0);
    }

    /**
     * Sets the rejection cause code.
     * 
     * @param code
     *            the rejection cause code
     * @return boolean indicating success
     */
    public boolean setRejectionCauseCode(int code) {
        // find returns null when the template lacks the item, and the setter then reports false
        // instead of throwing.
        ByteDI typeField = (ByteDI) find(REJECTION_CAUSE_CODE);

        if (typeField == null) {
            return false;
        }

        typeField.setValue(ByteUtils.toByte(code));
        return true;
    }

    /**
     * Gets the rejection cause code.
     * 
     * @return The rejection cause code or -1 if the element is not found
     */
    public int getRejectionCauseCode() {
        ByteDI typeField = (ByteDI) find(REJECTION_CAUSE_CODE);

        if (typeField == null) {
            return -1;
        }

        // Read back as unsigned, so 0xFF gives 255 rather than -1, and -1 only means a missing
        // item.
        return ByteUtils.toInt(typeField.toByte());
    }
}
