package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class implements the response length element (of TAG_17).
 */
public class ResponseLength extends TKT_SIMPLE_TLV {
    // default serialVersionUID
    static final long serialVersionUID = -2020225370225210368L;

    // the name of the element
    public static final String TLV_NAME = "Response length";

    // the element type code
    public static final int TLV_TAG = 0x11;

    // internal elements
    public static final String MIN_L_STR = "Minimum length of response";

    public static final String MAX_L_STR = "Maximum length of response";

    // the template used for this element
    private static DataItemTemplate template = null;

    public ResponseLength() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Returns the template according to the interface specifications.
     * 
     * @return the template
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            // Two one-byte decimal fields, minimum first.
            template.addDataItem(new ByteDI(MIN_L_STR, NumericCoding.DECIMAL));
            template.addDataItem(new ByteDI(MAX_L_STR, NumericCoding.DECIMAL));
        }

        return template;
    }

    /**
     * Initialises the element.
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Defaults after initialisation are a minimum of 4 and a maximum of 8; nothing checks that
        // the minimum is not greater than the maximum.
        setMinimum(4);
        setMaximum(8);
    }

    /**
     * Sets the minimum length.
     * 
     * @param length
     *            the length
     * @return boolean indicating success
     */
    public boolean setMinimum(int length) {
        return setByteDIValue(MIN_L_STR, length);
    }

    /**
     * Gets the minimum length.
     * 
     * @return the minimum length
     */
    public int getMinimum() {
        return getByteDIAsInt(MIN_L_STR);
    }

    /**
     * Sets the maximum length.
     * 
     * @param length
     *            the length
     * @return boolean indicating success
     */
    public boolean setMaximum(int length) {
        return setByteDIValue(MAX_L_STR, length);
    }

    /**
     * Gets the maximum length.
     * 
     * @return the maximum length
     */
    public int getMaximum() {
        return getByteDIAsInt(MAX_L_STR);
    }
}
