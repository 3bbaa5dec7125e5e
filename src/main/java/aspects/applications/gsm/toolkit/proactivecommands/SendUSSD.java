package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.applications.gsm.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * The proactive command to send a USSD message.
 */
public class SendUSSD
                  extends ProactiveCommand {
    ///////////////////////////////////////////////////////////////////////////
                               // Class constants
    ///////////////////////////////////////////////////////////////////////////

    /** The serial version UID */
    static final long serialVersionUID = -8968061739830315111L;

    /** The name of this TLV type */
    public static final String TLV_NAME = "Send USSD";

    /** The type of this proactive command */
    public static final int CMD_TYPE = 0x12;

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
    public SendUSSD() {
        // The name is passed to the superclass before initialise runs, so the TLV is labelled
        // before its fields are set.
        super(TLV_NAME);
        initialise();
    }

    /**
     * Creates an instance from a <code>TLVMap</code>. This is probably used
     * to parse an APDU.
     * @param tlvMap The <code>TLVMap</code>, probably made from an APDU.
     */
    public SendUSSD(TLVMap tlvMap) {
        this();
        setMap(tlvMap);
    }

    /**
     * Creates an SendUSSD instance for the given USSD string.
     * @param ussdString The USSD string to send to the network.
     */
    public SendUSSD(String ussdString) {
        this();
        // Relies on the USSD String item from the template being present after this(); if find
        // returned null this would throw.
        ussdString().setUSSDString(ussdString);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialiseImpl() {
        // Only the destination is set here; the source stays at whatever the superclass set up.
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);

        // destination is network (0x83)
        setDestination((byte) 0x83);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * One template is shared by every SendUSSD; synchronized keeps concurrent first calls from
     * building two.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommand.ProactiveCommandTemplate();
            template.addDataItem(new USSDString());
        }

        return template;
    }

    @Override
    public DataItem [] createTerminalResponseDIs(int commandQualifier) {
        // The terminal response for this command carries a Text String item.
        return (new DataItem [] { new TextString() });
    }

    /**
     * Sets the <b>optional</b> alpha Identifier of the SendUSSD command.
     * @param title The alpha identifier.
     * @return <code>true</code> if the title can be added.
     */
    public boolean addAlphaID(String title) {
        String nestedTo = "Device identities";
        // The alpha identifier is inserted nested to Device identities, which decides its place in
        // the TLV order.
        return addSimpleTlv(nestedTo, new AlphaIdentifier(title));
    }
    
    /**
     * Returns the optional alpha id of the SendUSSD command.
     * @return <code>AlphaIdentifier</code> of the SendUSSD command. 
     * <code>null</code> if it was not set.
     */
    public AlphaIdentifier alphaIdentifier(){
     	return getAlphaIdentifier();
    }
    
    public USSDString ussdString(){
    	// Lookup by the name "USSD String"; returns null when the map holds no such entry.
    	return (USSDString)find("USSD String");
    }
    
    public boolean addIconIdentifier(IconIdentifier iconID) {
        String nestedTo = "USSD String";
        // The icon identifier is placed relative to the USSD String entry.
        return addSimpleTlv(nestedTo, iconID);
    }
}
