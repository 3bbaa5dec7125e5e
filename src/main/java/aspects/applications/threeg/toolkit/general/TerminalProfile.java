package aspects.applications.threeg.toolkit.general;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.Item;
import aspects.structure.StringHolder;
import aspects.structure.basic.BasicStringHolder;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.FixedLengthBitContainerRule;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Comparison;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;
import aspects.structure.util.PropertyType;

public class TerminalProfile extends DataGroup {

	static final long serialVersionUID = -9004258043477465788L;

	private static final PropertyType NAME_PROPERTY = new PropertyType(
	  TerminalProfile.class, "NAME_PROPERTY", StringHolder.class);

	/**
	 * Matches an item by the string stored under NAME_PROPERTY, not by the item's visible name.
	 * Bits whose label text is shared can still be told apart this way.
	 */
	private static class ByNameProperty implements Comparison {

		private StringHolder itemNameProperty;

		public ByNameProperty(String nameProperty) {
			// A null key is rejected up front, so a lookup never silently compares against
			// nothing.
			if (nameProperty == null)
				throw new NullPointerException();

			itemNameProperty = new BasicStringHolder(nameProperty);
		}

		public boolean compareTo(Item item) {
			// The comparison is done on StringHolder, so the match is exact and case-sensitive. A
			// missing property gives no match.
			return itemNameProperty.equals(item.getProperty(NAME_PROPERTY));
		}
	}

	public static final String NAME = "Terminal Profile";

	public static final String PD = "Profile download";
	public static final String SMS_PP_DOWNLOAD = "SMS PP Download";
	public static final String CELL_BROADCAST_DOWNLOAD =
	  "Cell Broadcast data download";
	public static final String MENU_SELECTION = "Menu Selection";
	public static final String FIRST_BYTE_BIT_5 = "First Byte Bit 5";
	private static final String FIRST_BYTE_BIT_5_CONTENT =
	  "Bit = 1 if SMS-PP data download is supported";
	public static final String TIMER_EXPIRATION = "Timer Expiration";
	public static final String FIRST_BYTE_BIT_7 = "First Byte Bit 7";
	private static final String FIRST_BYTE_BIT_7_CONTENT =
	  "Bit = 1 if Call Control by USIM is supported";
	public static final String FIRST_BYTE_BIT_8 = "First Byte Bit 8";
	private static final String FIRST_BYTE_BIT_8_CONTENT =
	  "Bit = 1 if Call Control by USIM is supported";

	public static final String CR = "Command result";
	public static final String CALL_CONTROL = "Call control by USIM";
	public static final String SECOND_BYTE_BIT_3 = "Second Byte Bit 3";
	private static final String SECOND_BYTE_BIT_3_CONTENT =
	  "Bit = 1 if Call Control by USIM is supported";
	public static final String MOSMS_CONTROL = "MO short message control by USIM";
	public static final String SECOND_BYTE_BIT_5 = "Second Byte Bit 5";
	private static final String SECOND_BYTE_BIT_5_CONTENT =
	  "Bit = 1 if Call Control by USIM is supported";
	public static final String UCS2_ENTRY = "UCS2 entry supported";
	public static final String UCS2_DISPLAY = "UCS2 display supported";
	public static final String SECOND_BYTE_BIT_8 = "Second Byte Bit 8";
	private static final String SECOND_BYTE_BIT_8_CONTENT =
	  "Display Text";
	public static final String DISPLAY_TEXT = "Display Text";
	public static final String GET_INKEY = "Get Inkey";
	public static final String GET_INPUT = "Get Input";
	public static final String MORE_TIME = "More Time";
	public static final String PLAY_TONE = "Play Tone";
	public static final String POLL_INTERVAL = "Poll Interval";
	public static final String POLLING_OFF = "Polling Off";
	public static final String REFRESH = "Refresh";

