package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.SSString;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * The proactive command to send a supplementary service message.
 */
public class SendSS extends ProactiveCommand {
    ///////////////////////////////////////////////////////////////////////////
                               // Class constants
    ///////////////////////////////////////////////////////////////////////////

    /** The serial version UID */
    static final long serialVersionUID = 9170674645551442140L;

    /** The name of this TLV type */
    public static final String TLV_NAME = "Send SS";

    /** The type of this proactive command */
    public static final int CMD_TYPE = 0x11;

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
    public SendSS() {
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
    public SendSS(TLVMap tlvMap) {
        this();
        setMap(tlvMap);
    }

    /**
     * Creates an SendSS instance for the given SS string.
     * @param ssString The SS string to send to the network.
     */
    public SendSS(String ssString) {
        this();
        // Relies on the SS string item from the template being present after this(); if find
        // returned null this would throw.
        getSSString().setString(ssString);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);

        // set source and destination
        setSource((byte) 0x81);
        // Destination 0x83 is written after the source so both device identities are set before
        // any caller changes them.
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
     * One template is shared by every SendSS; synchronized keeps concurrent first calls from
     * building two.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommand.ProactiveCommandTemplate();
            template.addDataItem(new SSString());
        }

        return template;
    }

    /**
     * Gets the SS string from the SendSS command.
     * @return The SS string.
     */
    private SSString getSSString() {
        // Lookup by the name "SS string"; returns null when the map holds no such entry.
        return (SSString)find("SS string");
    }
    
    /**
     * Adds the <b>optional</b> alpha id to the the SendSS command.
     * @param title The title to add optionally to the SendSS command.
     * @return <code>true</code> if the title can be added. <br>
     * <code>false</code> otherwise.
     */
    public boolean addAlphaID(String title) {
        // The alpha identifier is inserted nested to Device identities, which decides its place in
        // the TLV order.
        return addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }

    /**
     * Returns the SS string to send to the network.
     * @return The SS string.
     */
    public SSString ssString() {
        return getSSString();
    }
    
    /**
     * Returns the alpha identifier from the SendSS command.
     * @return The alpha id.
     */
    public AlphaIdentifier alphaIdentifier() {
        return getAlphaIdentifier();
    }
    
    public boolean addIconIdentifier(IconIdentifier iconID) {
        String nestedTo = "SS string";
        // The icon identifier is placed relative to the SS string entry rather than to the alpha
        // identifier.
        return addSimpleTlv(nestedTo, iconID);
    }
    
    @Override
    public DataItem [] createTerminalResponseDIs(int commandQualifier) {
        // The terminal response for this command carries a Text String item.
        return (new DataItem [] { new TextString() });
    }
}
