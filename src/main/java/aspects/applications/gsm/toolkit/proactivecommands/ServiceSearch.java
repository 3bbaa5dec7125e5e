package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceFilter;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceAvailability;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceSearchTlv;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * The proactive command to search for services.
 */
public class ServiceSearch
                  extends ProactiveCommand {
    ///////////////////////////////////////////////////////////////////////////
                               // Class constants
    ///////////////////////////////////////////////////////////////////////////

    /** The serial version UID */
    static final long serialVersionUID = 7352963838605698194L;

    /** The name of this TLV type */
    public static final String TLV_NAME = "Service Search";

    /** The type of this proactive command */
    public static final int CMD_TYPE = 0x45;

    ///////////////////////////////////////////////////////////////////////////
                                // Class variables
    ///////////////////////////////////////////////////////////////////////////

    /** The template used to create new objects of this TLV type. */
    private static ProactiveCommand.ProactiveCommandTemplate template = null;

    ///////////////////////////////////////////////////////////////////////////
                                  // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new, empty instance of this class.
     */
    public ServiceSearch() {
        // The name is passed to the superclass before initialise runs, so the TLV is labelled
        // before its fields are set.
        super(TLV_NAME);
        initialise();
    }

    /**
     * Creates an ServiceSearch instance from the given TLVMap.
     * @param tlvMap The given TLVMap.
     */
    public ServiceSearch(TLVMap tlvMap) {
        this();
        setMap(tlvMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        // No device identities are changed here, so they stay as the superclass set them up.
        setTypeOfCommand(CMD_TYPE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * One template is shared by every ServiceSearch; synchronized keeps concurrent first calls
     * from building two.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommand.ProactiveCommandTemplate();

            // Service Search is the only item this command adds to the common proactive command
            // template.
            template.addDataItem(new ServiceSearchTlv());
        }

        return template;
    }

    /*
     * Command qualifier describes the following:
     * 
     * Redundant bits: All the redundant bits must be set to zero (off). For the
     * future revisions of the specifications using the value for these bits,
     * the ME will return error.
     * 
     * Bits 1 to 8 = RFU
     */
    @Override
    public DataItem createCommandQualifier() {
        // All eight bits are one RFU field, so the qualifier is kept as a single hex value with no
        // named flags.
        ReverseBitItemTemplate template = new ReverseBitItemTemplate();

        template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 8));
        return new BitContainer("Command qualifier", template);
    }

    @Override
    public DataItem [] createTerminalResponseDIs(int commandQualifier) {
        // The terminal response for this command carries a Service Availability item.
        return (new DataItem [] { new ServiceAvailability() });
    }

    /**
     * Adds an <b>optional</b> alpha identifier <code>AlphaIdentifier</code>.
     * @param alphaId The alpha identifier.
     * @return <code>true</code> if the alpha identifer could be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean addAlphaIdentifier(AlphaIdentifier alphaId) {
        String nestedTo = "Device identities";

        // The alpha identifier is inserted nested to Device identities, which decides its place in
        // the TLV order.
        return addSimpleTlv(nestedTo, alphaId);
    }

    /**
     * Adds an <b>optional</b> icon identifier <code>IconIdentifier</code>.
     * @return <code>true</code> if the icon identifer cpuld be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        String nestedTo = "Device identities";
        String[] after = new String[] { "Alpha identifier" };

        // The icon goes after Alpha identifier, so adding the alpha identifier first keeps the TLV
        // order right.
        return addSimpleTlv(nestedTo, after, icon);
    }

    /** 
     * Returns the <b>optional</b> alpha identifier
     * @return <code>AlphaIdentifier</code> or <code>null</code> if the alpha identifier was
     * not set.
     * @see AlphaIdentifier
     */
    @Override
    public AlphaIdentifier getAlphaIdentifier(){
    	// Overrides the inherited getter with a direct lookup by name; returns null when no alpha
    	// identifier is in the map.
    	return (AlphaIdentifier)find("Alpha identifier");
    }
    
    /**
     * Returns the <b>optional</b> icon identiifer.
     * @return <code>IconIdentifeir</code> or <code>null</code> if not set.
     */
    @Override
    public IconIdentifier getIconIdentifier(){
    	// Lookup by the name "Icon Identifier"; returns null when no icon is in the map.
    	return (IconIdentifier)find("Icon Identifier");
    }
    
    /**
     * Returns the <b>optional</b> <code>ServiceSearchTlv</code>.
     * @return <code>ServiceSearchTlv</code> or <code>null</code> if not set.
     */
    public ServiceSearchTlv getServiceSearch(){
    	return (ServiceSearchTlv)find("Service Search");
    }
    
    /**
     * Adds an <b>optional</b> Device Filter.
     * @param deviceFilter The device filter.
     * @return <code>true</code> if the device filter could be added. <br>
     * <code>false</code> otherwise.
     */
    public boolean addDeviceFilter(DeviceFilter deviceFilter) {
        String nestedToTlv = "Service Search";
        // The device filter is placed relative to the Service Search entry.
        return addSimpleTlv(nestedToTlv, deviceFilter);
    }

    /**
     * Returns the DeviceFilter.
     * @return the device filter or null if not included.
     */
    public DeviceFilter getDeviceFilter() {
        return (DeviceFilter)find("Device Filter");
    }

    /**
     * Adds an <b>optional</b> text attribute.
     * @param textAttribute The text attribute.
     * @return <code>true</code> if the text attribute could be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // A text attribute is only added once an alpha identifier is present, otherwise this
        // returns false and adds nothing.
        if (getAlphaIdentifier()==null) {
            return false;
        }
        String nestedToTlv = "Service Search";
        String[] after = {"Device Filter"};
        // The text attribute goes after Device Filter, so a filter added later should not end up
        // behind it.
        return addSimpleTlv(nestedToTlv, after, textAttribute);
    }

    public TextAttribute getTextAttribute() {
        return (TextAttribute)find("Text Attribute");
    }
}