	// Space is important after "Select Item"
	public static final String SELECT_ITEM = "Select Item ";
	public static final String SEND_SHORT_MESSAGE = "Send Short Message";
	public static final String SEND_SS = "Send SS";
	public static final String SEND_USSD = "Send USSD";
	public static final String SET_UP_CALL = "Set Up Call";
	public static final String SET_UP_MENU = "SetUp Menu";
	public static final String PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI =
	  "Provide Local Information (MCC, MNC, LAC, Cell ID & IMEI)";
	public static final String PROVIDE_NMR =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR) - in 3GPP terms, this indicates support for GERAN";
	public static final String SET_UP_EVENT_LIST = "Set Up Event List";
	public static final String MT_CALL_EVENT = "MT Call Event";
	public static final String CALL_CONNECTED_EVENT = "Call Connected Event";
	public static final String CALL_DISCONNECTED_EVENT = "Call Disconnected Event";
	public static final String LOCATION_STATUS_EVENT = "Location Status Event";
	public static final String USER_ACTIVITY_EVENT = "User Activity Event";
	public static final String IDLE_SCREEN_EVENT = "Idle Screen Available Event";
	public static final String CARD_READER_STATUS_EVENT =
	  "Card Reader Status Event";
	public static final String LANGUAGE_SELECTION_EVENT =
	  "Language Selection Event";
	public static final String BROWSER_TERMINATION_EVENT =
	  "Browser Termination Event";
	public static final String DATA_AVAILABLE_EVENT = "Data Available Event";
	public static final String CHANNEL_STATUS_EVENT = "Channel Status Event";
	public static final String ACCESS_TECHNOLOGY_CHANGED_EVENT =
	  "Access Technology Changed Event";
	public static final String DISPLAY_PARAMETERS_CHANGED_EVENT =
	  "Display Parameters Changed Event";
	public static final String LOCAL_CONNECTION = "Local Connection";
	public static final String NETWORK_SEARCH_MODE_CHANGE =
	  "Network Search Mode Change";
	public static final String POWER_ON_CARD = "Power On Card";
	public static final String POWER_OFF_CARD = "Power Off Card";
	public static final String PERFORM_CARD_APDU = "Perform Card APDU";
	public static final String GET_READER_STATUS_CARD_READER_STATUS =
	  "Get Reader Status (Card reader status)";
	public static final String GET_READER_STATUS_CARD_READER_IDENTIFIER =
	  "Get Reader Status (Card reader identifier)";
	public static final String TIMER_MANAGEMENT_START_STOP =
	  "Timer Management (start, stop)";
	public static final String TIMER_MANAGEMENT_GET_CURRENT_VALUE =
	  "Timer Management (get current value)";
	public static final String PROVIDE_DTT =
	  "Provide Local Information - Date, Time, Timezone";
	public static final String EIGHTH_BYTE_BIT_4 = "Eighth byte bit 4";
	private static final String EIGHTH_BYTE_BIT_4_CONTENT = "GET INKEY";
	public static final String SET_UP_IDLE_MODE_TEXT = "Set Up Idle Mode Text";
	public static final String RUN_AT_COMMAND = "Run AT Command";
	public static final String EIGHTH_BYTE_BIT_7 = "Eighth byte bit 7";
	private static final String EIGHTH_BYTE_BIT_7_CONTENT = "SETUP CALL";
	public static final String EIGHTH_BYTE_BIT_8 = "Eighth byte bit 8";
	private static final String EIGHTH_BYTE_BIT_8_CONTENT =
	  "Bit = 1 if Call Control by USIM is supported";
	public static final String NINTH_BYTE_BIT_1 = "Ninth byte bit 1";
	private static final String NINTH_BYTE_BIT_1_CONTENT = "DISPLAY TEXT";
	public static final String SEND_DTMF = "Send DTMF";
	public static final String NINTH_BYTE_BIT_3 = "Ninth byte bit 3";
	private static final String NINTH_BYTE_BIT_3_CONTENT =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR)";
	public static final String PROV_LOC_INFO_LANG =
	  "Provide Local Information (Language)";
	public static final String PROV_LOC_INFO_TIMING_ADV =
	  "Provide Local Information (Timing Advance)";
	public static final String LANGUAGE_NOTIFICATION = "Language Notification";
	public static final String LAUNCH_BROWSER = "Launch Browser";
	public static final String PROV_LOC_INFO_ACCESS_TECHNOLOGY =
	  "Provide Local Information (Access Technology)";
	public static final String SKS_FOR_SELECT_ITEM =
	  "Soft Key Support for Select Item";
	public static final String SKS_FOR_SET_UP_MENU =
	  "Soft Key Support for Set Menu";
	public static final String MAX_NUM_SOFT_KEYS_AVAILABLE =
	  "Maximum number of soft keys available";
	public static final String OPEN_CHANNEL = "Open Channel";
	public static final String CLOSE_CHANNEL = "Close Channel";
	public static final String RECEIVE_DATA = "Receive Data";
	public static final String SEND_DATA = "Send Data";
	public static final String GET_CHANNEL_STATUS = "Get Channel Status";
	public static final String SERVICE_SEARCH = "Service Search";
	public static final String GET_SERVICE_INFORMATION = "Get Service Information";
	public static final String DECLARE_SERVICE = "Declare Service";
	public static final String CSD_SUPPORT_BY_ME = "CSD Supported by ME";
	public static final String GPRS_SUPPORT_BY_ME = "GPRS Supported by ME";
	public static final String NUMBER_OF_CHANNELS =
	  "Number of channels supported by ME";
	public static final String BLUETOOTH_SUPPORTED_BY_ME =
	  "Bluetooth supported by ME";
	public static final String IRDA_SUPPORTED_BY_ME = "IrDA supported by ME";
	public static final String RS232_SUPPORTED_BY_ME = "RS232 supported by ME";
	public static final String NUMBER_OF_CHARS_DOWN =
	  "Number of characters supported down the ME display";
	public static final String NO_DISPLAY_CAPABILITY =
	  "No display capability (i.e. class \"ND\" is indicated)";
	public static final String NO_KEYPAD_AVAILABLE =
	  "No keypad available (i.e. class \"NK\" is indicated)";
	public static final String SCRN_SIZING_PARAMS =
	  "Screen sizing parameters supported";
	public static final String NUMBER_OF_CHARS_ACROSS =
	  "Number of characters supported across the ME display";
	public static final String VARIABLE_SIZED_FONTS = "Variable size fonts supported";
	public static final String DISPLAY_CAN_BE_RESIZED = "Display can be resized";
	public static final String TEXT_WRAPPING = "Text Wrapping Supported";
	public static final String TEXT_SCROLLING = "Text Scrolling Supported";
	public static final String TEXT_ATTRIBUTES = "Text Attributes supported";
	public static final String WIDTH_REDUCTION_WHEN_IN_A_MENU =
	  "Width reduction when in a menu";
	public static final String TCP = "TCP, UICC in client mode";
	public static final String TCP_UICC_IN_CLIENT_MODE_REMOTE =
	  "TCP, UICC in client mode, remote connection";
	public static final String UDP = "UDP, UICC in client mode";
	public static final String UDP_UICC_IN_CLIENT_MODE_REMOTE =
	  "UDP, UICC in client mode, remote connection";
	public static final String TCP_SERVER_MODE = "TCP, UICC in server mode";
	public static final String TCP_UICC_IN_SERVER_MODE =
	  "TCP, UICC in server mode";
	public static final String TCP_TERMINAL_IN_SERVER_MODE =
	  "TCP, Terminal in server mode (i.e. class \"k\" is supported)";
	public static final String TCP_UICC_IN_CLIENT_MODE_LOCAL =
	  "TCP, UICC in client mode, local connection (i.e. class \"k\" is supported)";
	public static final String UDP_TERMINAL_IN_SERVER_MODE =
	  "UDP, Terminal in server mode (i.e. class \"k\" is supported)";
	public static final String UDP_UICC_IN_CLIENT_MODE_LOCAL =
	  "UDP, UICC in client mode, local connection (i.e. class \"k\" is supported)";
	public static final String DIRECT_COMMUNICATION_CHANNEL =
	  "Direct communication channel (i.e. class \"k\" supported)";
	public static final String E_UTRAN = "E-UTRAN";
	public static final String HSDPA = "HSDPA";
	public static final String DISPLAY_TEXT_VARIABLE_TIME_OUT =
	  "DISPLAY TEXT  (Variable Time out)";
	public static final String GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT =
	  "GET INKEY (help is supported while waiting for immediate response or variable timeout)";
	public static final String USB_SUPPORTED_BY_ME =
	  "USB (Bearer Independent protocol supported bearers, class \"e\")";
	public static final String GET_INKEY_VARIABLE_TIMEOUT =
	  "Proactive UICC: GET INKEY (Variable Timeout)";
	public static final String CALL_CONTROL_ON_GPRS = "CALL CONTROL on GPRS";
	public static final String PROVIDE_LOCAL_INFORMATION_IMEISV =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (IMEISV)";
	public static final String PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (Search Mode change)";
	public static final String PROTOCOL_VERSION = "Protocol Version";
	public static final String WML_BROWSER_SUPPORTED_BY_TERMINAL =
	  "WML Browser supported by terminal";
	public static final String XHTML_BROWSER_SUPPORTED_BY_TERMINAL =
	  "XHTML Browser supported by terminal";
	public static final String HTML_BROWSER_SUPPORTED_BY_TERMINAL =
	  "HTML Browser supported by terminal";
	public static final String CHTML_BROWSER_SUPPORTED_BY_TERMINAL =
	  "CHTML Browser supported by terminal";
	public static final String UTRAN_PS_WITH_EXTENDED_PARAMETERS =
	  "Support of UTRAN PS with extended parameters";
	public static final String PROVIDE_LOCAL_INFORMATION_BATTERY_STATE =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION(battery state), (i.e. class \"g\" is supported)";
	public static final String PLAY_TONE_MELODY_AND_THEMED =
	  "Proactive UICC: PLAY TONE (Melody tones and Themed tones supported)";
	public static final String MULTIMEDIA_CALLS_IN_SET_UP_CALL =
	  "Multi-media Calls in SET UP CALL (if class h supported)";
	public static final String TOOLKIT_INITIATED_GBA =
	  "Toolkit-initiated GBA";
	public static final String MMS_MANAGEMENT_BY_UICC_SUPPORTED_BY_ME =
	  "MMS management by UICC supported by ME (i.e. class \"j\" is supported)";
	public static final String RETRIEVE_MULTIMEDIA_MESSAGE =
	  "Proactive UICC: RETRIEVE MULTIMEDIA MESSAGE (if class \"j\" is supported)";
	public static final String SUBMIT_MULTIMEDIA_MESSAGE =
	  "Proactive UICC: SUBMIT MULTIMEDIA MESSAGE (if class \"j\" is supported)";
	public static final String DISPLAY_MULTIMEDIA_MESSAGE =
	  "Proactive UICC: DISPLAY MULTIMEDIA MESSAGE (if class \"j\" is supported)";
	public static final String SET_FRAMES =
	  "Proactive UICC: SET FRAMES (i.e. class \"i\" is supported)";
	public static final String GET_FRAMES_STATUS =
	  "Proactive UICC: GET FRAMES STATUS (i.e. class \"i\" is supported)";
	public static final String MMS_NOTIFICATION_DOWNLOAD = 
	  "MMS notification download (if class \"j\" is supported)";
	public static final String ALPHA_IDENTIFIER_IN_REFRESH =
	  "Alpha Identifier in REFRESH command supported by terminal";
	public static final String GEOGRAPHICAL_LOCATION_REPORTING =
	  "Geographical Location Reporting";
	public static final String PROVIDE_LOCAL_INFORMATION_NMR_MEID =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(MEID))";
	public static final String PROVIDE_LOCAL_INFORMATION_NMR_UTRAN =
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(UTRAN))";
	public static final String USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE =
	  "USSD Data download and application mode";
	public static final String MAX_NUMBER_OF_FRAMES =
	  "Maximum number of frames supported (including frames created in existing frames)";
	public static final String EVENT_BROWSING_STATUS =
	  "Event: Browsing status";
	public static final String EVENT_MMS_TRANSFER_STATUS =
	  "Event: MMS Transfer status (if class \"j\" is supported)";
	public static final String EVENT_FRAME_PARAMETERS_CHANGED =
	  "Event: Frame Parameters changed (i.e. class \"i\" is supported)";
	public static final String EVENT_I_WLAN_ACCESS_STATUS =
	  "Event: I-WLAN Access status (if class \"e\" is supported)";
	public static final String EVENT_NETWORK_REJECTION = 
	  "Event: Network Rejection for GERAN/UTRAN";
	public static final String EVENT_NETWORK_REJECTION_FOR_E_UTRAN = 
	  "Event: Network Rejection for E-UTRAN";
	public static final String MULTIPLE_ACCESS_TECHNOLOGY_SUPPORT = 
	  "Multiple access technologies supported";
	public static final String EVENT_HCI_CONNECTIVITY = 
	  "Event: HCI connectivity event";
	public static final String EVENT_CSG_CELL_SELECTION = 
	  "Event: CSG Cell Selection (if class \"q\" is supported)";
	public static final String EVENT_CONTACTLESS_STATE_REQUEST = 
	  "Event: Contactless state request (if class \"r\" is supported)";
	public static final String ALIGNMENT_LEFT = 
	  "Alignment left supported by Terminal";
	public static final String ALIGNMENT_CENTER = 
	  "Alignment centre supported by Terminal";
	public static final String ALIGNMENT_RIGHT = 
	  "Alignment right supported by Terminal";
	public static final String FONT_SIZE_NORMAL = 
	  "Font size normal supported by Terminal";
	public static final String FONT_SIZE_LARGE = 
	  "Font size large supported by Terminal";
	public static final String FONT_SIZE_SMALL = 
	  "Font size small supported by Terminal";
	public static final String STYLE_NORMAL = 
	  "Style normal supported by Terminal";
	public static final String STYLE_BOLD = 
	  "Style bold supported by Terminal";
	public static final String STYLE_ITALIC = 
	  "Style italic supported by Terminal";
	public static final String STYLE_UNDERLINED = 
	  "Style underlined supported by Terminal";
	public static final String STYLE_STRIKETHROUGH = 
	  "Style strikethrough supported by Terminal";
	public static final String STYLE_TEXT_FOREGROUND_COLOUR =
	  "Style text foreground colour supported by Terminal";
	public static final String STYLE_TEXT_BACKGROUND_COLOUR = 
	  "Style text background colour supported by Terminal";
	public static final String I_WLAN_BEARER_SUPPORT = 
	  "I-WLAN bearer support (if class \"e\" is supported)";
	public static final String PROVIDE_LOCAL_INFORMATION_WSID = 
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (WSID of the current I-WLAN connection)";
	public static final String TERMINAL_APPLICATIONS = 
	  "TERMINAL APPLICATIONS (i.e. class \"k\" is supported)";
	public static final String STEERING_OF_ROAMING = 
	  "\"Steering of Roaming\" REFRESH support";
	public static final String ACTIVATE = 
	  "Proactive UICC: ACTIVATE (i.e class \"l\" is supported)";
	public static final String GEOGRAPHICAL_LOCATION_REQUEST = 
	  "Proactive UICC: Geographical Location Request";
	public static final String PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION = 
	  "Proactive UICC: PROVIDE LOCAL INFORMATION (Broadcast Network Information)";
	public static final String STEERING_OF_ROAMING_FOR_IWLAN = 
	  "\"Steering of Roaming for I-WLAN\" Refresh Support";
	public static final String PROACTIVE_CONTACTLESS_STATE_CHANGED = 
	  "Proactive UICC: Contactless State Changed (if class \"r\" is supported)";
	public static final String CSG_CELL_DISCOVERY = 
	  "Support of CSG cell discovery (if class \"q\" is supported";
	public static final String CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE =
	  "Confirmation parameters supported for OPEN CHANNEL in Terminal Server Mode";
	public static final String COMMUNICATION_CONTROL_FOR_IMS = 
	  "Communication Control for IMS";
	public static final String SUPPORT_OF_CAT_OVER_MODEM_INTERFACE = 
	  "Support of CAT over the modem interface (if class \"s\" is supported)";
	public static final String INCOMING_IMS_DATA_EVENT = 
	  "Support for Incoming IMS Data event (if classes \"e\" and \"t\" are supported)";
	public static final String IMS_REGISTRATION_EVENT = 
	  "Support for IMS Registration event (if classes \"e\" and \"t\" are supported)";
	public static final String PROACTIVE_PROFILE_CONTAINER_ENCAPSULATED_SESSION_CONTROL =
	  "Proactive UICC: Profile Container, Envelope Container, COMMAND CONTAINER and ENCAPSULATED SESSION CONTROL (if class \"u\" is supported)";
	public static final String IMS_AS_BEARER_FOR_BIP =
	  "Support of IMS as a bearer for BIP (if classes \"e\" and \"t\" are supported)";
	
	/**
	 * Index i names byte i + 1 of the profile. The length of this array (32) is also the upper
	 * bound that setByteValue and setBitValue accept, and the point past which the template
	 * produces RFU bytes.
	 */
	static private final String BYTE_NAMES[] = {
	  "Byte 1: Download",
	  "Byte 2: Other",
	  "Byte 3: Proactive UICC",
	  "Byte 4: Proactive UICC",
	  "Byte 5: Event Driven Information",
	  "Byte 6: Event driven information extensions",
	  "Byte 7: Multiple card proactive commands",
	  "Byte 8: Proactive UICC",
	  "Byte 9: Misc",
	  "Byte 10: Soft keys support",
	  "Byte 11: Soft keys information",
	  "Byte 12: BIP proactive commands, class \"e\"",
	  "Byte 13: BIP supported bearers, class \"e\"",
	  "Byte 14: Screen Height",
	  "Byte 15: Screen Width",
	  "Byte 16: Screen Effects",
	  "Byte 17:",
	  "Byte 18:",
	  "Byte 19: (reserved for TIA/EIA-136 facilities)",
	  "Byte 20: Reserved by TIA/EIA/IS-820",
	  "Byte 21: (Extended Launch Browser Capability) for class \"c\"",
	  "Byte 22:",
	  "Byte 23:",
	  "Byte 24: for class \"i\"",
	  "Byte 25: (Event driven information extensions)",
	  "Byte 26: (Event driven information extensions)",
	  "Byte 27: (Event driven information extensions)",
	  "Byte 28: (Text attributes)",
	  "Byte 29: (Text attributes)",
	  "Byte 30:",
	  "Byte 31:",
	  "Byte 32:",
	};

	/**
	 * Template shared by every TerminalProfile. Bytes 1 to 32 come from the items added in the
	 * constructor. Any further byte in parsed data becomes an all-RFU byte.
	 */
	private static class Template extends DynamicDataTemplate {

		static final long serialVersionUID = -4560958070945744086L;

		/**
		 * The RFU byte is built once and kept. Each caller gets its own copy, so editing one
		 * profile's extra bytes never changes another's.
		 */
		static private DataItem createSubsequentByte() {
			if (SUBSEQUENT_BYTES == null) {
				BitItemTemplate template = new BitItemTemplate();
				for (int i = 0; i < 8; i++)
					template.addBitItem(
					  new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
				SUBSEQUENT_BYTES = new BitContainer("Subsequent byte", template);
			}
			return (DataItem)SUBSEQUENT_BYTES.copy();
		}
	
		@Override
		protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {

			// Known positions are cloned through the manager so each parsed profile holds its own
			// items. Sharing the template's items would let one profile overwrite another.
			if (index < BYTE_NAMES.length)
				return (DataItem)manager.getCopy(getDataItem(index));

			// Bytes beyond the known ones are all RFU
			return createSubsequentByte();
		}

 		static private BitContainer SUBSEQUENT_BYTES;

		/**
		 * Within each ReverseBitItemTemplate, the first item added is bit 1 (the least significant
		 * bit) of its byte. The per-feature docs rely on this order. Reordering the addBitItem
		 * calls moves features to other bit positions.
		 */
		Template() {

			// First byte

			ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(PD));
			workingTemplate.addBitItem(createBitDI(SMS_PP_DOWNLOAD));
			workingTemplate.addBitItem(createBitDI(CELL_BROADCAST_DOWNLOAD));
			workingTemplate.addBitItem(createBitDI(MENU_SELECTION));
			// The displayed label is the content text, but lookups use the FIRST_BYTE_BIT_5 key.
			// That keeps this bit distinct from others that carry the same label.
			workingTemplate.addBitItem(createBitDI(FIRST_BYTE_BIT_5_CONTENT,
			  FIRST_BYTE_BIT_5));
			workingTemplate.addBitItem(createBitDI(TIMER_EXPIRATION));
			workingTemplate.addBitItem(createBitDI(FIRST_BYTE_BIT_7_CONTENT,
			  FIRST_BYTE_BIT_7));
			workingTemplate.addBitItem(createBitDI(FIRST_BYTE_BIT_8_CONTENT,
			  FIRST_BYTE_BIT_8));

			addDataItem(new BitContainer(BYTE_NAMES[0], workingTemplate));

			// Second byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(CR));
			workingTemplate.addBitItem(createBitDI(CALL_CONTROL));
			workingTemplate.addBitItem(createBitDI(SECOND_BYTE_BIT_3_CONTENT,
			  SECOND_BYTE_BIT_3));
			workingTemplate.addBitItem(createBitDI(MOSMS_CONTROL));
			workingTemplate.addBitItem(createBitDI(SECOND_BYTE_BIT_5_CONTENT,
			  SECOND_BYTE_BIT_5));
			workingTemplate.addBitItem(createBitDI(UCS2_ENTRY));
			workingTemplate.addBitItem(createBitDI(UCS2_DISPLAY));
			workingTemplate.addBitItem(createBitDI(SECOND_BYTE_BIT_8_CONTENT,
			  SECOND_BYTE_BIT_8));

			addDataItem(new BitContainer(BYTE_NAMES[1], workingTemplate));

			// Third byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(DISPLAY_TEXT));
			workingTemplate.addBitItem(createBitDI(GET_INKEY));
			workingTemplate.addBitItem(createBitDI(GET_INPUT));
			workingTemplate.addBitItem(createBitDI(MORE_TIME));
			workingTemplate.addBitItem(createBitDI(PLAY_TONE));
			workingTemplate.addBitItem(createBitDI(POLL_INTERVAL));
			workingTemplate.addBitItem(createBitDI(POLLING_OFF));
			workingTemplate.addBitItem(createBitDI(REFRESH));

			addDataItem(new BitContainer(BYTE_NAMES[2], workingTemplate));

			// Fourth byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(SELECT_ITEM));
			workingTemplate.addBitItem(createBitDI(SEND_SHORT_MESSAGE));
			workingTemplate.addBitItem(createBitDI(SEND_SS));
			workingTemplate.addBitItem(createBitDI(SEND_USSD));
			workingTemplate.addBitItem(createBitDI(SET_UP_CALL));
			workingTemplate.addBitItem(createBitDI(SET_UP_MENU));
			workingTemplate.addBitItem(
			  createBitDI(PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI));
			workingTemplate.addBitItem(createBitDI(PROVIDE_NMR));

			addDataItem(new BitContainer(BYTE_NAMES[3], workingTemplate));

			// Fifth byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(SET_UP_EVENT_LIST));
			workingTemplate.addBitItem(createBitDI(MT_CALL_EVENT));
			workingTemplate.addBitItem(createBitDI(CALL_CONNECTED_EVENT));
			workingTemplate.addBitItem(createBitDI(CALL_DISCONNECTED_EVENT));
			workingTemplate.addBitItem(createBitDI(LOCATION_STATUS_EVENT));
			workingTemplate.addBitItem(createBitDI(USER_ACTIVITY_EVENT));
			workingTemplate.addBitItem(createBitDI(IDLE_SCREEN_EVENT));
			workingTemplate.addBitItem(createBitDI(CARD_READER_STATUS_EVENT));

			addDataItem(new BitContainer(BYTE_NAMES[4], workingTemplate));

			// Sixth byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(LANGUAGE_SELECTION_EVENT));
			workingTemplate.addBitItem(createBitDI(BROWSER_TERMINATION_EVENT));
			workingTemplate.addBitItem(createBitDI(DATA_AVAILABLE_EVENT));
			workingTemplate.addBitItem(createBitDI(CHANNEL_STATUS_EVENT));
			workingTemplate.addBitItem(
			  createBitDI(ACCESS_TECHNOLOGY_CHANGED_EVENT));
			workingTemplate.addBitItem(
			  createBitDI(DISPLAY_PARAMETERS_CHANGED_EVENT));
			workingTemplate.addBitItem(createBitDI(LOCAL_CONNECTION));
			workingTemplate.addBitItem(createBitDI(NETWORK_SEARCH_MODE_CHANGE));

			addDataItem(new BitContainer(BYTE_NAMES[5], workingTemplate));

			// Seventh byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(POWER_ON_CARD));
			workingTemplate.addBitItem(createBitDI(POWER_OFF_CARD));
			workingTemplate.addBitItem(createBitDI(PERFORM_CARD_APDU));
			workingTemplate.addBitItem(
			  createBitDI(GET_READER_STATUS_CARD_READER_STATUS));
			workingTemplate.addBitItem(
			  createBitDI(GET_READER_STATUS_CARD_READER_IDENTIFIER));
			// Seven bytes are 5 feature bits plus 3 RFU. Every container must total 8 bits to map
			// onto one byte.
			addRFUBits(3, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[6], workingTemplate));

			// Eighth byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(TIMER_MANAGEMENT_START_STOP));
			workingTemplate.addBitItem(
			  createBitDI(TIMER_MANAGEMENT_GET_CURRENT_VALUE));
			workingTemplate.addBitItem(createBitDI(PROVIDE_DTT));
			workingTemplate.addBitItem(createBitDI(EIGHTH_BYTE_BIT_4_CONTENT,
			  EIGHTH_BYTE_BIT_4));
			workingTemplate.addBitItem(createBitDI(SET_UP_IDLE_MODE_TEXT));
			workingTemplate.addBitItem(createBitDI(RUN_AT_COMMAND));
			workingTemplate.addBitItem(createBitDI(EIGHTH_BYTE_BIT_7_CONTENT,
			  EIGHTH_BYTE_BIT_7));
			workingTemplate.addBitItem(createBitDI(EIGHTH_BYTE_BIT_8_CONTENT,
			  EIGHTH_BYTE_BIT_8));

			addDataItem(new BitContainer(BYTE_NAMES[7], workingTemplate));

			// Ninth byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(NINTH_BYTE_BIT_1_CONTENT,
			  NINTH_BYTE_BIT_1));
			workingTemplate.addBitItem(createBitDI(SEND_DTMF));
			workingTemplate.addBitItem(createBitDI(NINTH_BYTE_BIT_3_CONTENT,
			  NINTH_BYTE_BIT_3));
			workingTemplate.addBitItem(createBitDI(PROV_LOC_INFO_LANG));
			workingTemplate.addBitItem(createBitDI(PROV_LOC_INFO_TIMING_ADV));
			workingTemplate.addBitItem(createBitDI(LANGUAGE_NOTIFICATION));
			workingTemplate.addBitItem(createBitDI(LAUNCH_BROWSER));
			workingTemplate.addBitItem(
			  createBitDI(PROV_LOC_INFO_ACCESS_TECHNOLOGY));

			addDataItem(new BitContainer(BYTE_NAMES[8], workingTemplate));

			// Tenth byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(SKS_FOR_SELECT_ITEM));
			workingTemplate.addBitItem(createBitDI(SKS_FOR_SET_UP_MENU));
			addRFUBits(6, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[9], workingTemplate));

			// Eleventh byte

			workingTemplate = new ReverseBitItemTemplate();

			// A single 8-bit field fills the whole byte. setNumericField limits it to 0..254.
			workingTemplate.addItem(new BitFieldDI(MAX_NUM_SOFT_KEYS_AVAILABLE,
			  NumericCoding.DECIMAL, 8));

			addDataItem(new BitContainer(BYTE_NAMES[10], workingTemplate));

			// Twelth byte: proactive commands

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(OPEN_CHANNEL));
			workingTemplate.addBitItem(createBitDI(CLOSE_CHANNEL));
			workingTemplate.addBitItem(createBitDI(RECEIVE_DATA));
			workingTemplate.addBitItem(createBitDI(SEND_DATA));
			workingTemplate.addBitItem(createBitDI(GET_CHANNEL_STATUS));
			workingTemplate.addBitItem(createBitDI(SERVICE_SEARCH));
			workingTemplate.addBitItem(createBitDI(GET_SERVICE_INFORMATION));
			workingTemplate.addBitItem(createBitDI(DECLARE_SERVICE));

			addDataItem(new BitContainer(BYTE_NAMES[11], workingTemplate));

			// Thirteenth byte: bearers

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addBitItem(createBitDI(CSD_SUPPORT_BY_ME));
			workingTemplate.addBitItem(createBitDI(GPRS_SUPPORT_BY_ME));
			workingTemplate.addBitItem(createBitDI(BLUETOOTH_SUPPORTED_BY_ME));
			workingTemplate.addBitItem(createBitDI(IRDA_SUPPORTED_BY_ME));
			workingTemplate.addBitItem(createBitDI(RS232_SUPPORTED_BY_ME));
			// Five bearer bits plus a 3-bit channel count (bits 6 to 8) make 8 bits. The count is
			// limited to 0..7.
			workingTemplate.addBitItem(
			  new BitFieldDI(NUMBER_OF_CHANNELS, NumericCoding.DECIMAL, 3));

			addDataItem(new BitContainer(BYTE_NAMES[12], workingTemplate));

			// Fourteenth byte: Height

			workingTemplate = new ReverseBitItemTemplate();

			// Five bits for lines down (0..31), then bits 6, 7 and 8 for the three flags.
			workingTemplate.addItem(
			  new BitFieldDI(NUMBER_OF_CHARS_DOWN,
			    NumericCoding.DECIMAL, 5));
			workingTemplate.addItem(createBitDI(NO_DISPLAY_CAPABILITY));
			workingTemplate.addItem(createBitDI(NO_KEYPAD_AVAILABLE));
			workingTemplate.addBitItem(createBitDI(SCRN_SIZING_PARAMS));

			addDataItem(new BitContainer(BYTE_NAMES[13], workingTemplate));

			// Fifteenth byte: Width

			workingTemplate = new ReverseBitItemTemplate();

			// Seven bits for characters across (0..127), with bit 8 as the variable font flag.
			workingTemplate.addItem(
			  new BitFieldDI(NUMBER_OF_CHARS_ACROSS,
			    NumericCoding.DECIMAL, 7));
			workingTemplate.addBitItem(createBitDI(VARIABLE_SIZED_FONTS));

			addDataItem(new BitContainer(BYTE_NAMES[14], workingTemplate));

			// Sixteenth byte: Screen Effects

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(DISPLAY_CAN_BE_RESIZED));
			workingTemplate.addItem(createBitDI(TEXT_WRAPPING));
			workingTemplate.addItem(createBitDI(TEXT_SCROLLING));
			workingTemplate.addItem(createBitDI(TEXT_ATTRIBUTES));

			// Bit 5 is reserved. The width reduction uses bits 6 to 8 (0..7).
			addRFUBits(1, workingTemplate);

			workingTemplate.addItem(
			  new BitFieldDI(WIDTH_REDUCTION_WHEN_IN_A_MENU,
			    NumericCoding.DECIMAL, 3));

			addDataItem(new BitContainer(BYTE_NAMES[15], workingTemplate));

			// Seventeenth byte: BIP transport protocols and bearers

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(
			  createBitDI(TCP_UICC_IN_CLIENT_MODE_REMOTE));
			workingTemplate.addItem(
			  createBitDI(UDP_UICC_IN_CLIENT_MODE_REMOTE));
			workingTemplate.addItem(
			  createBitDI(TCP_UICC_IN_SERVER_MODE));
			workingTemplate.addItem(
			  createBitDI(TCP_UICC_IN_CLIENT_MODE_LOCAL));
			workingTemplate.addItem(
			  createBitDI(UDP_UICC_IN_CLIENT_MODE_LOCAL));
			workingTemplate.addItem(
			  createBitDI(DIRECT_COMMUNICATION_CHANNEL));
			workingTemplate.addItem(createBitDI(E_UTRAN));
			workingTemplate.addItem(createBitDI(HSDPA));

			addDataItem(new BitContainer(BYTE_NAMES[16],
			  workingTemplate));

			// Eighteenth byte: Proactive commands extensions

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(
			  DISPLAY_TEXT_VARIABLE_TIME_OUT));
			workingTemplate.addItem(createBitDI(
			  GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT));
			workingTemplate.addItem(createBitDI(
			  USB_SUPPORTED_BY_ME));
			workingTemplate.addItem(createBitDI(
			  GET_INKEY_VARIABLE_TIMEOUT));
			// Bit 5 of byte 18 is reserved and keeps the following features at bits 6 to 8.
			addRFUBits(1, workingTemplate);
			workingTemplate.addItem(createBitDI(
			  CALL_CONTROL_ON_GPRS));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_IMEISV));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE));

			addDataItem(new BitContainer(BYTE_NAMES[17],
			  workingTemplate));

			// Nineteenth byte: Protocol Version Byte value

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(
			  new BitFieldDI(PROTOCOL_VERSION, NumericCoding.DECIMAL,
			    4));
			// Version in bits 1 to 4, bits 5 to 8 reserved.
			addRFUBits(4, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[18],
			  workingTemplate));

			// Twentieth byte:
			addDataItem(new ByteDI(BYTE_NAMES[19],
			  NumericCoding.HEX, (byte)0));

			// Twenty first byte: Extended Launch Browser Capability

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(
			  WML_BROWSER_SUPPORTED_BY_TERMINAL));
			workingTemplate.addItem(createBitDI(
			  XHTML_BROWSER_SUPPORTED_BY_TERMINAL));
			workingTemplate.addItem(createBitDI(
			  HTML_BROWSER_SUPPORTED_BY_TERMINAL));
			workingTemplate.addItem(createBitDI(
			  CHTML_BROWSER_SUPPORTED_BY_TERMINAL));
			addRFUBits(4, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[20],
			  workingTemplate));

			// Twenty second byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(
			  UTRAN_PS_WITH_EXTENDED_PARAMETERS));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_BATTERY_STATE));
			workingTemplate.addItem(createBitDI(
			  PLAY_TONE_MELODY_AND_THEMED));
			workingTemplate.addItem(createBitDI(
			  MULTIMEDIA_CALLS_IN_SET_UP_CALL));
			workingTemplate.addItem(createBitDI(
			  TOOLKIT_INITIATED_GBA));
			workingTemplate.addItem(createBitDI(
			  RETRIEVE_MULTIMEDIA_MESSAGE));
			workingTemplate.addItem(createBitDI(
			  SUBMIT_MULTIMEDIA_MESSAGE));
			workingTemplate.addItem(createBitDI(
			  DISPLAY_MULTIMEDIA_MESSAGE));

			addDataItem(new BitContainer(BYTE_NAMES[21],
			  workingTemplate));

			// Twenty third byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(
			  SET_FRAMES));
			workingTemplate.addItem(createBitDI(
			  GET_FRAMES_STATUS));
			workingTemplate.addItem(createBitDI(
			  MMS_NOTIFICATION_DOWNLOAD));
			workingTemplate.addItem(createBitDI(
			  ALPHA_IDENTIFIER_IN_REFRESH));
			workingTemplate.addItem(createBitDI(
			  GEOGRAPHICAL_LOCATION_REPORTING));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_NMR_MEID));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_NMR_UTRAN));
			workingTemplate.addItem(createBitDI(
			  USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE));

			addDataItem(new BitContainer(BYTE_NAMES[22],
			  workingTemplate));

			// Twenty fourth byte: frames

			workingTemplate = new ReverseBitItemTemplate();

			// A 4-bit field starting at zero, so its range is 0..15. getMaxNumberOfFramesSupported
			// reads it back the same way.
			workingTemplate.addItem(
			  new BitFieldDI(MAX_NUMBER_OF_FRAMES,
			    NumericCoding.DECIMAL,
			    new boolean[] {false, false, false, false}));
			addRFUBits(4, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[23],
			  workingTemplate));

			// Twenty fifth byte: Event driven information extensions

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(
			  EVENT_BROWSING_STATUS));
			workingTemplate.addItem(createBitDI(
			  EVENT_MMS_TRANSFER_STATUS));
			workingTemplate.addItem(createBitDI(
			  EVENT_FRAME_PARAMETERS_CHANGED));
			workingTemplate.addItem(createBitDI(
			  EVENT_I_WLAN_ACCESS_STATUS));
			workingTemplate.addItem(createBitDI(
			  EVENT_NETWORK_REJECTION));
			workingTemplate.addItem(createBitDI(
			  EVENT_HCI_CONNECTIVITY));
			workingTemplate.addItem(createBitDI(
			  EVENT_NETWORK_REJECTION_FOR_E_UTRAN));
			workingTemplate.addItem(createBitDI(
			  MULTIPLE_ACCESS_TECHNOLOGY_SUPPORT));

			addDataItem(new BitContainer(BYTE_NAMES[24],
			  workingTemplate));

			// Twenty sixth byte: Event driven information extensions

			workingTemplate = new ReverseBitItemTemplate();
			workingTemplate.addItem(createBitDI(
				EVENT_CSG_CELL_SELECTION));
			workingTemplate.addItem(createBitDI(
				EVENT_CONTACTLESS_STATE_REQUEST));
			addRFUBits(6, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[25],
			  workingTemplate));

			// Twenty seventh byte: Event driven information extensions

			workingTemplate = new ReverseBitItemTemplate();
			// Every bit of byte 27 is reserved. The container is still needed so that bytes 28
			// onward keep their positions.
			addRFUBits(8, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[26],
			  workingTemplate));


			// Twenty eighth byte: Text Attributes, horizontal alignment, font

			workingTemplate = new ReverseBitItemTemplate();
			workingTemplate.addItem(createBitDI(
			  ALIGNMENT_LEFT));
			workingTemplate.addItem(createBitDI(
			  ALIGNMENT_CENTER));
			workingTemplate.addItem(createBitDI(
			  ALIGNMENT_RIGHT));
			workingTemplate.addItem(createBitDI(
			  FONT_SIZE_NORMAL));
			workingTemplate.addItem(createBitDI(
			  FONT_SIZE_LARGE));
			workingTemplate.addItem(createBitDI(
			  FONT_SIZE_SMALL));
			addRFUBits(2, workingTemplate);

			addDataItem(new BitContainer(BYTE_NAMES[27],
			  workingTemplate));

			// Twenty ninth byte: Text Attributes, style

			workingTemplate = new ReverseBitItemTemplate();
			workingTemplate.addItem(createBitDI(
			  STYLE_NORMAL));
			workingTemplate.addItem(createBitDI(
			  STYLE_BOLD));
			workingTemplate.addItem(createBitDI(
			  STYLE_ITALIC));
			workingTemplate.addItem(createBitDI(
			  STYLE_UNDERLINED));
			workingTemplate.addItem(createBitDI(
			  STYLE_STRIKETHROUGH));
			workingTemplate.addItem(createBitDI(
			  STYLE_TEXT_FOREGROUND_COLOUR));
			workingTemplate.addItem(createBitDI(
			  STYLE_TEXT_BACKGROUND_COLOUR));
			addRFUBits(1, workingTemplate)	;

			addDataItem(new BitContainer(BYTE_NAMES[28],
			  workingTemplate));

			// Thirtieth byte

			workingTemplate = new ReverseBitItemTemplate();
			workingTemplate.addItem(createBitDI(
			  I_WLAN_BEARER_SUPPORT));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_WSID));
			workingTemplate.addItem(createBitDI(
			  TERMINAL_APPLICATIONS));
			workingTemplate.addItem(createBitDI(
			  STEERING_OF_ROAMING));
			workingTemplate.addItem(createBitDI(
			  ACTIVATE));
			workingTemplate.addItem(createBitDI(
			  GEOGRAPHICAL_LOCATION_REQUEST));
			workingTemplate.addItem(createBitDI(
			  PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION));
			workingTemplate.addItem(createBitDI(
			  STEERING_OF_ROAMING_FOR_IWLAN));

			addDataItem(new BitContainer(BYTE_NAMES[29],
			  workingTemplate));

			// Thirty first byte

			workingTemplate = new ReverseBitItemTemplate();

			workingTemplate.addItem(createBitDI(
			  PROACTIVE_CONTACTLESS_STATE_CHANGED));
			workingTemplate.addItem(createBitDI(
			  CSG_CELL_DISCOVERY));
			workingTemplate.addItem(createBitDI(
			  CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE));
			workingTemplate.addItem(createBitDI(
			  COMMUNICATION_CONTROL_FOR_IMS));
			workingTemplate.addItem(createBitDI(
			  SUPPORT_OF_CAT_OVER_MODEM_INTERFACE));
			workingTemplate.addItem(createBitDI(
			  INCOMING_IMS_DATA_EVENT));
			workingTemplate.addItem(createBitDI(
			  IMS_REGISTRATION_EVENT));
			workingTemplate.addItem(createBitDI(
			  PROACTIVE_PROFILE_CONTAINER_ENCAPSULATED_SESSION_CONTROL));

			addDataItem(new BitContainer(BYTE_NAMES[30],
			  workingTemplate));

			// Thirty Second byte

			workingTemplate = new ReverseBitItemTemplate();

			// Only bit 1 is defined here. The container holds one item, unlike the full 8-bit
			// layouts above.
			workingTemplate.addItem(createBitDI(
			  IMS_AS_BEARER_FOR_BIP));

			addDataItem(new BitContainer(BYTE_NAMES[31],
			  workingTemplate));

		}

		/**
		 * content is the label shown for the bit, and name is the key that setSupport and supports
		 * look up. Both default to the same string through the single-argument overload.
		 */
		private static BitDI createBitDI(String content, String name) {

			// The name is stored as a property so that bits can be looked up by it
			BitDI bitDi = new BitDI(content,
			  BooleanEnumCoding.YES_NO, false);
			bitDi.setProperty(NAME_PROPERTY, new BasicStringHolder(name));
			return bitDi;
		}

		private static BitDI createBitDI(String name) {
			return createBitDI(name, name);
		}

		/**
		 * Each reserved bit is a separate BitDI defaulting to false. Its name "RFU" is not
		 * attached as a lookup key, so setSupport can never reach it.
		 */
		private static void addRFUBits(int num, ReverseBitItemTemplate template) {
			for (int i = 0; i < num; i++)
				template.addBitItem(
				  new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
		}

	}

	private static DataTemplate template;

	/**
	 * Built once on first use and reused by every later instance. The first construction pays the
	 * cost of building all 32 byte layouts.
	 */
	private static DataTemplate getTPTemplate() {

		if (template == null) 
			template = new Template();

		return template;
	}

	public TerminalProfile() {
		this(ToolkitClass.DEFAULT_SUPPORT);
	}

	public TerminalProfile(boolean supportFacilities) {
		this(supportFacilities ? ToolkitClass.DEFAULT_SUPPORT : ToolkitClass.NO_SUPPORT);
	}

	public TerminalProfile(ToolkitClass toolkitClass) {

		// The shared template supplies the structure, and initialise fills in the values. Support
		// flags can only be applied after both are done.
		super(NAME, getTPTemplate());

		initialise();

		// NO_SUPPORT clears everything and DEFAULT_SUPPORT sets everything.
		if(toolkitClass.equals(ToolkitClass.NO_SUPPORT)) {
			configureSupport(false);
		} else if (toolkitClass.equals(ToolkitClass.DEFAULT_SUPPORT)) {
			configureSupport(true);
		} else {
			configureSupport(true);
			setClassASupport(toolkitClass.equals(ToolkitClass.CLASS_A));
			setClassBSupport(toolkitClass.equals(ToolkitClass.CLASS_B));
			setClassCSupport(toolkitClass.equals(ToolkitClass.CLASS_C));
			setClassDSupport(toolkitClass.equals(ToolkitClass.CLASS_D));
			setClassESupport(toolkitClass.equals(ToolkitClass.CLASS_E));
			setClassFSupport(toolkitClass.equals(ToolkitClass.CLASS_F));
			setClassKSupport(toolkitClass.equals(ToolkitClass.CLASS_K));
			setClassMSupport(toolkitClass.equals(ToolkitClass.CLASS_M));
			setClassNSupport(toolkitClass.equals(ToolkitClass.CLASS_N));
			setClassOSupport(toolkitClass.equals(ToolkitClass.CLASS_O));
			setClassPSupport(toolkitClass.equals(ToolkitClass.CLASS_P));
			setClassQSupport(toolkitClass.equals(ToolkitClass.CLASS_Q));
			setClassRSupport(toolkitClass.equals(ToolkitClass.CLASS_R));
		}

	}

	/**
	 Set up the terminal profile with all features supported,
	 equivalent to <code>configureSupport(true)</code>.
   */
	public void setUp1999ReleaseConformance() {

		// Delegates entirely, so its result is whatever configureSupport(true) leaves, including
		// the default screen sizes.
		configureSupport(true);
	}


	/**
	  Configures terminal profile features support
	  corresponding to the specified argument.
	  @param isSupported <code>true</code> to enable the features,
	         <code>false</code> to disable them
	*/
	public void configureSupport(boolean isSupported) {

		// Each setter returns a result that is ignored here. A name missing from the template is
		// skipped without an error.
		profileDownload(isSupported);
		smsPPDownload(isSupported);
		cellBroadcastDownload(isSupported);
		menuSelection(isSupported);
		timerExpiration(isSupported);

		commandResult(isSupported);
		callControl(isSupported);
		moSmsControl(isSupported);
		ucs2Entry(isSupported);
		ucs2Display(isSupported);
		displayText(isSupported);

		getInkey(isSupported);
		getInput(isSupported);
		moreTime(isSupported);
		playTone(isSupported);
		pollInterval(isSupported);
		pollingOff(isSupported);
		refresh(isSupported);

		selectItem(isSupported);
		sendShortMessage(isSupported);
		sendSS(isSupported);
		sendUSSD(isSupported);
		setUpCall(isSupported);
		setUpMenu(isSupported);
		provideMCC_MNC_LAC_CellID_IMEI(isSupported);
		provideLocalInformationNMR(isSupported);

		setUpEventList(isSupported);
		mtCallEvent(isSupported);
		callConnectedEvent(isSupported);
		callDisconnectedEvent(isSupported);
		locationStatusEvent(isSupported);
		userActivityEvent(isSupported);
		idleScreenAvailableEvent(isSupported);
		cardReaderStatusEvent(isSupported);
		languageSelectionEvent(isSupported);
		browserTerminationEvent(isSupported);

		dataAvailableEvent(isSupported);
		channelStatusEvent(isSupported);

		accessTechnologyChangedEvent(isSupported);
		displayParametersChangedEvent(isSupported);
		localConnectionEvent(isSupported);
		eventNetworkSearchModeChange(isSupported);

		powerOnCard(isSupported);
		powerOffCard(isSupported);
		performCardApdu(isSupported);
		getReaderStatusCardReaderStatus(isSupported);
		getReaderStatusCardReaderIdentifier(isSupported);

		timerManagementStartStop(isSupported);
		timerManagementGetCurrentValue(isSupported);
		dateTimeTimezone(isSupported);
		setUpIdleModeText(isSupported);
		runATCommand(isSupported);
		sendDTMF(isSupported);

		provideLocalInfoLanguage(isSupported);
		provideLocalInfoTimingAdvance(isSupported);
		languageNotification(isSupported);
		launchBrowser(isSupported);
		provideLocalInformationAccessTechnology(isSupported);
											
		softKeySupportSelectItem(isSupported);
		softKeySupportSetUpMenu(isSupported);

		openChannel(isSupported);
		closeChannel(isSupported);
		receiveData(isSupported);
		sendData(isSupported);
		getChannelStatus(isSupported);
		openChannel(isSupported);
		closeChannel(isSupported);
		receiveData(isSupported);
		sendData(isSupported);
		getChannelStatus(isSupported);
		serviceSearch(isSupported);
		getServiceInformation(isSupported);
		declareService(isSupported);

		CSD(isSupported);
		GPRS(isSupported);
		bluetooth(isSupported);
		irda(isSupported);
		rs232(isSupported);

		screenSizingParameters(isSupported);
		noDisplayCapability(isSupported);
		noKeypadAvailable(isSupported);
		variableSizedFonts(isSupported);
		displayCanBeResized(isSupported);
		textWrapping(isSupported);
		textScrolling(isSupported);
		textAttributes(isSupported);
		tcpUICCInClientModeRemoteConnection(isSupported);
		udpUICCInClientModeRemoteConnection(isSupported);
		tcpUICCInServerMode(isSupported);
		tcpUICCInClientModeLocalConnection(isSupported);
		udpUICCInClientModeLocalConnection(isSupported);
		directCommunicationChannel(isSupported);
		eUTRAN(isSupported);
		hsdpa(isSupported);
		displayTextVariableTimeOut(isSupported);
		getInkeyHelpSupportedWhileWaitingForResponseOrTimeout(isSupported);
		usbSupportedByME(isSupported);
		getInkeyVariableTimeout(isSupported);
		callControlOnGprs(isSupported);
		provideLocalInformationIMEISV(isSupported);
		provideLocalInformationSearchModeChange(isSupported);
		wmlBrowser(isSupported);
		xhtmlBrowser(isSupported);
		htmlBrowser(isSupported);
		chtmlBrowser(isSupported);
		utranPSWithExtendedParameters(isSupported);
		provideLocalInformationBatteryState(isSupported);
		playToneMelodyAndThemed(isSupported);
		multimediaCallsInSetUpCall(isSupported);
		toolkitInitiatedGBA(isSupported);
		retrieveMultimediaMessage(isSupported);
		submitMultimediaMessage(isSupported);
		displayMultimediaMessage(isSupported);
		setFrames(isSupported);
		getFramesStatus(isSupported);
		mmsNotificationDownload(isSupported);
		alphaIdentifierInRefresh(isSupported);
		geographicalLocationReporting(isSupported);
		provideLocalInformationNMRMEID(isSupported);
		provideLocalInformationNMRUTRAN(isSupported);
		ussdDataDownloadAndApplicationMode(isSupported);
		// Frames are set to zero whether support is being switched on or off.
		maxNumberOfFramesSupported(0);
		eventBrowsingStatus(isSupported);
		eventMMSTransferStatus(isSupported);
		eventFrameParametersChanged(isSupported);
		eventIWLANAccessStatus(isSupported);
		eventNetworkRejection(isSupported);
		eventNetworkRejectionForEUTRAN(isSupported);
		multipleAccessTechnologiesSupported(isSupported);
		eventHCIConnectivity(isSupported);
		eventContactlessStateRequest(isSupported);
		alignmentLeft(isSupported);
		alignmentCenter(isSupported);
		alignmentRight(isSupported);
		fontSizeNormal(isSupported);
		fontSizeLarge(isSupported);
		fontSizeSmall(isSupported);
		styleNormal(isSupported);
		styleBold(isSupported);
		styleItalic(isSupported);
		styleUnderlined(isSupported);
		styleStrikethrough(isSupported);
		styleTextForegroundColour(isSupported);
		styleTextBackgroundColour(isSupported);
		iWLANBearerSupport(isSupported);
		provideLocalInformationWSID(isSupported);
		terminalApplications(isSupported);
		steeringOfRoamingRefresh(isSupported);
		geographicalLocationRequest(isSupported);
		provideLocalInformationBroadcastNetworkInformation(isSupported);
		steeringOfRoamingForIWLAN(isSupported);
		proactiveUICCContactlessStateChanged(isSupported);
		csgCellDiscovery(isSupported);
		confirmationParameterSupportedForOpenChannelInTerminalServerMode(isSupported);

		// Numeric fields are not flags, so they need explicit values. Each one is range-checked by
		// setNumericField.
		if(isSupported) {
			// No soft keys:
			setNumericField(0, MAX_NUM_SOFT_KEYS_AVAILABLE);

			// No channels:
			setNumericField(0, NUMBER_OF_CHANNELS);

			// The ME display has 4 lines of text,
			// each comprising up to 15 characters.
			setNumericField(4,NUMBER_OF_CHARS_DOWN);
			// Together with the value above, this gives a 4-line by 15-character screen. Both
			// values fit their fields (up to 31 and up to 127).
			setNumericField(15,NUMBER_OF_CHARS_ACROSS);

			// A reduction of 2 fits the 3-bit field (0..7).
			setNumericField(2,WIDTH_REDUCTION_WHEN_IN_A_MENU);

			// DF protocol version
			setNumericField(0,PROTOCOL_VERSION);
		} else {
			// All numeric fields cleared
			setNumericField(0, MAX_NUM_SOFT_KEYS_AVAILABLE);

			setNumericField(0,NUMBER_OF_CHANNELS);
			setNumericField(0,NUMBER_OF_CHARS_DOWN);
			setNumericField(0,NUMBER_OF_CHARS_ACROSS);

			setNumericField(0,WIDTH_REDUCTION_WHEN_IN_A_MENU);

			// DF protocol version
			setNumericField(0,PROTOCOL_VERSION);

		}
		
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
	  	class A: POWER ON CARD, POWER OFF CARD, PERFORM CARD APDU,
	  	GET READER STATUS and the Card Reader Status event
	 */
	public void setClassASupport(boolean isSupported) {
		// Every setter here is sent the same flag, so passing false clears all of class A's
		// features together. Bits that other classes share are cleared too.
		getReaderStatusCardReaderIdentifier(isSupported);
		getReaderStatusCardReaderStatus(isSupported);
		performCardApdu(isSupported);
		powerOnCard(isSupported);
		powerOffCard(isSupported);
		cardReaderStatusEvent(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class B: RUN AT COMMAND
   */
	public void setClassBSupport(boolean isSupported){
		runATCommand(isSupported);
	}
	
	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
	  	class C: Class "c"
   */
	public void setClassCSupport(boolean isSupported) {
		launchBrowser(isSupported);
		browserTerminationEvent(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class D: soft key support for SELECT ITEM and SET UP MENU
   */
	public void setClassDSupport(boolean isSupported) {
		softKeySupportSelectItem(isSupported);
		softKeySupportSetUpMenu(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
	  	class E: OPEN CHANNEL, CLOSE CHANNEL, RECEIVE DATA, SEND DATA,
	  	GET CHANNEL STATUS, the Data Available and Channel Status events,
	  	E-UTRAN, HSDPA, the I-WLAN Access status event and I-WLAN bearer
	 */
	public void setClassESupport(boolean isSupported) {
		openChannel(isSupported);
		closeChannel(isSupported);
		receiveData(isSupported);
		sendData(isSupported);
		getChannelStatus(isSupported);
		dataAvailableEvent(isSupported);
		channelStatusEvent(isSupported);
		eUTRAN(isSupported);
		hsdpa(isSupported);
		eventIWLANAccessStatus(isSupported);
		iWLANBearerSupport(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class F: SERVICE SEARCH, GET SERVICE INFORMATION, DECLARE SERVICE
		and the Local Connection event
   */
	public void setClassFSupport(boolean isSupported){
		serviceSearch(isSupported);
		getServiceInformation(isSupported);
		declareService(isSupported);
		localConnectionEvent(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class G: PROVIDE LOCAL INFORMATION (battery state)
   */
	public void setClassGSupport(boolean isSupported){
		provideLocalInformationBatteryState(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class H
   */
	public void setClassHSupport(boolean isSupported){
		multimediaCallsInSetUpCall(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class I: SET FRAMES, GET FRAMES STATUS and the Frame Parameters changed event
   */
	public void setClassISupport(boolean isSupported){
		setFrames(isSupported);
		getFramesStatus(isSupported);
		eventFrameParametersChanged(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class J
   */
	public void setClassJSupport(boolean isSupported){
		retrieveMultimediaMessage(isSupported);
		submitMultimediaMessage(isSupported);
		displayMultimediaMessage(isSupported);
		mmsNotificationDownload(isSupported);
		eventMMSTransferStatus(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class K: TCP and UDP, UICC in client mode, local connection,
		direct communication channel and TERMINAL APPLICATIONS
   */
	public void setClassKSupport(boolean isSupported){
		tcpUICCInClientModeLocalConnection(isSupported);
		udpUICCInClientModeLocalConnection(isSupported);
		directCommunicationChannel(isSupported);
		terminalApplications(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
	  	class M
	 */
	public void setClassMSupport(boolean isSupported){
		eventHCIConnectivity(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class N: Geographical location reporting
	 */
	public void setClassNSupport(boolean isSupported){
		geographicalLocationReporting(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class O: Provide Local Information (Broadcast Network Information)
	 */
	public void setClassOSupport(boolean isSupported){
		provideLocalInformationBroadcastNetworkInformation(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class P: USSD Data download and application mode
	 */
	public void setClassPSupport(boolean isSupported){
		ussdDataDownloadAndApplicationMode(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
	  	class Q: USSD Data download and application mode, CSG cell discovery
	 */
	public void setClassQSupport(boolean isSupported){
		// The USSD bit is also driven by class P. Whichever of the two setters runs last decides
		// its value.
		ussdDataDownloadAndApplicationMode(isSupported);
		csgCellDiscovery(isSupported);
	}

	/**
	  Based on the ToolkitClass of the USIM configure support for the following:
		class R: Event: Contactless state request,
		Proactive UICC: Contactless State Changed
	 */
	public void setClassRSupport(boolean isSupported){
		eventContactlessStateRequest(isSupported);
		proactiveUICCContactlessStateChanged(isSupported);
	}

	/**
	 Set the value of the Profile Download field, byte 1, bit 1 of the
	 Terminal Profile bytes as specified by the arguement.
	 @param flag Each bit corresponds to a specific feature.
	        "0" means "not supported"; "1" means "supported".
	 @see #supportsProfileDownload()
   */
	public boolean profileDownload(boolean flag) {
		// Returns false when no bit carries this key. The profile is then left unchanged.
		return setSupport(flag, PD);
	}

	/**
	 Get the value of the Profile Download field, byte 1, bit 1 of the
	 Terminal Profile bytes. A flag value of one indicates that profile
	 download is supported.
	 @see #profileDownload(boolean flag)
   */
	public boolean supportsProfileDownload() {
		return supports(PD);
	}

	/**
	 Set the value of the SMS-PP DATA Download field, byte 1, bit 2 of the
	 Terminal Profile bytes as specified by the arguement.
	 Both the SMS_PP_DOWNLOAD and the FIRST_BYTE_BIT_5 bits are set.
	 @param flag Each bit corresponds to a specific feature.
	 @see #supportsPPDownload()
	 @see #FIRST_BYTE_BIT_5_CONTENT
	 @see #SMS_PP_DOWNLOAD
   */
	public boolean smsPPDownload(boolean flag) {
		// The && short-circuits, so if the first bit cannot be set, the second is not attempted.
		// The result is true only when both bits were written.
		return setSupport(flag, SMS_PP_DOWNLOAD) &&
		  setSupport(flag, FIRST_BYTE_BIT_5);
	}

	/**
	 Get the value of the SMS-PP DATA Download field, byte 1, bit 2 of the
	 Terminal Profile bytes.
	 @see #smsPPDownload(boolean flag)
	 @see #FIRST_BYTE_BIT_5_CONTENT
	 @see #SMS_PP_DOWNLOAD
   */
	public boolean supportsPPDownload() {
		// Reads only the primary bit. FIRST_BYTE_BIT_5 can disagree with it if it was changed
		// through setSupport directly.
		return supports(SMS_PP_DOWNLOAD);
	}

	/**
	 Set the "Screen sizing parameters" field.
	 This feature corresponds to byte 14 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsScreenSizingParameters()
	 @see #SCRN_SIZING_PARAMS
   */
	public boolean screenSizingParameters(boolean flag) {
		return setSupport(flag, SCRN_SIZING_PARAMS);
	}

	/**
	 Returns the status of the field "No display capability (i.e. class\"ND\" is indicated)"
	 @return status; either true(1) or false(0).
   */
	public boolean isNoDisplayCapability() {
		return supports(NO_DISPLAY_CAPABILITY);
	}

	/**
	 Set the value of the "No display capability" field, byte 14, bit 6 of the
	 Terminal Profile bytes as specified by the arguement.
	 @param flag
	 @see #isNoDisplayCapability()
	 @see #NO_DISPLAY_CAPABILITY
   */
	public boolean noDisplayCapability(boolean flag) {
		return setSupport(flag, NO_DISPLAY_CAPABILITY);
	}

	/**
	 Returns the status of the field "No keypad available (i.e.class \"NK\" is indicated)"
	 @return status; either true(1) or false(0).
   */
	public boolean isNoKeypadAvailable() {
		return supports(NO_KEYPAD_AVAILABLE);
	}

	/**
	 Set the value of the "No keypad available" field, byte 14, bit 7 of the
	 Terminal Profile bytes as specified by the arguement.
	 @param flag
	 @see #isNoKeypadAvailable()
	 @see #NO_KEYPAD_AVAILABLE
   */
	public boolean noKeypadAvailable(boolean flag) {
		return setSupport(flag, NO_KEYPAD_AVAILABLE);
	}
	
	/**
	 Get the value of the "Screen sizing parameters" field.
	 @see #screenSizingParameters(boolean flag)
	 @see #SCRN_SIZING_PARAMS
   */
	public boolean supportsScreenSizingParameters() {
		return supports(SCRN_SIZING_PARAMS);
	}

	/**
	 Set the "Variable size fonts supported" field, byte 15, bit 8 of the
	 Terminal Profile bytes as specified by the arguement.
	 @param flag
	    @see #supportsVariableSizedFonts()
	    @see #VARIABLE_SIZED_FONTS
   */
	public boolean variableSizedFonts(boolean flag) {
		return setSupport(flag, VARIABLE_SIZED_FONTS);
	}

	/**
	 Get the "Variable size fonts supported" field, byte 15, bit 8 of the
	 Terminal Profile bytes.
	 @see #variableSizedFonts(boolean flag)
	 @see #VARIABLE_SIZED_FONTS
   */
	public boolean supportsVariableSizedFonts() {
		return supports(VARIABLE_SIZED_FONTS);
	}

	
	/**
	 Set the "TCP, UICC in client mode, remote connection" field.
	 Equivalent to tcpUICCInClientModeRemoteConnection(boolean).
	 @param flag
	 @see #TCP()
	 @see #TCP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean TCP(boolean flag) {
		return tcpUICCInClientModeRemoteConnection(flag);
	}

	/**
	 Get the value of the "TCP, UICC in client mode, remote connection" field.
	 @see #TCP(boolean flag)
	 @see #TCP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean TCP() {
		return supportsTCPUICCInClientModeRemoteConnection();
	}
	/**
	 Set the "UDP, UICC in client mode, remote connection" field.
	 Equivalent to udpUICCInClientModeRemoteConnection(boolean).
	 @param flag
	 @see #UDP()
	 @see #UDP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean UDP(boolean flag) {
		return udpUICCInClientModeRemoteConnection(flag);
	}
	/**
	 Get the value of the "UDP, UICC in client mode, remote connection" field.
	 @see #UDP(boolean flag)
	 @see #UDP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean UDP() {
		return supportsUDPUICCInClientModeRemoteConnection();
	}

	/**
	 Set the "TCP, UICC in client mode, remote connection" field.
	 This feature corresponds to byte 17 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsTCPClientMode()
	 @see #TCP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean tcpClientMode(boolean flag) {
		return tcpUICCInClientModeRemoteConnection(flag);
	}

	/**
	 Get the value of the "TCP, UICC in client mode, remote connection" field.
	 @see #tcpClientMode(boolean flag)
	 @see #TCP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean supportsTCPClientMode() {
		return supportsTCPUICCInClientModeRemoteConnection();
	}

	/**
	 Set the "TCP, UICC in server mode" field. This feature corresponds to byte 17 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsTCPServerMode()
	 @see #TCP_UICC_IN_SERVER_MODE
   */
	public boolean tcpServerMode(boolean flag) {
		return tcpUICCInServerMode(flag);
	}

	/**
	 Get the value of the "TCP, UICC in server mode" field.
	 @see #tcpServerMode(boolean flag)
	 @see #TCP_UICC_IN_SERVER_MODE
   */
	public boolean supportsTCPServerMode() {
		return supportsTCPUICCInServerMode();
	}

	/**
	 Set the "TCP, UICC in client mode, local connection" field,
	 byte 17 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsTCPTerminalInServerMode()
	 @see #TCP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean tcpTerminalInServerMode(boolean flag) {
		return tcpUICCInClientModeLocalConnection(flag);
	}

	/**
	 Get the value of the "TCP, UICC in client mode, local connection" field.
	 @see #tcpTerminalInServerMode(boolean flag)
	 @see #TCP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean supportsTCPTerminalInServerMode() {
		return supportsTCPUICCInClientModeLocalConnection();
	}

	/**
	 Set the "UDP, UICC in client mode, local connection" field,
	 byte 17 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsUDPTerminalInServerMode()
	 @see #UDP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean udpTerminalInServerMode(boolean flag) {
		return udpUICCInClientModeLocalConnection(flag);
	}

	/**
	 Get the value of the "UDP, UICC in client mode, local connection" field.
	 @see #udpTerminalInServerMode(boolean flag)
	 @see #UDP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean supportsUDPTerminalInServerMode() {
		return supportsUDPUICCInClientModeLocalConnection();
	}

	/**
	 Set the "TCP, UICC in client mode, remote connection" field.
	 This feature corresponds to byte 17 of TP bytes and bit 1 of that byte. 
	 @param flag
	 @see #supportsTCPUICCInClientModeRemoteConnection()
	 @see #TCP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean tcpUICCInClientModeRemoteConnection(boolean flag) {
		return setSupport(flag, TCP_UICC_IN_CLIENT_MODE_REMOTE);
	}

	/**
	 Get the value of the "TCP, UICC in client mode, remote connection" field.
	 @see #tcpUICCInClientModeRemoteConnection(boolean flag)
	 @see #TCP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean supportsTCPUICCInClientModeRemoteConnection() {
		return supports(TCP_UICC_IN_CLIENT_MODE_REMOTE);
	}

	/**
	 Set the "UDP, UICC in client mode, remote connection".
	 This feature corresponds to byte 17 of TP bytes and bit 2 of that byte. 
	 @param flag
	 @see #supportsUDPUICCInClientModeRemoteConnection()
	 @see #UDP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean udpUICCInClientModeRemoteConnection(boolean flag) {
		return setSupport(flag, UDP_UICC_IN_CLIENT_MODE_REMOTE);
	}

	/**
	 Get the value of the "UDP, UICC in client mode, remote connection" field.
	 @see #udpUICCInClientModeRemoteConnection(boolean flag)
	 @see #UDP_UICC_IN_CLIENT_MODE_REMOTE
   */
	public boolean supportsUDPUICCInClientModeRemoteConnection() {
		return supports(UDP_UICC_IN_CLIENT_MODE_REMOTE);
	}

	/**
	 Set the "TCP, UICC in server mode" field.
	 This feature corresponds to byte 17 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsTCPUICCInServerMode()
	 @see #TCP_UICC_IN_SERVER_MODE
   */
	public boolean tcpUICCInServerMode(boolean flag) {
		return setSupport(flag, TCP_UICC_IN_SERVER_MODE);
	}

	/**
	 Get the value of the "TCP, UICC in server mode" field.
	 @see #tcpUICCInServerMode(boolean flag)
	 @see #TCP_UICC_IN_SERVER_MODE
   */
	public boolean supportsTCPUICCInServerMode() {
		return supports(TCP_UICC_IN_SERVER_MODE);
	}

	/**
	 Set the "TCP, UICC in client mode, local connection (i.e. class \"k\" is supported)" field.
	 This feature corresponds to byte 17 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsTCPUICCInClientModeLocalConnection()
	 @see #TCP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean tcpUICCInClientModeLocalConnection(boolean flag) {
		return setSupport(flag, TCP_UICC_IN_CLIENT_MODE_LOCAL);
	}

	/**
	 Get the value of the "TCP, UICC in client mode, local connection (i.e. class \"k\" is supported)" field.
	 @see #tcpUICCInClientModeLocalConnection(boolean flag)
	 @see #TCP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean supportsTCPUICCInClientModeLocalConnection() {
		return supports(TCP_UICC_IN_CLIENT_MODE_LOCAL);
	}

	/**
	 Set the "UDP, UICC in client mode, local connection (i.e. class \"k\" is supported)" field.
	 This feature corresponds to byte 17 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsUDPUICCInClientModeLocalConnection()
	 @see #UDP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean udpUICCInClientModeLocalConnection(boolean flag) {
		return setSupport(flag, UDP_UICC_IN_CLIENT_MODE_LOCAL);
	}

	/**
	 Get the value of the "UDP, UICC in client mode, local connection (i.e. class \"k\" is supported)" field.
	 @see #udpUICCInClientModeLocalConnection(boolean flag)
	 @see #UDP_UICC_IN_CLIENT_MODE_LOCAL
   */
	public boolean supportsUDPUICCInClientModeLocalConnection() {
		return supports(UDP_UICC_IN_CLIENT_MODE_LOCAL);
	}

	/**
	 Set the "Direct communication channel (i.e. class \"k\" supported)" field.
	 This feature corresponds to byte 17 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsDirectCommunicationChannel()
	 @see #DIRECT_COMMUNICATION_CHANNEL
   */
	public boolean directCommunicationChannel(boolean flag) {
		return setSupport(flag, DIRECT_COMMUNICATION_CHANNEL);
	}

	/**
	 Get the value of the "Direct communication channel (i.e. class \"k\" supported)" field.
	 @see #directCommunicationChannel(boolean flag)
	 @see #DIRECT_COMMUNICATION_CHANNEL
   */
	public boolean supportsDirectCommunicationChannel() {
		return supports(DIRECT_COMMUNICATION_CHANNEL);
	}

	/**
	 Set the "E-UTRAN support" field.
	 This feature corresponds to byte 17 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsEUTRAN()
	 @see #E_UTRAN
   */
	public boolean eUTRAN(boolean flag) {
		return setSupport(flag, E_UTRAN);
	}

	/**
	 Get the value of the "E-UTRAN support" field.
	 @see #eUTRAN(boolean flag)
	 @see #E_UTRAN
   */
	public boolean supportsEUTRAN() {
		return supports(E_UTRAN);
	}

	/**
	 Set the "HSDPA support" field.
	 This feature corresponds to byte 17 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsHSDPA()
	 @see #HSDPA
   */
	public boolean hsdpa(boolean flag) {
		return setSupport(flag, HSDPA);
	}

	/**
	 Get the value of the "HSDPA support" field.
	 @see #hsdpa(boolean flag)
	 @see #HSDPA
   */
	public boolean supportsHSDPA() {
		return supports(HSDPA);
	}

	/**
	 Set the "Text wrapping" field.
	 This feature corresponds to byte 16 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsTextWrapping()
	 @see #TEXT_WRAPPING
   */
	public boolean textWrapping(boolean flag) {
		return setSupport(flag, TEXT_WRAPPING);
	}

	/**
	 Get the "Text wrapping" field.
	 @see #textWrapping(boolean flag)
	 @see #TEXT_WRAPPING
   */
	public boolean supportsTextWrapping() {
		return supports(TEXT_WRAPPING);
	}

	/**
	 Set the "Text scrolling" field.
	 This feature corresponds to byte 16 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsTextScrolling()
	 @see #TEXT_SCROLLING
   */
	public boolean textScrolling(boolean flag) {
		return setSupport(flag, TEXT_SCROLLING);
	}

	/**
	 Get the "Text scrolling" field.
	 @see #textScrolling(boolean flag)
	 @see #TEXT_SCROLLING
   */
	public boolean supportsTextScrolling() {
		return supports(TEXT_SCROLLING);
	}

	/**
	 Set the "Text attributes" field.
	 This feature corresponds to byte 16 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsTextAttributes()
	 @see #TEXT_ATTRIBUTES
   */
	public boolean textAttributes(boolean flag) {
		return setSupport(flag, TEXT_ATTRIBUTES);
	}

	/**
	 Get the "Text attributes" field.
	 @see #textAttributes(boolean flag)
	 @see #TEXT_ATTRIBUTES
   */
	public boolean supportsTextAttributes() {
		return supports(TEXT_ATTRIBUTES);
	}

	/**
	 Set the "Display can be resized" field.
	 This feature corresponds to byte 16 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsDisplayCanBeResized()
	 @see #DISPLAY_CAN_BE_RESIZED
   */
	public boolean displayCanBeResized(boolean flag) {
		return setSupport(flag, DISPLAY_CAN_BE_RESIZED);
	}

	/**
	 Get the "Display can be resized" field.
	 @see #displayCanBeResized(boolean flag)
	 @see #DISPLAY_CAN_BE_RESIZED
   */
	public boolean supportsDisplayCanBeResized() {
		return supports(DISPLAY_CAN_BE_RESIZED);
	}
	
	/**
	 Set the "Cell Broadcast Data download" field.
	 This feature corresponds to byte 1 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsCellBroadcastDownload()
	 @see #CELL_BROADCAST_DOWNLOAD
   */
	public boolean cellBroadcastDownload(boolean flag) {
		return setSupport(flag, CELL_BROADCAST_DOWNLOAD);
	}

	/**
	 Get the value of the "Cell Broadcast Data download" field.
	 @see #cellBroadcastDownload(boolean flag)
	 @see #CELL_BROADCAST_DOWNLOAD
   */
	public boolean supportsCellBroadcastDownload() {
		return supports(CELL_BROADCAST_DOWNLOAD);
	}

	/**
	 Set the "Menu selection" field.
	 This feature corresponds to byte 1 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsMenuSelection()
	 @see #MENU_SELECTION
   */
	public boolean menuSelection(boolean flag) {
		return setSupport(flag, MENU_SELECTION);
	}

	/**
	 Get the value of the "Menu selection" field.
	 @see #menuSelection(boolean flag)
	 @see #MENU_SELECTION
   */
	public boolean supportsMenuSelection() {
		return supports(MENU_SELECTION);
	}

	/**
	 Set the "Timer expiration" field.
	 This feature corresponds to byte 1 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsTimerExpiration()
	 @see #TIMER_EXPIRATION
   */
	public boolean timerExpiration(boolean flag) {
		return setSupport(flag, TIMER_EXPIRATION);
	}

	/**
	 Get the value of the "Timer expiration" field.
	 @see #timerExpiration(boolean flag)
	 @see #TIMER_EXPIRATION
   */
	public boolean supportsTimerExpiration() {
		return supports(TIMER_EXPIRATION);
	}

	/**
	 Set the "Launch Browser" field.
	 This feature corresponds to byte 9, bit 7.
	 @param flag
	 @see #supportsLaunchBrowser()
	 @see #LAUNCH_BROWSER
   */
	public boolean launchBrowser(boolean flag) {
		return setSupport(flag, LAUNCH_BROWSER);
	}

	/**
	 Get the value of the "Launch Browser" field.
	 @see #launchBrowser(boolean flag)
	 @see #LAUNCH_BROWSER
   */
	public boolean supportsLaunchBrowser() {
		return supports(LAUNCH_BROWSER);
	}

	/**
	 Set the "Command result" field.
	 This feature corresponds to byte 2 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsCommandResult()
	 @see #CR
   */
	public boolean commandResult(boolean flag) {
		return setSupport(flag, CR);
	}

	/**
	 Get the value of the "Command result" field.
	 @see #commandResult(boolean flag)
	 @see #CR
   */
	public boolean supportsCommandResult() {
		return supports(CR);
	}

	/**
	 Set the "Call Control" field.
	 This feature corresponds to byte 2 of TP bytes and bit 2 of that byte.
	 This feature support defined by bits with specific name and content as follows:
	 	FIRST_BYTE_BIT_7
	 	FIRST_BYTE_BIT_7_CONTENT
	 	FIRST_BYTE_BIT_8
	 	FIRST_BYTE_BIT_8_CONTENT
	 	SECOND_BYTE_BIT_3
	 	SECOND_BYTE_BIT_3_CONTENT
	 	SECOND_BYTE_BIT_5
	 	SECOND_BYTE_BIT_5_CONTENT
	 	EIGHTH_BYTE_BIT_8
	 	EIGHTH_BYTE_BIT_8_CONTENT
	 By setting <code>true</code> all fields names listed upper are also
	 set <code>true</code>.
	 @param flag
	 @see #supportsCallControl()
	 @see #CALL_CONTROL
	 @see #FIRST_BYTE_BIT_7
	 @see #FIRST_BYTE_BIT_7_CONTENT
	 @see #FIRST_BYTE_BIT_8
	 @see #FIRST_BYTE_BIT_8_CONTENT
	 @see #SECOND_BYTE_BIT_3
	 @see #SECOND_BYTE_BIT_3_CONTENT
	 @see #SECOND_BYTE_BIT_5
	 @see #SECOND_BYTE_BIT_5_CONTENT
	 @see #EIGHTH_BYTE_BIT_8
	 @see #EIGHTH_BYTE_BIT_8_CONTENT
   */
	public boolean callControl(boolean flag) {
		// Six bits spread over bytes 1, 2 and 8 all carry the call-control label under different
		// keys. They are written in this order, and the first failure stops the rest.
		return setSupport(flag, CALL_CONTROL) &&
		  setSupport(flag, FIRST_BYTE_BIT_7) &&
		  setSupport(flag, FIRST_BYTE_BIT_8) &&
		  setSupport(flag, SECOND_BYTE_BIT_3) &&
		  setSupport(flag, SECOND_BYTE_BIT_5) &&
		  setSupport(flag, EIGHTH_BYTE_BIT_8);
	}

	/**
	 Get the value of the "Call Control" field.
	 @see #callControl(boolean flag)
	 @see #CALL_CONTROL
	 @see #EIGHTH_BYTE_BIT_8_CONTENT
   */
	public boolean supportsCallControl() {
		// Reports only the byte 2 bit, not the companion bits.
		return supports(CALL_CONTROL);
	}

	/**
	 Set the "MOSMS Control" field.
	 This feature corresponds to byte 2 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsMoSmsControl()
	 @see #MOSMS_CONTROL
   */
	public boolean moSmsControl(boolean flag) {
		return setSupport(flag, MOSMS_CONTROL);
	}

	/**
	 Get the value of the "MOSMS Control" field.
	 @see #moSmsControl(boolean flag)
	 @see #MOSMS_CONTROL
   */
	public boolean supportsMoSmsControl() {
		return supports(MOSMS_CONTROL);
	}

	/**
	 Set the "UCS2 entry" field.
	 This feature corresponds to byte 2 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsUcs2Entry()
	 @see #UCS2_ENTRY
   */
	public boolean ucs2Entry(boolean flag) {
		return setSupport(flag, UCS2_ENTRY);
	}

	/**
	 Get the value of the "UCS2 entry" field.
	 @see #ucs2Entry(boolean flag)
	 @see #UCS2_ENTRY
   */
	public boolean supportsUcs2Entry() {
		return supports(UCS2_ENTRY);
	}

	/**
	 Set the "UCS2 Display" field.
	 This feature corresponds to byte 2 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsUcs2Display()
	 @see #UCS2_DISPLAY
   */
	public boolean ucs2Display(boolean flag) {
		return setSupport(flag, UCS2_DISPLAY);
	}

	/**
	 Get the value of the "UCS2 display" field.
	 @see #ucs2Display(boolean flag)
	 @see #UCS2_DISPLAY
   */
	public boolean supportsUcs2Display() {
		return supports(UCS2_DISPLAY);
	}

	/**
	 Set the "Display Text" field.
	 This feature corresponds to byte 3 of TP bytes and bit 1 of that byte.
	 This feature support defined by bits with specific name and content as follows:
	 	SECOND_BYTE_BIT_8
	 	SECOND_BYTE_BIT_8_CONTENT
	 	NINTH_BYTE_BIT_1
	 	NINTH_BYTE_BIT_1_CONTENT
	 By setting <code>true</code> all fields names listed upper are also
	 set <code>true</code>.
	 @param flag
	 @see #supportsDisplayText()
	 @see #SECOND_BYTE_BIT_8
	 @see #NINTH_BYTE_BIT_1
   */
	public boolean displayText(boolean flag) {
		// Sets the byte 3 bit, then the labelled companion bits in bytes 2 and 9.
		return setSupport(flag, DISPLAY_TEXT) &&
		  setSupport(flag, SECOND_BYTE_BIT_8) &&
		  setSupport(flag, NINTH_BYTE_BIT_1);
	}

	/**
	 Get the value of the "Display Text" field.
	 @see #displayText(boolean flag)
	 @see #DISPLAY_TEXT
   */
	public boolean supportsDisplayText() {
		return supports(DISPLAY_TEXT);
	}

	/**
	 Set the "Get Inkey" field.
	 This feature corresponds to byte 3 of TP bytes and bit 2 of that byte.
	 This feature support defined by bits with specific name and content as follows:
	 	EIGHTH_BYTE_BIT_4
	 	EIGHTH_BYTE_BIT_4_CONTENT
	 By setting <code>true</code> all fields names listed upper are also
	 set <code>true</code>.
	  @param flag
	 @see #supportsGetInkey()
	 @see #GET_INKEY
	 @see #EIGHTH_BYTE_BIT_4
	 @see #EIGHTH_BYTE_BIT_4_CONTENT
   */
	public boolean getInkey(boolean flag) {
		// The second bit is the one labelled GET INKEY at byte 8, bit 4.
		return setSupport(flag, GET_INKEY) &&
		  setSupport(flag, EIGHTH_BYTE_BIT_4);
	}

	/**
	 Get the value of the "Get Inkey" field.
	 @see #getInkey(boolean flag)
	 @see #EIGHTH_BYTE_BIT_4_CONTENT
	 @see #GET_INKEY
   */
	public boolean supportsGetInkey() {
		return supports(GET_INKEY);
	}

	/**
	 Set the "Get Input" field.
	 This feature corresponds to byte 3 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsGetInput()
	 @see #GET_INPUT
   */
	public boolean getInput(boolean flag) {
		return setSupport(flag, GET_INPUT);
	}

	/**
	 Get the value of the "Get Input" field.
	 @see #getInput(boolean flag)
	 @see #GET_INPUT
   */
	public boolean supportsGetInput() {
		return supports(GET_INPUT);
	}

	/**
	 Set the "Get More Time" field.
	 This feature corresponds to byte 3 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsMoreTime()
	 @see #MORE_TIME
   */
	public boolean moreTime(boolean flag) {
		return setSupport(flag, MORE_TIME);
	}

	/**
	 Get the value of the "Get More Time" field.
	 @see #moreTime(boolean flag)
	 @see #MORE_TIME
   */
	public boolean supportsMoreTime() {
		return supports(MORE_TIME);
	}

	/**
	 Set the "Play Tone" field.
	 This feature corresponds to byte 3 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsPlayTone()
	 @see #PLAY_TONE
   */
	public boolean playTone(boolean flag) {
		return setSupport(flag, PLAY_TONE);
	}

	/**
	 Get the value of the "Play Tone" field.
	 @see #playTone(boolean flag)
	 @see #PLAY_TONE
   */
	public boolean supportsPlayTone() {
		return supports(PLAY_TONE);
	}

	/**
	 Set the "Poll Interval" field.
	 This feature corresponds to byte 3 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsPollInterval()
	 @see #POLL_INTERVAL
   */
	public boolean pollInterval(boolean flag) {
		return setSupport(flag, POLL_INTERVAL);
	}

	/**
	 Get the value of the "Poll Interval" field.
	 @see #pollInterval(boolean flag)
	 @see #POLL_INTERVAL
   */
	public boolean supportsPollInterval() {
		return supports(POLL_INTERVAL);
	}

	/**
	 Set the "Polling Off" field.
	 This feature corresponds to byte 3 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsPollingOff()
	 @see #POLLING_OFF
   */
	public boolean pollingOff(boolean flag) {
		return setSupport(flag, POLLING_OFF);
	}

	/**
	 Get the value of the "Polling Off" field.
	 @see #pollingOff(boolean flag)
	 @see #POLLING_OFF
   */
	public boolean supportsPollingOff() {
		return supports(POLLING_OFF);
	}

	/**
	 Set the "Refresh" field.
	 This feature corresponds to byte 3 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsRefresh()
	 @see #REFRESH
   */
	public boolean refresh(boolean flag) {
		return setSupport(flag, REFRESH);
	}

	/**
	 Get the value of the "Refresh" field.
	 @see #refresh(boolean flag)
	 @see #REFRESH
   */
	public boolean supportsRefresh() {
		return supports(REFRESH);
	}

	/**
	 Set the "Select Item" field.
	 This feature corresponds to byte 4 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsSelectItem()
	 @see #SELECT_ITEM
   */
	public boolean selectItem(boolean flag) {
		return setSupport(flag, SELECT_ITEM);
	}

	/**
	 Get the value of the "Select Item" field.
	 @see #selectItem(boolean flag)
	 @see #SELECT_ITEM
   */
	public boolean supportsSelectItem() {
		return supports(SELECT_ITEM);
	}
	
	/**
	 Set the "Send Short Message" field.
	 This feature corresponds to byte 4 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsSendShortMessage()
	 @see #SEND_SHORT_MESSAGE
   */
	public boolean sendShortMessage(boolean flag) {
		return setSupport(flag, SEND_SHORT_MESSAGE);
	}

	/**
	 Get the value of the "Send Short Message" field.
	 @see #sendShortMessage(boolean flag)
	 @see #SEND_SHORT_MESSAGE
   */
	public boolean supportsSendShortMessage() {
		return supports(SEND_SHORT_MESSAGE);
	}

	/**
	 Set the "Send SS" field.
	 This feature corresponds to byte 4 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsSendSS()
	 @see #SEND_SS
   */
	public boolean sendSS(boolean flag) {
		return setSupport(flag, SEND_SS);
	}

	/**
	 Get the value of the "Send SS" field.
	 @see #sendSS(boolean flag)
	 @see #SEND_SS
   */
	public boolean supportsSendSS() {
		return supports(SEND_SS);
	}

	/**
	 Set the "Send USSD" field.
	 This feature corresponds to byte 4 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsSendUSSD()
	 @see #SEND_USSD
   */
	public boolean sendUSSD(boolean flag) {
		return setSupport(flag, SEND_USSD);
	}

	/**
	 Get the value of the "Send USSD" field.
	 @see #sendUSSD(boolean flag)
	 @see #SEND_USSD
   */
	public boolean supportsSendUSSD() {
		return supports(SEND_USSD);
	}

	/**
	 Set the "Setup Call" field.
	 This feature corresponds to byte 4 of TP bytes and bit 5 of that byte.
	  This feature support defined by bits with specific name and content as follows:
		EIGHTH_BYTE_BIT_7
		EIGHTH_BYTE_BIT_7_CONTENT
	 By setting <code>true</code> all fields names listed upper are also
	 set <code>true</code>.
	  @param flag
	 @see #supportsSetUpCall()
	 @see #SET_UP_CALL
		@see #EIGHTH_BYTE_BIT_7
		@see #EIGHTH_BYTE_BIT_7_CONTENT
   */
	public boolean setUpCall(boolean flag) {
		// The companion bit is the one labelled SETUP CALL at byte 8, bit 7.
		return setSupport(flag, SET_UP_CALL) &&
		  setSupport(flag, EIGHTH_BYTE_BIT_7);
	}

	/**
	 Get the value of the "Set Up Call" field.
	 @see #setUpCall(boolean flag)
	 @see #SET_UP_CALL
	 @see #EIGHTH_BYTE_BIT_7
   */
	public boolean supportsSetUpCall() {
		return supports(SET_UP_CALL);
	}

	/**
	 Set the "SetUp Menu" field.
	 This feature corresponds to byte 4 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsSetUpMenu()
	 @see #SET_UP_MENU
   */
	public boolean setUpMenu(boolean flag) {
		return setSupport(flag, SET_UP_MENU);
	}

	/**
	 Get the value of the "SetUp Menu" field.
	 @see #setUpMenu(boolean flag)
	 @see #SET_UP_MENU
   */
	public boolean supportsSetUpMenu() {
		return supports(SET_UP_MENU);
	}

	/**
	 Set the "Provide Local Information (NMR)" field.
	 This feature corresponds to byte 4 of TP bytes and bit 8 of that byte.
	 This feature support defined by bit with specific name and content as follows:
	 	NINTH_BYTE_BIT_3
		NINTH_BYTE_BIT_3_CONTENT
	 By setting <code>true</code> all fields names listed upper are also
	 set <code>true</code>.
	  @param flag
	 @see #supportsProvideLocalInformationNMR()
	 @see #PROVIDE_NMR
	 @see #NINTH_BYTE_BIT_3
	 @see #NINTH_BYTE_BIT_3_CONTENT
   */
	public boolean provideLocalInformationNMR(boolean flag) {
		// The companion bit is at byte 9, bit 3.
		return setSupport(flag, PROVIDE_NMR) &&
		  setSupport(flag, NINTH_BYTE_BIT_3);
	}
	
	/**
	 * Equivalent to provideLocalInformationNMR(boolean).
	 */
	public boolean provideNetworkMeasurementResults(boolean flag) {
		return provideLocalInformationNMR(flag);
	}


	/**
	 Get the value of the "Provide Local Information (NMR)" field.
	 @see #provideLocalInformationNMR(boolean flag)
	 @see #PROVIDE_NMR
	 @see #NINTH_BYTE_BIT_3_CONTENT
   */
	public boolean supportsProvideLocalInformationNMR() {
		return supports(PROVIDE_NMR);
	}

	public boolean supportsProvideNetworkMeasurementResults() {
		return supportsProvideLocalInformationNMR();
	}

	/**
	 Set the "Provide Local Information (MCC, MNC, LAC, Cell ID & IMEI)" field.
	 This feature corresponds to byte 4 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsProvideMMC_MNC_LAC_cellID_IMEI()
	 @see #PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI
   */
	public boolean provideMCC_MNC_LAC_CellID_IMEI(boolean flag) {
		return setSupport(flag, PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI);
	}

	/**
	 Get the value of the "Provide Local Information (MCC, MNC, LAC, Cell ID & IMEI)" field.
	 @see #provideMCC_MNC_LAC_CellID_IMEI(boolean flag)
	 @see #PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI
   */
	public boolean supportsProvideMMC_MNC_LAC_cellID_IMEI() {
		return supports(PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI);
	}

	/**
	 Set the "Set Up Event List" field.
	 This feature corresponds to byte 5 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsSetUpEventList()
	 @see #SET_UP_EVENT_LIST
   */
	public boolean setUpEventList(boolean flag) {
		return setSupport(flag, SET_UP_EVENT_LIST);
	}

	/**
	 Get the value of the "Set Up Event List" field.
	 @see #setUpEventList(boolean flag)
	 @see #SET_UP_EVENT_LIST
   */
	public boolean supportsSetUpEventList() {
		return supports(SET_UP_EVENT_LIST);
	}

	/**
	 Set the "MT Call Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsMtCallEvent()
	 @see #MT_CALL_EVENT
   */
	public boolean mtCallEvent(boolean flag) {
		return setSupport(flag, MT_CALL_EVENT);
	}

	/**
	 Get the value of the "MT Call Event" field.
	 @see #mtCallEvent(boolean flag)
	 @see #MT_CALL_EVENT
   */
	public boolean supportsMtCallEvent() {
		return supports(MT_CALL_EVENT);
	}

	/**
	 Set the "Call Connected Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsCallConnectedEvent()
	 @see #CALL_CONNECTED_EVENT
   */
	public boolean callConnectedEvent(boolean flag) {
		return setSupport(flag, CALL_CONNECTED_EVENT);
	}

	/**
	 Get the value of the "Call Connected Event" field.
	 @see #callConnectedEvent(boolean flag)
	 @see #CALL_CONNECTED_EVENT
   */
	public boolean supportsCallConnectedEvent() {
		return supports(CALL_CONNECTED_EVENT);
	}

	/**
	 Set the "Call Disconnected Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsCallDisconnectedEvent()
	 @see #CALL_DISCONNECTED_EVENT
   */
	public boolean callDisconnectedEvent(boolean flag) {
		return setSupport(flag, CALL_DISCONNECTED_EVENT);
	}

	/**
	 Get the value of the "Call Disconnected Event" field.
	 @see #callDisconnectedEvent(boolean flag)
	 @see #CALL_DISCONNECTED_EVENT
   */
	public boolean supportsCallDisconnectedEvent() {
		return supports(CALL_DISCONNECTED_EVENT);
	}

	/**
	 Set the "Location Status Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsLocationStatusEvent()
	 @see #LOCATION_STATUS_EVENT
   */
	public boolean locationStatusEvent(boolean flag) {
		return setSupport(flag, LOCATION_STATUS_EVENT);
	}

	/**
	 Get the value of the "Location Status Event" field.
	 @see #locationStatusEvent(boolean flag)
	 @see #LOCATION_STATUS_EVENT
   */
	public boolean supportsLocationStatusEvent() {
		return supports(LOCATION_STATUS_EVENT);
	}

	/**
	 Set the "User Activity Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsUserActivityEvent()
	 @see #USER_ACTIVITY_EVENT
   */
	public boolean userActivityEvent(boolean flag) {
		return setSupport(flag, USER_ACTIVITY_EVENT);
	}

	/**
	 Get the value of the "User Activity Event" field.
	 @see #userActivityEvent(boolean flag)
	 @see #USER_ACTIVITY_EVENT
   */
	public boolean supportsUserActivityEvent() {
		return supports(USER_ACTIVITY_EVENT);
	}

	/**
	 Set the "Idle Screen Available Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsIdleScreenAvailableEvent()
	 @see #IDLE_SCREEN_EVENT
   */
	public boolean idleScreenAvailableEvent(boolean flag) {
		return setSupport(flag, IDLE_SCREEN_EVENT);
	}

	/**
	 Get the value of the "Idle Screen Available Event" field.
	 @see #idleScreenAvailableEvent(boolean flag)
	 @see #IDLE_SCREEN_EVENT
   */
	public boolean supportsIdleScreenAvailableEvent() {
		return supports(IDLE_SCREEN_EVENT);
	}

	/**
	 Set the "Card Reader Status Event" field.
	 This feature corresponds to byte 5 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsCardReaderStatusEvent()
	 @see #CARD_READER_STATUS_EVENT
   */
	public boolean cardReaderStatusEvent(boolean flag) {
		return setSupport(flag, CARD_READER_STATUS_EVENT);
	}

	/**
	 Get the value of the "Card Reader Status Event" field.
	 @see #cardReaderStatusEvent(boolean flag)
	 @see #CARD_READER_STATUS_EVENT
   */
	public boolean supportsCardReaderStatusEvent() {
		return supports(CARD_READER_STATUS_EVENT);
	}

	/**
	 Set the "Language Notification Event" field.
	 This feature corresponds to byte 9 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsLanguageNotification()
	 @see #LANGUAGE_NOTIFICATION
   */
	public boolean languageNotification(boolean flag) {
		return setSupport(flag, LANGUAGE_NOTIFICATION);
	}

	/**
	 Get the value of the "Language Notification Event" field.
	 @see #languageNotification(boolean flag)
	 @see #LANGUAGE_NOTIFICATION
   */
	public boolean supportsLanguageNotification() {
		return supports(LANGUAGE_NOTIFICATION);
	}

	/**
	 Set the "Language Selection Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsLanguageSelectionEvent()
	 @see #LANGUAGE_SELECTION_EVENT
   */
	public boolean languageSelectionEvent(boolean flag) {
		return setSupport(flag, LANGUAGE_SELECTION_EVENT);
	}

	/**
	 Get the value of the "Language Selection Event" field.
	 @see #languageSelectionEvent(boolean flag)
	 @see #LANGUAGE_SELECTION_EVENT
   */
	public boolean supportsLanguageSelectionEvent() {
		return supports(LANGUAGE_SELECTION_EVENT);
	}

	/**
	 Set the "Browser Termination Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsBrowserTerminationEvent()
	 @see #BROWSER_TERMINATION_EVENT
   */
	public boolean browserTerminationEvent(boolean flag) {
		return setSupport(flag, BROWSER_TERMINATION_EVENT);
	}

	/**
	 Get the value of the "Browser Termination Event" field.
	 @see #browserTerminationEvent(boolean flag)
	 @see #BROWSER_TERMINATION_EVENT
   */
	public boolean supportsBrowerTerminationEvent() {
		return supportsBrowserTerminationEvent();
	}

	public boolean supportsBrowserTerminationEvent() {
		return supports(BROWSER_TERMINATION_EVENT);
	}
	/**
	 Set the "Data Available Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsDataAvailableEvent()
	 @see #DATA_AVAILABLE_EVENT
   */
	public boolean dataAvailableEvent(boolean flag) {
		return setSupport(flag, DATA_AVAILABLE_EVENT);
	}

	/**
	 Get the value of the "Data Available Event" field.
	 @see #dataAvailableEvent(boolean flag)
	 @see #DATA_AVAILABLE_EVENT
   */
	public boolean supportsDataAvailableEvent() {
		return supports(DATA_AVAILABLE_EVENT);
	}

	/**
	 Set the "Channel Status Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsChannelStatusEvent()
	 @see #CHANNEL_STATUS_EVENT
   */
	public boolean channelStatusEvent(boolean flag) {
		return setSupport(flag, CHANNEL_STATUS_EVENT);
	}

	/**
	 Get the value of the "Channel Status Event" field.
	 @see #channelStatusEvent(boolean flag)
	 @see #CHANNEL_STATUS_EVENT
   */
	public boolean supportsChannelStatusEvent() {
		return supports(CHANNEL_STATUS_EVENT);
	}

	/**
	 Set the "Access Technology Changed Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsAccessTechnologyChangedEvent()
	 @see #ACCESS_TECHNOLOGY_CHANGED_EVENT
   */
	public boolean accessTechnologyChangedEvent(boolean flag) {
		return setSupport(flag, ACCESS_TECHNOLOGY_CHANGED_EVENT);
	}

	/**
	 Get the value of the "Access Technology Changed Event" field.
	 @see #accessTechnologyChangedEvent(boolean flag)
	 @see #ACCESS_TECHNOLOGY_CHANGED_EVENT
   */
	public boolean supportsAccessTechnologyChangedEvent() {
		return supports(ACCESS_TECHNOLOGY_CHANGED_EVENT);
	}

	/**
	 Set the "Display Parameters Changed Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsDisplayParametersChangedEvent()
	 @see #DISPLAY_PARAMETERS_CHANGED_EVENT
   */
	public boolean displayParametersChangedEvent(boolean flag) {
		return setSupport(flag, DISPLAY_PARAMETERS_CHANGED_EVENT);
	}

	/**
	 Get the value of the "Display Parameters Changed Event" field.
	 @see #displayParametersChangedEvent(boolean flag)
	 @see #DISPLAY_PARAMETERS_CHANGED_EVENT
   */
	public boolean supportsDisplayParametersChangedEvent() {
		return supports(DISPLAY_PARAMETERS_CHANGED_EVENT);
	}

	/**
	 Set the "Local Connection Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsLocalConnectionEvent()
	 @see #LOCAL_CONNECTION
   */
	public boolean localConnectionEvent(boolean flag) {
		return setSupport(flag, LOCAL_CONNECTION);
	}

	/**
	 Get the value of the "Local Connection Event" field.
	 @see #localConnectionEvent(boolean flag)
	 @see #LOCAL_CONNECTION
   */
	public boolean supportsLocalConnectionEvent() {
		return supports(LOCAL_CONNECTION);
	}

	/**
	 Set the "Network Search Mode Change Event" field.
	 This feature corresponds to byte 6 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsEventNetworkSearchModeChange()
	 @see #NETWORK_SEARCH_MODE_CHANGE
   */
	public boolean eventNetworkSearchModeChange(boolean flag) {
		return setSupport(flag, NETWORK_SEARCH_MODE_CHANGE);
	}

	/**
	 Get the value of the "Network Search Mode Change Event" field.
	 @see #eventNetworkSearchModeChange(boolean flag)
	 @see #NETWORK_SEARCH_MODE_CHANGE
   */
	public boolean supportsEventNetworkSearchModeChange() {
		return supports(NETWORK_SEARCH_MODE_CHANGE);
	}

	/**
	 Set the "Power On Card" field.
	 This feature corresponds to byte 7 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsPowerOnCard()
	 @see #POWER_ON_CARD
   */
	public boolean powerOnCard(boolean flag) {
		return setSupport(flag, POWER_ON_CARD);
	}

	/**
	 Get the value of the "Power On Card" field.
	 @see #powerOnCard(boolean flag)
	 @see #POWER_ON_CARD
   */
	public boolean supportsPowerOnCard() {
		return supports(POWER_ON_CARD);
	}

	/**
	 Set the "Power Off Card" field.
	 This feature corresponds to byte 7 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsPowerOffCard()
	 @see #POWER_OFF_CARD
   */
	public boolean powerOffCard(boolean flag) {
		return setSupport(flag, POWER_OFF_CARD);
	}

	/**
	 Get the value of the "Power Off Card" field.
	 @see #powerOffCard(boolean flag)
	 @see #POWER_OFF_CARD
   */
	public boolean supportsPowerOffCard() {
		return supports(POWER_OFF_CARD);
	}

	/**
	 Set the "Perform Card APDU" field.
	 This feature corresponds to byte 7 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsPerformCardApdu()
	 @see #PERFORM_CARD_APDU
   */
	public boolean performCardApdu(boolean flag) {
		return setSupport(flag, PERFORM_CARD_APDU);
	}

	/**
	 Get the value of the "Perform Card APDU" field.
	 @see #performCardApdu(boolean flag)
	 @see #PERFORM_CARD_APDU
   */
	public boolean supportsPerformCardApdu() {
		return supports(PERFORM_CARD_APDU);
	}

	/**
	 Set the "Get Reader Status (Card reader status)" field.
	 This feature corresponds to byte 7 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsGetReaderStatusCardReaderStatus()
	 @see #GET_READER_STATUS_CARD_READER_STATUS
   */
	public boolean getReaderStatusCardReaderStatus(boolean flag) {
		return setSupport(flag, GET_READER_STATUS_CARD_READER_STATUS);
	}

	/**
	 Get the value of the "Get Reader Status (Card reader status)" field.
	 @see #getReaderStatusCardReaderStatus(boolean flag)
	 @see #GET_READER_STATUS_CARD_READER_STATUS
   */
	public boolean supportsGetReaderStatusCardReaderStatus() {
		return supports(GET_READER_STATUS_CARD_READER_STATUS);
	}

	/**
	 Set the "Get Reader Status (Card reader identifier)" field.
	 This feature corresponds to byte 7 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsGetReaderStatusCardReaderIdentifier()
	 @see #GET_READER_STATUS_CARD_READER_IDENTIFIER
   */
	public boolean getReaderStatusCardReaderIdentifier(boolean flag) {
		return setSupport(flag, GET_READER_STATUS_CARD_READER_IDENTIFIER);
	}

	/**
	 Get the value of the "Get Reader Status (Card reader identifier)" field.
	 @see #getReaderStatusCardReaderIdentifier(boolean flag)
	 @see #GET_READER_STATUS_CARD_READER_IDENTIFIER
   */
	public boolean supportsGetReaderStatusCardReaderIdentifier() {
		return supports(GET_READER_STATUS_CARD_READER_IDENTIFIER);
	}

	/**
	 Set the "Timer Management (start, stop)" field.
	 This feature corresponds to byte 8 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsTimerManagementStartStop()
	 @see #TIMER_MANAGEMENT_START_STOP
   */
	public boolean timerManagementStartStop(boolean flag) {
		return setSupport(flag, TIMER_MANAGEMENT_START_STOP);
	}

	/**
	 Get the value of the "Timer Management (start, stop)" field.
	 @see #timerManagementStartStop(boolean flag)
	 @see #TIMER_MANAGEMENT_START_STOP
   */
	public boolean supportsTimerManagementStartStop() {
		return supports(TIMER_MANAGEMENT_START_STOP);
	}

	/**
	 Set the "Timer Management (get current value)" field.
	 This feature corresponds to byte 8 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsTimerManagementGetCurrentValue()
	 @see #TIMER_MANAGEMENT_GET_CURRENT_VALUE
   */
	public boolean timerManagementGetCurrentValue(boolean flag) {
		return setSupport(flag, TIMER_MANAGEMENT_GET_CURRENT_VALUE);
	}

	/**
	 Get the value of the "Timer Management (get current value)" field.
	 @see #timerManagementGetCurrentValue(boolean flag)
	 @see #TIMER_MANAGEMENT_GET_CURRENT_VALUE
   */
	public boolean supportsTimerManagementGetCurrentValue() {
		return supports(TIMER_MANAGEMENT_GET_CURRENT_VALUE);
	}

	/**
	 Set the "Provide Local Information - Date, Time, Timezone" field.
	 This feature corresponds to byte 8 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsDateTimeTimezone()
	 @see #PROVIDE_DTT
   */
	public boolean dateTimeTimezone(boolean flag) {
		return setSupport(flag, PROVIDE_DTT);
	}

	/**
	 Get the value of the "Provide Local Information - Date, Time, Timezone" field.
	 @see #dateTimeTimezone(boolean flag)
	 @see #PROVIDE_DTT
   */
	public boolean supportsDateTimeTimezone() {
		return supports(PROVIDE_DTT);
	}

	/**
	 Set the "Set Up Idle Mode Text" field.
	 This feature corresponds to byte 8 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsSetUpIdleModeText()
	 @see #SET_UP_IDLE_MODE_TEXT
   */
	public boolean setUpIdleModeText(boolean flag) {
		return setSupport(flag, SET_UP_IDLE_MODE_TEXT);
	}

	/**
	 Get the value of the "Set Up Idle Mode Text" field.
	 @see #setUpIdleModeText(boolean flag)
	 @see #SET_UP_IDLE_MODE_TEXT
   */
	public boolean supportsSetUpIdleModeText() {
		return supports(SET_UP_IDLE_MODE_TEXT);
	}

	/**
	 Set the "Run AT Command" field.
	 This feature corresponds to byte 8 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsRunATCommand()
	 @see #RUN_AT_COMMAND
   */
	public boolean runATCommand(boolean flag) {
		return setSupport(flag, RUN_AT_COMMAND);
	}

	/**
	 Set the "Soft Key Support for Select Item" field.
	 This feature corresponds to byte 10 of TP bytes and bit 1.
	 @param flag
	 @see #supportsSoftKeySupportSelectItem()
	 @see #SKS_FOR_SELECT_ITEM
   */
	public boolean softKeySupportSelectItem(boolean flag) {
		return setSupport(flag, SKS_FOR_SELECT_ITEM);
	}

	/**
	 Get the value of the "Soft Key Support Select Item" field.
	 @see #softKeySupportSelectItem
	 @see #SKS_FOR_SELECT_ITEM
   */
	public boolean supportsSoftKeySupportSelectItem() {
		return supports(SKS_FOR_SELECT_ITEM);
	}

	/**
	 Set the "Soft Key Support for Set Up menu" field.
	 This feature corresponds to byte 10 of TP bytes and bit 2.
	 @param flag
	 @see #supportsSoftKeySupportSetUpMenu()
	 @see #SKS_FOR_SET_UP_MENU
   */
	public boolean softKeySupportSetUpMenu(boolean flag) {
		return setSupport(flag, SKS_FOR_SET_UP_MENU);
	}

	/**
	 Get the value of the "Soft Key Support for Set Menu" field.
	 @see #softKeySupportSetUpMenu(boolean flag)
	 @see #SKS_FOR_SET_UP_MENU
   */
	public boolean supportsSoftKeySupportSetUpMenu() {
		return supports(SKS_FOR_SET_UP_MENU);
	}

	/**
	 Get the value of the "Run AT Command" field.
	 @see #runATCommand(boolean flag)
	 @see #RUN_AT_COMMAND
   */
	public boolean supportsRunATCommand() {
		return supports(RUN_AT_COMMAND);
	}

	/**
	 Set the "Send DTMF" field.
	 This feature corresponds to byte 9 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsSendDTMF()
	 @see #SEND_DTMF
   */
	public boolean sendDTMF(boolean flag) {
		return setSupport(flag, SEND_DTMF);
	}

	/**
	 Get the value of the "Send DTMF" field.
	 @see #sendDTMF(boolean flag)
	 @see #SEND_DTMF
   */
	public boolean supportsSendDTMF() {
		return supports(SEND_DTMF);
	}

	/**
	 Get the value of the "Provide Local Information (language)" field.
	 @see #provideLocalInfoLanguage(boolean flag)
	 @see #PROV_LOC_INFO_LANG
   */
	public boolean supportsProvideLocalInfoLanguage() {
		return supports(PROV_LOC_INFO_LANG);
	}

	/**
	 Set the "Provide Local Information (language)" field.
	 This feature corresponds to byte 9 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsProvideLocalInfoLanguage()
	 @see #PROV_LOC_INFO_LANG
   */
	public boolean provideLocalInfoLanguage(boolean flag) {
		return setSupport(flag, PROV_LOC_INFO_LANG);
	}

	/**
	 Get the value of the "Provide Local Information (Timing Advance)" field.
	 @see #provideLocalInfoTimingAdvance(boolean flag)
	 @see #PROV_LOC_INFO_TIMING_ADV
   */
	public boolean supportsProvideLocalInfoTimingAdvance() {
		return supports(PROV_LOC_INFO_TIMING_ADV);
	}

	/**
	 Set the "Provide Local Information (Timing Advance)" field.
	 This feature corresponds to byte 9 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsProvideLocalInfoTimingAdvance()
	 @see #PROV_LOC_INFO_TIMING_ADV
   */
	public boolean provideLocalInfoTimingAdvance(boolean flag) {
		return setSupport(flag, PROV_LOC_INFO_TIMING_ADV);
	}

	/**
	 Get the value of the "Provide Local Information (Access Technology)" field.
	 @see #provideLocalInformationAccessTechnology(boolean flag)
	 @see #PROV_LOC_INFO_ACCESS_TECHNOLOGY
   */
	public boolean supportsProvideLocalInformationAccessTechnology() {
		return supports(PROV_LOC_INFO_ACCESS_TECHNOLOGY);
	}

	/**
	 Set the "Provide Local Information (Access Technology)" field.
	 This feature corresponds to byte 9 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationAccessTechnology()
	 @see #PROV_LOC_INFO_ACCESS_TECHNOLOGY
   */
	public boolean provideLocalInformationAccessTechnology(boolean flag) {
		return setSupport(flag, PROV_LOC_INFO_ACCESS_TECHNOLOGY);
	}

	/**
	 Get the value of the "Open Channel" field.
	 @see #openChannel(boolean flag)
	 @see #OPEN_CHANNEL
   */
	public boolean supportsOpenChannel() {
		return supports(OPEN_CHANNEL);
	}

	/**
	 Set the "Open Channel" field.
	 This feature corresponds to byte 12 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsOpenChannel()
	 @see #OPEN_CHANNEL
   */
	public boolean openChannel(boolean flag) {
		return setSupport(flag, OPEN_CHANNEL);
	}

	/**
	 Get the value of the "Close Channel" field.
	 @see #closeChannel(boolean flag)
	 @see #CLOSE_CHANNEL
   */
	public boolean supportsCloseChannel() {
		return supports(CLOSE_CHANNEL);
	}

	/**
	 Set the "Close Channel" field.
	 This feature corresponds to byte 12 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsCloseChannel()
	 @see #CLOSE_CHANNEL
   */
	public boolean closeChannel(boolean flag) {
		return setSupport(flag, CLOSE_CHANNEL);
	}
	
	/**
	 Get the value of the "Receive Data" field.
	 @see #receiveData(boolean flag)
	 @see #RECEIVE_DATA
   */
	public boolean supportsReceiveData() {
		return supports(RECEIVE_DATA);
	}

	/**
	 Set the "Receive Data" field.
	 This feature corresponds to byte 12 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsReceiveData()
	 @see #RECEIVE_DATA
   */
	public boolean receiveData(boolean flag) {
		return setSupport(flag, RECEIVE_DATA);
	}

	/**
	 Get the value of the "Send Data" field.
	 @see #sendData(boolean flag)
	 @see #SEND_DATA
   */
	public boolean supportsSendData() {
		return supports(SEND_DATA);
	}

	/**
	 Set the "Send Data" field.
	 This feature corresponds to byte 12 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsSendData()
	 @see #SEND_DATA
   */
	public boolean sendData(boolean flag) {
		return setSupport(flag, SEND_DATA);
	}

	/**
	 Get the value of the "Get Channel Status" field.
	 @see #getChannelStatus(boolean flag)
	 @see #GET_CHANNEL_STATUS
   */
	public boolean supportsGetChannelStatus() {
		return supports(GET_CHANNEL_STATUS);
	}
	
	/**
	 Set the "Get Channel Status" field.
	 This feature corresponds to byte 12 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsGetChannelStatus()
	 @see #GET_CHANNEL_STATUS
   */
	public boolean getChannelStatus(boolean flag) {
		return setSupport(flag, GET_CHANNEL_STATUS);
	}

	/**
	 Get the value of the "Service Search" field.
	 @see #serviceSearch(boolean flag)
	 @see #SERVICE_SEARCH
   */
	public boolean supportsServiceSearch() {
		return supports(SERVICE_SEARCH);
	}
	
	/**
	 Set the "Service Search" field.
	 This feature corresponds to byte 12 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsServiceSearch()
	 @see #SERVICE_SEARCH
   */
	public boolean serviceSearch(boolean flag) {
		return setSupport(flag, SERVICE_SEARCH);
	}
	
	/**
	 Get the value of the "Get Service Information" field.
	 @see #getServiceInformation(boolean flag)
	 @see #GET_SERVICE_INFORMATION
   */
	public boolean supportsGetServiceInformation() {
		return supports(GET_SERVICE_INFORMATION);
	}
	
	/**
	 Set the "Get Service Information" field.
	 This feature corresponds to byte 12 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsGetServiceInformation()
	 @see #GET_SERVICE_INFORMATION
   */
	public boolean getServiceInformation(boolean flag) {
		return setSupport(flag, GET_SERVICE_INFORMATION);
	}
	
	/**
	 Get the value of the "Declare Service" field.
	 @see #declareService(boolean flag)
	 @see #DECLARE_SERVICE
   */
	public boolean supportsDeclareService() {
		return supports(DECLARE_SERVICE);
	}
	
	/**
	 Set the "Declare Service" field.
	 This feature corresponds to byte 12 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsDeclareService()
	 @see #DECLARE_SERVICE
   */
	public boolean declareService(boolean flag) {
		return setSupport(flag, DECLARE_SERVICE);
	}

	/**
	 Get the value of the "CSD Supported by ME" field.
	 @see #CSD(boolean flag)
	 @see #CSD_SUPPORT_BY_ME
   */
	public boolean supportsCSD() {
		return supports(CSD_SUPPORT_BY_ME);
	}
	
	/**
	 Set the "CSD Supported by ME" field.
	 This feature corresponds to byte 13 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsCSD()
	 @see #CSD_SUPPORT_BY_ME
   */
	public boolean CSD(boolean flag) {
		return setSupport(flag, CSD_SUPPORT_BY_ME);
	}
	
	/**
	 Get the value of the "GPRS Supported by ME" field.
	 @see #GPRS(boolean flag)
	 @see #GPRS_SUPPORT_BY_ME
   */
	public boolean supportsGPRS() {
		return supports(GPRS_SUPPORT_BY_ME);
	}
	
	/**
	 Set the "GPRS Supported by ME" field.
	 This feature corresponds to byte 13 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsGPRS()
	 @see #GPRS_SUPPORT_BY_ME
   */
	public boolean GPRS(boolean flag) {
		return setSupport(flag, GPRS_SUPPORT_BY_ME);
	}
	
	/**
	 Get the value of the "Bluetooth Supported by ME" field.
	 @see #bluetooth(boolean flag)
	 @see #BLUETOOTH_SUPPORTED_BY_ME
   */
	public boolean supportsBluetooth() {
		return supports(BLUETOOTH_SUPPORTED_BY_ME);
	}
	
	/**
	 Set the "Bluetooth Supported by ME" field.
	 This feature corresponds to byte 13 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsBluetooth()
	 @see #BLUETOOTH_SUPPORTED_BY_ME
   */
	public boolean bluetooth(boolean flag) {
		return setSupport(flag, BLUETOOTH_SUPPORTED_BY_ME);
	}
	
	/**
	 Get the value of the "IrDA Supported by ME" field.
	 @see #irda(boolean flag)
	 @see #IRDA_SUPPORTED_BY_ME
   */
	public boolean supportsIrda() {
		return supports(IRDA_SUPPORTED_BY_ME);
	}
	
	/**
	 Set the "IrDA Supported by ME" field.
	 This feature corresponds to byte 13 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsIrda()
	 @see #IRDA_SUPPORTED_BY_ME
   */
	public boolean irda(boolean flag) {
		return setSupport(flag, IRDA_SUPPORTED_BY_ME);
	}
	
	/**
	 Get the value of the "RS232 Supported by ME" field.
	 @see #rs232(boolean flag)
	 @see #RS232_SUPPORTED_BY_ME
   */
	public boolean supportsRs232() {
		return supports(RS232_SUPPORTED_BY_ME);
	}
	
	/**
	 Set the "RS232 Supported by ME" field.
	 This feature corresponds to byte 13 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsRs232()
	 @see #RS232_SUPPORTED_BY_ME
   */
	public boolean rs232(boolean flag) {
		return setSupport(flag, RS232_SUPPORTED_BY_ME);
	}
	
	/**
	 Get the value of the "DISPLAY TEXT (Variable Time Out)" field.
	 Support for DISPLAY TEXT without waiting for user response but with both 
	 variable time out and a reception of human readable text string object.
	 @see #displayTextVariableTimeOut(boolean flag)
	 @see #DISPLAY_TEXT_VARIABLE_TIME_OUT
   */
	public boolean supportsDisplayTextVariableTimeOut() {
		return supports(DISPLAY_TEXT_VARIABLE_TIME_OUT);
	}
	
	/**
	 Set the "DISPLAY TEXT (Variable Time Out)" field.
	 Support for DISPLAY TEXT without waiting for user response but with both 
	 variable time out and a reception of human readable text string object.
	 This feature corresponds to byte 18 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsDisplayTextVariableTimeOut()
	 @see #DISPLAY_TEXT_VARIABLE_TIME_OUT
   */
	public boolean displayTextVariableTimeOut(boolean flag) {
		return setSupport(flag, DISPLAY_TEXT_VARIABLE_TIME_OUT);
	}
	
	/**
	 Get the value of the "GET INKEY (Helps is Supported While Waiting For Response Or Timeout)" field.
	 Support for GET INKEY with reception of both variable time out and of a Yes/No object
	 while waiting for user's response or timeout.
	 @see #getInkeyHelpSupportedWhileWaitingForResponseOrTimeout(boolean flag)
	 @see #GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT
   */
	public boolean supportsGetInkeyHelpSupportedWhileWaitingForResponseOrTimeout() {
		return supports(GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT);
	}
	
	/**
	 Set the "GET INKEY (Helps is Supported While Waiting For Response Or Timeout)" field.
	 Support for GET INKEY with reception of both variable time out and a Yes/No object
	  while waiting for user's response or timeout.
	 This feature corresponds to byte 18 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsGetInkeyHelpSupportedWhileWaitingForResponseOrTimeout()
	 @see #GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT
   */
	public boolean getInkeyHelpSupportedWhileWaitingForResponseOrTimeout(boolean flag) {
		return setSupport(flag, GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT);
	}
	
	/**
	 Get the value of the "USB Supported by ME (Bearer Independent protocol supported bearers, 
	 class \"e\")" field.  Support for USB (Bearer Independent protocol supported bearers, 
	 class \"e\").
	 @see #usbSupportedByME(boolean flag)
	 @see #USB_SUPPORTED_BY_ME
   */
	public boolean supportsUsbSupportedByME() {
		return supports(USB_SUPPORTED_BY_ME);
	}
	
	/**
	 Set the "USB Supported by ME (Bearer Independent protocol supported bearers, 
	 class \"e\") field. Support for USB (Bearer Independent protocol supported bearers, class \"e\").
	 This feature corresponds to byte 18 of TP bytes and bit 3 of that byte.
	 @see #supportsUsbSupportedByME()
	 @see #USB_SUPPORTED_BY_ME
   */
	public boolean usbSupportedByME(boolean flag) {
		return setSupport(flag, USB_SUPPORTED_BY_ME);
	}
	
	/**
	 Get the value of the "Proactive UICC: GET INKEY (Variable Timeout)" field.
	 Support for GET INKEY with both fixed and variable timeout. 
	 @see #getInkeyVariableTimeout(boolean flag)
	 @see #GET_INKEY_VARIABLE_TIMEOUT
   */
	public boolean supportsGetInkeyVariableTimeout() {
		return supports(GET_INKEY_VARIABLE_TIMEOUT);
	}
	
	/**
	 Set the "Proactive UICC: GET INKEY (Variable Timeout)" field.
	 Support for GET INKEY with both fixed and variable timeout. 
	 This feature corresponds to byte 18 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsGetInkeyVariableTimeout()
	 @see #GET_INKEY_VARIABLE_TIMEOUT
   */
	public boolean getInkeyVariableTimeout(boolean flag) {
		return setSupport(flag, GET_INKEY_VARIABLE_TIMEOUT);
	}
	
//	byte 18, bit 5 is reserved
	
	/**
	 Get the value of the "CALL CONTROL on GPRS" field.
	 Support for CALL CONTROL on GPRS. 
	 @see #callControlOnGprs(boolean flag)
	 @see #CALL_CONTROL_ON_GPRS
   */
	public boolean supportsCallControlOnGprs() {
		return supports(CALL_CONTROL_ON_GPRS);
	}
	
	/**
	 Set the "CALL CONTROL on GPRS" field.
	 Support for CALL CONTROL on GPRS.
	 This feature corresponds to byte 18 of TP bytes and bit 6 of that byte. 
	 @param flag
	 @see #supportsCallControlOnGprs()
	 @see #CALL_CONTROL_ON_GPRS
   */
	public boolean callControlOnGprs(boolean flag) {
		return setSupport(flag, CALL_CONTROL_ON_GPRS);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION (IMEISV)" field.
	 Support of PROVIDE LOCAL INFORMATION (IMEISV).
	 @see #provideLocalInformationIMEISV(boolean flag)
	 @see #PROVIDE_LOCAL_INFORMATION_IMEISV
   */
	public boolean supportsProvideLocalInformationIMEISV() {
		return supports(PROVIDE_LOCAL_INFORMATION_IMEISV);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION (IMEISV)" field.
	 Support of PROVIDE LOCAL INFORMATION (IMEISV).
	 This feature corresponds to byte 18 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationIMEISV()
	 @see #PROVIDE_LOCAL_INFORMATION_IMEISV
   */
	public boolean provideLocalInformationIMEISV(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_IMEISV);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION (Search Mode change)" field.
	 Support of PROVIDE LOCAL INFORMATION (Search Mode change).
	 @see #provideLocalInformationSearchModeChange(boolean flag)
	 @see #PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE
   */
	public boolean supportsProvideLocalInformationSearchModeChange() {
		return supports(PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION (Search Mode change)" field.
	 Support of PROVIDE LOCAL INFORMATION (Search Mode change).
	 This feature corresponds to byte 18 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationSearchModeChange()
	 @see #PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE
   */
	public boolean provideLocalInformationSearchModeChange(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE);
	}
	
	/**
	 Get the value of the "WML Browser Supported by Terminal" field.
	 Support for WML browser
	 @see #wmlBrowser(boolean flag)
	 @see #WML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean supportsWmlBrowser() {
		return supports(WML_BROWSER_SUPPORTED_BY_TERMINAL);
	}
	
	/**
	 Set the "WML Browser Supported by Terminal" field.
	 Support for WML browser
	 This feature corresponds to byte 21 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsWmlBrowser()
	 @see #WML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean wmlBrowser(boolean flag) {
		return setSupport(flag, WML_BROWSER_SUPPORTED_BY_TERMINAL);
	}

	/**
	 Get the value of the "XHTML Browser Supported by Terminal" field.
	 Support for XHTML browser.
	 @see #xhtmlBrowser(boolean flag)
	 @see #XHTML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean supportsXhtmlBrowser() {
		return supports(XHTML_BROWSER_SUPPORTED_BY_TERMINAL);
	}
	
	/**
	 Set the "XHTML Browser Supported by Terminal" field.
	 Support for XHTML browser.
	 This feature corresponds to byte 21 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsXhtmlBrowser()
	 @see #XHTML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean xhtmlBrowser(boolean flag) {
		return setSupport(flag, XHTML_BROWSER_SUPPORTED_BY_TERMINAL);
	}

	/**
	 Get the value of the "HTML Browser Supported by Terminal" field.
	 Support for HTML browser.
	 @see #htmlBrowser(boolean flag)
	 @see #HTML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean supportsHtmlBrowser() {
		return supports(HTML_BROWSER_SUPPORTED_BY_TERMINAL);
	}
	
	/**
	 Set the "HTML Browser Supported by Terminal" field.
	 Support for HTML browser.
	 This feature corresponds to byte 21 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsHtmlBrowser()
	 @see #HTML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean htmlBrowser(boolean flag) {
		return setSupport(flag, HTML_BROWSER_SUPPORTED_BY_TERMINAL);
	}
	
	/**
	 Get the value of the "CHTML Browser Supported by Terminal" field.
	 Support for CHTML browser.
	 @see #chtmlBrowser(boolean flag)
	 @see #CHTML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean supportsChtmlBrowser() {
		return supports(CHTML_BROWSER_SUPPORTED_BY_TERMINAL);
	}
	
	/**
	 Set the "CHTML Browser Supported by Terminal" field.
	 Support for CHTML browser.
	 This feature corresponds to byte 21 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsChtmlBrowser()
	 @see #CHTML_BROWSER_SUPPORTED_BY_TERMINAL
   */
	public boolean chtmlBrowser(boolean flag) {
		return setSupport(flag, CHTML_BROWSER_SUPPORTED_BY_TERMINAL);
	}
	
	/**
	 Get the value of the "Support of UTRAN PS with extended parameters" field.
	 Supprot of UTRAN PS with extended parameters.
	 @see #utranPSWithExtendedParameters(boolean flag)
	 @see #UTRAN_PS_WITH_EXTENDED_PARAMETERS
   */
	public boolean supportsUTRANPSWithExtendedParameters() {
		return supports(UTRAN_PS_WITH_EXTENDED_PARAMETERS);
	}
	
	/**
	 Set the "Support of UTRAN PS with extended parameters" field.
	 Support of UTRAN PS with extended parameters.
	 This feature corresponds to byte 22 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsUTRANPSWithExtendedParameters()
	 @see #UTRAN_PS_WITH_EXTENDED_PARAMETERS
   */
	public boolean utranPSWithExtendedParameters(boolean flag) {
		return setSupport(flag, UTRAN_PS_WITH_EXTENDED_PARAMETERS);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION(battery state), (i.e. class \"g\" is supported)" field.
	 Support of PROVIDE LOCAL INFORMATION(battery state), (i.e. class \"g\" is supported).
	 @see #provideLocalInformationBatteryState(boolean flag)
	 @see #PROVIDE_LOCAL_INFORMATION_BATTERY_STATE
   */
	public boolean supportsProvideLocalInformationBatteryState() {
		return supports(PROVIDE_LOCAL_INFORMATION_BATTERY_STATE);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION(battery state), (i.e. class \"g\" is supported)" field.
	 Support of PROVIDE LOCAL INFORMATION(battery state), (i.e. class \"g\" is supported).
	 This feature corresponds to byte 22 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationBatteryState()
	 @see #PROVIDE_LOCAL_INFORMATION_BATTERY_STATE
   */
	public boolean provideLocalInformationBatteryState(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_BATTERY_STATE);
	}
	
	/**
	 Get the value of the "Proactive UICC: PLAY TONE (Melody tones and Themed tones supported)" field.
	 Support of PLAY TONE (Melody tones and Themed tones supported).
	 @see #playToneMelodyAndThemed(boolean flag)
	 @see #PLAY_TONE_MELODY_AND_THEMED
   */
	public boolean supportsPlayToneMelodyAndThemed() {
		return supports(PLAY_TONE_MELODY_AND_THEMED);
	}
	
	/**
	 Set the "Proactive UICC: PLAY TONE (Melody tones and Themed tones supported)" field.
	 Support of PLAY TONE (Melody tones and Themed tones supported).
	 This feature corresponds to byte 22 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsPlayToneMelodyAndThemed()
	 @see #PLAY_TONE_MELODY_AND_THEMED
   */
	public boolean playToneMelodyAndThemed(boolean flag) {
		return setSupport(flag, PLAY_TONE_MELODY_AND_THEMED);
	}
	
	/**
	 Get the value of the "Multi-media Calls in SET UP CALL (if class h supported)" field.
	 Multimedia Calls in SET UP CALL (if class h supported).
	 @see #multimediaCallsInSetUpCall(boolean flag)
	 @see #MULTIMEDIA_CALLS_IN_SET_UP_CALL
   */
	public boolean supportsMultimediaCallsInSetUpCall() {
		return supports(MULTIMEDIA_CALLS_IN_SET_UP_CALL);
	}
	
	/**
	 Set the "Multi-media Calls in SET UP CALL (if class h supported)" field.
	 Multimedia Calls in SET UP CALL (if class h supported).
	 This feature corresponds to byte 22 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsMultimediaCallsInSetUpCall()
	 @see #MULTIMEDIA_CALLS_IN_SET_UP_CALL
   */
	public boolean multimediaCallsInSetUpCall(boolean flag) {
		return setSupport(flag, MULTIMEDIA_CALLS_IN_SET_UP_CALL);
	}
	
	/**
	 Get the value of the "Toolkit-initiated GBA" field.
	 Toolkit-initiated GBA.
	 @see #toolkitInitiatedGBA(boolean flag)
	 @see #TOOLKIT_INITIATED_GBA
   */
	public boolean supportsToolkitInitiatedGBA() {
		return supports(TOOLKIT_INITIATED_GBA);
	}
	
	/**
	 Set the "Toolkit-initiated GBA" field.
	 Toolkit-initiated GBA.
	 This feature corresponds to byte 22 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsToolkitInitiatedGBA()
	 @see #TOOLKIT_INITIATED_GBA
   */
	public boolean toolkitInitiatedGBA(boolean flag) {
		return setSupport(flag, TOOLKIT_INITIATED_GBA);
	}
	
	/**
	 The "MMS management by UICC supported by ME (i.e. class \"j\" is supported)"
	 field is not part of the profile; always returns <code>false</code>.
	 @see #mmsManagementByUICCSupportedByME(boolean flag)
	 @see #MMS_MANAGEMENT_BY_UICC_SUPPORTED_BY_ME
   */
	public boolean supportsMMSManagementByUICCSupportedByME() {
		// No bit in the template carries this key, so nothing is read.
		return false;
	}
	
	/**
	 The "MMS management by UICC supported by ME (i.e. class \"j\" is supported)"
	 field is not part of the profile; nothing is set and
	 <code>false</code> is always returned.
	 @param flag
	 @see #supportsMMSManagementByUICCSupportedByME()
	 @see #MMS_MANAGEMENT_BY_UICC_SUPPORTED_BY_ME
   */
	public boolean mmsManagementByUICCSupportedByME(boolean flag) {
		// The flag is ignored and the profile is left unchanged.
		return false;
	}
	
	/**
	 Get the value of the "Proactive UICC: RETRIEVE MULTIMEDIA MESSAGE (if class \"j\" is supported)" field.
	 Support of RETRIEVE MULTIMEDIA MESSAGE (if class \"j\" is supported).
	 @see #retrieveMultimediaMessage(boolean flag)
	 @see #RETRIEVE_MULTIMEDIA_MESSAGE
   */
	public boolean supportsRetrieveMultimediaMessage() {
		return supports(RETRIEVE_MULTIMEDIA_MESSAGE);
	}
	
	/**
	 Set the "Proactive UICC: RETRIEVE MULTIMEDIA MESSAGE (if class \"j\" is supported)" field.
	 Support of RETRIEVE MULTIMEDIA MESSAGE (if class \"j\" is supported).
	 This feature corresponds to byte 22 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsRetrieveMultimediaMessage()
	 @see #RETRIEVE_MULTIMEDIA_MESSAGE
   */
	public boolean retrieveMultimediaMessage(boolean flag) {
		return setSupport(flag, RETRIEVE_MULTIMEDIA_MESSAGE);
	}
	
	/**
	 Get the value of the "Proactive UICC: SUBMIT MULTIMEDIA MESSAGE (if class \"j\" is supported)" field.
	 Support of SUBMIT MULTIMEDIA MESSAGE (if class \"j\" is supported).
	 @see #submitMultimediaMessage(boolean flag)
	 @see #SUBMIT_MULTIMEDIA_MESSAGE
   */
	public boolean supportsSubmitMultimediaMessage() {
		return supports(SUBMIT_MULTIMEDIA_MESSAGE);
	}
	
	/**
	 Set the "Proactive UICC: SUBMIT MULTIMEDIA MESSAGE (if class \"j\" is supported)" field.
	 Support of SUBMIT MULTIMEDIA MESSAGE (if class \"j\" is supported).
	 This feature corresponds to byte 22 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsSubmitMultimediaMessage()
	 @see #SUBMIT_MULTIMEDIA_MESSAGE
   */
	public boolean submitMultimediaMessage(boolean flag) {
		return setSupport(flag, SUBMIT_MULTIMEDIA_MESSAGE);
	}
	
	/**
	 Get the value of the "Proactive UICC: DISPLAY MULTIMEDIA MESSAGE (if class \"j\" is supported)" field.
	 Support of DISPLAY MULTIMEDIA MESSAGE (if class \"j\" is supported).
	 @see #displayMultimediaMessage(boolean flag)
	 @see #DISPLAY_MULTIMEDIA_MESSAGE
   */
	public boolean supportsDisplayMultimediaMessage() {
		return supports(DISPLAY_MULTIMEDIA_MESSAGE);
	}
	
	/**
	 Set the "Proactive UICC: DISPLAY MULTIMEDIA MESSAGE (if class \"j\" is supported)" field.
	 Support of DISPLAY MULTIMEDIA MESSAGE (if class \"j\" is supported).
	 This feature corresponds to byte 22 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsDisplayMultimediaMessage()
	 @see #DISPLAY_MULTIMEDIA_MESSAGE
   */
	public boolean displayMultimediaMessage(boolean flag) {
		return setSupport(flag, DISPLAY_MULTIMEDIA_MESSAGE);
	}
	
	/**
	 Get the value of the "Proactive UICC: SET FRAMES (i.e. class \"i\" is supported)" field.
	 Support of SET FRAMES (i.e. class \"i\" is supported).
	 @see #setFrames(boolean flag)
	 @see #SET_FRAMES
   */
	public boolean supportsSetFrames() {
		return supports(SET_FRAMES);
	}
	
	/**
	 Set the "Proactive UICC: SET FRAMES (i.e. class \"i\" is supported)" field.
	 Support of SET FRAMES (i.e. class \"i\" is supported).
	 This feature corresponds to byte 23 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsSetFrames()
	 @see #SET_FRAMES
   */
	public boolean setFrames(boolean flag) {
		return setSupport(flag, SET_FRAMES);
	}
	
	/**
	 Get the value of the "Proactive UICC: GET FRAMES STATUS (i.e. class \"i\" is supported)" field.
	 Support of GET FRAMES STATUS (i.e. class \"i\" is supported).
	 @see #getFramesStatus(boolean flag)
	 @see #GET_FRAMES_STATUS
   */
	public boolean supportsGetFramesStatus() {
		return supports(GET_FRAMES_STATUS);
	}
	
	/**
	 Set the "Proactive UICC: GET FRAMES STATUS (i.e. class \"i\" is supported)" field.
	 Support of GET FRAMES STATUS (i.e. class \"i\" is supported).
	 This feature corresponds to byte 23 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsGetFramesStatus()
	 @see #GET_FRAMES_STATUS
   */
	public boolean getFramesStatus(boolean flag) {
		return setSupport(flag, GET_FRAMES_STATUS);
	}
	
	/**
	 Get the value of the "MMS notification download (if class \"j\" is supported)" field.
	 Support of MMS notification download (if class \"j\" is supported).
	 @see #mmsNotificationDownload(boolean flag)
	 @see #MMS_NOTIFICATION_DOWNLOAD
   */
	public boolean supportsMMSNotificationDownload() {
		return supports(MMS_NOTIFICATION_DOWNLOAD);
	}
	
	/**
	 Set the "MMS notification download (if class \"j\" is supported)" field.
	 Support of MMS notification download (if class \"j\" is supported).
	 This feature corresponds to byte 23 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsMMSNotificationDownload()
	 @see #MMS_NOTIFICATION_DOWNLOAD
   */
	public boolean mmsNotificationDownload(boolean flag) {
		return setSupport(flag, MMS_NOTIFICATION_DOWNLOAD);
	}
	
	/**
	 Get the value of the "Alpha Identifier in REFRESH command supported by terminal" field.
	 Support of Alpha Identifier in REFRESH command supported by terminal.
	 @see #alphaIdentifierInRefresh(boolean flag)
	 @see #ALPHA_IDENTIFIER_IN_REFRESH
   */
	public boolean supportsAlphaIdentifierInRefresh() {
		return supports(ALPHA_IDENTIFIER_IN_REFRESH);
	}
	
	/**
	 Set the "Alpha Identifier in REFRESH command supported by terminal" field.
	 Support of Alpha Identifier in REFRESH command supported by terminal.
	 This feature corresponds to byte 23 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsAlphaIdentifierInRefresh()
	 @see #ALPHA_IDENTIFIER_IN_REFRESH
   */
	public boolean alphaIdentifierInRefresh(boolean flag) {
		return setSupport(flag, ALPHA_IDENTIFIER_IN_REFRESH);
	}
	
	/**
	 Get the value of the "Geographical Location Reporting" field.
	 Support of Geographical Location Reporting.
	 @see #geographicalLocationReporting(boolean flag)
	 @see #GEOGRAPHICAL_LOCATION_REPORTING
   */
	public boolean supportsGeographicalLocationReporting() {
		return supports(GEOGRAPHICAL_LOCATION_REPORTING);
	}
	
	/**
	 Set the "Geographical Location Reporting" field.
	 Support of Geographical Location Reporting.
	 This feature corresponds to byte 23 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsGeographicalLocationReporting()
	 @see #GEOGRAPHICAL_LOCATION_REPORTING
   */
	public boolean geographicalLocationReporting(boolean flag) {
		return setSupport(flag, GEOGRAPHICAL_LOCATION_REPORTING);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(MEID))" field.
	 Support of PROVIDE LOCAL INFORMATION (NMR(MEID)).
	 @see #provideLocalInformationNMRMEID(boolean flag)
	 @see #PROVIDE_LOCAL_INFORMATION_NMR_MEID
   */
	public boolean supportsProvideLocalInformationNMRMEID() {
		return supports(PROVIDE_LOCAL_INFORMATION_NMR_MEID);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(MEID))" field.
	 Support of PROVIDE LOCAL INFORMATION (NMR(MEID)).
	 This feature corresponds to byte 23 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationNMRMEID()
	 @see #PROVIDE_LOCAL_INFORMATION_NMR_MEID
   */
	public boolean provideLocalInformationNMRMEID(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_NMR_MEID);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(UTRAN))" field.
	 Support of PROVIDE LOCAL INFORMATION (NMR(UTRAN)).
	 @see #provideLocalInformationNMRUTRAN(boolean flag)
	 @see #PROVIDE_LOCAL_INFORMATION_NMR_UTRAN
   */
	public boolean supportsProvideLocalInformationNMRUTRAN() {
		return supports(PROVIDE_LOCAL_INFORMATION_NMR_UTRAN);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(UTRAN))" field.
	 Support of PROVIDE LOCAL INFORMATION (NMR(UTRAN)).
	 This feature corresponds to byte 23 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationNMRUTRAN()
	 @see #PROVIDE_LOCAL_INFORMATION_NMR_UTRAN
   */
	public boolean provideLocalInformationNMRUTRAN(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_NMR_UTRAN);
	}
	
	/**
	 Get the value of the "USSD Data download and application mode" field.
	 Support of USSD Data download and application mode.
	 @see #ussdDataDownloadAndApplicationMode(boolean flag)
	 @see #USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE
   */
	public boolean supportsUssdDataDownloadAndApplicationMode() {
		return supports(USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE);
	}
	
	/**
	 Set the "USSD Data download and application mode" field.
	 Support of USSD Data download and application mode.
	 This feature corresponds to byte 23 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsUssdDataDownloadAndApplicationMode()
	 @see #USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE
   */
	public boolean ussdDataDownloadAndApplicationMode(boolean flag) {
		return setSupport(flag, USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE);
	}
	
	/**
	 Get the value of the "Maximum number of frames supported (including frames created in existing frames)" field.
	 @return the value, or -1 if it cannot be read.
	 @see #maxNumberOfFramesSupported(int number)
	 @see #MAX_NUMBER_OF_FRAMES
   */
	public int getMaxNumberOfFramesSupported() {

		// Found by the item's own name rather than the NAME_PROPERTY key, because BitFieldDI items
		// are added without that property.
		Item tempDI = Groups.find(this,
		  MAX_NUMBER_OF_FRAMES);
		
		if (tempDI != null && tempDI instanceof BitFieldDI) {

			BitFieldDI dataItem = (BitFieldDI)tempDI;
			
			// The four field bits are read as an unsigned number. For example, bits 1010 give 10.
			int retNum = Conversions.
			  toInt(
			    Conversions.toByteArray(dataItem.toBitArray(),
			    new FixedLengthBitContainerRule(4, false, false)));
			
			// Anything outside 0..15 is reported as unreadable, the same as a missing field.
			if ((retNum > -1) && (retNum < 16))
				return retNum;
		}

		return -1;
	
	}
	
	/**
	 Set the "Maximum number of frames supported (including frames created in existing frames)" field.
	 This feature corresponds to byte 24 of TP bytes and bits 1-4 of that byte.
	 @param number
	 @see #getMaxNumberOfFramesSupported()
	 @see #MAX_NUMBER_OF_FRAMES
   */
	public boolean maxNumberOfFramesSupported(int number) {
		// Values outside 0..15 are rejected and the field is left unchanged.
		return setNumericField(number, MAX_NUMBER_OF_FRAMES);
	}
	
	/**
	 Get the value of the "Event: Browsing status" field.
	 Support of Event: Browsing status.
	 @see #eventBrowsingStatus(boolean flag)
	 @see #EVENT_BROWSING_STATUS
   */
	public boolean supportsEventBrowsingStatus() {
		return supports(EVENT_BROWSING_STATUS);
	}
	
	/**
	 Set the "Event: Browsing status" field.
	 Support of Event: Browsing status.
	 This feature corresponds to byte 25 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsEventBrowsingStatus()
	 @see #EVENT_BROWSING_STATUS
   */
	public boolean eventBrowsingStatus(boolean flag) {
		return setSupport(flag, EVENT_BROWSING_STATUS);
	}
	
	/**
	 Get the value of the "Event: MMS Transfer status (if class \"j\" is supported)" field.
	 Support of Event: MMS Transfer status (if class \"j\" is supported).
	 @see #eventMMSTransferStatus(boolean flag)
	 @see #EVENT_MMS_TRANSFER_STATUS
   */
	public boolean supportsEventMMSTransferStatus() {
		return supports(EVENT_MMS_TRANSFER_STATUS);
	}
	
	/**
	 Set the "Event: MMS Transfer status (if class \"j\" is supported)" field.
	 Support of Event: MMS Transfer status (if class \"j\" is supported).
	 This feature corresponds to byte 25 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsEventMMSTransferStatus()
	 @see #EVENT_MMS_TRANSFER_STATUS
   */
	public boolean eventMMSTransferStatus(boolean flag) {
		return setSupport(flag, EVENT_MMS_TRANSFER_STATUS);
	}
	
	/**
	 Get the value of the "Event: Frame Parameters changed (i.e. class \"i\" is supported))" field.
	 Support of Event: Frame Parameters changed (i.e. class \"i\" is supported).
	 @see #eventFrameParametersChanged(boolean flag)
	 @see #EVENT_FRAME_PARAMETERS_CHANGED
   */
	public boolean supportsEventFrameParameters() {
		return supports(EVENT_FRAME_PARAMETERS_CHANGED);
	}
	
	/**
	 Set the "Event: Frame Parameters changed (i.e. class \"i\" is supported))" field.
	 Support of Event: Frame Parameters changed (i.e. class \"i\" is supported).
	 This feature corresponds to byte 25 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsEventFrameParameters()
	 @see #EVENT_FRAME_PARAMETERS_CHANGED
   */
	public boolean eventFrameParametersChanged(boolean flag) {
		return setSupport(flag, EVENT_FRAME_PARAMETERS_CHANGED);
	}
	
	/**
	 Get the value of the "Event: I-WLAN Access status (if class \"e\" is supported)" field.
	 Support of Event: I-WLAN Access status (if class \"e\" is supported).
	 @see #eventIWLANAccessStatus(boolean flag)
	 @see #EVENT_I_WLAN_ACCESS_STATUS
   */
	public boolean supportsEventIWLANAccessStatus() {
		return supports(EVENT_I_WLAN_ACCESS_STATUS);
	}
	
	/**
	 Set the "Event: I-WLAN Access status (if class \"e\" is supported)" field.
	 Support of Event: I-WLAN Access status (if class \"e\" is supported).
	 This feature corresponds to byte 25 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsEventIWLANAccessStatus()
	 @see #EVENT_I_WLAN_ACCESS_STATUS
   */
	public boolean eventIWLANAccessStatus(boolean flag) {
		return setSupport(flag, EVENT_I_WLAN_ACCESS_STATUS);
	}
	
	/**
	 Get the value of the "Event: Network Rejection for GERAN/UTRAN" field.
	 Support of Event: Network Rejection for GERAN/UTRAN.
	 @see #eventNetworkRejection(boolean flag)
	 @see #EVENT_NETWORK_REJECTION
   */
	public boolean supportsEventNetworkRejection() {
		return supports(EVENT_NETWORK_REJECTION);
	}
	
	/**
	 Set the "Event: Network Rejection for GERAN/UTRAN" field.
	 Support of Event: Network Rejection for GERAN/UTRAN.
	 This feature corresponds to byte 25 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsEventNetworkRejection()
	 @see #EVENT_NETWORK_REJECTION
   */
	public boolean eventNetworkRejection(boolean flag) {
		return setSupport(flag, EVENT_NETWORK_REJECTION);
	}
	
	/**
	 Get the value of the "Event: Network Rejection for E-UTRAN" field.
	 Support of Event: Network Rejection for E-UTRAN.
	 @see #eventNetworkRejectionForEUTRAN(boolean flag)
	 @see #EVENT_NETWORK_REJECTION_FOR_E_UTRAN
   */
	public boolean supportsEventNetworkRejectionForEUTRAN() {
		return supports(EVENT_NETWORK_REJECTION_FOR_E_UTRAN);
	}
	
	/**
	 Set the "Event: Network Rejection for E-UTRAN" field.
	 Support of Event: Network Rejection for E-UTRAN.
	 This feature corresponds to byte 25 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsEventNetworkRejectionForEUTRAN()
	 @see #EVENT_NETWORK_REJECTION_FOR_E_UTRAN
   */
	public boolean eventNetworkRejectionForEUTRAN(boolean flag) {
		return setSupport(flag, EVENT_NETWORK_REJECTION_FOR_E_UTRAN);
	}
	
	/**
	 Get the value of the "Multiple access technologies supported" field.
	 Support of Multiple access technologies supported.
	 @see #multipleAccessTechnologiesSupported(boolean flag)
	 @see #MULTIPLE_ACCESS_TECHNOLOGY_SUPPORT
   */
	public boolean supportsMultipleAccessTechnologies() {
		return supports(MULTIPLE_ACCESS_TECHNOLOGY_SUPPORT);
	}
	
	/**
	 Set the "Multiple access technologies supported" field.
	 Support of Multiple access technologies supported.
	 This feature corresponds to byte 25 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsMultipleAccessTechnologies()
	 @see #MULTIPLE_ACCESS_TECHNOLOGY_SUPPORT
   */
	public boolean multipleAccessTechnologiesSupported(boolean flag) {
		return setSupport(flag, MULTIPLE_ACCESS_TECHNOLOGY_SUPPORT);
	}
	
	/**
	 Get the value of the "Event: HCI connectivity event" field.
	 Support Event: HCI connectivity event.
	 @see #eventHCIConnectivity(boolean flag)
	 @see #EVENT_HCI_CONNECTIVITY
   */
	public boolean supportsEventHCIConnectivity() {
		return supports(EVENT_HCI_CONNECTIVITY);
	}
	
	/**
	 Set the "Event: HCI connectivity event" field.
	 Support Event: HCI connectivity event.
	 This feature corresponds to byte 25 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsEventHCIConnectivity()
	 @see #EVENT_HCI_CONNECTIVITY
   */
	public boolean eventHCIConnectivity(boolean flag) {
		return setSupport(flag, EVENT_HCI_CONNECTIVITY);
	}
	
	/**
	 Get the value of the "Event: Contactless state request (if class \"r\" is supported)" field.
	 Support Contactless state request (if class \"r\" is supported) event.
	 @see #eventContactlessStateRequest(boolean flag)
	 @see #EVENT_CONTACTLESS_STATE_REQUEST
   */
	public boolean supportsEventContactlessStateRequest() {
		return supports(EVENT_CONTACTLESS_STATE_REQUEST);
	}
	
	/**
	 Set the "Event: Contactless state request (if class \"r\" is supported)" field.
	 Support Contactless state request (if class \"r\" is supported) event.
	 This feature corresponds to byte 26 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsEventContactlessStateRequest()
	 @see #EVENT_CONTACTLESS_STATE_REQUEST
   */
	public boolean eventContactlessStateRequest(boolean flag) {
		return setSupport(flag, EVENT_CONTACTLESS_STATE_REQUEST);
	}
	
	/**
	 Get the value of the "Alignment left supported by Terminal" field.
	 Support of Alignment left.
	 @see #alignmentLeft(boolean flag)
	 @see #ALIGNMENT_LEFT
   */
	public boolean supportsAlignmentLeft() {
		return supports(ALIGNMENT_LEFT);
	}
	
	/**
	 Set the "Alignment left supported by Terminal" field.
	 Support of Alignment left.
	 This feature corresponds to byte 28 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsAlignmentLeft()
	 @see #ALIGNMENT_LEFT
   */
	public boolean alignmentLeft(boolean flag) {
		return setSupport(flag, ALIGNMENT_LEFT);
	}
	
	/**
	 Get the value of the "Alignment centre supported by Terminal" field.
	 Support of Alignment center.
	 @see #alignmentCenter(boolean flag)
	 @see #ALIGNMENT_CENTER
   */
	public boolean supportsAlignmentCenter() {
		return supports(ALIGNMENT_CENTER);
	}
	
	/**
	 Set the "Alignment centre supported by Terminal" field.
	 Support of Alignment center.
	 This feature corresponds to byte 28 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsAlignmentCenter()
	 @see #ALIGNMENT_CENTER
   */
	public boolean alignmentCenter(boolean flag) {
		return setSupport(flag, ALIGNMENT_CENTER);
	}
	
	/**
	 Get the value of the "Alignment right supported by Terminal" field.
	 Support of Alignment right.
	 @see #alignmentRight(boolean flag)
	 @see #ALIGNMENT_RIGHT
   */
	public boolean supportsAlignmentRight() {
		return supports(ALIGNMENT_RIGHT);
	}
	
	/**
	 Set the "Alignment right supported by Terminal" field.
	 Support of Alignment right.
	 This feature corresponds to byte 28 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsAlignmentRight()
	 @see #ALIGNMENT_RIGHT
   */
	public boolean alignmentRight(boolean flag) {
		return setSupport(flag, ALIGNMENT_RIGHT);
	}
	
	/**
	 Get the value of the "Font size normal supported by Terminal" field.
	 Support of Font size normal.
	 @see #fontSizeNormal(boolean flag)
	 @see #FONT_SIZE_NORMAL
   */
	public boolean supportsFontSizeNormal() {
		return supports(FONT_SIZE_NORMAL);
	}
	
	/**
	 Set the "Font size normal supported by Terminal" field.
	 Support of Font size normal.
	 This feature corresponds to byte 28 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsFontSizeNormal()
	 @see #FONT_SIZE_NORMAL
   */
	public boolean fontSizeNormal(boolean flag) {
		return setSupport(flag, FONT_SIZE_NORMAL);
	}
	
	/**
	 Get the value of the "Font size large supported by Terminal" field.
	 Support of Font size large.
	 @see #fontSizeLarge(boolean flag)
	 @see #FONT_SIZE_LARGE
   */
	public boolean supportsFontSizeLarge() {
		return supports(FONT_SIZE_LARGE);
	}
	
	/**
	 Set the "Font size large supported by Terminal" field.
	 Support of Font size large.
	 This feature corresponds to byte 28 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsFontSizeLarge()
	 @see #FONT_SIZE_LARGE
   */
	public boolean fontSizeLarge(boolean flag) {
		return setSupport(flag, FONT_SIZE_LARGE);
	}
	
	/**
	 Get the value of the "Font size small supported by Terminal" field.
	 Support of Font size small.
	 @see #fontSizeSmall(boolean flag)
	 @see #FONT_SIZE_SMALL
   */
	public boolean supportsFontSizeSmall() {
		return supports(FONT_SIZE_SMALL);
	}
	
	/**
	 Set the "Font size small supported by Terminal" field.
	 Support of Font size small.
	 This feature corresponds to byte 28 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsFontSizeSmall()
	 @see #FONT_SIZE_SMALL
   */
	public boolean fontSizeSmall(boolean flag) {
		return setSupport(flag, FONT_SIZE_SMALL);
	}
	
	/**
	 Get the value of the "Style normal supported by Terminal" field.
	 Support style normal.
	 @see #styleNormal(boolean flag)
	 @see #STYLE_NORMAL
   */
	public boolean supportsStyleNormal() {
		return supports(STYLE_NORMAL);
	}
	
	/**
	 Set the "Style normal supported by Terminal" field.
	 Support of style normal.
	 This feature corresponds to byte 29 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsStyleNormal()
	 @see #STYLE_NORMAL
   */
	public boolean styleNormal(boolean flag) {
		return setSupport(flag, STYLE_NORMAL);
	}
	
	/**
	 Get the value of the "Style bold supported by Terminal" field.
	 Support style bold.
	 @see #styleBold(boolean flag)
	 @see #STYLE_BOLD
   */
	public boolean supportsStyleBold() {
		return supports(STYLE_BOLD);
	}
	
	/**
	 Set the "Style bold supported by Terminal" field.
	 Support of style bold.
	 This feature corresponds to byte 29 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsStyleBold()
	 @see #STYLE_BOLD
   */
	public boolean styleBold(boolean flag) {
		return setSupport(flag, STYLE_BOLD);
	}
	
	/**
	 Get the value of the "Style italic supported by Terminal" field.
	 Support style italic.
	 @see #styleItalic(boolean flag)
	 @see #STYLE_ITALIC
   */
	public boolean supportsStyleItalic() {
		return supports(STYLE_ITALIC);
	}
	
	/**
	 Set the "Style italic supported by Terminal" field.
	 Support of style italic.
	 This feature corresponds to byte 29 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsStyleItalic()
	 @see #STYLE_ITALIC
   */
	public boolean styleItalic(boolean flag) {
		return setSupport(flag, STYLE_ITALIC);
	}
	
	/**
	 Get the value of the "Style underlined supported by Terminal" field.
	 Support style Underlined.
	 @see #styleUnderlined(boolean flag)
	 @see #STYLE_UNDERLINED
   */
	public boolean supportsStyleUnderlined() {
		return supports(STYLE_UNDERLINED);
	}
	
	/**
	 Set the "Style underlined supported by Terminal" field.
	 Support of style underlined.
	 This feature corresponds to byte 29 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsStyleUnderlined()
	 @see #STYLE_UNDERLINED
   */
	public boolean styleUnderlined(boolean flag) {
		return setSupport(flag, STYLE_UNDERLINED);
	}
	
	/**
	 Get the value of the "Style strikethrough supported by Terminal" field.
	 Support style strikethrough.
	 @see #styleStrikethrough(boolean flag)
	 @see #STYLE_STRIKETHROUGH
   */
	public boolean supportsStyleStrikethrough() {
		return supports(STYLE_STRIKETHROUGH);
	}
	
	/**
	 Set the "Style strikethrough supported by Terminal" field.
	 Support of style strikethrough.
	 This feature corresponds to byte 29 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsStyleStrikethrough()
	 @see #STYLE_STRIKETHROUGH
   */
	public boolean styleStrikethrough(boolean flag) {
		return setSupport(flag, STYLE_STRIKETHROUGH);
	}
	
	/**
	 Get the value of the "Style text foreground colour supported by Terminal" field.
	 Support for style text foreground colour.
	 @see #styleTextForegroundColour(boolean flag)
	 @see #STYLE_TEXT_FOREGROUND_COLOUR
   */
	public boolean supportsStyleTextForegroundColour() {
		return supports(STYLE_TEXT_FOREGROUND_COLOUR);
	}
	
	/**
	 Set the "Style text foreground colour supported by Terminal" field.
	 Support of Style text foreground colour.
	 This feature corresponds to byte 29 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsStyleTextForegroundColour()
	 @see #STYLE_TEXT_FOREGROUND_COLOUR
   */
	public boolean styleTextForegroundColour(boolean flag) {
		return setSupport(flag, STYLE_TEXT_FOREGROUND_COLOUR);
	}

	/**
	 Get the value of the "Style text background colour supported by Terminal" field.
	 Support for style text background colour.
	 @see #styleTextBackgroundColour(boolean flag)
	 @see #STYLE_TEXT_BACKGROUND_COLOUR
   */
	public boolean supportsStyleTextBackgroundColour() {
		return supports(STYLE_TEXT_BACKGROUND_COLOUR);
	}

	/**
	 Set the "Style text background colour supported by Terminal" field.
	 Support of Style text background colour.
	 This feature corresponds to byte 29 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsStyleTextBackgroundColour()
	 @see #STYLE_TEXT_BACKGROUND_COLOUR
   */
	public boolean styleTextBackgroundColour(boolean flag) {
		return setSupport(flag, STYLE_TEXT_BACKGROUND_COLOUR);
	}
	
	
	// Byte 29 bit 8 is RFU
	
	/**
	 Get the value of the "I-WLAN bearer support (i.e. class \"e\" is supported)" field.
	 @see #iWLANBearerSupport(boolean flag)
	 @see #I_WLAN_BEARER_SUPPORT
   */
	public boolean supportsIWLANBearerSupport() {
		return supports(I_WLAN_BEARER_SUPPORT);
	}
	
	/**
	 Set the "I-WLAN bearer support (i.e. class \"e\" is supported)" field.
	 Support of I-WLAN bearer support (i.e. class \"e\" is supported).
	 This feature corresponds to byte 30 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsIWLANBearerSupport()
	 @see #I_WLAN_BEARER_SUPPORT
   */
	public boolean iWLANBearerSupport(boolean flag) {
		return setSupport(flag, I_WLAN_BEARER_SUPPORT);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION (WSID of the current I-WLAN connection)" field.
	 Proactive UICC: PROVIDE LOCAL INFORMATION (WSID of the current I-WLAN connection).
	 @see #provideLocalInformationWSID(boolean flag)
	 @see # PROVIDE_LOCAL_INFORMATION_WSID
   */
	public boolean supportsProvideLocalInformationWSID() {
		return supports(PROVIDE_LOCAL_INFORMATION_WSID);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION (WSID of the current I-WLAN connection)" field.
	 Proactive UICC: PROVIDE LOCAL INFORMATION (WSID of the current I-WLAN connection).
	 This feature corresponds to byte 30 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsProvideLocalInformationWSID()
	 @see # PROVIDE_LOCAL_INFORMATION_WSID
   */
	public boolean provideLocalInformationWSID(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_WSID);
	}
	
	/**
	 Get the value of the "TERMINAL APPLICATIONS (i.e. class \"k\" is supported)" field.
	 Terminal applications (i.e. class "k" is supported).
	 @see #terminalApplications(boolean flag)
	 @see # TERMINAL_APPLICATIONS
   */
	public boolean supportsTerminalApplications() {
		return supports(TERMINAL_APPLICATIONS);
	}
	
	/**
	 Set the "TERMINAL APPLICATIONS (i.e. class \"k\" is supported)" field.
	 Terminal applications (i.e. class "k" is supported).
	 This feature corresponds to byte 30 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsTerminalApplications()
	 @see # TERMINAL_APPLICATIONS
   */
	public boolean terminalApplications(boolean flag) {
		return setSupport(flag, TERMINAL_APPLICATIONS);
	}
	
	/**
	 Get the value of the "Steering of Roaming REFRESH support" field.
	 Steering of Roaming REFRESH support.
	 @see #steeringOfRoamingRefresh(boolean flag)
	 @see # STEERING_OF_ROAMING
   */
	public boolean supportsSteeringOfRoamingRefresh() {
		return supports(STEERING_OF_ROAMING);
	}
	
	/**
	 Set the "Steering of Roaming REFRESH support" field.
	 Steering of Roaming REFRESH support.
	 This feature corresponds to byte 30 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsSteeringOfRoamingRefresh()
	 @see # STEERING_OF_ROAMING
   */
	public boolean steeringOfRoamingRefresh(boolean flag) {
		return setSupport(flag, STEERING_OF_ROAMING);
	}
	
	/**
	 Get the value of the "Proactive UICC: ACTIVATE (i.e class \"l\" is supported)" field.
	 Proactive UICC: ACTIVATE (i.e class \"l\" is supported).
	 @see #activate(boolean flag)
	 @see # ACTIVATE
   */
	public boolean supportsActivate() {
		return supports(ACTIVATE);
	}
	
	/**
	 Set the "Proactive UICC: ACTIVATE (i.e class \"l\" is supported)" field.
	 Proactive UICC: ACTIVATE (i.e class \"l\" is supported).
	 This feature corresponds to byte 30 of TP bytes and bit 5 of that byte.
	 @param flag
	 @see #supportsActivate()
	 @see # ACTIVATE
   */
	public boolean activate(boolean flag) {
		return setSupport(flag, ACTIVATE);
	}
	
	/**
	 Get the value of the "Proactive UICC: Geographical Location Request" field.
	 Proactive UICC: Geographical Location Request.
	 @see #geographicalLocationRequest(boolean flag)
	 @see # GEOGRAPHICAL_LOCATION_REQUEST
   */
	public boolean supportsGeographicalLocationRequest() {
		return supports(GEOGRAPHICAL_LOCATION_REQUEST);
	}
	
	/**
	 Set the "Proactive UICC: Geographical Location Request" field.
	 Proactive UICC: Geographical Location Request.
	 This feature corresponds to byte 30 of TP bytes and bit 6 of that byte.
	 @param flag
	 @see #supportsGeographicalLocationRequest()
	 @see # GEOGRAPHICAL_LOCATION_REQUEST
   */
	public boolean geographicalLocationRequest(boolean flag) {
		return setSupport(flag, GEOGRAPHICAL_LOCATION_REQUEST);
	}
	
	/**
	 Get the value of the "Proactive UICC: PROVIDE LOCAL INFORMATION (Broadcast Network Information)" field.
	 Proactive UICC: PROVIDE LOCAL INFORMATION (Broadcast Network Information).
	 @see #provideLocalInformationBroadcastNetworkInformation(boolean flag)
	 @see # PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION
   */
	public boolean supportsProvideLocationInformationBroadcastNetworkInformation() {
		return supports(PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION);
	}
	
	/**
	 Set the "Proactive UICC: PROVIDE LOCAL INFORMATION (Broadcast Network Information)" field.
	 Proactive UICC: PROVIDE LOCAL INFORMATION (Broadcast Network Information).
	 This feature corresponds to byte 30 of TP bytes and bit 7 of that byte.
	 @param flag
	 @see #supportsProvideLocationInformationBroadcastNetworkInformation()
	 @see # PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION
   */
	public boolean provideLocalInformationBroadcastNetworkInformation(boolean flag) {
		return setSupport(flag, PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION);
	}

	
	/**
	 Get the value of the "Steering of Roaming for I-WLAN REFRESH Support" field.
	 Steering of Roaming for I-WLAN REFRESH Support.
	 @see #steeringOfRoamingForIWLAN(boolean flag)
	 @see # STEERING_OF_ROAMING_FOR_IWLAN
   */
	public boolean supportsSteeringOfRoamingForIWLAN() {
		return supports(STEERING_OF_ROAMING_FOR_IWLAN);
	}
	
	/**
	 Set the "Steering of Roaming for I-WLAN REFRESH Support" field.
	 Steering of Roaming for I-WLAN REFRESH Support.
	 This feature corresponds to byte 30 of TP bytes and bit 8 of that byte.
	 @param flag
	 @see #supportsSteeringOfRoamingForIWLAN()
	 @see # STEERING_OF_ROAMING_FOR_IWLAN
   */
	public boolean steeringOfRoamingForIWLAN(boolean flag) {
		return setSupport(flag, STEERING_OF_ROAMING_FOR_IWLAN);
	}

	
	/**
	 Get the value of the "Proactive UICC: Contactless State Changed (if class \"r\" is supported)" field.
	 Proactive UICC: Contactless State Changed (if class \"r\" is supported).
	 @see #proactiveUICCContactlessStateChanged(boolean flag)
	 @see # PROACTIVE_CONTACTLESS_STATE_CHANGED
   */
	public boolean supportsProactiveUICCContactlessStateChanged() {
		return supports(PROACTIVE_CONTACTLESS_STATE_CHANGED);
	}
	
	/**
	 Set the "Proactive UICC: Contactless State Changed (if class \"r\" is supported)" field.
	 Proactive UICC: Contactless State Changed (if class \"r\" is supported).
	 This feature corresponds to byte 31 of TP bytes and bit 1 of that byte.
	 @param flag
	 @see #supportsProactiveUICCContactlessStateChanged()
	 @see # PROACTIVE_CONTACTLESS_STATE_CHANGED
   */
	public boolean proactiveUICCContactlessStateChanged(boolean flag) {
		return setSupport(flag, PROACTIVE_CONTACTLESS_STATE_CHANGED);
	}

	
	/**
	 Get the value of the "Support of CSG cell discovery (if class \"q\" is supported)" field.
	 Support of CSG cell discovery (if class \"q\" is supported).
	 @see #csgCellDiscovery(boolean flag)
	 @see # CSG_CELL_DISCOVERY
   */
	public boolean supportsCSGCellDiscovery() {
		return supports(CSG_CELL_DISCOVERY);
	}
	
	/**
	 Set the "Support of CSG cell discovery (if class \"q\" is supported)" field.
	 Support of CSG cell discovery (if class \"q\" is supported).
	 This feature corresponds to byte 31 of TP bytes and bit 2 of that byte.
	 @param flag
	 @see #supportsCSGCellDiscovery()
	 @see # CSG_CELL_DISCOVERY
   */
	public boolean csgCellDiscovery(boolean flag) {
		return setSupport(flag, CSG_CELL_DISCOVERY);
	}

	/**
	 Get the value of the quantity for confirmation parameters supported for OPEN CHANNEL in terminal server mode.
	 @see #confirmationParameterSupportedForOpenChannelInTerminalServerMode(boolean flag)
	 @see # CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE
   */
	public boolean supportsConfirmationParameterSupportedForOpenChannelInTerminalServerMode() {
		return supports(CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE);
	}
	
	/**
	 Set the quantity for confirmation parameters supported for OPEN CHANNEL in terminal server mode.
	 This feature corresponds to byte 31 of TP bytes and bit 3 of that byte.
	 @param flag
	 @see #supportsConfirmationParameterSupportedForOpenChannelInTerminalServerMode()
	 @see # CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE
   */
	public boolean confirmationParameterSupportedForOpenChannelInTerminalServerMode(boolean flag) {
		return setSupport(flag, CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE);
	}

	/**
	 Get the value of the "Communication Control for IMS" field.
	 Communication Control for IMS.
	 @see #communicationControlForIMS(boolean flag)
	 @see # COMMUNICATION_CONTROL_FOR_IMS
   */
	public boolean supportsCommunicationControlForIMS() {
		return supports(COMMUNICATION_CONTROL_FOR_IMS);
	}
	
	/**
	 Set the "Communication Control for IMS" field.
	 Communication Control for IMS.
	 This feature corresponds to byte 31 of TP bytes and bit 4 of that byte.
	 @param flag
	 @see #supportsCommunicationControlForIMS()
	 @see # COMMUNICATION_CONTROL_FOR_IMS
   */
	public boolean communicationControlForIMS(boolean flag) {
		return setSupport(flag, COMMUNICATION_CONTROL_FOR_IMS);
	}

	
	/**
	 Get the value of the "Support of CAT over the modem interface (if class \"s\" is supported)" field.
	 Support of CAT over the modem interface (if class \"s\" is supported).
	 @see #catOverModernInterface(boolean flag)
	 @see # SUPPORT_OF_CAT_OVER_MODEM_INTERFACE
   */
	public boolean supportsCATOverModernInterface() {
		return supports(SUPPORT_OF_CAT_OVER_MODEM_INTERFACE);
	}
	
	/**
	 Set the "Support of CAT over the modem interface (if class \"s\" is supported)" field.
	 Support of CAT over the modem interface (if class \"s\" is supported).
	 This feature corresponds to byte 31 of TP bytes and bit 5 of that byte.
	 @see #supportsCATOverModernInterface()
	 @see # SUPPORT_OF_CAT_OVER_MODEM_INTERFACE
   */
	public boolean catOverModernInterface(boolean flag) {
		return setSupport(flag, SUPPORT_OF_CAT_OVER_MODEM_INTERFACE);
	}
	
	/**
	 Get the value of the "Support for Incoming IMS Data event (if classes \"e\" and \"t\" are supported)" field.
	 Support for Incoming IMS Data event (if classes \"e\" and \"t\" are supported).
	 @see #incomingIMSDataEvent(boolean flag)
	 @see # INCOMING_IMS_DATA_EVENT
   */
	public boolean supportsIncomingIMSDataEvent() {
		return supports(INCOMING_IMS_DATA_EVENT);
	}
	
	/**
	 Set the "Support for Incoming IMS Data event (if classes \"e\" and \"t\" are supported)" field.
	 Support for Incoming IMS Data event (if classes \"e\" and \"t\" are supported).
	 This feature corresponds to byte 31 of TP bytes and bit 6 of that byte.
	 @see #supportsIncomingIMSDataEvent()
	 @see # INCOMING_IMS_DATA_EVENT
   */
	public boolean incomingIMSDataEvent(boolean flag) {
		return setSupport(flag, INCOMING_IMS_DATA_EVENT);
	}
	
	/**
	 Get the value of the "Support for IMS Registration event (if classes \"e\" and \"t\" are supported)" field.
	 Support for IMS Registration event (if classes \"e\" and \"t\" are supported).
	 @see #imsRegistrationEvent(boolean flag)
	 @see # IMS_REGISTRATION_EVENT
   */
	public boolean supportsIMSRegistrationEvent() {
		return supports(IMS_REGISTRATION_EVENT);
	}
	
	/**
	 Set the "Support for IMS Registration event (if classes \"e\" and \"t\" are supported)" field.
	 Support for IMS Registration event (if classes \"e\" and \"t\" are supported).
	 This feature corresponds to byte 31 of TP bytes and bit 7 of that byte.
	 @see #supportsIMSRegistrationEvent()
	 @see # IMS_REGISTRATION_EVENT
   */
	public boolean imsRegistrationEvent(boolean flag) {
		return setSupport(flag, IMS_REGISTRATION_EVENT);
	}
	
	/**
	 Get the value of the "Proactive UICC: Profile Container, Envelope Container, COMMAND CONTAINER 
	 and ENCAPSULATED SESSION CONTROL (if class \"u\" is supported)" field.
	 Proactive UICC: Profile Container, Envelope Container, COMMAND CONTAINER 
	and ENCAPSULATED SESSION CONTROL (if class \"u\" is supported).
	 @see #proactiveProfileContainerEnvelopeContainerCommandContainerAndEncapsulatedSessionControl(boolean flag)
	 @see # PROACTIVE_PROFILE_CONTAINER_ENCAPSULATED_SESSION_CONTROL
   */
	public boolean supportsProactiveProfileContainerEnvelopeContainerCommandContainerAndEncapsulatedSessionControl() {
		return supports(PROACTIVE_PROFILE_CONTAINER_ENCAPSULATED_SESSION_CONTROL);
	}
	
	/**
	 Set the "Proactive UICC: Profile Container, Envelope Container, COMMAND CONTAINER 
	and ENCAPSULATED SESSION CONTROL (if class \"u\" is supported)" field.
	 Proactive UICC: Profile Container, Envelope Container, COMMAND CONTAINER 
	and ENCAPSULATED SESSION CONTROL (if class \"u\" is supported).
	 This feature corresponds to byte 31 of TP bytes and bit 8 of that byte.
	 @see #supportsProactiveProfileContainerEnvelopeContainerCommandContainerAndEncapsulatedSessionControl()
	 @see # PROACTIVE_PROFILE_CONTAINER_ENCAPSULATED_SESSION_CONTROL
   */
	public boolean proactiveProfileContainerEnvelopeContainerCommandContainerAndEncapsulatedSessionControl(boolean flag) {
		return setSupport(flag, PROACTIVE_PROFILE_CONTAINER_ENCAPSULATED_SESSION_CONTROL);
	}

	/**
	 Get the value of the "Support of IMS as a bearer for BIP (if classes \"e\" and \"t\" are supported)" field.
	 Support of IMS as a bearer for BIP (if classes \"e\" and \"t\" are supported).
	 @see #imsAsBearerForBIP(boolean flag)
	 @see # IMS_AS_BEARER_FOR_BIP
   */
	public boolean supportsIMSAsBearerForBIP() {
		return supports(IMS_AS_BEARER_FOR_BIP);
	}
	
	/**
	 Set the "Support of IMS as a bearer for BIP (if classes \"e\" and \"t\" are supported)" field.
	 Support of IMS as a bearer for BIP (if classes \"e\" and \"t\" are supported).
	 This feature corresponds to byte 32 of TP bytes and bit 1 of that byte.
	 @see #supportsIMSAsBearerForBIP()
	 @see # IMS_AS_BEARER_FOR_BIP
   */
	public boolean imsAsBearerForBIP(boolean flag) {
		return setSupport(flag, IMS_AS_BEARER_FOR_BIP);
	}

	/**
	 * This method allows the value of the specified named field,
	 * which must contain a numeric value, to be set.
	 * @param value New value.
	 * @param name Field name.
	 * @return True if request successful,
	 * false if not.
	 */
	public boolean setNumericField(int value, String name) {

		// Numeric fields are found by their item name. setSupport uses the NAME_PROPERTY key
		// instead.
		Item tempDI =
		  Groups.find(this, name);

		if (tempDI != null && tempDI instanceof BitFieldDI) {
			BitFieldDI dataItem = (BitFieldDI)tempDI;
	
			// Each field has its own upper bound and bit width. Any name not listed here returns
			// false, even when it names a BitFieldDI.
			if (name.equals(MAX_NUM_SOFT_KEYS_AVAILABLE))
				return checkNumericFieldValue(value, 254, 8, dataItem);
	
			if (name.equals(NUMBER_OF_CHANNELS))
				return checkNumericFieldValue(value, 7, 3, dataItem);
	
			if (name.equals(NUMBER_OF_CHARS_DOWN))
				return checkNumericFieldValue(value, 31, 5, dataItem);
	
			if (name.equals(NUMBER_OF_CHARS_ACROSS))
				return checkNumericFieldValue(value, 127, 7, dataItem);
	
			if (name.equals(WIDTH_REDUCTION_WHEN_IN_A_MENU))
				return checkNumericFieldValue(value, 7, 3, dataItem);
			
			if (name.equals(MAX_NUMBER_OF_FRAMES))
				return checkNumericFieldValue(value, 15, 4, dataItem);
		}

		return false;

	}

	private static boolean checkNumericFieldValue(int value,
	  int maxVal, int bitArrayLength, BitFieldDI dataItem) {
		// Negative values and values above maxVal are rejected without writing anything. The cast
		// to byte keeps the low 8 bits, so 200 still gives the bit pattern 11001000 in an 8-bit
		// field.
		if (value >= 0 && value <= maxVal) {
			dataItem.setValue(
			  Conversions.toBitArray((byte)value, bitArrayLength, null));
			return true;
		} else
			return false;

	}

	/**
	 Set the value of the specified Terminal Profile element
	 according to the specified name.
	 @param flag
	 @param name
	 @see #supports(String)
  */
	public boolean setSupport(boolean flag, String name) {

		// Search is by NAME_PROPERTY key, so passing a label (content) text instead of the key
		// finds nothing.
		Item tempDI = 
		  Groups.find(this, new ByNameProperty(name));

		// Only single-bit items can be set. A name that resolves to a numeric field returns false.
		if (tempDI != null && tempDI instanceof BitDI) {
			((BitDI)tempDI).setValue(flag);
			return true;
		}
		return false;
	}

	/**
	 Get the value of the specified Terminal Profile element
	 according to the specified name.
	 @param name
	 @see #setSupport(boolean, String)
	*/
	public boolean supports(String name) {

		Item tempDI = 
		  Groups.find(this, new ByNameProperty(name));

		// An unknown name reads as not supported rather than raising an error.
		return  tempDI != null && tempDI instanceof BitDI &&
		  ((BitDI)tempDI).toBit();
	}

	/**
	 * Set the value of the specified byte of the Terminal Profile.
	 * @param number Number of the byte, 1-based.
	 * @param value Value to which the byte should be set.
	 * @return <code>true</code> if the set was successful,
	 * <code>false</code> if not.
	 */
	public boolean setByteValue(int number, int value) {
		// Byte numbers are 1-based, from 1 to 32. Bytes beyond 32 that came in with parsed data
		// cannot be reached here.
		if (number < 1 || number > BYTE_NAMES.length)
			return false;

		// The value must fit unsigned in one byte. For example, 0xFF (255) is accepted and 256 is
		// rejected.
		if (value < 0 || value > 255)
			return false;


		Item tempDI =
		  Groups.find(this, BYTE_NAMES[number - 1]);

		// The whole byte is reparsed, which overwrites every feature bit and numeric field in it,
		// reserved bits included.
		if (tempDI != null && tempDI instanceof DataItem) {
			((DataItem)tempDI).
			  parseByteArray(new byte[] {(byte)value});
			return true;
		}

		return false;
	}

	/**
	 * Set the value of a specified bit within a byte
	 * of the Terminal Profile. Note that either (or both)
	 * the bit and byte may be RFU.
	 * @param byteNumber Number of the byte, 1-based.
	 * @param bitNumber Number of the bit within the byte,
	 * 1-based, in LSB order.
	 * @param value New value.
	 * @return <code>true</code> if the set was successful,
	 * <code>false</code> if not.
	 */
	public boolean setBitValue(int byteNumber, int bitNumber,
	  boolean value) {
		
		if (byteNumber < 1 || byteNumber > BYTE_NAMES.length)
			return false;
		
		if (bitNumber < 1 || bitNumber > 8)
			return false;

		Item tempDI =
		  Groups.find(this, BYTE_NAMES[byteNumber - 1]);

		if (tempDI != null && tempDI instanceof DataItem) {

			byte[] byteValue =
			  ((DataItem)tempDI).toByteArray();

			// Guards against an item that does not encode to exactly one byte. In that case no
			// mask applies.
			if (byteValue.length != 1)
				return false;

			// For example, bitNumber 3 gives mask 0x04. Bit 1 is the least significant.
			int mask = 1 << (bitNumber - 1);

			boolean bitValue =
			  (byteValue[0] & mask) == mask;

			// Nothing is reparsed when the bit already holds the requested value.
			if (bitValue == value) return true;

			// Clear the bit first, then set it only when value is true, so the other seven bits
			// are kept.
			byteValue[0] &= ~mask;

			if (value) byteValue[0] |= mask;
			
			((DataItem)tempDI).parseByteArray(byteValue);

			return true;
		}

		return false;
	}

}
