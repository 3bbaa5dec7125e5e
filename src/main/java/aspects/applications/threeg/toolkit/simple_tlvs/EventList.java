package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

/*

Event list

Length:
Var 

Description:
List of events for which the ME is requested to monitor, one byte per event:

Event Download - MT call: 0
Event Download - Call Connected: 1
Event Download - Call Disconnected: 2
Event Download - Location Status: 3
Event Download - User activity: 4
Event Download - Idle Screen Available: 5
Event Download - Card Reader Status: 6
Event Download - Language Selection: 7
Event Download - Browser Termination: 8
Event Download - Data Available: 9
Event Download - Channel Status: A
Event Download - Access Technology Change: B
Event Download - Display Parameters Changed: C
Event Download - Local Connection: D
Event Download - Network Search Mode Change: E
Event Download - Browsing Status: F
Event Download - Frames Information Change: 10
Event Download - I-WLAN Access Status: 11
Event Download - Network Rejection: 12
Event Download - HCI connectivity event: 13
Event download - Access Technology Change (Multiple access technologies): 14
Event download - CSG Cell Selection: 15
Event download - Contactless State Request: 16
Event download - IMS Registration: 17
Event download - Incoming IMS data: 18
Event download - Profile Container: 19
Event download - Envelope Container: 1A

 */
public class EventList extends TKT_SIMPLE_TLV
{

   static final long serialVersionUID = 3_778_391_013_106_613_320L;

   public final static String TLV_NAME = "Event List";
   public final static int TLV_TAG = 0x19;

   // event values
   public final static int MT_CALL_EVENT = 0;
   public final static int CALL_CONNECTED_EVENT = 1; // 0x01
   public final static int CALL_DISCONNECTED_EVENT = 2; // 0x02
   public final static int LOCATION_STATUS_EVENT = 3; // 0x03
   public final static int USER_ACTIVITY_EVENT = 4; // 0x04
   public final static int IDLE_SCREEN_AVAILABLE_EVENT = 5; // 0x05
   public final static int CARD_READER_STATUS_EVENT = 6; // 0x06
   public final static int LANGUAGE_SELECTION_EVENT = 7; // 0x07
   public final static int BROWSER_TERMINATION_EVENT = 8; // 0x08
   public final static int DATA_AVAILABLE_EVENT = 9; // 0x09
   public final static int CHANNEL_STATUS_EVENT = 0x0a;
   public final static int ACCESS_TECHNOLOGY_CHANGED_EVENT = 0x0b;
   public final static int DISPLAY_PARAMETERS_CHANGED_EVENT = 0x0c;
   public final static int LOCAL_CONNECTION_EVENT = 0x0D;
   public final static int NETWORK_SEARCH_MODE_CHANGE = 0x0E;
   public final static int BROWSING_STATUS = 0x0F;
   public final static int FRAMES_INFO_CHANGE = 0x10;
   public final static int IWLAN_ACCESS_STATUS = 0x11;
   public final static int NETWORK_REJECTION = 0x12;
   public final static int HCI_CONNECTIVITY = 0x13;
   public final static int ACCESS_TECHNOLOGY_CHANGE_MULTIPLE = 0x14;
   public final static int CSG_CELL_SELECTION = 0x15;
   public final static int CONTACTLESS_STATE_REQUEST = 0x16;
   public final static int IMS_REGISTRATION = 0x17;
   public final static int INCOMING_IMS_DATA = 0x18;
   public final static int PROFILE_CONTAINER = 0x19;
   public final static int ENVELOPE_CONTAINER = 0x1A;

   public final static String EVENT_LIST_STR = "Event List";

