package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.EventList;
import aspects.structure.data.DataTemplate;

/***************************************************************************</br>
* <br>Class Description: <br>
* The SET UP EVENT LIST proactive command, which gives the ME the list of 
* events it is to report.</br> </br>
* <br>Class Name: <br>
* SetUpEventList</br>
* </br>
************************************************************************** */
public class SetUpEventList extends ProactiveCommand
{
  static final long serialVersionUID = -1271834799307340933L;
  
  /**
   * TLV_NAME: class instance displayEngine name.<br/>
   * CMD_TYPE: class instance command type.
   */
public final static String TLV_NAME = "Set Up Event List";
     public final static int CMD_TYPE = 0x05;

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
	 		template.addDataItem(new EventList());			
		}
		return template;
	}
  
  //---------------------------------------------------------------------
  // Constructor for the class
  //---------------------------------------------------------------------
  public SetUpEventList()
  {
    super(TLV_NAME);
    initialise();
  }

  //---------------------------------------------------------------------
	// Method to initialise the Set up Event list proactive command specific
  // items
  //---------------------------------------------------------------------
  @Override
  protected void initialiseImpl() 
  {
    super.initialiseImpl(); // Must be called as initialise the
                            // command_details & device_ids
    setTypeOfCommand( CMD_TYPE );

		// Source and destination are set here in addition to the command type; SetUpCall sets only
		// a destination.
		setSource ( 0x81 );
		setDestination ( 0x82 );
  }
  
  //---------------------------------------------------------------------
  // Method to get a reference to the EventList data item
  //---------------------------------------------------------------------    
  public EventList getEventList()
  {
  	// A failed lookup is turned into null so callers see false instead of an exception.
  	try
  	{
  		return (EventList)find("Event List");
  	}
  	catch (Exception e)
  	{
			//-----------------------------------------------------------
			//  If cant find the Event List data item return null.
			//-----------------------------------------------------------
  	}
  	return null;
  }
  
  //---------------------------------------------------------------------
  // Method to add a event in Integer form
  //---------------------------------------------------------------------
	public boolean addEvent(int event)
	{
  	EventList tempEL = getEventList();
  	if (tempEL == null)
    {
    	return false;
    }
		return tempEL.addEvent(event);
	}
  
  //---------------------------------------------------------------------
  // Method to add a event in String form
  //---------------------------------------------------------------------
	public boolean addEvent(String event)
	{
  	EventList tempEL = getEventList();
  	if (tempEL == null)
  	{
    	return false;
  	}
  	// Only the first value the coding gives for the name is used; -1 means the name is unknown and
  	// nothing is added.
  	int eventVal = EventList.EVENT_TYPE_CODING.getValue(event)[0];
  	if (eventVal == -1)
    {
    	return false;
    }
		return tempEL.addEvent(eventVal);
	}

  //---------------------------------------------------------------------
  // Method to check whether the event list contains an event given in String form
  //---------------------------------------------------------------------
  public boolean containsEvent(String event)
  {
    EventList tempEL = getEventList();
    if (tempEL == null)
    {
      return false;
    }
    // An unknown event name gives -1 and reports false without consulting the list.
    int eventVal = EventList.EVENT_TYPE_CODING.getValue(event)[0];
    if (eventVal == -1)
    {
      return false;
    }
    return tempEL.contains(eventVal);
  }
	
} /* end of class SetUpEventList */
