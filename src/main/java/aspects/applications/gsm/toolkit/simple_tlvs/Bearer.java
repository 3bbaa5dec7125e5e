package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

/**
 * The <i>Bearer</i> TLV object.
 * 
 */
public class Bearer extends TKT_SIMPLE_TLV 
{
	////////////////////////////
    // attributes

    static final long serialVersionUID = -4304084662852375549L;

    /** The name of this TLV. */
    public static final String TLV_NAME = "Bearer";

    /** The tag of this TLV. */
    public static final int TLV_TAG = 0x32;

    /**
     * Bearer codes as carried in the value bytes; BearerCoding maps each to its display text, and
     * codes outside 0 to 3 show as "Unknown Bearer".
     */
    public static final int SMS = 0; // see specs
    public static final int CSD = 1; // see specs
    public static final int USSD = 2; // see specs
    public static final int GPRS = 3; // see specs
    
    public static final String SMS_STR = "SMS";
    public static final String CSD_STR = "CSD";
    public static final String USSD_STR = "USSD";
    public static final String GPRS_STR = "GPRS";

    /** The template that describes the structure of the default <i>Bearer</i> TLV. */
    private static Template template;

	////////////////////////////
    // constructor

    /**
     * Returns the static template for the default <i>Bearer</i> TLV.
     */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Static method to return the static template for the default <i>Bearer</i> TLV class.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        // Lazily built once and shared by every Bearer instance; the synchronized method keeps two
        // threads from each creating a template.
        if (template == null)
        {
            template = new Template();
        }
        return template;
    }

    /**
     * Constructor
     */
    public Bearer()
    {
        super(TLV_NAME, TLV_TAG);

        initialise();
    }
    
    ////////////////////////////
    // Static objects
    /** The <i>bearer</i> coding object. */
    public static final BearerCoding BEARER_CODING = new BearerCoding();
    
	////////////////////////////
    // General methods
    
    /**
     * Sets the list of bearers.
     * @param bearers the array of bearer identifiers known from the specification
     * @return true if the bearers array is acceptable
     */
    public boolean setBearers(byte[] bearers)
    {
        // Replaces the whole list, so a null array throws here after the old items are already
        // gone. Values are stored unchecked, so unknown codes are kept too.
        getValue().removeAllItems();

        for (int i=0; i<bearers.length; i++)
        	getValue().addDataItem(new ByteDI("Bearer", BEARER_CODING, bearers[i]));
        return true;
    }
    
    /**
     * Returns the list of bearers.
     * @return the list of bearer identifiers known from the specification
     */
    public byte[] getBearers()
    {
        return getValue().toByteArray();
    }
    
    /**
     * Adds a bearer.
     * @param bearer the bearer to be added.
     */
    public boolean addBearer(int bearer)
    {
    	// The value can come back null when empty; that case starts a one-element list instead of
    	// copying.
    	byte currentBearers[] = getBearers();
    	byte newBearers[];
        if (currentBearers == null)
        	newBearers = new byte[]{ (byte)bearer };
		else
		{
			// Duplicates are never added; adding a present bearer reports success without changing
			// anything.
			if (contains(bearer)) return true;
			newBearers = new byte[currentBearers.length+1];
			System.arraycopy(currentBearers, 0, newBearers, 0, currentBearers.length);
			// The int is cut to its low byte, so 0x103 is stored as 3 and matches GPRS.
			newBearers[newBearers.length-1] = (byte)bearer;
		}
		return setBearers(newBearers);
    }
    
    /**
     * Removes a bearer.
     * @param bearer the bearer to be removed.
     */
    public boolean clearBearer(int bearer)
    {
    	int index = indexOf(bearer);
    	// Removing an absent bearer is a no-op that still reports success.
    	if (index == -1) return true;
    	byte currentBearers[] = getBearers();
    	byte newBearers[] = new byte[currentBearers.length-1];
    	System.arraycopy(currentBearers, 0, newBearers, 0, index);
    	// Copies the tail after the removed byte. Example: [0,1,3] without index 1 copies [0] then
    	// [3], giving [0,3].
    	System.arraycopy(currentBearers, index+1, newBearers, index, newBearers.length-index);
		return setBearers(newBearers);
    }
    
    /**
     * Tells whether a bearer is contained in the list.
     * @param bearer the bearer that is being queried.
     */
    public boolean contains(int bearer)
    {
    	return indexOf(bearer) != -1;
    }
    
    /**
     * Returns the index of a contained bearer value.
     * @param bearer the bearer that is being queried
     * @return the index of the bearer or -1 if it is not contained
     */
    public int indexOf(int bearer)
    {
    	byte currentBearers[] = getBearers();
    	if (currentBearers == null) return -1;
    	
    	for (int i=0; i<currentBearers.length; i++)
    		if (currentBearers[i] == (byte)bearer) return i;

		return -1;
    }
    
    /**
     * Returns the number of bearers stored in this object.
     * @return the current number of bearers
     */
    public int getNumberOfBearers()
    {
    	byte[] currentBearers = getBearers();
    	if (currentBearers != null)
			return currentBearers.length;
		else
			return 0;
    }

    
	////////////////////////////
    // Inner classes

    /**
     * The template for the <i>Bearer</i> data item.
     */
    private static class Template extends DynamicDataTemplate
    {
        static final long serialVersionUID = 6500400808055322930L;

        /**
         * Each value byte becomes its own bearer item, so the parsed list grows with the value
         * length.
         */
        protected DataItem nextDataItem(int location, byte[] bytes, CloneManager cloneManager)
        {
            return new ByteDI("Bearer", BEARER_CODING);
        }
    }
    
    /** The <i>bearer</i> coding class. */
    public static class BearerCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = -5770606069647634353L;

        public BearerCoding()
        {
            setUnknownText("Unknown Bearer");
            
            addEnumItem(SMS, SMS_STR);
            addEnumItem(CSD, CSD_STR);
            addEnumItem(USSD, USSD_STR);
            addEnumItem(GPRS, GPRS_STR);
        }
    }

}
