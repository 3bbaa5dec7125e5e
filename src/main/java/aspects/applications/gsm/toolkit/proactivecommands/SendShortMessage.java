package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.SMSTPDU;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * The proactive command to send a short message.
 */
public class SendShortMessage 
                  extends ProactiveCommand{
    ///////////////////////////////////////////////////////////////////////////
                               // Class constants
    ///////////////////////////////////////////////////////////////////////////

    /** The serial version UID */
    static final long serialVersionUID = -5390731402063220456L;

    /** The name of this TLV type */
    public static final String TLV_NAME = "Send Short Message";

    /** The type of this proactive command */
    public static final int CMD_TYPE = 0x13;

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
    public SendShortMessage() {
        // The name is passed to the superclass before initialise runs, so the TLV is labelled
        // before its fields are set.
        super(TLV_NAME);
        initialise();
    }

    /**
     * Creates an instance for the given TLV map.
     * @param tlvMap The TLV map.
     */
    public SendShortMessage(TLVMap tlvMap) {
        this();
        // setMap replaces the contents, so initialise runs again afterwards and applies packing,
        // command type and device identities over the parsed values.
        setMap(tlvMap);

        initialise();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Clearing the packing bit needs the Command details entry, so this only works once the
        // superclass has created it.
        noPacking();
        setTypeOfCommand(CMD_TYPE);

        // set source and destination
        setSource((byte) 0x81);
        // Destination 0x83 is written after the source so both device identities are set.
        setDestination((byte) 0x83);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommand.ProactiveCommandTemplate();
            // SMS TPDU is the only item this command adds to the common proactive command
            // template.
            template.addDataItem(new SMSTPDU());
        }

        return template;
    }
    
    /**
     * Sets the embedded TPDU (transport protocol data unit).
     * @param newTpdu The TPDU to include in the SendShortMessage command..
     * @return <code>true</code> if the TPDU can be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean setTPDU(SMSTPDU newTpdu) {
        String nestedTo = "Device identities";
        String[] after = new String[2];
        after[0] = "Alpha identifier";
        after[1] = "Address";
        // The TPDU goes after both Alpha identifier and Address, keeping it behind whichever of
        // these are present.
        return addSimpleTlv(nestedTo, after, newTpdu);
    }

    /**
     * Return the TPDU of the SendShortMesageCommand.
     * @return the TPDU of the SendShortMesageCommand and null if not set 
     * in this TLVMap.
     */
    public SMSTPDU tpdu(){
    	return getSMSTPDU();
    }
   
    public SMSTPDU getSMSTPDU(){
    	return (SMSTPDU)find("SMS TPDU");
    }
    

    /**
     * Sets an <b>optional</b> human readable description of the short message,
     * if required by the terminal.
     * @param title The title of the ShortMessage command, which is transmitted
     * to the user, if required by the terminal.
     * @return <code>true</code> if the alpha ID can be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean addAlphaID(String title) {
        String nestedTo = "Device identities";
        return addSimpleTlv(nestedTo, new AlphaIdentifier(title));
    }

    /**
     * Returns the  human readable description of the short meaasge, which is
     * transmitted to the user.
     * @return The  human readable description of the short message. Null if not
     * set.
     */
    public AlphaIdentifier alphaIdentifier(){
    	return (AlphaIdentifier)find("Alpha identifier");
    }
    
    /**
     * Adds the <b>optional</b> Address of the <b>ShortMessage</b> temrinal, if 
     * needed for the terminal.
     * @return <code>true</code> if the address could be set. <br>
     * <code>false</code> otherwise.
     */
    public boolean addAddress() {
        return addAddress(null);
    }

    public boolean addAddress(String number) {
        Address ad = new Address();

        // A null number leaves the new address at its defaults, which is what the no-argument
        // addAddress relies on.
        if (number != null) {
            ad.setNumber(number);
        }

        String nestedTo = "Device identities";
        String[] after = new String[1];
        after[0] = "Alpha identifier";
        // The address goes after the alpha identifier, so adding the alpha identifier first keeps
        // the TLV order right.
        return addSimpleTlv(nestedTo, after, ad);
    }

    /**
     * Returns the optional address part in the ShortMessage.
     * @return the optional address part in the ShortMessage. Null if not set.
     */
    public Address address(){
    	return getAddress();
    }
    
    /**
     * Returns the optional address part in the ShortMessage.
     * @return the address or null if not set.
     */
    public Address getAddress(){
    	return (Address)find("Address");
    }
    
    /**
     * Returns the optional icon id of the send short message command.
     * @return the optional icon id of the send short message command.
     */
    @Override
    public IconIdentifier getIconIdentifier(){
        return (IconIdentifier)find("Icon Identifier");
    }
    
    public boolean addIconIdentifier(IconIdentifier iconID) {
        String nestedTo = "SMS TPDU";
        // The icon identifier is placed relative to the SMS TPDU entry.
        return addSimpleTlv(nestedTo, iconID);
    }    
    
    /*
     * Packet mode: 0: SMS packing not required 1: SMS packing required
     * 
     * Redundant bits: All the redundant bits must be set to zero (off). For the
     * future revisions of the specifications using the value for these bits,
     * the ME will return error. 2: RFU 3: RFU 4: RFU 5: RFU 6: RFU 7: RFU 8:
     * RFU
     */

    /**
     * Sets the packet mode to no SMS Packing.
     */
    public void noPacking() {
        CommandDetails cmdDetails = (CommandDetails) find("Command details");
        int tempCmdQualifier = cmdDetails.getCommandQualifier();
        // Only bit 1 is cleared; the RFU bits keep whatever value they had, for example 0x05
        // becomes 0x04.
        tempCmdQualifier = tempCmdQualifier & ~1;
        
        // command qualifier will be automatically updated
        setCommandQualifier(tempCmdQualifier);
    }

    /**
     * Checks for no SMS packing.
     * @return whether this command qualifier is no SMS packing.
     */
    public boolean isNoPacking() {

        CommandDetails cmdDetails = (CommandDetails) find("Command details");
        int tempCmdQualifier = cmdDetails.getCommandQualifier();
        
        // Only bit 1 decides the answer; the byte cast does not change the low bit.
        if (((byte) tempCmdQualifier & 1) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets the packet mode to SMS Packing required.
     */
    public void smsPacking() {

        CommandDetails cmdDetails = (CommandDetails) find("Command details");
        int tempCmdQualifier = cmdDetails.getCommandQualifier();
        // Setting bit 1 leaves the RFU bits as they were, for example 0x04 becomes 0x05.
        tempCmdQualifier = (tempCmdQualifier | 0x01);
        
        // command details tlv wil set the command qualifier automatically.
        setCommandQualifier(tempCmdQualifier);
    }

    /**
     * Checks for SMS packing.
     * @return whether this command qualifier is SMS packing.
     */
    public boolean isSMSPacking() {

        CommandDetails cmdDetails = (CommandDetails) find("Command details");
        int tempCmdQualifier = cmdDetails.getCommandQualifier();
        
        // This is the exact opposite of isNoPacking, so exactly one of the two is always true.
        if (((byte) tempCmdQualifier & 1) == 1) {
            return true;
        }
        return false;
    }
}
