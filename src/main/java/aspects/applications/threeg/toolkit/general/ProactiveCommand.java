package aspects.applications.threeg.toolkit.general;

import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.SimpleTLVTemplate;

/**
 * A Proactive Command.
 *
 */
public abstract class ProactiveCommand extends TKT_BER_TLV {
    static final long serialVersionUID = 601772796689793186L;
    
    /**
     * The default layout holds Command details followed by Device identities.
     */
    public static class ProactiveCommandTemplate extends SimpleTLVTemplate {
        
        static final long serialVersionUID = 4249739004920672L;
        
        public ProactiveCommandTemplate() {
            addDataItem(new CommandDetails());
            addDataItem(new DeviceIdentities());
        }
    }
    
    /** The Command BER-TLV Tag value. */
    public static final int TLV_TAG = 0xD0;
    
    /** 
     * Constructs a proactive command with the given name and containing 
     * TLVs with tags defined in the standard {@link ToolkitTLVMap}. 
     * 
     * @param name a string describing the proactive command.
     */
    protected ProactiveCommand(String name) {
        super(name, TLV_TAG);
    }
    
    /**
     * {@inheritDoc}  
     */ 
    protected void initialiseImpl() {
        // The parent initialisation must run first, because it creates the Command details item
        // that receives the qualifier here.
        super.initialiseImpl();
        getCommandDetails().getValue().addDataItem(createCommandQualifier());
        
        // Default values: command number 1, qualifier 0, source 0x81 and destination 0x82.
        setCommandNumber(1);
        setCommandQualifier(0x00);
        setSource(0x81);
        setDestination(0x82);
    }
    
    /**
     * Gets a string representation of Alpha Identifier Data.
     *
     * @return A string, or <code>null</code> if this command has no
     *              Alpha Identifier Data.
     */
    public String getDisplayTextString() {
        AlphaIdentifier alphaID = getAlphaIdentifier();
        
        if (alphaID != null)
            return alphaID.getAlphaID();
        return null;
    }
    
    /**
     * Returns a reference to the Icon Identifier Data of this object.
     *
     * @return The {@link IconIdentifier Icon Identifier Data} 
     *          of this object.
     */
    public IconIdentifier iconIdentifier() {
        // Casts the child named "Icon Identifier"; returns null if there is none.
        return (IconIdentifier)find("Icon Identifier");
    }
    
    /**
     * Returns a reference to the Alpha Identifier Data of this object.
     *
     * @return The {@link AlphaIdentifier Alpha Identifier Data} 
     *          of this object.
     */
    public AlphaIdentifier getAlphaIdentifier() {
        // The lookup is by exact name, so the lower-case "identifier" must match the name of the
        // child item.
        return (AlphaIdentifier)find("Alpha identifier");
    }
    
    /**
     * Returns a reference top the Command Details object of this command.
     * @return The {@link CommandDetails Command Details Object} of this command.
     */
    public CommandDetails getCommandDetails() {
        // Returns null when no child has this name, and callers such as setCommandNumber would
        // then throw.
        return (CommandDetails)find("Command details");
    }
    
    /**
     * Returns a reference top the Device Identities object of this command.
     * @return The {@link DeviceIdentities Device Identities Object} of this command.
     */
    public DeviceIdentities getDeviceIdentities() {
        return (DeviceIdentities)find("Device identities");
    }
    
    /**
     * Create a new instance of {@link DataItem} containing a default
     * Command Qualifier Data. Template classes defining Command Qualifier
     * Data should implement this method.
     *
     * @return A new instance of {@link DataItem} with default values or 
     *          <code>null</code> if a Command Qualifier Data is not defined.
     */
    public DataItem createCommandQualifier() {
        // Subclasses may override this to supply their own qualifier item, or to return null.
        return CommandDetails.createDefaultCommandQualifier();
    }
    
    /**
     * Create an array of DataItems for the Response
     * Next Action Indicator stores within the Terminal Response.
     * Returns <code>null</code> by default.
     *
     */
    public DataItem[] createTerminalResponseDIs(int qualifier) {
        // Subclasses override this to supply response items for a given qualifier.
        return null;
    }
    
    /**
     * Set the Command Number.
     * @param i The Command Number value.
     * @return <code>true</code>, if Command Number value is set in this object.
     */
    protected boolean setCommandNumber(int i) {
        return getCommandDetails().setCommandNumber(i);
    }
    
     /**
     * Set the Type of Command.
     * @param i The Type of Command value.
     * @return <code>true</code>, if Type of Command value is set in this object.
     */
    protected boolean setTypeOfCommand(int i) {
        return getCommandDetails().setTypeOfCommand(i);
    }

    /**
     * Set the Command Qualifier.
     * @param i The Command Qualifier.
     */
    protected boolean setCommandQualifier(int i) {
        return getCommandDetails().setCommandQualifier(i);
    }
    
    /**
     * Set the Source Device Identity.
     * @param i The source device identity.
     */
    protected boolean setSource(int i) {
        return getDeviceIdentities().setSource(i);
    }
    
    /**
     * Set the Destination Device Identity value.
     * @param i The destination device identity.
     * @return <code>true</code>, if the Destination Device Identities is set in this object.
     */
    protected boolean setDestination(int i) {
        return getDeviceIdentities().setDestination(i);
    }
}