   public final static String MT_CALL_STR = "MT call event";
   public final static String CALL_CONNECTED_STR = "Call connected event";
   public final static String CALL_DISC_STR = "Call disconnected event";
   public final static String LOC_STATUS_STR = "Location status event";
   public final static String USER_ACTIVITY_STR = "User activity event";
   public final static String IDLE_SCREEN_STR = "Idle screen available event";
   public final static String CARD_READER_STATUS_STR = "Card reader status event";
   public final static String LANGUAGE_SELECTION_STR = "Language selection event";
   public final static String BROWSER_TERMINATION_STR = "Browser Termination event";
   public final static String DATA_AVAILABLE_STR = "Data Available event";
   public final static String CHANNEL_STATUS_STR = "Channel Status event";
   public final static String ACCESS_TECHNOLOGY_CHANGED_STR = "Access Technology Change (single access technology)";
   public final static String DISPLAY_PARAMETERS_CHANGED_STR = "Display Parameters Changed event";
   public final static String LOCAL_CONNECTION_STR = "Local Connection event";
   public final static String NETWORK_SEARCH_MODE_CHANGE_STR = "Network Search Mode Change";
   public final static String BROWSING_STATUS_STR = "Browsing status";
   public final static String FRAMES_INFO_CHANGE_STR = "Frames Information Change";
   public final static String IWLAN_ACCESS_STATUS_STR = "I-WLAN Access Status";
   public final static String NETWORK_REJECTION_STR = "Network Rejection";
   public final static String HCI_CONNECTIVITY_STR = "HCI Connectivity";
   public final static String ACCESS_TECHNOLOGY_CHANGE_MULTIPLE_STR = "Access Technology Change (multiple access technologies)";
   public final static String CSG_CELL_SELECTION_STR = "CSG Cell Selection";
   public final static String CONTACTLESS_STATE_REQUEST_STR = "Contactless State Request";
   public final static String IMS_REGISTRATION_STR = "IMS Registration";
   public final static String INCOMING_IMS_DATA_STR = "Incoming IMS data";
   public final static String PROFILE_CONTAINER_STR = "Profile Container";
   public final static String ENVELOPE_CONTAINER_STR = "Envelope Container";

   /* Static Template */
   private static Template template;

   @Override
   protected DataTemplate createDefaultTemplate()
   {
      return getStaticTemplate();
   }

   private static synchronized DataTemplate getStaticTemplate()
   {
      if (template == null)
      {
         template = new Template();
      }

      return template;
   }

   /**
    * Shared coding used by every item that setEventList and the template create.
    */
   public static final EventTypeList EVENT_TYPE_CODING = new EventTypeList();

   /**
    * Coding used for the event types. Defaults to EVENT_TYPE_CODING.
    */
   public static EventTypeList eventTypeList = EVENT_TYPE_CODING;

   // //////////////////////////////////////////////////////////////////////////
   // / constructors
   // //////////////////////////////////////////////////////////////////////////
   public EventList()
   {
      super(TLV_NAME, TLV_TAG);

      initialise();
   }

   // //////////////////////////////////////////////////////////////////////////
   // control methods
   // //////////////////////////////////////////////////////////////////////////

   /** {@inheritDoc} */
   @Override
   protected void initialiseImpl()
   {
      super.initialiseImpl();
   }

   /**
    * sets the eventlist
    * 
    * @param eventList
    *           the eventlist byte array
    * @return boolean true
    * 
    */
   public boolean setEventList(byte[] eventList)
   {

      // remove all existing items
      getValue().removeAllItems();

      // one ByteDI per event
      for (int i = 0; i < eventList.length; i++)
      {
         // Each byte becomes its own item, so duplicates passed in here are kept as given.
         getValue().addDataItem(new ByteDI("Event List Item", EVENT_TYPE_CODING, eventList[i]));
      }

      return true;
   }

   /**
    * Retrieves the encoded Event List byte array.
    *
    * @return encoded byte array value of the Event List.
    *
    */
   public byte[] getEventList()
   {
      return getValue().toByteArray();
   } // getEventList

   /**
    * Adds the Event to the list of events, unless already present
    *
    * @param event
    *           Event to add to the list
    */

