/*
 * Builds and inspects a Set Up Call proactive command as an ordered list of simple TLVs around a
 * mandatory Address TLV. The list holds items for two phases: user confirmation items go before
 * Address, and call set-up items go after it. The getters tell the phases apart only by position
 * and by a phase property stamped on Text Attribute copies. Add methods have ordering
 * preconditions: each phase's Text Attribute needs its Alpha identifier already present. The call
 * set-up Text Attribute also needs the user confirmation one first, whenever a user confirmation
 * Alpha identifier exists. The command qualifier holds one of six call modes, each with a setter
 * and a matching test.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.basic.BasicStringHolder;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;
import aspects.structure.util.PropertyType;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Address;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CapabilityConfigurationParameters;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Subaddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;

public class SetUpCall extends ProactiveCommand{


	private static final long serialVersionUID = 8420593219608274266L;

	public static final String TLV_NAME = "Set Up Call";
	
	public static final int CMD_TYPE = 0x10;
	
	/**
	 * Shared by every qualifier item that createCommandQualifier builds, so it decodes the byte
	 * with the six mode names of CommandQualifierList.
	 */
	public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();
	
	/**
	 * Built once per class on first use and then shared by every SetUpCall instance.
	 */
	private static ProactiveCommandTemplate template = null;
		
	/**
	 * The phase getters compare this property's value with == against the two holders below, so
	 * only these exact instances mark a phase.
	 */
	private static final PropertyType PHASE = new PropertyType(SetUpCall.class, "Phase", BasicStringHolder.class);
	private static final BasicStringHolder USER_CONFIRMATION = new BasicStringHolder("User Confirmation");
	private static final BasicStringHolder CALL_SET_UP = new BasicStringHolder("Call Set Up");
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that concurrent first calls see a single template; the template adds Address
	 * as this command's mandatory item.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new Address());
		}
		return template;
	}
	
	public SetUpCall(){
		super(TLV_NAME);
		initialise();
	}
	
	/**
	 * Sets up the default command details and destination of this command.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Gives every new command qualifier 0, the "only if not currently busy" mode.
		ifNotBusy();
		setDestination(131);
	}
	public DataItem createCommandQualifier()
	{
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}
	
	/**
	 * Add Alpha Identifier for User Confirmation phase
	 */
	public boolean addUserConfirmationAlphaIdentifier(String title){
		AlphaIdentifier alphaIdentifier = new AlphaIdentifier(title);
		// Anchored at Device identities, so it precedes Address;
		// getUserConfirmationAlphaIdentifier relies on exactly that position.
		return addSimpleTlv("Device identities", alphaIdentifier);
	}
	
	/**
	 * Add Capability Configuration Parameter TLV, optional
	 */
	public boolean addCCParams(){
		return addSimpleTlv("Address", new CapabilityConfigurationParameters());
	}
	
	/** 
	 * Add subaddress TLV, optional
	 */
	public boolean addCPSubaddress(){
		return addSimpleTlv("Address", new String[]{"Capability configuration parameters"}, new Subaddress());
	}
	
	/**
	 * Add Duration TLV
	 * @param units
	 * @param interval
	 * @return false if the time unit is invalid or the TLV cannot be added
	 */
	public boolean addDuration(int units, int interval){
		Duration duration = new Duration();
		if(!duration.setTimeUnit(units)){
			return false;
		}
		//set Time Interval
		duration.setTimeInterval(interval);
		return addSimpleTlv("Address", 
				new String[]{"Capability configuration parameters","Subaddress"}, 
				duration);
	}
	/**
	 * Add Icon Identifier for User Confirmation phase
	 * It shall occur only if the Alpha Identifier of User Confirmation phase is already added
	 */
	public boolean addUserConfirmationIconIdentifier(IconIdentifier icon){
		// Either anchor is accepted, so the icon can follow the user confirmation Alpha identifier
		// or Address and any optional TLVs after it.
		return addSimpleTlv(new String[]{"Alpha identifier","Address"}, 
				new String[]{"Capability configuration parameters", "Subaddress", "Duration"}, 
				icon);
	}
	/**
	 * Add Alpha Identifier for Call Set Up phase
	 */
	public boolean addCallSetUpAlphaIdentifier(String title){ 
		// The skip list includes Icon Identifier, so this Alpha identifier can follow a user
		// confirmation icon that sits after Address.
		return addSimpleTlv("Address", new String[]{"Capability configuration parameters", "Subaddress", "Duration","Icon Identifier"}, new AlphaIdentifier(title));
	}
	
	/**
	 * Add Icon Identifier for Call Set Up phase
	 */
	public boolean addCallSetUpIconIdentifier(IconIdentifier icon){
		return addSimpleTlv(new String[]{"Address", "Alpha identifier"},
				icon);
				
	}
	
	/**
	 * Add Text Attribute for User Confirmation phase, optional
	 */
	public boolean addUserConfirmationTextAttribute(TextAttribute userConfirmationTextAttribute){
		//a Text Attribute requires the User Confirmation Alpha Identifier
		if(this.getUserConfirmationAlphaIdentifier() == null){
			return false;
		}
		
		//calculate the index to insert the Text Attribute and check if already added
		userConfirmationTextAttribute = (TextAttribute)userConfirmationTextAttribute.copy();
		// The phase is set on the object returned by copy(), and that object is what gets
		// inserted.
		userConfirmationTextAttribute.setProperty(PHASE, USER_CONFIRMATION);
		
		// Only the first Text Attribute is examined. If none exists, a new one is added after the
		// call set-up items. If it is a user confirmation one, it is replaced in place. Otherwise
		// it is a call set-up one, and the new item goes in at its index. For example, with the
		// call set-up attribute at index 6, addItem(6, …) moves it to 7 and keeps user
		// confirmation first.
		int index = Groups.indexOf(this.getValue(), "Text Attribute");
		if (index == -1){
			return addSimpleTlv("Address", 
					new String[] { "Capability configuration parameters", "Subaddress", "Duration",
		                    "Icon Identifier", "Alpha identifier","Icon Identifier"}, 
					userConfirmationTextAttribute);
		}else if (USER_CONFIRMATION == getValue().getItem(index).getProperty(PHASE)){
			getValue().setItem(index, userConfirmationTextAttribute);
		}else {
			getValue().addItem(index, userConfirmationTextAttribute);
		}
		// The replace and insert branches always report success without calling addSimpleTlv.
		return true;
	}
	/**
	 * Add Text Attribute for Call Set Up phase, optional
	 */
	public boolean addCallSetUpTextAttribute(TextAttribute callSetUpTextAttribute){
		//a Text Attribute requires the Call Set Up Alpha Identifier
		if(this.getCallSetUpAlphaIdentifier() == null){
			return false;
		}
		// Both checks run before anything is inserted; the second one decides which placement is
		// used below.
		final boolean isUserConfirmationAlphaIdPresent = (this.getUserConfirmationAlphaIdentifier() != null);
		final boolean isUserConfirmationTextAttrPresent = (this.getUserConfirmationTextAttribute() != null);
		
		//with a User Confirmation Alpha Identifier, its Text Attribute must be added first
		if (isUserConfirmationAlphaIdPresent && !isUserConfirmationTextAttrPresent){
			return false;
		}
		
		callSetUpTextAttribute = (TextAttribute)callSetUpTextAttribute.copy();
		callSetUpTextAttribute.setProperty(PHASE, CALL_SET_UP);
		
		if (!isUserConfirmationTextAttrPresent){
			return addSimpleTlv("Address", 
					new String[] { "Capability configuration parameters", "Subaddress", "Duration",
		                    "Icon Identifier", "Alpha identifier","Icon Identifier"}, 
					callSetUpTextAttribute);
		}else{
			// Text Attribute is added to the skip list so the call set-up attribute goes behind
			// the existing user confirmation one.
			return addSimpleTlv("Address", 
					new String[] { "Capability configuration parameters", "Subaddress", "Duration",
		                    "Icon Identifier","Alpha identifier", "Icon Identifier","Text Attribute"}, 
					callSetUpTextAttribute);
		}
	}
	/**
	 * Get Alpha Identifier for User Confirmation phase
	 */
	public AlphaIdentifier getUserConfirmationAlphaIdentifier(){
		//search find the first 'Alpha Identifier' before the 'Address' TLV
		int addressIndex = Groups.indexOf(getValue(), "Address");
		int firstAlphaIdIndex = -1;
		
		if (addressIndex == -1 ){ // no address found, so alpha id has not been added
			return null;
		}
		firstAlphaIdIndex = Groups.indexOf(getValue(), "Alpha identifier");
		if(firstAlphaIdIndex!=-1 && firstAlphaIdIndex < addressIndex){
			return (AlphaIdentifier) getValue().getItem(firstAlphaIdIndex);
		}
		return null;
	}
	
	public Address getAddress(){
		return (Address) find("Address");
	}
	
	public CapabilityConfigurationParameters getCcParams(){
		return (CapabilityConfigurationParameters) find("Capability configuration parameters");
	}
	
	public Subaddress getSubaddress(){
		return (Subaddress) find("Subaddress");
	}
	
	public Duration getDuration(){
		return (Duration) find("Duration");
	}
	
	/**
	 * Get Alpha Identifier for Call Set Up phase
	 */
		
	public AlphaIdentifier getCallSetUpAlphaIdentifier(){
		int addressIndex = Groups.indexOf(getValue(), "Address");
		if (addressIndex != -1){
			// Starts the search at the Address index, so an Alpha identifier before Address, which
			// is the user confirmation one, is not returned.
			return (AlphaIdentifier) Groups.find(getValue(), "Alpha identifier", addressIndex);
		}
		return null;
	}
	public IconIdentifier getCallSetUpIconIdentifier(){
		// With two Icon Identifiers, the second belongs to call set-up. With one, it counts only
		// if the call set-up Alpha identifier comes before it.
		int indexOfIconIdentifier1 = Groups.indexOf(getValue(), "Icon Identifier");
		if (indexOfIconIdentifier1 != -1){
			int indexOfIconIdentifier2 = -1;	
			// Skips the second search when the first icon is the last item, so the start index
			// never passes the end of the list.
			if (indexOfIconIdentifier1 < getValue().size()-1)	{
				indexOfIconIdentifier2 = Groups.indexOf(getValue(), "Icon Identifier", indexOfIconIdentifier1 +1);
			}
			if ( indexOfIconIdentifier2 != -1){
				return (IconIdentifier) getValue().getItem(indexOfIconIdentifier2);
			}
			AlphaIdentifier alphaId = getCallSetUpAlphaIdentifier();
			if (alphaId == null)
				return null;
			// Locates the Alpha identifier object itself rather than by name, so a user
			// confirmation Alpha of the same name is not confused with it.
			int indexOfAlpha2 = Groups.indexOf(getValue(), alphaId);
			if (indexOfAlpha2 != -1 && indexOfAlpha2 < indexOfIconIdentifier1){
				return (IconIdentifier) getValue().getItem(indexOfIconIdentifier1);
			}
		}
		return null;
	}
	/**
	 * Get Icon Identifier for User Confirmation phase
	 */
	public IconIdentifier getUserConfirmationIconIdentifier(){
		
		// Mirror of getCallSetUpIconIdentifier: with two icons the first is returned. A lone icon
		// is returned when there is no call set-up Alpha identifier, or when the icon precedes
		// that Alpha.
		int indexOfIconIdentifier1 = Groups.indexOf(getValue(), "Icon Identifier");
		if (indexOfIconIdentifier1 != -1){
			
			
			if (indexOfIconIdentifier1 < getValue().size() -1 ){	
				int indexOfIconIdentifier2 = Groups.indexOf(getValue(), "Icon Identifier", indexOfIconIdentifier1 + 1);	
				if ( indexOfIconIdentifier2 != -1){
					return (IconIdentifier) getValue().getItem(indexOfIconIdentifier1);
				}
			}
			AlphaIdentifier alphaId = getCallSetUpAlphaIdentifier();
			if (alphaId == null){
				return (IconIdentifier) getValue().getItem(indexOfIconIdentifier1);
			}
			if ( indexOfIconIdentifier1 < Groups.indexOf(getValue(), alphaId)){
				return (IconIdentifier) getValue().getItem(indexOfIconIdentifier1);
			}
		}
		return null;
	}
	public TextAttribute getUserConfirmationTextAttribute(){
		// Only the first Text Attribute is checked. That works because the add methods keep a user
		// confirmation attribute ahead of a call set-up one.
		TextAttribute textAttribute = (TextAttribute) find("Text Attribute");
		//check for null before getProperty
		if (textAttribute != null && USER_CONFIRMATION == textAttribute.getProperty(PHASE)){
			return textAttribute;
		}
		return null;
	}
	public TextAttribute getCallSetUpTextAttribute(){
		//check for null before getProperty
		TextAttribute textAttribute = (TextAttribute) Groups.find(new FlatItemIterator(this.getValue(), false), 
				new Comparison.ByName("Text Attribute"), false);
		
		// The item is returned only when tagged CALL_SET_UP, so a lone user confirmation attribute
		// yields null here.
		if (textAttribute != null && CALL_SET_UP == textAttribute.getProperty(PHASE)){
			return textAttribute;
		}
		return null;
	}
	
	
	//set up the call only if not currently busy on another call
	public void ifNotBusy(){
		// The six mode setters write 0 to 5. Each is-test matches one exact value, so any other
		// qualifier value makes all six tests return false.
		getCommandDetails().setCommandQualifier(0);
	}
	
	public boolean isIfNotBusy(){
		final int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == 0;
	}
	
	public void ifNotBusyWithRedial(){
		getCommandDetails().setCommandQualifier(1);
	}
	public boolean isIfNotBusyWithRedial(){
		final int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == 1;
	}
	public void holdOtherCalls(){
		getCommandDetails().setCommandQualifier(2);
	}
	public boolean isHoldOtherCalls(){
		final int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == 2;
	}
	public void holdOtherCallsWithRedial(){
		getCommandDetails().setCommandQualifier(3);
	}
	public boolean isHoldOtherCallsWithRedial(){
		final int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == 3;
	}
	public void disconnectOtherCalls(){
		getCommandDetails().setCommandQualifier(4);
	}
	public boolean isDisconnectOtherCalls(){
		final int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == 4;
	}
	public void disconnectOtherCallsWithRedial(){
		getCommandDetails().setCommandQualifier(5);
	}
	public boolean isDisconnectOtherCallsWithRedial(){
		final int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == 5;
	}
	
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
        // The same response item is created whatever qualifier is passed in.
        return new DataItem[] { new TextString() };
    }
	
	private static class CommandQualifierList extends ByteEnumCoding {
		
        static final long serialVersionUID = 4861329318729917762L;
        
        public CommandQualifierList() {
	        // Qualifier values other than 0 to 5 are shown with this unknown text.
	        setUnknownText("Unknown Command Qualifier");	        
	        addEnumItem(0, "Only if not currently busy on another call");
	        addEnumItem(1, "Only if not currently busy on another call, with redial");
	        addEnumItem(2, "Putting all other calls on hold");
	        addEnumItem(3, "Putting all other calls on hold, with redial");
	        addEnumItem(4, "Set up, disconnecting all other calls (if any)");
	        addEnumItem(5, "Set up, disconnecting all other calls (if any), with redial");
        }
    }

}
