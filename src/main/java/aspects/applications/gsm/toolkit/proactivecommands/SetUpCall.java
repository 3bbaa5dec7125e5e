package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * Proactive command that asks the terminal to set up a call. The Address TLV anchors the layout:
 * an alpha identifier before it is the user confirmation text, and one after it is the call set up
 * text.
 */
public class SetUpCall extends ProactiveCommand {

	static final long serialVersionUID = 215471782681886713L;

	public static final String TLV_NAME = "Set Up Call";

    public static final int CMD_TYPE = 0x10;

    /**
     * Passed to the ByteDI that hosts the command qualifier. Defines
     * how the byte used to define this command is interpreted.
     */
    public static ByteCoding
    COMMAND_QUALIFIER = new CommandQualifierList();

    /**
     * Shared by every instance and built lazily under the class lock, so all SetUpCall objects use
     * the same template.
     */
    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Synchronized so that two threads creating the first instance cannot each build and assign a
     * template.
     */
    private static synchronized DataTemplate
    getStaticTemplate() {
        if(template==null) {
            template = new ProactiveCommandTemplate();
            // Address is the only TLV the template adds beyond the proactive command defaults;
            // everything else is optional and added through the add methods.
            template.addDataItem(new Address());
        }
        return template;
    }

    public SetUpCall() {
        super(TLV_NAME);
        // The TLVMap constructor relies on this call, so the defaults are set before the map is
        // applied.
        initialise();
    }

