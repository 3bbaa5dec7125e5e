package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * The <i>Browser Identity</i> TLV object.
 * 
 */
public class BrowserIdentity extends TKT_SIMPLE_TLV
{
	////////////////////////////
    // attributes

    static final long serialVersionUID = -8658399505646703942L;

    /** The name of this TLV. */
    public static final String TLV_NAME = "Browser Identity";

    /** The tag of this TLV. */
    public static final int TLV_TAG = 0x30;

    public static final String BROWSER_IDENTITY_STR = "Browser Identity";
    
    /** The template that describes the structure of the default <i>BrowserIdentity</i> TLV. */
    private static DataItemTemplate template;

	////////////////////////////
    // constructor

    /**
     * Returns the static template for the default <i>BrowserIdentity</i> TLV.
     */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Static method to return the static template for the default <i>BrowserIdentity</i> TLV class.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // A single hex byte that defaults to 0. The template is shared and built once under
            // the class lock.
            template.addDataItem(new ByteDI(BROWSER_IDENTITY_STR, NumericCoding.HEX, (byte) 0));
        }
        return template;
    }

    /**
     * Constructor
     */
    public BrowserIdentity()
    {
        super(TLV_NAME, TLV_TAG);

        initialise();
    }

    
	////////////////////////////
    // Initialisation methods
    
    /**
     * Initialises this object.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }
    
	////////////////////////////
    // Get/Set methods

    /**
     * Sets the browser identity.
     * 
     * @param browserID the identifier as defined in the specification
     * @return true if the browser identity is acceptable; false if not
     */
    public boolean setBrowserIdentity(int browserID)
    {
        // Only the low byte is kept by the one-byte item, whatever setByteDIValue does with larger
        // values.
        return setByteDIValue(BROWSER_IDENTITY_STR, browserID);
    }

    /**
     * Returns the browser identity.
     * 
     * @return the browser identity
     */
    public int getBrowserIdentity()
    {
        return getByteDIAsInt(BROWSER_IDENTITY_STR);
    }
}
