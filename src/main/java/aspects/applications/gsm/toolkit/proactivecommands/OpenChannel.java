package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.FileList;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.applications.gsm.toolkit.simple_tlvs.URL;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * 
 *   This class implements the "Open Channel" Proactive SIM card command
 *
 */
public class OpenChannel extends ProactiveCommand {

	static final long serialVersionUID = -8961471981234333814L;

	/**
	 *  The name of this TLV
	 */
	public static final String TLV_NAME = "Open Channel";

	/**
	 *  The type of this TLV
	 */
	public static final int CMD_TYPE = 0x40;
	
	static private ProactiveCommandTemplate template;
	
	/**
	 * Returns the shared static template rather than a fresh one per instance.
	 */
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
    
    /**
     * Built once on first use and shared by every OpenChannel, so anything added to it affects all
     * instances. The lock keeps two threads from each building their own copy.
     */
    private static synchronized DataTemplate getStaticTemplate() {
    	if(template == null) {
    		template = new ProactiveCommandTemplate();
    		template.addDataItem(new Address());
    		template.addDataItem(new BearerDescription());
    		template.addDataItem(new BufferSize());
    	}
    	return template;
    }
	
	
	/**
	 *  Constructor
	 */
	public OpenChannel() {
		// The constructor only sets the name and runs the initialisation; values come from
		// initialiseImpl.
		super(TLV_NAME);
		initialise();
	}

	/**
	 *  Constructor
	 */
	public OpenChannel(TLVMap tlvMap) {
		// Runs the default initialisation first, so the map given here replaces the defaults
		// rather than being overwritten by them.
		this();
		setMap(tlvMap);
	}

	/**
	 * Every Open Channel starts with command type 0x40 and the same fixed source and destination
	 * values, set on each initialisation.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(-127);
		setDestination(-126);
	}
    
    //--- Command details access

    /**
     *  Add the command qualifier
     */
    public DataItem createCommandQualifier() {
    	// Only bit 0 of the qualifier carries meaning here (link establishment). The other seven
    	// bits are shown as one RFU hex field.
    	ReverseBitItemTemplate template = new ReverseBitItemTemplate();
    	template.addBitItem(new BitDI("Link Establishment",
    								   new BooleanEnumCoding("Immediate", "On demand")));
    	template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
    	return new BitContainer("Command qualifier", template);
    }
    
    /**
     * The terminal response items are the same for every qualifier value, so the argument is
     * ignored.
     */
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {    	
    	return new DataItem[] {
    			new ChannelStatus(),
    			new BearerDescription(),
    			new BufferSize()
    	};
    }
    