    public SetUpCall(TLVMap tlvMap) {
        this();
        // The map is applied after initialise, so values in the map can override the default
        // qualifier and destination.
        setMap(tlvMap);
    }

    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        // The default qualifier is 0x00, the first entry of COMMAND_QUALIFIER.
        ifNotBusy();
        setDestination((byte) 0x83);
    }

    public DataItem createCommandQualifier() {
        return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
    }

    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
        return super.createTerminalResponseDIs(commandQualifier);
    }

    /**
     * adds an AlphaIdentifier TLV after the Device identities
     * that contains text that may be used to seek user
     * confirmation.<br>
     * Note that for Authentication and Initiate Unstructured
     * Supplementary Service (USSD), the alpha identifier defines the
     * authentication string (and so must be present).<br>
     * If a user confirmation alpha identifier has already been added,
     * this method will fail.
     */
    public boolean addUserConfirmationAlphaIdentifier(String title) {
        // Anchored on "Device identities", so this alpha identifier comes before Address and is
        // the one that getUserConfirmationAlphaIdentifier returns.
        AlphaIdentifier alphaIdentifier = new AlphaIdentifier(title);
        return addSimpleTlv("Device identities",alphaIdentifier);
    }

    /**
     * Alias for <code>addUserConfirmationAlphaIdentifier(String)</code>
     */
    public boolean addAlphaID(String title) {
        return addUserConfirmationAlphaIdentifier(title);
    }

    /**
     * Capability configuration parameters may be included in the SetUpCall
     * to tell the terminal how it needs to be configured.<br>
     * If another CCParams has already been set then this 
     * method will fail.
     */
    public boolean addCCParams() {
    	// Inserted directly after Address, with no optional predecessors.
    	return addSimpleTlv("Address",new CapabilityConfigurationParameters());
    }

    /**
     * This method adds the subaddress to the command.<br>
     * The subaddress will follow the CapabilityConfigurationParameters, if present<br>
     * and it will precede the duration, if present.<br>
     * If another subaddress has already been set then this 
     * method will fail.
     */
    public boolean addSubaddress(){
    	// The name list gives the TLVs that may sit between Address and the new one, so the
    	// subaddress goes after any CCParams.
    	return  addSimpleTlv("Address",new String[]{"Capability configuration parameters"},new Subaddress());
    }
    
    /**
     * This method adds the duration to the command.<br>
	 * The Duration element shall contain a <code>Duration</code> value to give a maximum length
     * for a USSD string.<br>
     * If the <code>Duration</code> is not provided, then the ME shall use a vendor specific value for
     * defining USSD string.<br>
     * The duration should not be included with any other call types
     * If another duration has already been set then this 
     * method will fail.
     */
    public boolean addDuration(int units,int interval){
    	Duration duration=new Duration();
    	// A rejected time unit stops the method before anything is added, so the command is left
    	// unchanged.
    	if(duration.setTimeUnit(units)==false)
    		return false;
    	duration.setTimeInterval(interval);
    	// Placed after Address, skipping any CCParams and Subaddress, so the order stays Address,
    	// CCParams, Subaddress, Duration.
    	return addSimpleTlv("Address", new String[]{"Capability configuration parameters", "Subaddress" }, duration);
    }
    
    public boolean addUserConfirmationIconIdentifier(IconIdentifier icon) {
    	// Anchored on the alpha identifier before Address, or on Address itself when there is
    	// none. It skips the optional TLVs after Address, so it lands before any call set up alpha
    	// identifier.
    	return addSimpleTlv(
    		new String[]{"Alpha identifier","Address"},
    		new String[]{"Capability configuration parameters", "Subaddress", "Duration"},icon);
    }

    /**
     * Alias for <code>addUserConfirmationIconIdentifier(IconIdentifier)</code>
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        return addUserConfirmationIconIdentifier(icon);
    }
    
    /**
     * Use AlphaIdentifiers in this way if your SetUpCall needs to contain more
     * than one AlphaIdentifier. For example, if you need to provide an
     * AlphaIdentifier for the call set up phase only when sending an 'Initiate
     * Unstructured Supplementary Service Data' and you wish also to send a
     * 'User Confirmation Phase' icon.<br>
     * The AlphaIdentifier is added after the Address and any optional TLVs
     * that follow it.
     */
    public boolean addCallSetUpAlphaIdentifier(String title) {
    	// Goes after every optional TLV that follows Address, including a user confirmation icon,
    	// so it appears after that icon.
    	return addSimpleTlv(
    		"Address",
    		new String[]{"Capability configuration parameters", "Subaddress", "Duration", "Icon Identifier"},
    		new AlphaIdentifier(title));
    }

    /**
     * Alias for <code>addCallSetUpAlphaIdentifier</code> 
     * @see #addCallSetUpAlphaIdentifier
     */
    public boolean addSecondAlphaID(String title) {
        return addCallSetUpAlphaIdentifier(title);
    }

    /**
     * Adds an IconIdentifier that follows a call setup alphaIdentifier. Must
     * be preceded immediately by an CallSetUp AlphaIdentifier. Use
     * addUserConfirmationIconIdentifier(icon) to precede the 'CallSetUp'
     * alphaIdentifier.
     * 
     * @see #addUserConfirmationIconIdentifier
     */
    public boolean addCallSetUpIconIdentifier(IconIdentifier icon) {
        // Needs an Address directly followed by an alpha identifier, and puts the icon right after
        // that pair.
        return addSimpleTlv(
        		new String[]{"Address","Alpha identifier"},
        		icon);
    }
    
    /**
     * Alias for <code>addCallSetUpIconIdentifier</code> 
     * @see #addCallSetUpIconIdentifier
     */   
    public boolean addSecondIconIdentifier(IconIdentifier icon) {
    	return addCallSetUpIconIdentifier(icon);
    }

    /**
     * Returns the AlphaIdentifier that defines the string that should be used
     * to seek user confirmation.
     */
    public AlphaIdentifier getUserConfirmationAlphaIdentifier() {
    	// An alpha identifier counts as the confirmation one only when it appears before Address.
    	// If there is no Address, or the first alpha identifier comes after it, the result is
    	// null.
    	int addressIndex = Groups.indexOf(getValue(),"Address");
    	if (addressIndex==-1) return null;
        int firstAlphaIdIndex = Groups.indexOf(getValue(),"Alpha identifier");
        if (firstAlphaIdIndex==-1) return null;
        if (firstAlphaIdIndex<addressIndex) {
        	return (AlphaIdentifier)getValue().getItem(firstAlphaIdIndex);
        } else {
            return null;
        }
    }

    /**
     * Alias for <code>getUserConfirmationAlphaIdentifier</code>
     */
    public AlphaIdentifier alphaIdentifer() {
    	return getUserConfirmationAlphaIdentifier();
    }
    
    public AlphaIdentifier getAlphaIdentifier() {
    	return getUserConfirmationAlphaIdentifier();
    }

    public Address getAddress() {
    	return (Address)find("Address");
    }
    
    public Address address() {
    	return getAddress();
    }
    
    public CapabilityConfigurationParameters getCcParams() {
    	return (CapabilityConfigurationParameters)find("Capability configuration parameters");
    }
    
    public CapabilityConfigurationParameters ccParams() {
    	return getCcParams();
    }
    
    public Subaddress getSubaddress() {
    	return (Subaddress)find("Subaddress");
    }
    
    public Duration getDuration() {
    	return (Duration)find("Duration");
    }

    public Duration duration() {
    	return getDuration();
    }

    /**
     * Returns the AlphaIdentifier that defines the string that should be used
     * to be displayed during the 'CallSetUp' phase.
     * 
     * @see #getCallSetUpAlphaIdentifier
     */
    public AlphaIdentifier secondAlphaIdentifier() {
        return getCallSetUpAlphaIdentifier();
    }

    /**
     * Returns the AlphaIdentifier TLV that follows the address TLV
     */
    public AlphaIdentifier getCallSetUpAlphaIdentifier() {
    	int addressIndex = Groups.indexOf(getValue(),"Address");
    	if (addressIndex==-1) return null;
        // returns the first AlphaID after the address
        return (AlphaIdentifier) Groups.find(getValue(),"Alpha identifier", addressIndex);
    }

    /**
     * Returns the IconIdentifier that is used in conjunction with the
     * AlphaIdentifier that is displayed in the 'SetUpCall' phase.
     * It is the IconIdentifier that follows the 2nd AlphaIdentifier <b>or</b>
     * the IconIdentifier that precedes the 2nd AlphaIdentifier.
     */
    public IconIdentifier secondIconIdentifier() {
        return getCallSetUpIconIdentifier();
    }

    /**
     * returns the IconIdentifier associated with
     * the second AlphaIdentifier
     */
    public IconIdentifier getCallSetUpIconIdentifier() {

        // With two icons, the second belongs to the call set up text. With one icon, it belongs to
        // the call set up text only if it follows that alpha identifier.
        int indexOfIconIdentifier1 = Groups.indexOf(getValue(),"Icon Identifier");

        // must be 1 or 2 iconIdentifiers
        if (indexOfIconIdentifier1 == -1) return null;

        // get the second iconIdentifier
        int indexOfIconIdentifier2 = -1;
        // Skips the second search when the first icon is the last element, since nothing can
        // follow it.
        if (indexOfIconIdentifier1<getValue().size()-1) {
            indexOfIconIdentifier2 = Groups.indexOf(getValue(),"Icon Identifier",indexOfIconIdentifier1+1);
        }

        if (indexOfIconIdentifier2!=-1) {
            // the second iconID follows the second alphaID
            return (IconIdentifier)getValue().getItem(indexOfIconIdentifier2);
        } else {
            AlphaIdentifier alphaId = getCallSetUpAlphaIdentifier();
            if(alphaId==null) return null;
            int indexOfAlpha2 = Groups.indexOf(getValue(),alphaId);
            // A single icon placed before the call set up alpha identifier belongs to the
            // confirmation text, so null is returned here.
            if (indexOfAlpha2!=-1 && indexOfAlpha2<indexOfIconIdentifier1) {
                // the IconID follows the second alpha ID
                return (IconIdentifier)getValue().getItem(
                                                  indexOfIconIdentifier1);
            }
        }

        // if we get here then there's no iconIDs associated with alphaID2
        return null;

    }

    /**
     * returns the iconIdentifier associated with
     * the first alphaIdentifier that defines the
     * confirmation string
     */
    public IconIdentifier getUserConfirmationIconIdentifier() {

        // This mirrors getCallSetUpIconIdentifier. With two icons the first is returned. With a
        // single icon, it is returned when there is no call set up alpha identifier or when the
        // icon comes before it.
        int indexOfIconIdentifier1 = Groups.indexOf(getValue(),"Icon Identifier");

        // must be 1 or 2 iconIdentifiers
        if (indexOfIconIdentifier1 == -1) return null;

        // get the second iconIdentifier
        int indexOfIconIdentifier2 = -1;
        if (indexOfIconIdentifier1<getValue().size()-1) {
            indexOfIconIdentifier2 = Groups.indexOf(getValue(),"Icon Identifier",indexOfIconIdentifier1+1);
        }

        if (indexOfIconIdentifier2!=-1) {
            // with two icons, the first belongs to the first alphaID
            return (IconIdentifier)getValue().getItem(indexOfIconIdentifier1);
        } else {
            // only one iconIdentifier
            AlphaIdentifier alphaId = getCallSetUpAlphaIdentifier();
            if (alphaId==null) {
                return (IconIdentifier)getValue().getItem(indexOfIconIdentifier1);
            }
            int indexOfAlpha2 = Groups.indexOf(getValue(),alphaId);
            if (indexOfIconIdentifier1<indexOfAlpha2) {
                return (IconIdentifier)getValue().getItem(indexOfIconIdentifier1);
            }
        }

        // if we get here then there's no iconIDs associated with alphaID1
        return null;

    }

    /**
     * sets the command qualifier to IF_NOT_BUSY
     */
    public void ifNotBusy() {
        // Values 0x00 to 0x05 match the entries of CommandQualifierList. Each setter replaces the
        // whole qualifier, so only one mode is set at a time.
        getCommandDetails().setCommandQualifier(0x00);
    }

    /**
     * tests this setupcall command to see whether it contains
     * the IF_NOT_BUSY command qualifier
     */
    public boolean isIfNotBusy() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return tempCmdQualifier == 0x00;
    }


    /**
     * sets the command qualifier to IF_NOT_BUSY_WITH_REDIAL
     */
    public void ifNotBusyWithRedial() {
        getCommandDetails().setCommandQualifier(0x01);
    }

    /**
     * tests this setupcall command to see whether it contains
     * the IF_NOT_BUSY_WITH_REDIAL command qualifier
     */
    public boolean isIfNotBusyWithRedial() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return tempCmdQualifier == 0x01;
    }


    /**
     * sets the command qualifier to HOLD_OTHER_CALLS
     */
    public void holdOtherCalls() {
        getCommandDetails().setCommandQualifier(0x02);
    }

    /**
     * tests this setupcall command to see whether it contains
     * the HOLD_OTHER_CALLS command qualifier
     */
    public boolean isHoldOtherCalls() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return tempCmdQualifier == 0x02;
    }


    /**
     * sets the command qualifier to HOLD_OTHER_CALLS_WITH_REDIAL
     */
    public void holdOtherCallsWithRedial() {
        getCommandDetails().setCommandQualifier(0x03);
    }

    /**
     * tests this setupcall command to see whether it contains
     * the HOLD_OTHER_CALLS_WITH_REDIAL command qualifier
     */
    public boolean isHoldOtherCallsWithRedial() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return tempCmdQualifier == 0x03;
    }


    /**
     * sets the command qualifier to DISCONNECT_OTHER_CALLS
     */
    public void disconnectOtherCalls() {
        getCommandDetails().setCommandQualifier(0x04);
    }

    /**
     * tests this setupcall command to see whether it contains
     * the DISCONNECT_OTHER_CALLS command qualifier
     */
    public boolean isDisconnectOtherCalls() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return tempCmdQualifier == 0x04;
    }


    /**
     * sets the command qualifier to DISCONNECT_OTHER_CALLS_WITH_REDIAL
     */
    public void disconnectOtherCallsWithRedial() {
        getCommandDetails().setCommandQualifier(0x05);
    }

    /**
     * tests this setupcall command to see whether it contains
     * the DISCONNECT_OTHER_CALLS_WITH_REDIAL command qualifier
     */
    public boolean isDisconnectOtherCallsWithRedial() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return tempCmdQualifier == 0x05;
    }

    /**
     * Decodes the qualifier byte for display. Values outside 0x00 to 0x05 are shown with the
     * unknown text.
     */
    private static class CommandQualifierList extends ByteEnumCoding {

		static final long serialVersionUID = 3983825932575226215L;

		public CommandQualifierList() {
            setUnknownText("Unknown Command Qualifier");
            addEnumItem(0x00,"Only if not currently busy on another call");
            addEnumItem(0x01,"Only if not currently busy on another call, with redial");
            addEnumItem(0x02,"Putting all other calls on hold");
            addEnumItem(0x03,"Putting all other calls on hold, with redial");
            addEnumItem(0x04,"Set up, disconnecting all other calls (if any)");
            addEnumItem(0x05,"Set up, disconnecting all other calls (if any), with redial");
        }

    }

}
