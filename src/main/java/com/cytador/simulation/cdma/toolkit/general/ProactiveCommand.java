package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.DataItem;
import aspects.structure.tlv.SimpleTLVTemplate;

import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CommandDetails;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.utilities.Key;

/**
 * The Proactive Command is a BER-TLV Data Object containing set command
 * information.
 */
public abstract class ProactiveCommand extends TKT_BER_TLV {

    private static final long serialVersionUID = -2277419698906405305L;

    public static final int TLV_TAG = 0xD0;
    
    public static final Key<ProactiveCommand> KEY = new Key<ProactiveCommand>(ProactiveCommand.class.getName());

    protected ProactiveCommand(String name) {
        super(name, TLV_TAG);
    }

    /**
     * The qualifier item is added to Command details before the setters run, since
     * setCommandQualifier needs it to exist.
     */
    @Override
	protected void initialiseImpl() {
        super.initialiseImpl();
        getCommandDetails().getValue().addDataItem(createCommandQualifier());
        setCommandNumber(1);
    	setCommandQualifier(0);
        // Source 129 and destination 130 are the defaults every command starts with; subclasses
        // may overwrite them.
        setSource(129);
        setDestination(130);
    }

	/**
	 * Returns null when the command carries no Alpha identifier.
	 */
	public String getDisplayTextString() {
        AlphaIdentifier alphaID =
            (AlphaIdentifier) find("Alpha identifier");
        if (alphaID != null) {
            return alphaID.getAlphaID();
        }
        return null;
    }
    
    // convenience methods
    
    public CommandDetails getCommandDetails() {
    	// Lookups are by item name, so these return null if the template lacks the named item and
    	// the setters below would then throw.
    	return (CommandDetails) find("Command details");
    }
    
    public DeviceIdentities getDeviceIdentities() {
    	return (DeviceIdentities) find("Device identities");
    }
    
    //--------------------- utility methods -----------------------------------------------------
    
    /**
     * Returns a newly created default Proactive Command Qualifier data
     * item based on the specific type of Proactive Command.
     * <p>
     * This method is called during initialisation and by sub-classes to
     * set their specific Command Qualifiers.
     * 
     * @return a newly created Command Qualifier data item
     */
    public DataItem createCommandQualifier() {
    	return CommandDetails.createDefaultCommandQualifier();
    }
    
    /**
     * Every proactive command starts with Command details followed by Device identities, in that
     * order.
     */
    public static class ProactiveCommandTemplate extends SimpleTLVTemplate {

        static final long serialVersionUID = 4249739004920672L;

        public ProactiveCommandTemplate() {
        	addDataItem(new CommandDetails());
        	addDataItem(new DeviceIdentities());
        }
    }
    
    /**
     * Returns null here; subclasses that build a terminal response supply their own items.
     */
    public DataItem[] createTerminalResponseDIs(int generalResult) {
    	return null;
    }
    
    protected boolean setCommandNumber(int cn) {
    	return getCommandDetails().setCommandNumber(cn);
    }
    
    protected boolean setTypeOfCommand(int toc) {
    	return getCommandDetails().setTypeOfCommand(toc);
    }
    
    protected boolean setCommandQualifier(int cq) {
    	return getCommandDetails().setCommandQualifier(cq);
    }
    
    protected boolean setSource(int sdi) {
    	return getDeviceIdentities().setSource(sdi);
    }
    
    protected boolean setDestination(int ddi) {
    	return getDeviceIdentities().setDestination(ddi);
    }

}