    /**
     * Set command type to be on demand link establishment
     */
    public void onDemandLinkEstablishment() {
    	int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    	// Clears bit 0 and also drops any bits above the low byte. For example, 0x03 becomes 0x02,
    	// and 0x1FF becomes 0xFE.
    	tempCmdQualifier &= 0xFE;
    	getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    /**
     * Get the command type to determine if On Demand Link Establishment 
     * has been requested
     * @return True if On demand Link Establishment requested
     */
    public boolean isOnDemandLinkEstablishment() {
    	int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    	// A clear bit 0 means on demand, so this is always the exact opposite of
    	// isImmediateLinkEstablishment().
    	return ((tempCmdQualifier & 0x01) == 0);
    }
    
    /**
     * Set command type to be Immediate Link Establishment
     */
    public void immediateLinkEstablishment() {
    	int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    	// Sets bit 0 and leaves the RFU bits as they are. For example, 0x02 becomes 0x03.
    	tempCmdQualifier |= 0x01;
    	getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    /**
     * Get the command type to determine if Immediate Link Establishment 
     * has been requested
     * @return True if Immediate Link Establishment requested
     */
    public boolean isImmediateLinkEstablishment() {
    	int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    	// Comparing with 1 is valid only because the mask leaves a single bit.
    	return ((tempCmdQualifier & 0x01) == 1);
    }
    
	
    /**
     * 
     * Add an alpha identifier holding the given text.
     * 
     * @param text - the text to add
     * @return boolean - true if successfully added.
     *                   false otherwise.
     */
    public boolean addAlphaID(String text) {
    	return addAlphaID(new AlphaIdentifier(text));
    }

    /**
     * 
     * <P>Add an alpha identifier. There can be only one <code>AlphaIdentifier</code>
     * in each TLV; an existing one is replaced.</P>
     * 
     * @param alphaID - the <code>AlphaIdentifier</code> to add
     * @return boolean - true if successfully added.
     *                   false otherwise.
     */
    public boolean addAlphaID(AlphaIdentifier alphaID) {
    	AlphaIdentifier existingAlphaId = getAlphaIdentifier();
    	if (existingAlphaId != null) {
    		// Replacing at the same index keeps the item's position, so nothing else in the group
    		// moves.
    		int indexOfExistingAlphaId = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingAlphaId);
    		getValue().setItem(indexOfExistingAlphaId, alphaID);
    		return true;
    	}
    	else {
    		DeviceIdentities deviceIdentities = getDeviceIdentities();
        	// New items are placed relative to Device Identities. Without it there is no anchor,
        	// so nothing is added.
        	if (deviceIdentities == null) return false;
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)deviceIdentities) + 1;
   			// The alpha identifier goes immediately after Device Identities, ahead of any other
   			// optional items.
   			getValue().addDataItem(ixToAddAt, alphaID);
        	return true;               			
    	}			
    }

    /**
     * 
     * <P>Add an icon identifier. An existing one is replaced.</P> 
     * 
     * @param iconID - the <code>IconIdentifier</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addIconIdentifier(IconIdentifier iconID) {
    	IconIdentifier existingIconId = iconIdentifier();
    	if (existingIconId != null) {
    		int indexOfExistingIconId = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingIconId);
    		getValue().setItem(indexOfExistingIconId, iconID);
    		return true;
    	}
    	else {
    		DeviceIdentities deviceIdentities = getDeviceIdentities();
        	if (deviceIdentities == null) return false;
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)deviceIdentities) + 1;
    		
    		// The icon identifier follows the alpha identifier when one is present. The bounds
    		// check avoids reading past the end when Device Identities is the last item.
    		if (ixToAddAt < getValue().size()) {
    			//is the next item an Alpha Identifier?
    			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
    			if (temptlv.getName().equals("Alpha identifier")) {
    				ixToAddAt++;
    			}    			
    		}
        	getValue().addDataItem(ixToAddAt, iconID);
        	return true;       			
    	}			
    }

  //--- Address Access

    /**
     * 
     * <P>Add a sub-address. There is only allowed to be one Subaddress.</P>
     * 
     * @param subaddress - the sub-address to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addSubaddress(byte[] subaddress) {
    	Subaddress item = new Subaddress();
    	item.setSubaddress(subaddress);
    	return addSubaddress(item);
    }
    
    /**
     * 
     * <P>Add a sub-address. There is only allowed to be one Subaddress.</P>
     * 
     * @param subaddress - the <code>Subaddress</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addSubaddress(Subaddress subaddress) {
    	Subaddress existingSubaddress = getSubaddress();
    	if (existingSubaddress != null) {
    		int indexOfExistingSubaddress = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingSubaddress);
    		getValue().setItem(indexOfExistingSubaddress, subaddress);
    		return true;
    	}
    	else {
    		DeviceIdentities deviceIdentities = getDeviceIdentities();
        	if (deviceIdentities == null) return false;
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)deviceIdentities) + 1;
    		
    		// The optional items that must come before the subaddress, in the order they appear.
    		// The loop looks at the current slot once per name and steps past it only on a match.
    		// So with Device Identities, Alpha identifier, Address already present, the insert
    		// index moves past both and the icon name simply fails to match. Names are compared
    		// exactly, including case.
    		String[] precedingOptionalItems = {"Alpha identifier", "Icon Identifier", "Address"};
    		
    		// The size check stops the scan once the insert point reaches the end of the group.
    		for(int i = 0; i < precedingOptionalItems.length && ixToAddAt < getValue().size(); i++) {
    			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
    			if (temptlv.getName().equals(precedingOptionalItems[i])) {
    				ixToAddAt++;
    			}
    		}
    		getValue().addDataItem(ixToAddAt, subaddress);
			return true;       			
    	}			
	}

    /**
     * 
     * <P>Add the first duration.</P>
     * 
     * @param units The units of measurement to be used when timing.
     * 
     * @param interval The number of units in the time-out period.
     * 
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addDuration1(int units, int interval) {
    	Duration duration = new Duration();
    	duration.setTimeUnit(units);
    	duration.setTimeInterval(interval);
    	return addDuration1(duration);
    }

    /**
     * 
     * <P>Add the first duration. An existing first duration is replaced.</P> 
     * 
     * @param duration - the <code>Duration</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addDuration1(Duration duration) {
    	Duration existingDuration1 = getDuration1();
    	if (existingDuration1 != null) {
    		int indexOfExistingDuration;
    		indexOfExistingDuration = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingDuration1);
    		
    		// If the found duration cannot be located in the group, this drops through and inserts
    		// a new duration instead of replacing one.
    		if (indexOfExistingDuration != -1) {
    			getValue().setItem(indexOfExistingDuration, duration);
    			return true;
    		} 
    	}

    	DeviceIdentities deviceIdentities = getDeviceIdentities();
        if (deviceIdentities == null) return false;
    	int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)deviceIdentities) + 1;
		
		// The first duration comes after all the optional items up to and including the
		// subaddress, in this fixed order.
		String[] precedingOptionalItems = {"Alpha identifier", "Icon Identifier", "Address", "Subaddress"};
		
		for(int i = 0; i < precedingOptionalItems.length && ixToAddAt < getValue().size(); i++) {
			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
			if (temptlv.getName().equals(precedingOptionalItems[i])) {
				ixToAddAt++;
			}
		}
		getValue().addDataItem(ixToAddAt, duration);
		return true;       			
	}

    /**
     * 
     * <P>Add a second duration. A first duration must already be present.</P>
     * 
     * @param units The units of measurement to be used when timing.
     * 
     * @param interval The number of units in the time-out period.
     * 
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addDuration2(int units, int interval) {
    	Duration duration = new Duration();
    	duration.setTimeUnit(units);
    	duration.setTimeInterval(interval);
    	return addDuration2(duration);
    }

    /**
     * 
     * <P>Add a second duration. A first duration must already be present;
     * an existing second duration is replaced.</P> 
     * 
     * @param duration - the <code>Duration</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addDuration2(Duration duration) {
    	Duration existingDuration1 = getDuration1();
    	// A second duration is never added without a first.
    	if (existingDuration1 == null) return false;
    	Duration existingDuration2 = getDuration2();
    	if (existingDuration2 != null) {
    		int indexOfExistingDuration2 = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingDuration2);
        	getValue().setItem(indexOfExistingDuration2, duration);
        	return true;        				
    	}
    	
    	// The second duration goes straight after the first, so the two are always adjacent when
    	// added here.
    	int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingDuration1) + 1;
   		getValue().addDataItem(ixToAddAt, duration);
    	return true;               			
    }

    /**
     * 
     * <P>Add a local address. There can only be one <code>LocalAddress</code>;
     * an existing one is replaced.</P>
     * 
     * @param otherAddress - the local <code>OtherAddress</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addLocalAddress(OtherAddress otherAddress) {
    	OtherAddress existingOtherAddress = getLocalAddress();
    	if (existingOtherAddress != null) {
    		int indexOfExistingLocalAddress = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingOtherAddress);
    		getValue().setItem(indexOfExistingLocalAddress, otherAddress);
    		return true;
    	}
    	else {
    		BufferSize bufferSize = getBufferSize();
        	if (bufferSize == null) return false;
    		// The local address follows Buffer Size and is placed after the access point URL when
    		// that URL is present.
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)bufferSize) + 1;
    		
    		if (ixToAddAt < getValue().size()) {
    			//is the next item a URL?
    			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
    			if (temptlv.getName().equals("URL")) {
    				ixToAddAt++;
    			}    			
    		}
    		
        	getValue().addDataItem(ixToAddAt, otherAddress);
        	return true;               			
    	}			
	}

    public boolean addTextString(String title) {
    	return addTextString(new TextString(title));
    }


    public boolean addTextString(TextString textString) {
    	// Unlike the positional adders, this always reports success.
    	addOrReplace(textString);
    	return true;
    }

    public boolean addTextStringUserLogin(String text) {
    	TextString textString = new TextString(text);
    	return addTextStringUserLogin(textString);
    }

    public boolean addTextStringUserPassword(String text) {
    	TextString textString = new TextString(text);
    	return addTextStringUserPassword(textString);
    }
    /**
     * 
     * <P>Add the text string used as login information.</P>  There can only be one TextString
     * used for this purpose.
     * 
     * @param textString - the <code>TextString</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addTextStringUserLogin(TextString textString) {
    	TextString existingTextStringUserLogin = getTextStringUserLogin();
    	if (existingTextStringUserLogin != null) {
    		// The plain Groups.indexOf overload is used here without a cast, unlike the other
    		// lookups.
    		int indexOfExistingTextStringUserLogin = Groups.indexOf(getValue(), 
    										existingTextStringUserLogin);
    		getValue().setItem(indexOfExistingTextStringUserLogin, textString);
    		return true;
    	}
    	else {
    		BufferSize firstOccurrenceBufferSize = getBufferSize();
        	if (firstOccurrenceBufferSize == null) return false;
    		int ixToAddAt = Groups.indexOf(getValue(), 
    							(TKT_SIMPLE_TLV)firstOccurrenceBufferSize) + 1;
    		
    		// The login text string follows Buffer Size, after the optional URL and local Other
    		// Address, in that order.
    		String[] precedingOptionalItems = {"URL", "Other Address"};
        	for (int i = 0; i < precedingOptionalItems.length && ixToAddAt < getValue().size(); i++) {
    			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
    			if (temptlv.getName().equals(precedingOptionalItems[i])) {
    				ixToAddAt++;
    			}    			
    		}
        	getValue().addDataItem(ixToAddAt, textString);
        	return true;        				 					
    	}			
	}
    

    /**
     * 
     * <P>Add the text string used as a password. There can only be one 
     * TextString used for this purpose.</P>
     * <P>This TLV must be preceded by a Text String (User login).</P> 
     * 
     * @param textString - the <code>TextString</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise.
     */
    public boolean addTextStringUserPassword(TextString textString) {
    	TextString existingUserPassword = getTextStringUserPassword();
    	if (existingUserPassword!= null) {
    		int indexOfExistingUserPassword = Groups.indexOf(getValue(), 
    												existingUserPassword);
    		getValue().setItem(indexOfExistingUserPassword, 
    										textString);
    		return true;
    	}
    	else {
    		TextString userLogin = getTextStringUserLogin();
    		// A password is only added directly after an existing login, never on its own.
    		if (userLogin == null) return false;
    		int ixToAddAt = Groups.indexOf(getValue(), userLogin) + 1;
			getValue().addDataItem(ixToAddAt, textString);
        	return true;        				 					
    	}			
	}

    /** 
	 * <P>Add the SIM/ME Interface Transport Level. An existing one is replaced.</P>
     * 
     * @param level - the <code>SIMMEInterfaceTransportLevel</code> to set. 
     * @return boolean - true if successfully set.
     *                   false otherwise. 
     */
    public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel level) {
    	SIMMEInterfaceTransportLevel existingTransportLevel = getSIMMEInterfaceTransportLevel();
		if (existingTransportLevel != null) {
    		int indexOfExistingTransportLevel = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingTransportLevel);
			getValue().setItem(indexOfExistingTransportLevel, level);
    		return true;
    	}
    	else {
    		BufferSize firstOccurrenceBufferSize = getBufferSize();
        	if (firstOccurrenceBufferSize == null) return false;
        	
    		// "Text string" appears twice so the scan can step past both the login and the
    		// password before inserting the transport level.
    		String[] precedingOptionalItems = {"URL", "Other Address", 
    										"Text string", "Text string"};
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)firstOccurrenceBufferSize) + 1;
    		
    		for (int i = 0; i < precedingOptionalItems.length && ixToAddAt < getValue().size(); i++) {
    			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
    			if (temptlv.getName().equals(precedingOptionalItems[i])) {
    				ixToAddAt++;
    			}
    		}
        	
        	getValue().addDataItem(ixToAddAt, level);
        	return true;       			
    	}			
	}

    /**
     * 
     * <P>Add the data destination address. There can only be one
     * <code>DataDestinationAddress</code>; an existing one is replaced.</P>
     *  
     * @param destinationAddress - the <code>OtherAddress</code> to set.
     * @return boolean - true if successfully set.
     *                   false otherwise (e.g. the OpenChannel Command
     *                   does not contain a <code>SIMMEInterfaceTransportLevel</code> element.)
     */
    public boolean addDataDestinationAddress(OtherAddress destinationAddress) {
    	OtherAddress existingDestAddress = getDataDestinationAddress();
    	if (existingDestAddress != null) {
    		int indexOfExistingDestinationAddress = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingDestAddress);
    		getValue().setItem(indexOfExistingDestinationAddress, destinationAddress);
    		return true;
    	}
    	else {
    		SIMMEInterfaceTransportLevel firstOccurrenceTransportLevel = getSIMMEInterfaceTransportLevel();
    		// The data destination address is anchored on the transport level. Without one, it is
    		// not added and false is returned.
    		if (firstOccurrenceTransportLevel == null) return false;
    		int ixToAddAt = Groups.indexOf(getValue(), 
    							(TKT_SIMPLE_TLV)firstOccurrenceTransportLevel) + 1;
    		
    		// The destination address goes after the data destination URL, which sits directly
    		// after the transport level.
    		if (ixToAddAt < getValue().size()) {
    			//is the next item a URL?
    			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
    			if (temptlv.getName().equals("URL")) {
    				ixToAddAt++;
    			}    			
    		}
    		
    		getValue().addDataItem(ixToAddAt, destinationAddress);
    		return true;       			
    	}			
	}

    public boolean addFileList(byte[] fileList) {
    	return addFileList(new FileList(fileList));
    }

    /**
     * <P>Add the file list, replacing any existing one.</P>
     *  
     * @param fileList the <code>FileList</code> to add
     * @return boolean - always true.
     */     
    public boolean addFileList(FileList fileList) {
    	// Position is left to addOrReplace, not computed here, and the result is always true.
    	addOrReplace(fileList);
    	return true;
    }

    /**
	 *  Retrieve the Address data item
	 *  @return the address DI
	 */
    public Address getAddress() {
    	return (Address)find("Address");
    }

    /**
     * Retrieve the Subaddress data item
     * @return the <code>Subaddress</code> data item
     *         or null if it doesn't exist.
     */
    public Subaddress getSubaddress() {
		return (Subaddress)find("Subaddress");
	}
   
    /**
	 *  Retrieve the Duration data item
	 *  @return the first Duration DI
	 */
    public Duration getDuration1() {
    	return (Duration)find("Duration");
    }
    
    /**
	 *  Retrieve the second Duration data item.
	 * 	<p></p>
     * 	<b>Note:</b> There is no method to get an arbitrary occurrence of 
     * 	a <code>Duration</code> in the Group.
     *  @return the second <code>Duration</code> data item
	 */
    public Duration getDuration2() {
    	// The second duration is the next "Duration" found from the slot after the first one. It
    	// is null when the first one is last or missing.
    	int index = Groups.indexOf(getValue(), "Duration");
    	// The size minus one limit guarantees that index + 1 is a valid start position.
    	if (index == -1 || index >= (getValue().size() -1)) return null;
    	else return (Duration)Groups.find(getValue(), "Duration", index + 1); 
    }

    /**
     *  Retrieve the bearer description
     *  @return the <code>BearerDescription</code>
     */
    public BearerDescription getBearerDescription() {
    	return (BearerDescription)find("Bearer Description");
    }
    
    /**
     *  Retrieve the buffer size
     *  @return the <code>BufferSize</code>
     */
    public BufferSize getBufferSize() {
    	return (BufferSize)find("Buffer Size");
    }

    /**
     *  Retrieve the text string
     *  @return the first Text string DI
     */
    public TextString getTextString() {
    	// This returns the same item as getTextStringUserLogin(): the first text string in the
    	// group.
    	return (TextString)find("Text string");
    }
    
    /**
     * Retrieve the user login data item.
     * 	<p></p>
     * 	<b>Note:</b> A ProactiveCommand source variant
     * 	may contain more than one <code>TextString</code>. 
     * 	Use this method and <code>getTextStringUserPassword()</code> 
     * 	to access the first and second <code>TextString</code> if both 
     * 	are present.
     */
    public TextString getTextStringUserLogin() {
    	return (TextString)find("Text string");
    }

    /**
     * Retrieve the user password data item.
     * 	<p></p>
     * 	<b>Note:</b> A ProactiveCommand source variant
     * 	may contain more than one <code>TextString</code>. 
     * 	Use this method and <code>getTextStringUserLogin()</code> 
     * 	to access the first and second <code>TextString</code> if both 
     * 	are present.
     *  @return the text DI
     */
    public TextString getTextStringUserPassword() {
		// The password is the next "Text string" after the first one, and the first is the user
		// login. For that reason, a lone text string is always treated as the login.
		int index = Groups.indexOf(getValue(), "Text string");
    	if (index == -1 || index >= (getValue().size() -1)) return null;
    	else return (TextString)Groups.find(getValue(), "Text string", index + 1);
	}
        
    /**
     * Retrieve the local address data item.
	 *  @return the local address DI
	 */
    public OtherAddress getLocalAddress() {
    	// The local address is recognised only by its position after Buffer Size. An Other Address
    	// elsewhere in the group is not returned.
    	BufferSize bufferSize = getBufferSize();
    	if (bufferSize == null) return null;
    	
    	int ixToReturn = Groups.indexOf(getValue(), 
    							(TKT_SIMPLE_TLV)bufferSize) + 1;
    	
    	//The Other Address DI follows the buffer size, possibly
    	//after an optional URL
    	for (int i = 0; i < 2; i++) {
    		if (ixToReturn < getValue().size()) {
    			TKT_SIMPLE_TLV nextTlv = (TKT_SIMPLE_TLV)getValue().getDataItem(ixToReturn);
    			if (nextTlv.getName().equals("Other Address")) return (OtherAddress)nextTlv; 
    			else if (nextTlv.getName().equals("URL")) ixToReturn++;
    		}
    	}	
    	
		return null;
	}
    
    /**
     * Retrieve the data destination address data item.
     * @return the <code>OtherAddress</code> found from the transport level on,
     *         or null if there is no transport level
     */
    public OtherAddress getDataDestinationAddress() {
    	SIMMEInterfaceTransportLevel transLevel = getSIMMEInterfaceTransportLevel();
    	if (transLevel != null) {
    		// The search starts at the transport level's own index, so the first Other Address at
    		// or after that position is returned.
    		int transLevelIndex = Groups.indexOf(getValue(), 
    						"SIM/ME interface transport level");
    		return (OtherAddress)Groups.find(getValue(), 
    						"Other Address", transLevelIndex);
    	}
    		
    	return null;
	}

    /**
     *  Retrieve the file list
     */
    public FileList getFileList() {
    	return (FileList)find("File list");
    }
    
    /**
     * Retrieve the <code>SIMMEInterfaceTransportLevel</code> data item.
     * @return the <code>SIMMEInterfaceTransportLevel</code> data item
     */
    public SIMMEInterfaceTransportLevel getSIMMEInterfaceTransportLevel() {
    	return (SIMMEInterfaceTransportLevel)find("SIM/ME interface transport level");
	}
          
    /**
     * 
     * <P> Add the URL access point address, placed directly after the
     * <code>BufferSize</code>. An existing one is replaced.</P>
     * @param url the <code>URL</code> to add
     * @return boolean addition result: true indicates addition successful.
     *                                  false indicates addition not carried out.
     */
    public boolean addURLAccessPointAddress(URL url) {
    	URL existingURL = getURLAccessPointAddress();
    	if (existingURL != null) {
    		int indexOfExistingURL = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingURL);
    		getValue().setItem(indexOfExistingURL, url);
    		return true;
    	}
    	else {
    		BufferSize bufferSize = getBufferSize();
        	if (bufferSize == null) return false;
    		// The access point URL always goes directly after Buffer Size. Any local address or
    		// text strings already there are pushed one place later.
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)bufferSize) + 1;
    		getValue().addDataItem(ixToAddAt, url);
        	return true;               			
    	}			
	}

    /**
     * 
     * <P> Add the URL data destination address, placed directly after the
     * <code>SIMMEInterfaceTransportLevel</code>. An existing one is replaced.</P>
     * @param url the <code>URL</code> to add
     * @return boolean true indicates addition successful.
     *                 false indicates addition not carried out.
     */
    public boolean addURLDataDestinationAddress(URL url) {
    	URL existingURL = getURLDataDestinationAddress();
    	if (existingURL != null) {
    		int indexOfExistingURL = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingURL);
    		getValue().setItem(indexOfExistingURL, url);
    		return true;
    	}
    	else {
    		SIMMEInterfaceTransportLevel transportLevel = getSIMMEInterfaceTransportLevel();
        	if (transportLevel == null) return false;
    		// The data destination URL always goes directly after the transport level, ahead of
    		// any destination Other Address.
    		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)transportLevel) + 1;
    		getValue().addDataItem(ixToAddAt, url);
        	return true;               			
    	}			
	}

    /**
     * Retrieve the <code>URLAccessPointAddress</code> data item.
     * @return the <code>URL</code> data item or null if not set
     */
    public URL getURLAccessPointAddress() {
    	BufferSize bufferSize = getBufferSize();
    	if (bufferSize != null) {
    		// The URL counts as the access point address only when it is the very next item after
    		// Buffer Size.
    		int ixAfterBufferSize = Groups.indexOf(getValue(), bufferSize) + 1; 
	    	if (ixAfterBufferSize < getValue().size()) {
	    		TKT_SIMPLE_TLV tlvAfterBufferSize = (TKT_SIMPLE_TLV)getValue().getDataItem(ixAfterBufferSize); 
	    		if (tlvAfterBufferSize.getName().equals("URL")) {
	    			return (URL)tlvAfterBufferSize;
	    		}    			
	    	}
    	}
    	return null;
	}

    /**
     * Retrieve the <code>URLDataDestinationAddress</code> data item.
     * @return the <code>URL</code> data item or null if not set
     */
    public URL getURLDataDestinationAddress() {
    	
    	SIMMEInterfaceTransportLevel transportLevel = getSIMMEInterfaceTransportLevel();
    	if (transportLevel != null) {
    		// The URL counts as the destination address only when it is the very next item after
    		// the transport level.
    		int ixAfterTransportLevel = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)transportLevel) + 1; 
	    	if (ixAfterTransportLevel < getValue().size()) {
	    		TKT_SIMPLE_TLV tlvAfterTransportLevel = (TKT_SIMPLE_TLV)getValue().getDataItem(ixAfterTransportLevel); 
	    		if (tlvAfterTransportLevel.getName().equals("URL")) {
	    			return (URL)tlvAfterTransportLevel;
	    		}    			
	    	}
    	}
    	return null;
	}

	/**
	 * Removes any address element from the Open Channel Command.
	 */
	public void removeAddress() {
		Address address = getAddress();
		// Removing when no Address is present does nothing.
		if (address != null) {
			getValue().removeItem(address);
		}
	}

	/**
	 * Adds a <code>Address</code> TLV to the <code>ProactiveCommand</code>.
	 * <p>There is only allowed to be one Address; an existing one is replaced.</p>
	 * @param address the <code>Address</code> to add
	 * @return boolean true indicates addition successful.
     *                 false indicates addition not carried out.
	 */
	public boolean addAddress(Address address) {
		Address existingAddress = getAddress();
		if (existingAddress != null) {
    		// The existing Address is replaced in place, so its position is kept.
    		int indexOfExistingSubaddress = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)existingAddress);
			getValue().setItem(indexOfExistingSubaddress, address);
    		return true;
    	}
		
		DeviceIdentities deviceIdentities = getDeviceIdentities();
    	if (deviceIdentities == null) return false;
    	
		int ixToAddAt = Groups.indexOf(getValue(), (TKT_SIMPLE_TLV)deviceIdentities) + 1;
		
		// The Address goes after the optional alpha and icon identifiers, which come straight
		// after Device Identities in that order.
		String[] precedingOptionalItems = {"Alpha identifier","Icon Identifier"};
		
		// Each name is checked once at the current slot, so an icon placed before an alpha
		// identifier is not skipped.
		for(int i = 0; i < precedingOptionalItems.length && ixToAddAt < getValue().size(); i++) {
			TKT_SIMPLE_TLV temptlv = (TKT_SIMPLE_TLV)getValue().getItem(ixToAddAt);
			if (temptlv.getName().equals(precedingOptionalItems[i])) {
				ixToAddAt++;
			}
		}
		getValue().addDataItem(ixToAddAt, address);
		return true;
	}
	
}
