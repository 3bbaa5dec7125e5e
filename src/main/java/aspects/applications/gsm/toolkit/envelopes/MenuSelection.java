package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.HelpRequest;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIdentifier;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * Class providing access to the Menu Selection envelope.
 */
public class MenuSelection
    extends TKT_BER_TLV {

    //************************************************************************
    // Serialization
    //************************************************************************

    static final long serialVersionUID = 933033366566048367L;

    //************************************************************************
    // Class fields
    //************************************************************************

    /** The name for envelopes of this type. */
    public final static String TLV_NAME = "Menu selection";
    /** The tag for envelopes of this type. */
    public final static int TLV_TAG = 0xd3;

    /** The template for envelopes of this type. */
    private static SimpleTLVTemplate template;

    //************************************************************************
    // Class methods
    //************************************************************************

    protected DataTemplate createDefaultTemplate() {
        // All instances share one lazily built template, so changes to it affect every Menu
        // selection envelope.
        return getStaticTemplate();
    }

    /**
     * Synchronized so concurrent first calls build the shared template only once; it lists Device
     * identities then Item identifier.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new SimpleTLVTemplate();
            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new ItemIdentifier());
        }
        return template;
    }

    //************************************************************************
    // Constructors
    //************************************************************************

    public MenuSelection() {
        // The template must exist before initialise runs, since initialiseImpl reads the Device
        // identities item.
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Builds a default envelope first, then swaps in the given map and initialises again, so the
     * device identities defaults are reapplied after the map changes.
     */
    public MenuSelection(final TLVMap tlvMap) {
        this();
        // Initialise the value directly, it should be a well-defined object
        setMap(tlvMap);
        // Do some additional initialisation
        initialise();
    }

    //************************************************************************
    // Overridden TKT_BER_TLV methods
    //************************************************************************

    protected void initialiseImpl() {
        super.initialiseImpl();
        // Source is passed as an int here, while the destination is given as a byte.
        this.deviceIdentities().setSource(0x01);
        this.deviceIdentities().setDestination((byte) 0x81);
    }

    //************************************************************************
    // Public methods
    //************************************************************************
    
    public boolean requestHelp() {
        // Adds at most one Help request, so repeated calls leave the envelope unchanged.
        if (!this.isHelpRequest()) {
            // Placed after Item identifier; returns true even if Item identifier is absent and the
            // add fails.
            addSimpleTlv("Item identifier", new HelpRequest());
        }
        return true;
    }

    public boolean requestHelp(final boolean helpFlag) {
      // The flag has no effect: help is always requested and the result is always true.
      return this.requestHelp(); // helpFlag is ignored for this class
    }

    /**
     * Checks whether a <code>Help request</code> TLV
     * exists in this TLV.
     * @return true if there is a <code>Help request</code> in this TLV,
     *   false if not.
     */
    public boolean isHelpRequest() {
        return this.find("Help request") != null;
    }

    public DeviceIdentities deviceIdentities() {
        // Returns null when the template holds no Device identities item; the cast fails if the
        // named item is another type.
        return (DeviceIdentities)this.find("Device identities"); // TODO: error handling
    }

    /**
     * Returns the menu item selected
     * @return item selected
     */
    public ItemIdentifier item() {
        return (ItemIdentifier)this.find("Item identifier"); // TODO: error handling
    }
}
