package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class is used to define the currently selected access technology 
 * on the terminal when interacting with the SIM. The content forms the 
 * byte array content of this simple TLV object.
 * 
 */
public class AccessTechnology extends TKT_SIMPLE_TLV
{
    /**
     * Holds one byte naming the access technology, tag 0x3f.
     */
    static final long serialVersionUID = -2901753807890743518L;
    
    //Tag and name
    public static final String TLV_NAME = "Access Technology";
    public static final int TLV_TAG = 0x3f;

    public static final String TECHNOLOGY_STR = "Technology";
    
    /**
     * Some values share a code: EIA_TIA and TIA_EIA_553 are both 1, and TIA_EIA and TIA_EIA_136_C
     * are both 2.
     */
    public static final int GSM = 0;
    public static final int EIA_TIA = 1;
    public static final int TIA_EIA_553 = 1;
    public static final int TIA_EIA = 2;
    public static final int TIA_EIA_136_C = 2;    
    public static final int UTRAN = 3;
    public static final int TETRA = 4;
    public static final int TIA_EIA_95 = 5;
    public static final int TIA_EIA_IS_2000 = 6;
    
    // ----------------------------------//
    // ---- STANDARD DataObjects ---------//
    // ----------------------------------//
    
    private static ByteEnumCoding accessTypes = new ByteEnumCoding("RFU");
    
    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;
    
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    private static synchronized DataTemplate getStaticTemplate()
    {
        if(template == null)
        {
            template = new DataItemTemplate();
            // This coding is filled in by the static block below. Static initialisers run in
            // textual order, but the template is only built on first use, after class
            // initialisation is complete.
            template.addDataItem(new ByteDI(TECHNOLOGY_STR,accessTypes));
        }
        
        return template;
    }
    
    /**
     * Display names for the byte values.
     */
    static
    {
        accessTypes.addEnumItem(0x00, "GSM");
        accessTypes.addEnumItem(0x01, "TIA/EIA-553");
        accessTypes.addEnumItem(0x02, "TIA/EIA-136-C");
        accessTypes.addEnumItem(0x03, "UTRAN");
        accessTypes.addEnumItem(0x04, "TETRA");
        accessTypes.addEnumItem(0x05, "TIA/EIA-95");
        accessTypes.addEnumItem(0x06, "cdma2000 1x (TIA/EIA/IS-2000)");
        accessTypes.addEnumItem(0x07, "cdma2000 HRPD (TIA/EIA/IS-856)");  
        accessTypes.addEnumItem(0x08, "E-UTRAN");
    }
    
    /**
     * The no argument constructor.
     */
    public AccessTechnology()
    {
        super(TLV_NAME, TLV_TAG);
        
        initialise();
    }

    /**
     * This constructor builds a command with the given Technology. An
     * out of range tech leaves the technology unset.
     */
           
    public AccessTechnology(int tech)
    {
        super(TLV_NAME, TLV_TAG);
        
        initialise();
        setAccessTechnology(tech);
    }
    
    /**
     * Overridden; only defers to the superclass.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }
    
    /**
     * Sets the access technology byte field for the object.
     * @return true if successful and false otherwise.
     */
    public boolean setAccessTechnology(int tech)
    {
        ByteDI techBF;
        
        techBF = (ByteDI)find(TECHNOLOGY_STR); 
        if(techBF == null)
        {
            return false;
        }
        // Only 0 to 6 are accepted. Codes 7 and 8 are named in the coding but are still rejected
        // here, and the field keeps its previous value.
        if(tech < 0 || tech > 6)
        {
            return false;
        }
        techBF.setValue((byte)tech);
        return true;
    }
    
    /**
     * Gets the access technology data item as an int
     * @return the access technology required as integer 
     */
    public int getAccessTechnology()
    {
        return getByteDIAsInt(TECHNOLOGY_STR);
    }
}
