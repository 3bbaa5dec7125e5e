package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.EventList;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/** This class is used to define which events a ME can notify <br>
 * the SIM about. The values of the individual events tell <br>
 * the ME which events should be monitored.<br>
 * <br>
 * This ProactiveCommand allows the user to define only 
 * the list of events that a ME can notify the SIM about.<p> 
 */

public class SetUpEventList extends ProactiveCommand {

	static final long serialVersionUID = 8345667273703083616L;

	public static final String TLV_NAME = "Set Up Event List";

	public static final int CMD_TYPE = 0x05;

    private static ProactiveCommandTemplate template;
    
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if(template==null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new EventList());
		}
		return template;
	}
   
    
    public SetUpEventList() {
    	super(TLV_NAME);
        initialise();
    }

    /**
     * initialise runs twice on this path: once in this() and again after setMap. Depending on what
     * initialiseImpl does, the second run may reset the type and devices after the map values have
     * been applied.
     */
    public SetUpEventList(TLVMap tlvMap) {
    	this();
		setMap(tlvMap);
        initialise();
    }
    
    
    protected void initialiseImpl() {
		super.initialiseImpl();
	    setTypeOfCommand(CMD_TYPE);
	    setSource((byte) 0x81);
	    setDestination((byte) 0x82);
	}
    
    
    /**
	 * Extracts the event list from this proactive command,
	 * or returns null if it cannot be found.
	 */
	public EventList getEventList(){
		// Any exception during the lookup is swallowed, so callers only ever see null on failure.
		try{
			return (EventList)find("Event List");
		}catch(Exception any){}
		return null;
	}
	
	
    /** adds an eventType to this command's eventList
     */
    public boolean addEvent(int eventType) {
		EventList tempEL = getEventList();
		if(tempEL==null)
			return false;
        return tempEL.addEvent(eventType);
	}

    /** adds an eventType to this command's eventList
     */
    public boolean addEvent(String eventType){
		EventList tempEL = getEventList();
		if(tempEL==null)
			return false;
		// Only the first coded value is used. A name that does not map to an event gives -1, which
		// the next line rejects.
		int eventVal = EventList.EVENT_TYPE_CODING.getValue(eventType)[0];
    	if(eventVal==-1) return false;
        return tempEL.addEvent(eventVal);
	}

    /** returns true if this command contains eventType in its
     * list of events
     */
    public boolean containsEvent(String eventType){
		EventList tempEL = getEventList();
		if(tempEL==null)
			return false;
		int eventVal = EventList.EVENT_TYPE_CODING.getValue(eventType)[0];
    	if(eventVal==-1) return false;
        return tempEL.contains(eventVal);
    }
    
}
