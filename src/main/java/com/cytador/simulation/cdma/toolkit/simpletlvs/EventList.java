/*
 * Models the toolkit Event List simple TLV (tag 0x19) as a variable-length run of one-byte event
 * codes. Each code is held as a ByteDI decoded through the shared EVENT_TYPE_CODING enumeration of
 * codes 0 to 16. The list is handled as a byte array: getEventList reads the encoded value, and
 * addEvent and clearEvent build a new array and pass it to setEventList. setEventList discards
 * every existing item and rebuilds them from that array. The value layout comes from one lazily
 * created Template shared by all instances, whose item factory gives every position the same
 * ByteDI shape.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class EventList
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = -3185721802864729817L;
    
    public static final String TLV_NAME = "Event List";
    
    public static final int    TLV_TAG = 0x19;
    
    /**
     * Event codes 0 to 16 are the byte values stored in the list; each is paired with a display
     * label when EventTypeList is constructed.
     */
    public static final int MT_CALL_EVENT                  = 0;
    public static final int CALL_CONNECTED_EVENT           = 1;
    public static final int CALL_DISCONNECTED_EVENT        = 2;
    public static final int LOCATION_STATUS_EVENT          = 3;
    public static final int USER_ACTIVITY_EVENT            = 4;
    public static final int IDLE_SCREEN_AVAILABLE_EVENT    = 5;
    public static final int CARD_READER_STATUS_EVENT       = 6;
    public static final int LANGUAGE_SELECTION_EVENT       = 7;
    public static final int BROWSER_TERMINATION_EVENT      = 8;
    public static final int DATA_AVAILABLE_EVENT           = 9;
    public static final int CHANNEL_STATUS_EVENT           = 10;
    public static final int ACCESS_TECHNOLOGY_CHANGED_EVENT = 11;
    public static final int DISPLAY_PARAMETERS_CHANGED_EVENT = 12;
    public static final int LOCAL_CONNECTION_EVENT = 13;
    public static final int NETWORK_SEARCH_MODE_CHANGE = 14;
    public static final int BROWSING_STATUS = 15;
    public static final int FRAMES_INFO_CHANGE = 16;
 
        
    /**
     * Labels read only by the EventTypeList constructor, so they are what the enumeration shows
     * for each code.
     */
    private static final String MT_CALL_STR = "MT call event";
    private static final String CALL_CONNECTED_STR = "Call connected event";
    private static final String CALL_DISC_STR = "Call disconnected event";
    private static final String LOC_STATUS_STR = "Location status event";
    private static final String USER_ACTIVITY_STR = "User activity event";
    private static final String IDLE_SCREEN_STR = "Idle screen available event";
    private static final String CARD_READER_STATUS_STR = "Card reader status event";
    private static final String LANGUAGE_SELECTION_STR = "Language selection event";
    private static final String BROWSER_TERMINATION_STR = "Browser Termination event";
    private static final String DATA_AVAILABLE_STR = "Data Available event";
    private static final String CHANNEL_STATUS_STR = "Channel Status event";
    private static final String ACCESS_TECHNOLOGY_CHANGED_STR = "Access Technology Changed event";
    private static final String DISPLAY_PARAMETERS_CHANGED_STR = "Display Parameters Changed event";
    private static final String LOCAL_CONNECTION_STR = "Local Connection event";
    private static final String NETWORK_SEARCH_MODE_CHANGE_STR = "Network Search Mode Change";
    private static final String BROWSING_STATUS_STR = "Browsing status";
    private static final String FRAMES_INFO_CHANGE_STR = "Frames Information Change";
    
    
    /**
     * Shared by every EventList and built at most once by getStaticTemplate.
     */
    private static Template template;
    
    @Override
    protected DataTemplate createDefaultTemplate()
    {
        // Returns the shared template rather than a new one, so all instances use the same
        // Template object.
        return getStaticTemplate();
    }
    
    /**
     * Synchronized so two threads making the first call cannot each create a Template; every later
     * call returns the same object.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
            template = new Template();
        return template;
    }
    
    /**
     * One enumeration instance used both by setEventList and by Template.nextDataItem, so items
     * built either way decode codes with the same labels.
     */
    public static final EventTypeList EVENT_TYPE_CODING = new EventTypeList();
    
    public EventList()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }
    
    public boolean setEventList(byte[] eventList)
    {
        // Clearing first makes the call a full replacement; without it the new codes would follow
        // the old ones. A null array throws NullPointerException at eventList.length after the old
        // items are already removed.
        getValue().removeAllItems();
        for (int i = 0; i < eventList.length; i++)
            getValue().addDataItem(new ByteDI("Event List Item", EVENT_TYPE_CODING, eventList[i]));
        // Always reports success, and addEvent and clearEvent pass this result on.
        return true; 
    }
    
    public byte[] getEventList()
    {
        // The list is read back as the encoded bytes of the value, one byte per event in the order
        // they were set.
        return getValue().toByteArray();
    }
    
    public boolean addEvent(int event)
    {
        byte[] currentEventList = getEventList();
        byte[] newEventList;
        // A null read is treated as an empty list, so the first event becomes a one-byte array.
        if (currentEventList == null)
            newEventList = new byte[]{(byte)event};
        else
        {
            // Duplicates are not added: asking for an event already present returns true and
            // leaves the list unchanged.
            if (contains(event))
                return true;
            // Appends at the end; for example {1, 3} with addEvent(5) becomes {1, 3, 5}, while
            // addEvent(3) leaves it as {1, 3}.
            newEventList = new byte[currentEventList.length + 1];
            System.arraycopy(currentEventList, 0, newEventList, 0, currentEventList.length);
            // The int is narrowed to a byte, so only its low eight bits are stored.
            newEventList[newEventList.length - 1] = (byte)event;
        }
        return setEventList(newEventList);
    }
    
    public boolean clearEvent(int event)
    {
        // Removing an absent event is not an error and returns true without touching the list.
        int index = indexOf(event);
        if (index == -1)
            return true;
        byte[] currentEventList = getEventList();
        // Only the first matching byte is removed, since indexOf returns the earliest position.
        byte[] newEventList = new byte[currentEventList.length - 1];
        // Copies the bytes before and after the match; for {1, 3, 5} and clearEvent(3), index is
        // 1, the first copy takes {1}, the second takes one byte from position 2, giving {1, 5}.
        System.arraycopy(currentEventList, 0, newEventList, 0, index);
        System.arraycopy(currentEventList, index + 1, newEventList, index, newEventList.length - index);
        return setEventList(newEventList);
    }
    
    public boolean contains(int event)
    {
        return indexOf(event) != -1;
    }
    
    public int indexOf(int event)
    {
        // Each lookup re-reads the encoded value, so it reflects the latest setEventList.
        byte[] currentEventList = getEventList();
        if (currentEventList == null)
            return -1;
        for (int i = 0; i < currentEventList.length; i++)
            if (currentEventList[i] == (byte)event)
                return i;
        return -1;
    }
    
    /**
     * Dynamic template whose items are all one-byte event codes; it fixes no list length.
     */
    private static class Template
            extends DynamicDataTemplate
    {
        static final long serialVersionUID = 1883583262064537437L;

        @Override
        protected DataItem nextDataItem(int index, byte[] data, CloneManager manager)
        {
            // Ignores index, data and manager, so every position gets a new ByteDI named "Event
            // List Item" with EVENT_TYPE_CODING, the same shape setEventList creates.
            return new ByteDI("Event List Item", EVENT_TYPE_CODING);
        }
    }
    
    /**
     * Enumeration mapping each event code constant to its label; the constructor registers each of
     * the 17 codes once.
     */
    public static class EventTypeList
            extends ByteEnumCoding
    {
        static final long serialVersionUID = 982556408321531207L;

        public EventTypeList()
        {
            addEnumItem(MT_CALL_EVENT, MT_CALL_STR);
            addEnumItem(CALL_CONNECTED_EVENT, CALL_CONNECTED_STR);
            addEnumItem(CALL_DISCONNECTED_EVENT, CALL_DISC_STR);
            addEnumItem(LOCATION_STATUS_EVENT, LOC_STATUS_STR);
            addEnumItem(USER_ACTIVITY_EVENT, USER_ACTIVITY_STR);
            addEnumItem(IDLE_SCREEN_AVAILABLE_EVENT, IDLE_SCREEN_STR);
            addEnumItem(CARD_READER_STATUS_EVENT, CARD_READER_STATUS_STR);
            addEnumItem(LANGUAGE_SELECTION_EVENT, LANGUAGE_SELECTION_STR);
            addEnumItem(BROWSER_TERMINATION_EVENT, BROWSER_TERMINATION_STR);
            addEnumItem(DATA_AVAILABLE_EVENT, DATA_AVAILABLE_STR);
            addEnumItem(CHANNEL_STATUS_EVENT, CHANNEL_STATUS_STR);
            addEnumItem(ACCESS_TECHNOLOGY_CHANGED_EVENT, ACCESS_TECHNOLOGY_CHANGED_STR);
            addEnumItem(DISPLAY_PARAMETERS_CHANGED_EVENT, DISPLAY_PARAMETERS_CHANGED_STR);
            addEnumItem(LOCAL_CONNECTION_EVENT, LOCAL_CONNECTION_STR);
            addEnumItem(NETWORK_SEARCH_MODE_CHANGE, NETWORK_SEARCH_MODE_CHANGE_STR);
            addEnumItem(BROWSING_STATUS, BROWSING_STATUS_STR);
            addEnumItem(FRAMES_INFO_CHANGE, FRAMES_INFO_CHANGE_STR);
        }
    }
}
