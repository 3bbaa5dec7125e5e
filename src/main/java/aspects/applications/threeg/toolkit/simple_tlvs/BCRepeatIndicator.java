package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This simple TLV object maintains indicator information used for 
 * sequential bearer capability information.
 * 
 */
public class BCRepeatIndicator extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = 6504099675765685679L;

    public static final String TLV_NAME = "BC Repeat Indicator";
    public static final int TLV_TAG = 0x2a;

    public static final String BC_REPEAT_IND_STR = "BC repeat indicator values";

    /**
     * There is no default label, and only 0x01 and 0x03 are named.
     */
    private static ByteEnumCoding bcRepeatIndicatorList = new ByteEnumCoding();

    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;

    static
    {
        bcRepeatIndicatorList.addEnumItem(0x01, "Alternate mode");
        bcRepeatIndicatorList.addEnumItem(0x03, "Sequential mode");
    }

    /** Overridden to return the shared template. */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /** Creates the static template */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // A single byte holding the repeat mode.
            template.addDataItem(new ByteDI(BC_REPEAT_IND_STR,
                    bcRepeatIndicatorList));
        }

        return template;
    }

    /**
     * The no-argument constructor. This creates an object in Alternate mode
     * (i.e. 0x01)
     */
    public BCRepeatIndicator()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Overridden to initialise the indicator to 0x01 (Alternate mode).
     */
    protected void initialiseImpl()
    {
        // The superclass setup runs first so the field exists before it is set to 0x01.
        super.initialiseImpl();
        setBCRepeatIndicator(0x01);
    }

    /**
     * Sets the BC repeat indicator byte field.
     * @param bc is the byte enumerated value.
     * @return true if ok and false otherwise.
     * @see getBCRepeatIndicator
     */
    public boolean setBCRepeatIndicator(int bc)
    {
        // Values are not range-checked, so codes other than 0x01 and 0x03 are stored as given.
        return setByteDIValue(BC_REPEAT_IND_STR, bc);
    }

    /**
     * Gets the BC repeat indicator byte field value as an integer.
     * @return the BC repeat indicator
     * @see setBCRepeatIndicator
     */
    public int getBCRepeatIndicator()
    {
        return getByteDIAsInt(BC_REPEAT_IND_STR);
    }
}
