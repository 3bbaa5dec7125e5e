package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.EventList;

/**
 * It provides function of setting up the list of events for which the Mobile Equipment shall monitor.
 */
public class SetUpEventList extends ProactiveCommand{
	
	private static final long serialVersionUID = -5417960663738531796L;
	
	public static final String TLV_NAME = "Set Up Event List";
	
	public static final int CMD_TYPE = 0x05;
	
	private static ProactiveCommandTemplate template = null;
	   
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Lazily builds one template shared by all instances; synchronized so the template is created
     * only once.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
           
            //add event list DI for template
            template.addDataItem(new EventList());
            
        }
        return template;        
    }

    public SetUpEventList(){
        super(TLV_NAME);
        initialise();
    }
    
    /**
     * Sets up the default command details and device identities of this command.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        
        // Type of Command
        setTypeOfCommand(CMD_TYPE);
        //Source: UICC
		setSource(129);
		//Destination: ME
		setDestination(130);
    }
     
	/** Get event list object
	 * @return null if it does not exist
	 */
	public EventList getEventList(){
		// Any failure, including a cast failure, is turned into null, so the callers report false
		// instead of throwing.
		try{
			return (EventList)find("Event List");
		}catch (Exception ex) {
			return null;
		}

	}
	
	/**
	 * Add one event with event type defined by int value
	 * @return true if and only if the event is successfully added
	 */
	public boolean addEvent(int eventType){
		EventList tempEL = getEventList();
		if(tempEL ==null){
			return false;
		}

		return tempEL.addEvent(eventType);
		
	}
	
	/**
	 * Add one event with event type defined by string value.
	 * For example, 
	 * 	String eventTypeValue = "Location status"   //it should be correctly typed
	 *  eventList.addEvent(eventTypeValue);
	 * @return true iff the item is added successfully 
	 */
	public boolean addEvent(String eventType){
		EventList tempEL = getEventList();
		if(tempEL ==null){
			return false;
		}
		
		// Only the first value mapped to the name is used; -1 means the name is not in the coding,
		// so nothing is added.
		int eventVal = EventList.EVENT_TYPE_CODING.getValue(eventType)[0];
		if(eventVal == -1){
			return false;
		}
		
		return tempEL.addEvent(eventVal);
		
	}
	
	/**
	 * Check if the event list contains the specific event value
	 * For example, 
	 * 	String eventTypeValue = "Location status"   //it should be correctly typed
	 *  eventList.containsEvent(eventTypeValue);
	 * @return true if and only if the event list contains the event
	 */
	public boolean containsEvent(String eventType){
		EventList tempEL = getEventList();
		if(tempEL ==null){
			return false;
		}
		
		// An unknown name gives -1 and is reported as not contained.
		int eventVal = EventList.EVENT_TYPE_CODING.getValue(eventType)[0];
		if(eventVal == -1){
			return false;
		}
		return tempEL.contains(eventVal);
	}

}
