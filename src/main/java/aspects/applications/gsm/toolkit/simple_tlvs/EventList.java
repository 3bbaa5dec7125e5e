package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

/**
 * 
 * This class represents the <em>Event List Simple TLV</em> of GSM 11.14.<br>
 * This TLV is identified by the tag <em>19</em><br>
 * <p>
 * 
 * 
 *
 */
public class EventList extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = -6936336084674922416L;
	public static final String TLV_NAME = "Event List";
	public static final int TLV_TAG = 0x19;

	// Event list types
	public static final int MT_CALL_EVENT = 0x00;
	public static final int CALL_CONNECTED_EVENT = 0x01;
	public static final int CALL_DISCONNECTED_EVENT = 0x02;
	public static final int LOCATION_STATUS_EVENT = 0x03;
	public static final int USER_ACTIVITY_EVENT = 0x04;
	public static final int IDLE_SCREEN_AVAILABLE_EVENT = 0x05;
	public static final int CARD_READER_STATUS_EVENT = 0x06;
	public static final int LANGUAGE_SELECTION_EVENT = 0x07;
	public static final int BROWSER_TERMINATION_EVENT = 0x08;
	public static final int DATA_AVAILABLE_EVENT = 0x09;
	public static final int CHANNEL_STATUS_EVENT = 0x0A;
	public static final int ACCESS_TECHNOLOGY_CHANGE_EVENT = 0x0B;
	public static final int DISPLAY_PARAMETERS_CHANGED_EVENT = 0x0C;
	public static final int LOCAL_CONNECTION_EVENT = 0x0D;
	public static final String EVENT_LIST_STR = "Event List";
	public static final String MT_CALL_STR = "MT call event";
	public static final String CALL_CONNECTED_STR = "Call connected event";
	public static final String CALL_DISC_STR = "Call disconnected event";
	public static final String LOC_STATUS_STR = "Location status event";
	public static final String USER_ACTIVITY_STR = "User activity event";
	public static final String IDLE_SCREEN_STR = "Idle screen available event";
	public static final String CARD_READER_STATUS_STR = "Card reader status event";
	public static final String LANGUAGE_SELECTION_STR = "Language selection event";
	public static final String BROWSER_TERMINATION_STR = "Browser Termination event";
	public static final String DATA_AVAILABLE_STR = "Data Available event";
	public static final String CHANNEL_STATUS_STR = "Channel Status event";
	public static final String ACCESS_TECHNOLOGY_CHANGE_STR = "Access Technology Change event";
	public static final String DISPLAY_PARAMETERS_CHANGED_STR = "Display parameters changed event";
	public static final String LOCAL_CONNECTION_STR = "Local connection event";

	/**
	 * The number of items is not fixed. Each byte of received data becomes one event item, with
	 * however many bytes are present.
	 */
	private static class Template extends DynamicDataTemplate {
		static final long serialVersionUID = -4243187073902490448L;

		protected DataItem nextDataItem(int index, byte[] data, CloneManager cloner) {
			return new ByteDI("Event List Item", EVENT_TYPE_CODING);
		}
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static Template template;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new Template();
		}
		return template;
	}

	public static class EventTypeList extends ByteEnumCoding {
		static final long serialVersionUID = 2428383989885720388L;

		public EventTypeList() {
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
			addEnumItem(ACCESS_TECHNOLOGY_CHANGE_EVENT, ACCESS_TECHNOLOGY_CHANGE_STR);
			addEnumItem(DISPLAY_PARAMETERS_CHANGED_EVENT, DISPLAY_PARAMETERS_CHANGED_STR);
			addEnumItem(LOCAL_CONNECTION_EVENT, LOCAL_CONNECTION_STR);
		}
	}

	/**
	 * Items are built through EVENT_TYPE_CODING, so its constructor must finish before any item is
	 * built. eventTypeList refers to the same object.
	 */
	public static final EventTypeList EVENT_TYPE_CODING = new EventTypeList();
	public static EventTypeList eventTypeList = EVENT_TYPE_CODING;

	/**
	 * Constructor
	 */
	public EventList() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
	}

	/**
	 * Sets the list of event types
	 * 
	 * @param eventList
	 *            an array representing of supported event types
	 * @return <code>true</code> if setting event list succeeded
	 */
	public boolean setEventList(byte[] eventList) {
		// The whole list is rebuilt from the array given, so earlier items are dropped. Duplicates
		// in the array are kept, and a null array throws.
		getValue().removeAllItems();
		for (int i = 0; i < eventList.length; i++) {
			getValue().addDataItem(new ByteDI("Event List Item", EVENT_TYPE_CODING, eventList[i]));
		}
		return true;
	}

	/**
	 * Returns the event list as an array of bytes
	 * 
	 * @return the event types supported by the ME
	 */
	public byte[] getEventList() {
		return getValue().toByteArray();
	}

	/**
	 * Adds an event type to the list of supported events
	 * 
	 * @param event
	 *            the event type that the ME supports
	 * @return <code>true</code> if adding the event succeeded
	 */
	public boolean addEvent(int event) {
		// Adding an event that is already listed changes nothing and still returns true, so each
		// event appears at most once through this method.
		byte[] currentEventList = getEventList();
		byte[] newEventList;
		if (currentEventList == null) {
			newEventList = new byte[] { (byte) event };
		} else if (contains(event)) {
			return true;
		} else {
			newEventList = new byte[currentEventList.length + 1];
			System.arraycopy(currentEventList, 0, newEventList, 0, currentEventList.length);
			newEventList[newEventList.length - 1] = (byte) event;
		}
		return setEventList(newEventList);
	}

	/**
	 * Removes the event type from the list of supported events
	 * 
	 * @param event
	 *            the event type to be cleared
	 * @return <code>true</code> if clearing the event succeeded
	 */
	public boolean clearEvent(int event) {
		// Clearing an event that is not listed returns true. Only the first occurrence is removed,
		// and the items that follow move down one place.
		int index = indexOf(event);
		if (index == -1) {
			return true;
		} else {
			byte[] currentEventList = getEventList();
			byte[] newEventList = new byte[currentEventList.length - 1];
			System.arraycopy(currentEventList, 0, newEventList, 0, index);
			System.arraycopy(currentEventList, index + 1, newEventList, index,
					(newEventList.length - index));
			return setEventList(newEventList);
		}
	}

	/**
	 * Checks if an event type is supported by the ME
	 * 
	 * @param event
	 *            the event type to be checked
	 * @return <code>true</code> if the ME supports event type
	 */
	public boolean contains(int event) {
		return (indexOf(event) != -1);
	}

	/**
	 * Returns the index of an event type if it's in the event list
	 * 
	 * @param event
	 *            find the index of this event type
	 * @return the index that corresponds to the event type
	 */
	public int indexOf(int event) {
		byte[] currentEventList = getEventList();
		if (currentEventList == null) {
			return -1;
		}

		for (int i = 0; i < currentEventList.length; i++) {
			// Both sides are compared as bytes, so an event passed as 0x10A matches a stored 0x0A.
			if (currentEventList[i] == (byte) event) {
				return i;
			}
		}

		return -1;
	}
}
