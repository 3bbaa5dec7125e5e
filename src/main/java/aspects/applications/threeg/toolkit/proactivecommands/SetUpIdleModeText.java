package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataTemplate;

/***************************************************************************</br>
* <br>Class Description: <br>
* The SET UP IDLE MODE TEXT proactive command requests the ME to display 
* the specified text string on the idle mode display.</br> </br>
* <br>Class Name: <br>
* SetUpIdleModeText</br> 
* </br>
****************************************************************************/
public class SetUpIdleModeText extends ProactiveCommand
{
	static final long serialVersionUID = 6262931094318182409L;
	
  /**
   * TLV_NAME: class instance displayEngine name.<br/>
   * CMD_TYPE: class instance command type.
   */
  public static final String TLV_NAME = "Set Up Idle Mode Text";
  public static final int CMD_TYPE = 0x28;
  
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
    if (template == null)
		{
      // Create an instance of ProactiveCommandTemplate to contain the data template
      // then ProactiveCommand will populate it with the data items for its basic 
      //template
      template = new ProactiveCommandTemplate();
      
      // Define the data items of the template for this class
	 		template.addDataItem(new TextString());			
		}
		return template;
	}
  
  //---------------------------------------------------------------------
  // Constructor for the class
  //---------------------------------------------------------------------
  public SetUpIdleModeText()
  {
    super(TLV_NAME);
    initialise();
  }

  //---------------------------------------------------------------------
  // Constructor to create a SetUpIdleModeText for a specific text string
  //---------------------------------------------------------------------
  public SetUpIdleModeText(String textString)
  {
  	// this() runs initialise first, so the template's text string exists before the text is set on
  	// it.
  	this();
  	getTextString().setTextString(textString);
  }
  
  //---------------------------------------------------------------------
	// Method to initialise the Set up idle mode text specific
  // items
  //---------------------------------------------------------------------
  @Override
  protected void initialiseImpl() 
  {
    super.initialiseImpl(); // Must be called as initialise the
                            // command_details & device_ids
    setTypeOfCommand( CMD_TYPE );
		setDestination ( 0x82 );
  }
	
  //---------------------------------------------------------------------
  // General method to get a reference to the TextString data item
  //---------------------------------------------------------------------    
  public TextString getTextString()
  {
    return (TextString)find("Text string");
  }
  
  //---------------------------------------------------------------------
  // Get and return the Text String
  //---------------------------------------------------------------------
  public TextString textString()
  {
    return getTextString();
  }
   
  //---------------------------------------------------------------------
  // Add the next TLV - it must be an Icon Identifier
  //---------------------------------------------------------------------
	public boolean addIconIdentifier(IconIdentifier icon)
	{
  	// The icon identifier is placed directly after the text string.
  	return addSimpleTlv("Text string",icon);
	}
	
  //---------------------------------------------------------------------
  // General method to get the IconIdentifier data item
  //---------------------------------------------------------------------    
  public IconIdentifier getIconIdentifier()
  {
    return (IconIdentifier)find("Icon Identifier");
  }
  
	@Override
	public String getDisplayTextString()
	{
		// The displayed text comes straight from the template's text string item.
		return getTextString().getTextString(); 
	}
  //-------------------------------------------------------------------------
  // Method to add the next TLV - it must be a text attribute
  //-------------------------------------------------------------------------
	public boolean addTextAttribute(TextAttribute ta)
	{
  	// Placed after the text string and any icon identifier, keeping the TLVs in order.
  	return addSimpleTlv("Text string", new String[] {"Icon Identifier"}, ta);
	}

  //-------------------------------------------------------------------------
  // Method to get the text attribute 
  //-------------------------------------------------------------------------
  public TextAttribute getTextAttribute()
  {
    return (TextAttribute)find("Text Attribute");
  }

  //-------------------------------------------------------------------------
  // Method add the next TLV - it must be a Frame identifier.
  //-------------------------------------------------------------------------
  public boolean addFrameIdentifier(FrameIdentifier id)
  {
  	// Placed after the text string, icon identifier and text attribute, so it is always last.
  	return addSimpleTlv("Text string", new String[] {"Icon Identifier",
                                                     "Text Attribute"
                                                     },
                             id);
  }
  
  //-------------------------------------------------------------------------
  // Method to get the frame identifier 
  //-------------------------------------------------------------------------
  public FrameIdentifier getFrameIdentifier()
  {
    return (FrameIdentifier)find("Frame identifier");
  }
	
} /* end of class SetUpIdleModeText */
