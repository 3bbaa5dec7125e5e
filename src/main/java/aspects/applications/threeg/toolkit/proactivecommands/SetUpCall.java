package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Subaddress;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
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

/***************************************************************************</br>
* <br>Class Description: <br>
* The SET UP CALL proactive command asks the ME to set up a call to an 
* address. The command qualifier selects how other calls are treated 
* (only if not busy, putting other calls on hold, or disconnecting them), 
* each optionally with redial.</br> 
* 1st alpha identifier is used to denote user confirmation alpha 2nd alpha 
* identifier is used to denote "call setup"</br> </br>
* <br>Class Name: <br>
* SetUpCall</br>
* </br>
****************************************************************************/
public class SetUpCall extends ProactiveCommand
{
  static final long serialVersionUID = -2508451313466986058L;

  /**
   * TLV_NAME: class instance displayEngine name.<br/>
   * CMD_TYPE: class instance command type.
   */
	public static final String TLV_NAME = "Set Up Call";
  public static final int CMD_TYPE = 0x10;
  
  /**
   * Coding of the command qualifier byte, mapping the command qualifier 
   * codes to their descriptions.
   */
  public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();
  
  //-------------------------------------------------------------------------
  // Static instance of ProactiveCommandTemplate as only require one instance for each 
  // class and all instances of ProactiveCommandTemplate to reference it
  //-------------------------------------------------------------------------
  private static ProactiveCommandTemplate template;
  