   public boolean addEvent(int event)
   {
      // Rebuilds the full list through setEventList, so each add costs a copy of all current
      // events.
      byte[] currentEventList = getEventList();

      byte[] newEventList;

      // Empty list starts with just the new event.
      if (currentEventList == null)
      {
         newEventList = new byte[] {
               (byte) event };
      } else
      {
         // check if present
         if (contains(event))
         {
            return true;
         }

         newEventList = new byte[currentEventList.length + 1];

         System.arraycopy(currentEventList, 0, newEventList, 0, currentEventList.length);

         // Only the low byte of event is stored, e.g. 0x119 is stored as 0x19.
         newEventList[newEventList.length - 1] = (byte) event;
      }

      return setEventList(newEventList);
   } // addEvent

   /**
    * Removes an event from the Event List.
    *
    * @param event
    *           Event to be cleared
    * 
    * @return true if event list is cleared or if the event is not found
    *
    */
   public boolean clearEvent(int event)
   {
      // Only the first occurrence is removed; a duplicate set through setEventList stays.
      int index = indexOf(event);

      if (index == -1) // not found
      {
         return true;
      }

      // all items after index
      byte[] currentEventList = getEventList();

      // Example: list {1,5,9}, index 1 gives a 2-byte array; first copy takes {1}, second copies
      // {9} into position 1.
      byte[] newEventList = new byte[currentEventList.length - 1];

      System.arraycopy(currentEventList, 0, newEventList, 0, index);
      System.arraycopy(currentEventList, index + 1, newEventList, index, newEventList.length - index);

      return setEventList(newEventList);

   } // clearEvent

   public boolean contains(int event)
   {
      return (indexOf(event) != -1);
   }

   /**
    * Locates and returns the index of the event in the list
    *
    * @param event
    *           Event to find in the event list
    * @return -1 if not found, zero based index location if found.
    */
   public int indexOf(int event)
   {
      byte[] currentEventList = getEventList();

      if (currentEventList == null)
      {
         return -1;
      }

      for (int i = 0; i < currentEventList.length; i++)
      {
         // Compared as bytes, so event 0x119 matches a stored 0x19.
         if (currentEventList[i] == (byte) event)
         {
            return i;
         }
      }

      return -1;

   } // indexOf

   // ///////////////////////////////////////////////////////////////////////////
   // /////// nested classes
   // ////////////////////////////////////////////////////////////////////////////

   private static class Template extends DynamicDataTemplate
   {
      static final long serialVersionUID = 1_883_583_262_064_537_437L;

      @Override
      protected DataItem nextDataItem(int index, byte[] value, CloneManager cloneManager)
      {

         return new ByteDI("Event List Item", EVENT_TYPE_CODING);

      } // nextDataItem
   } // nested Template class

   /**
    * nested class to hold list of Event values
    */
   public static class EventTypeList extends ByteEnumCoding
   {
      static final long serialVersionUID = 982_556_408_321_531_207L;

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
         addEnumItem(IWLAN_ACCESS_STATUS, IWLAN_ACCESS_STATUS_STR);
         addEnumItem(NETWORK_REJECTION, NETWORK_REJECTION_STR);
         addEnumItem(HCI_CONNECTIVITY, HCI_CONNECTIVITY_STR);
         addEnumItem(ACCESS_TECHNOLOGY_CHANGE_MULTIPLE, ACCESS_TECHNOLOGY_CHANGE_MULTIPLE_STR);
         addEnumItem(CSG_CELL_SELECTION, CSG_CELL_SELECTION_STR);
         addEnumItem(CONTACTLESS_STATE_REQUEST, CONTACTLESS_STATE_REQUEST_STR);
         addEnumItem(IMS_REGISTRATION, IMS_REGISTRATION_STR);
         addEnumItem(INCOMING_IMS_DATA, INCOMING_IMS_DATA_STR);
         addEnumItem(PROFILE_CONTAINER, PROFILE_CONTAINER_STR);
         addEnumItem(ENVELOPE_CONTAINER, ENVELOPE_CONTAINER_STR);
      }
   } // nested class EventTypeList

} // class EventList