  //-------------------------------------------------------------------------
  // Overrides createDefaultTemplate() to return the shared DataTemplate 
  //-------------------------------------------------------------------------  
  @Override
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }
  //-------------------------------------------------------------------------
  // Easy way to retrieve the ProactiveCommandTemplate "static" member variable
  //-------------------------------------------------------------------------
  private static synchronized DataTemplate getStaticTemplate() 
  {
    // The template is built once and shared by all instances; synchronized keeps two threads from
    // each creating one.
    if (template == null)
		{
      // Create an instance of ProactiveCommandTemplate to contain the data template
      // then ProactiveCommand will populate it with the data items for its basic template
      template = new ProactiveCommandTemplate();
      
      // Define the data items of the template for this class
      template.addDataItem(new Address());
		}
		return template;
	}
  //-----------------------------------------------------------------------
  // Constructor for the class
  //-----------------------------------------------------------------------
  public SetUpCall() {
  	super(TLV_NAME);
    initialise();
  }

  //-----------------------------------------------------------------------
	// Overrides initialiseImpl() to set type of command and any other 
	// parameters in the template data items.
  //-----------------------------------------------------------------------
  @Override
  protected void initialiseImpl() {
  	super.initialiseImpl(); // Must be called as initialise the
                            // command_details & device_ids
    setTypeOfCommand( CMD_TYPE );
    // New commands start with qualifier 0x00, set up only if not busy.
    ifNotBusy();
    
    setDestination ( 0x83 );
  }

	//---------------------------------------------------------------------
	// Overrides createCommandQualifier() to return the command qualifier
  // data item for this command type
	//---------------------------------------------------------------------
  @Override
  public DataItem createCommandQualifier()
  {
  	return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
  }

  //---------------------------------------------------------------------
  // General method to set up Alpha identifier
  //---------------------------------------------------------------------
  public boolean addUserConfirmationAlphaIdentifier(String aString)
  {		
		AlphaIdentifier alphaID = new AlphaIdentifier(aString);
		// The alpha identifier is placed after "Device identities", ahead of the Address, which is
		// what makes it the user confirmation alpha for the getters.
		return addSimpleTlv("Device identities",alphaID);
  }
  
  //---------------------------------------------------------------------
  // Add AlphaId TLV
  //---------------------------------------------------------------------
  public boolean addAlphaID(String aString)
  {
  	return addUserConfirmationAlphaIdentifier(aString);
  }


	//---------------------------------------------------------------------
	// 	Add Capability/Configuration Parameters TLV
	//---------------------------------------------------------------------
	public boolean addCCParams()
	{
		return addSimpleTlv("Address",new CapabilityConfigurationParameters());
	}
	
	//---------------------------------------------------------------------
	// Add CP Subaddress TLV
	//---------------------------------------------------------------------
	public boolean addCPSubaddress()
	{
		return addSimpleTlv("Address",new String [] {"Capability configuration parameters"},new Subaddress());
	}

	//---------------------------------------------------------------------
	// Add Duration TLV
	//---------------------------------------------------------------------
	public boolean addDuration(int timeUnit, int timeInterval)
	{
		Duration dt = new Duration();
		// An unaccepted time unit leaves the command unchanged and reports false.
		if (!dt.setTimeUnit(timeUnit))
		{
			return false;
		}
		dt.setTimeInterval(timeInterval);
		return addSimpleTlv("Address",
	 											new String[] { "Capability configuration parameters", "Subaddress"},dt);

	}
  //---------------------------------------------------------------------
  // Add Icon Identifier TLV for use in adding the 1st Icon Identifier (for 
  // SetUpCall that relates to the user confirmation Alpha identifier)
  //---------------------------------------------------------------------
  public boolean addUserConfirmationIconIdentifier(IconIdentifier icon)
  {
  	// Placed after the alpha identifier or Address and before the listed optional TLVs, giving the
  	// icon ahead of the call set up alpha.
  	return addSimpleTlv(new String[] {"Alpha identifier","Address"},  
                        new String [] { "Capability configuration parameters",
                                        "Subaddress",
                                        "Duration"
                                        },
                        icon);
  }

  //---------------------------------------------------------------------
  // Add the 1st Icon Identifier
  //---------------------------------------------------------------------
  public boolean addIconIdentifier(IconIdentifier icon)
  {
  	return addUserConfirmationIconIdentifier(icon);
  }

  //---------------------------------------------------------------------
  // Method to add the 2nd Alpha Identifer (for SetUpCall that relates to 
  // "call set up" Alpha identifier)
  //---------------------------------------------------------------------
  public boolean addCallSetUpAlphaIdentifier(String aString)
  {
		AlphaIdentifier alphaID = new AlphaIdentifier(aString);
  	// Placed after the Address and its optional TLVs so that getCallSetUpAlphaIdentifier, which
  	// searches from the Address onward, finds it.
  	return addSimpleTlv("Address",  
                        new String [] { "Capability configuration parameters",
                                        "Subaddress",
                                        "Duration",
                                        "Icon Identifier",
                                        },
                        alphaID);
  }

  //---------------------------------------------------------------------
  // Add the 2nd Alpha Identifier
  //---------------------------------------------------------------------
  public boolean addSecondAlphaID(String aString)
  {
  	return addCallSetUpAlphaIdentifier(aString);
  }  
  
  //---------------------------------------------------------------------
  // Method to add the 2nd Icon Identifer (for SetUpCall that relates to 
  // "call set up" Alpha identifer)
  //---------------------------------------------------------------------
  public boolean addCallSetUpIconIdentifier(IconIdentifier icon)
  {
  	// Placed after the Address and the call set up alpha, so it is found as the second or trailing
  	// icon.
  	return addSimpleTlv(  new String [] { "Address", "Alpha identifier"}, icon);
  }

  //---------------------------------------------------------------------
  // Add 2nd Icon Identifier
  //---------------------------------------------------------------------
  public boolean addSecondIconIdentifier(IconIdentifier icon)
  {
		return addCallSetUpIconIdentifier(icon);
  }

  //---------------------------------------------------------------------
  // Method to add Text Attribute TLV for use in adding the SetUpCall 1st Text Attribute 
  // (for user confirmation phase)
  //---------------------------------------------------------------------
  public boolean addUserConfirmationTextAttribute(TextAttribute ta)
  {
  	//-------------------------------------------------------------------------
  	// If there's no user confirmation alpha identifier, don't add the text attribute
  	//-------------------------------------------------------------------------
  	if (getUserConfirmationAlphaIdentifier() == null)
  	{
  		return false;
  	}
  		
  	//-------------------------------------------------------------------------
  	// Clone this instance of text attribute to ensure that when one of these is
  	// added to the command no others which also refer to it get changed too.
  	//-------------------------------------------------------------------------
  	ta = (TextAttribute )ta.copy();
  	
  	//-------------------------------------------------------------------------
  	// Set the "PHASE" property of the text attribute to indicate that it relates
  	// to the user confirmation phase.
  	//-------------------------------------------------------------------------
  	ta.setProperty(PHASE, USER_CONFIRMATION);
  	
  	// Only the first Text Attribute in the value is examined; its PHASE property decides whether
  	// the new one replaces it or goes in front of it.
  	int taIndex = Groups.indexOf(getValue(),"Text Attribute");
  	
  	//-------------------------------------------------------------------------
  	// If there are no text attribute TLVs yet, add the new one after the other
  	// optional TLVs.
  	//-------------------------------------------------------------------------
		if (taIndex == -1)
		{
			return addSimpleTlv("Address", new String[] {"Capability configuration parameters",
																												"Subaddress",
																												"Duration",
																												"Icon Identifier",
																												"Alpha identifier",
																												"Icon Identifier",
																												},
															ta);
		}
		
  	//-------------------------------------------------------------------------
  	// If there is already another Text Attribute...
  	//-------------------------------------------------------------------------
		if (USER_CONFIRMATION == getValue().getItem(taIndex).getProperty(PHASE))
		{
			//-------------------------------------------------------------------------
			// If another USER_CONFIRMATION Text Attribute exists, replace it with the new one.
			//-------------------------------------------------------------------------
			getValue().setItem(taIndex, ta);
		}
		else
		{
			//-------------------------------------------------------------------------
			// Otherwise insert the new USER_CONFIRMATION Text Attribute before the existing one.
			//-------------------------------------------------------------------------
			getValue().addItem(taIndex, ta);
		}

		return true;
  	
  }

  //---------------------------------------------------------------------
  // Method to add Text Attribute TLV for use in adding the SetUpCall 2nd Text Attribute 
  // (for call set up phase)
  // NOTE: If the user confirmation phase has an alpha identifier, it must have a
  // text attribute before one can be added for the call set up phase.
  //---------------------------------------------------------------------
  public boolean addCallSetUpTextAttribute(TextAttribute ta)
  {
  	//-------------------------------------------------------------------------
  	// If there's no call setup alpha identifier, don't add the text attribute
  	//-------------------------------------------------------------------------
  	if (getCallSetUpAlphaIdentifier() == null)
  	{
  		return false;
  	}
  		
  	//-------------------------------------------------------------------------
  	// If there's a user confirmation "phase" with an alpha identifier but without
  	// a text attribute, don't add the text attribute to the call set up phase.
  	//-------------------------------------------------------------------------
  	boolean userConfirmationAlphaIdPresent = getUserConfirmationAlphaIdentifier() != null;
  	boolean userConfirmationTextAttributePresent = getUserConfirmationTextAttribute() != null;
  	if (userConfirmationAlphaIdPresent && !userConfirmationTextAttributePresent)
  	{
  		return false;
  	}
  		
  	//-------------------------------------------------------------------------
  	// Clone this instance of text attribute to ensure that when one of these is
  	// added to the command no others which also refer to it get changed too.
  	//-------------------------------------------------------------------------
  	ta = (TextAttribute )ta.copy();
  	
  	//-------------------------------------------------------------------------
  	// Set the "PHASE" property of the text attribute to indicate that it relates
  	// to the call set up phase.
  	//-------------------------------------------------------------------------
  	ta.setProperty(PHASE, CALL_SET_UP);

  	// The names after "Address" list the optional TLVs that may precede the new one; the extra
  	// "Text Attribute" entry places this one after the user confirmation attribute.
  	if (!userConfirmationTextAttributePresent)
		{
			//-------------------------------------------------------------------------
			// No user confirmation text attribute: add this one after the 
			// icon identifiers.
			//-------------------------------------------------------------------------
			return addSimpleTlv("Address", new String [] { "Capability configuration parameters",
																											"Subaddress",
																											"Duration",
																											"Icon Identifier",
																											"Alpha identifier",
																											"Icon Identifier",
								    								  								},
															ta);
		}
  	//-------------------------------------------------------------------------
  	// Otherwise add it after the user confirmation text attribute
  	//-------------------------------------------------------------------------
		return addSimpleTlv("Address", new String [] { "Capability configuration parameters",
																										"Subaddress",
																										"Duration",
																										"Icon Identifier",
																										"Alpha identifier",
																										"Icon Identifier",
																										"Text Attribute",
							    								  								},
														ta);
  	
  }

	//-------------------------------------------------------------------------
	// Get and return the user confirmation Alpha Identifier
	//-------------------------------------------------------------------------
	public AlphaIdentifier alphaIdentifer()
	{
		return getUserConfirmationAlphaIdentifier();
	}
	

	//-------------------------------------------------------------------------
	// Overrides method in ProactiveCommand.getAlphaIdentifier()
	//-------------------------------------------------------------------------
	@Override
	public AlphaIdentifier getAlphaIdentifier()
	{
		return getUserConfirmationAlphaIdentifier();
	}

  //---------------------------------------------------------------------
  // Method to get the first Alpha Identifer 
  //---------------------------------------------------------------------
  public AlphaIdentifier getUserConfirmationAlphaIdentifier()
  {
  	// An Alpha identifier is taken as the user confirmation one only when it comes before the
  	// Address; with no Address present this always returns null.
  	AlphaIdentifier aid = null;
  	int addressIndex = Groups.indexOf(getValue(),"Address");
  	//-------------------------------------------------------------------------
  	// Only an alpha identifier placed before the address belongs to the
  	// user confirmation phase.
  	//-------------------------------------------------------------------------
  	if (addressIndex != -1)
  	{
  		int AIndex = Groups.indexOf(getValue(),"Alpha identifier");
    	if (AIndex != -1 && AIndex < addressIndex)
    	{
    		aid = (AlphaIdentifier)getValue().getItem(AIndex);
    		return aid;
    	}
  	}

  	return aid;
  }
  
	//---------------------------------------------------------------------
	// General method to retrieve the Address data item
	//---------------------------------------------------------------------
	public Address getAddress()
	{
		return (Address)find("Address");
	}
	//---------------------------------------------------------------------
	// Get and return the Address
	//---------------------------------------------------------------------
	public Address address()
	{
		return getAddress();
	}
	
	//---------------------------------------------------------------------
	// Get and return CC Params data item
	//---------------------------------------------------------------------
	public CapabilityConfigurationParameters getCcParams()
	{
		return (CapabilityConfigurationParameters)find("Capability configuration parameters");
	}
	//---------------------------------------------------------------------
	// Get and return CC Params data item
	//---------------------------------------------------------------------
	public CapabilityConfigurationParameters ccParams()
	{
		return getCcParams();
	}
	
	//---------------------------------------------------------------------
	// Method to retrieve the subaddress data item
	//---------------------------------------------------------------------
	public Subaddress getSubaddress()
	{
		return (Subaddress)find("Subaddress");
	}

	//---------------------------------------------------------------------
	// Get and return the subaddress
	//---------------------------------------------------------------------
	public Subaddress cpSubaddress()
	{
		return getSubaddress();
	}
	
	//---------------------------------------------------------------------
	// Method to retrieve the duration TLV
	//---------------------------------------------------------------------
	public Duration getDuration()
	{
		return (Duration)find("Duration");
	}

	//---------------------------------------------------------------------
	// Get and return the Duration
	//---------------------------------------------------------------------
	public Duration duration()
	{
		return getDuration();
	}
	
	//-------------------------------------------------------------------------
	// Method to get the 2nd Alpha Identifer (for call set up phase of SetUpCall)
	//-------------------------------------------------------------------------
	public AlphaIdentifier secondAlphaIdentifier()
	{
		return getCallSetUpAlphaIdentifier();
	}
	
  //-------------------------------------------------------------------------
  // Method to get the 2nd Alpha Identifier.
  //-------------------------------------------------------------------------
  public AlphaIdentifier getCallSetUpAlphaIdentifier()
  {
  	// Any Alpha identifier found after the Address belongs to the call set up phase; one before
  	// the Address is the user confirmation alpha, so the search starts at the Address index.
  	AlphaIdentifier aid = null;
  	int addressIndex = Groups.indexOf(getValue(),"Address");
  	if (addressIndex != -1)
  	{
  		return (AlphaIdentifier)Groups.find(getValue(),"Alpha identifier", addressIndex);
  	}

  	return aid;
  }

	//-------------------------------------------------------------------------
	// Get and return the 2nd Icon Identifier data item
	//-------------------------------------------------------------------------
	public IconIdentifier secondIconIdentifier()
	{
		return getCallSetUpIconIdentifier();
	}
	
  //-------------------------------------------------------------------------
  // Method to get the 2nd Icon Identifier object for SetupCall 
  // where the 2nd Icon Identifier relates to the "call set up".
  //-------------------------------------------------------------------------
  public IconIdentifier getCallSetUpIconIdentifier()
  {
  	IconIdentifier icon = null;
  	
  	int firstIconIndex = Groups.indexOf(getValue(),"Icon Identifier");
  	if (firstIconIndex != -1)
  	{
    	int secondIconIndex = -1;
    	//-------------------------------------------------------------------------
    	// If there is another Icon Identifer and it appears after the first 
    	// return it.
    	//-------------------------------------------------------------------------
    	if (firstIconIndex < (getValue().size() - 1))
    	{
    		secondIconIndex = Groups.indexOf(getValue(),"Icon Identifier", firstIconIndex+1);
    	}	

    	if (secondIconIndex != -1)
    	{
    		return (IconIdentifier)getValue().getItem(secondIconIndex);
    	}
    	
  		//-------------------------------------------------------------------------
    	// With only one Icon Identifier, it relates to the call set up phase
    	// only if it follows the second Alpha Identifier.
    	//-------------------------------------------------------------------------
    	AlphaIdentifier secondAlphaID = getCallSetUpAlphaIdentifier();
    	if (secondAlphaID == null)
    	{
    		// No second Alpha Id - can't return a 2nd Icon Id
    		return null;
    	}
    	
  		int secondAlphaIndex = Groups.indexOf(getValue(), secondAlphaID);
  		if (secondAlphaIndex != -1)
  		{
    		if (secondAlphaIndex < firstIconIndex)
    		{
  	  		return (IconIdentifier)getValue().getItem(firstIconIndex);
    		}
  		}
  	}
  	return icon;
  }
  
  //-------------------------------------------------------------------------
  // Method to get the 1st Icon Identifier.
  //-------------------------------------------------------------------------
  @Override
  public IconIdentifier iconIdentifier()
  {
  	return getUserConfirmationIconIdentifier();
  }
  
  
  //-------------------------------------------------------------------------
  // Method to get the 1st Icon Identifier.
  //-------------------------------------------------------------------------
  public IconIdentifier getUserConfirmationIconIdentifier()
  {
  	IconIdentifier icon = null;
  	
  	int firstIconIndex = Groups.indexOf(getValue(),"Icon Identifier");
  	if (firstIconIndex != -1)
  	{
    	//-------------------------------------------------------------------------
    	// If there is another Icon Identifer after the first, the first one
    	// relates to the user confirmation phase.
    	//-------------------------------------------------------------------------
    	if (firstIconIndex < (getValue().size() - 1))
    	{
      	int secondIconIndex = Groups.indexOf(getValue(),"Icon Identifier", firstIconIndex+1);
        if (secondIconIndex != -1)
        {
    	  	return (IconIdentifier)getValue().getItem(firstIconIndex);
        }
    	}
    	
  		// With a single icon and no call set up alpha, the icon can only belong to user
  		// confirmation.
  		AlphaIdentifier secondAlphaID = getCallSetUpAlphaIdentifier();
  		if (secondAlphaID == null)
  		{
  			//-------------------------------------------------------------------------
  			// If there is no 2nd Alpha ID return the 1st Icon ID
  			//-------------------------------------------------------------------------
  	  	return (IconIdentifier)getValue().getItem(firstIconIndex);
  		}
  		
    	//-------------------------------------------------------------------------
    	// If the first Icon Identifier comes before the second Alpha Identifier
    	// the first Icon Identifier relates to the user confirmation phase.
    	//-------------------------------------------------------------------------
  		int secondAlphaIndex = Groups.indexOf(getValue(), secondAlphaID);
  		// If the lone icon follows the call set up alpha it is not returned here;
  		// getCallSetUpIconIdentifier returns it instead.
  		if (firstIconIndex < secondAlphaIndex)
  		{
	  		return (IconIdentifier)getValue().getItem(firstIconIndex);
  		}
  	}
  	return icon;
  }
  
  //---------------------------------------------------------------------
  // General method to retrieve the TextAttribute data item
  // for the user confirmation phase.
  //---------------------------------------------------------------------
  public TextAttribute getUserConfirmationTextAttribute()
  {
  	//-------------------------------------------------------------------------
  	// The user confirmation phase and the call setup phase can only have one
  	// text attribute each.  The phase a text attribute belongs to is indicated
  	// by the PHASE property.
  	//-------------------------------------------------------------------------
  	TextAttribute userConfirmationTextAttribute = (TextAttribute)find("Text Attribute");
	  if (userConfirmationTextAttribute != null)
	  {
	  	if (USER_CONFIRMATION == userConfirmationTextAttribute.getProperty(PHASE))
	  	{
	  		return userConfirmationTextAttribute;
	  	}
	  }
	  
  	return null;
  }
  
  //---------------------------------------------------------------------
  // General method to retrieve the TextAttribute data item
  // for the call setup phase.
  //---------------------------------------------------------------------
  public TextAttribute getCallSetUpTextAttribute()
  {
  	//-------------------------------------------------------------------------
  	// The user confirmation phase and the call setup phase can only have one
  	// text attribute each.  The phase a text attribute belongs to is indicated
  	// by the PHASE property.
  	//-------------------------------------------------------------------------
  	TextAttribute callSetUpTextAttribute = (TextAttribute)Groups.find(
    											new FlatItemIterator(getValue(), false),
    												new Comparison.ByName("Text Attribute"),
    													false);
	  if (callSetUpTextAttribute != null)
	  {
	  	if (CALL_SET_UP == callSetUpTextAttribute.getProperty(PHASE))
	  	{
	  		return callSetUpTextAttribute;
	  	}
	  }
	  
  	return null;
  }
  
  
  //-------------------------------------------------------------------------
  // Method to add Frame Identifier to this command;
  //   it is placed after all the other optional TLVs 
  //-------------------------------------------------------------------------
  public boolean addFrameIdentifier(FrameIdentifier id)
  {
  	// The list names every optional TLV that may precede the frame identifier, both icons and both
  	// text attributes, so it always goes last.
  	return addSimpleTlv("Address", new String[] {"Capability configuration parameters",
                                                 "Subaddress",
                                                 "Duration",
                                                 "Icon Identifier",
                                                 "Alpha identifier",
                                                 "Icon Identifier",
                                                 "Text Attribute",
                                                 "Text Attribute",
                                                 },
                              id);
  }
  
  //-------------------------------------------------------------------------
  // Method to get the Frame Identifier
  //-------------------------------------------------------------------------
  public FrameIdentifier getFrameIdentifier()
  {
  	return (FrameIdentifier)find("Frame identifier");
  }
  //-----------------------------------------------------------------------
  //	 General methods to set/get the command qualifier value
  //-----------------------------------------------------------------------
  public void ifNotBusy()
  {
    getCommandDetails().setCommandQualifier(0x00);
  }
    
  public boolean isIfNotBusy()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier == 0x00);
  }

  public void ifNotBusyWithRedial()
  {
    getCommandDetails().setCommandQualifier(0x01);
  }
  public boolean isIfNotBusyWithRedial()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier == 0x01);
  }

  public void holdOtherCalls()
  {
    getCommandDetails().setCommandQualifier(0x02);
  }
  public boolean isHoldOtherCalls()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier == 0x02);
  }

  public void holdOtherCallsWithRedial()
  {
    getCommandDetails().setCommandQualifier(0x03);
  }
  public boolean isHoldOtherCallsWithRedial()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier == 0x03);
  }

  public void disconnectOtherCalls()
  {
    getCommandDetails().setCommandQualifier(0x04);
  }
  public boolean isDisconnectOtherCalls()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier == 0x04);
  }

  public void disconnectOtherCallsWithRedial()
  {
    getCommandDetails().setCommandQualifier(0x05);
  }
  public boolean isDisconnectOtherCallsWithRedial()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier == 0x05);
  }
  
  /**
   * The same single text string item is returned for every command qualifier.
   */
  @Override
  public DataItem[] createTerminalResponseDIs ( int commandQualifier )
  {
    // The terminal response for this command carries a text string
    return new DataItem[] { new TextString () };
  }  
  
	/**
	 * Codes 0x00 to 0x05 match the setters above; any other value shows as the unknown text.
	 */
	private static class CommandQualifierList extends ByteEnumCoding
	{
    static final long serialVersionUID = 4861329318729917762L;
		public CommandQualifierList()
		{
			setUnknownText("Unknown Command Qualifier");
			addEnumItem (0x00, "Only if not currently busy on another call");
			addEnumItem (0x01, "Only if not currently busy on another call, with redial");
			addEnumItem (0x02, "Putting all other calls on hold");
			addEnumItem (0x03, "Putting all other calls on hold, with redial");
			addEnumItem (0x04, "Set up, disconnecting all other calls (if any)");
			addEnumItem (0x05, "Set up, disconnecting all other calls (if any), with redial");
		}
	}
  
	//-------------------------------------------------------------------------
	// Property to identify whether a text attribute relates to the user confirmation
	// phase of this command or the call setup phase.
	//-------------------------------------------------------------------------
	private final static PropertyType PHASE = new PropertyType(SetUpCall.class, "Phase", BasicStringHolder.class);
	
  //-------------------------------------------------------------------------
	// Property value BasicStringHolder instances to identify whether a text attribute relates to the
	// user confirmation phase or the call setup phase.
  //-------------------------------------------------------------------------
	private static final BasicStringHolder USER_CONFIRMATION = new BasicStringHolder("User Confirmation");
	/**
	 * Phases are compared by reference with ==, so only these two instances mark a phase.
	 */
	private static final BasicStringHolder CALL_SET_UP = new BasicStringHolder("Call Set Up");;
  
} /* end of class SetUpCall */
