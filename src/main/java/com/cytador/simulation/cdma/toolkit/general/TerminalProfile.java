package com.cytador.simulation.cdma.toolkit.general;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.Item;
import aspects.structure.StringHolder;
import aspects.structure.basic.BasicStringHolder;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.BooleanEnumCoding;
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

    /**
     * Serialization version ID of the profile.
     */
    private static final long serialVersionUID = -3435436384683749645L;

    /**
     * Key under which each named bit keeps its lookup name; setSupport and supports search on this
     * property, not on the displayed label.
     */
    private static final PropertyType NAME_PROPERTY = new PropertyType(TerminalProfile.class, "NAME_PROPERTY", StringHolder.class);

    private static final String NAME = "Terminal Profile";
    private static final String PD = "Profile download";
    private static final String SMS_PP_DOWNLOAD = "Reserved by 3GPP (SMS-PP data download)";
    private static final String CELL_BROADCAST_DOWNLOAD = "Reserved by 3GPP (Cell Broadcast data download)";
    private static final String MENU_SELECTION = "Menu Selection";
    private static final String FIRST_BYTE_BIT_5 = "First Byte Bit 5";
    private static final String FIRST_BYTE_BIT_5_CONTENT = "Reserved by 3GPP (SMS-PP data download)";
    private static final String TIMER_EXPIRATION = "Timer Expiration";
    private static final String FIRST_BYTE_BIT_7 = "First Byte Bit 7";
    private static final String FIRST_BYTE_BIT_7_CONTENT = "Reserved by 3GPP (USSD string data object support in Call Control by USIM)";
    private static final String FIRST_BYTE_BIT_8 = "First Byte Bit 8";
    private static final String FIRST_BYTE_BIT_8_CONTENT = "Bit = 1 if Call Control by NAA is supported";
    private static final String CR = "Command result";
    private static final String CALL_CONTROL = "Call control by NAA";
    private static final String SECOND_BYTE_BIT_3 = "Second Byte Bit 3";
    private static final String SECOND_BYTE_BIT_3_CONTENT = "Bit = 1 if Call Control by NAA is supported";
    private static final String MOSMS_CONTROL = "Reserved by 3GPP (MO short message control support)";
    private static final String SECOND_BYTE_BIT_5 = "Second Byte Bit 5";
    private static final String SECOND_BYTE_BIT_5_CONTENT = "Bit = 1 if Call Control by NAA is supported";
    private static final String UCS2_ENTRY = "UCS2 entry supported";
    private static final String UCS2_DISPLAY = "UCS2 display supported";
    private static final String SECOND_BYTE_BIT_8 = "Second Byte Bit 8";
    private static final String SECOND_BYTE_BIT_8_CONTENT = "Display Text";
    private static final String DISPLAY_TEXT = "Display Text";
    private static final String GET_INKEY = "Get Inkey";
    private static final String GET_INPUT = "Get Input";
    private static final String MORE_TIME = "More Time";
    private static final String PLAY_TONE = "Play Tone";
    private static final String POLL_INTERVAL = "Poll Interval";
    private static final String POLLING_OFF = "Polling Off";
    private static final String REFRESH = "Refresh";
    private static final String SELECT_ITEM = "Select Item";
    private static final String SEND_SHORT_MESSAGE = "Reserved by 3GPP (SEND SHORT MESSAGE with 3GPP-SMS-TPDU)";
    private static final String SEND_SS = "Reserved by 3GPP (SEND SS)";
    private static final String SEND_USSD = "Reserved by 3GPP (SEND USSD)";
    private static final String SET_UP_CALL = "Set Up Call";
    private static final String SET_UP_MENU = "SetUp Menu";
    private static final String PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI = "Provide Local Information (MCC, MNC, LAC, Cell ID & IMEI))";
    private static final String PROVIDE_NMR = "Provide Local Information (NMR)";
    private static final String SET_UP_EVENT_LIST = "Set Up Event List";
    private static final String MT_CALL_EVENT = "MT Call Event";
    private static final String CALL_CONNECTED_EVENT = "Call Connected Event";
    private static final String CALL_DISCONNECTED_EVENT = "Call Disconnected Event";
    private static final String LOCATION_STATUS_EVENT = "Location Status Event";
    private static final String USER_ACTIVITY_EVENT = "User Activity Event";
    private static final String IDLE_SCREEN_EVENT = "Idle Screen Available Event";
    private static final String CARD_READER_STATUS_EVENT = "Card Reader Status Event";
    private static final String LANGUAGE_SELECTION_EVENT = "Language Selection Event";
    private static final String BROWSER_TERMINATION_EVENT = "Browser Termination Event";
    private static final String DATA_AVAILABLE_EVENT = "Data Available Event";
    private static final String CHANNEL_STATUS_EVENT = "Channel Status Event";
    private static final String ACCESS_TECHNOLOGY_CHANGED_EVENT = "Access Technology Changed Event";
    private static final String DISPLAY_PARAMETERS_CHANGED_EVENT = "Display Parameters Changed Event";
    private static final String LOCAL_CONNECTION = "Local Connection";
    private static final String NETWORK_SEARCH_MODE_CHANGE = "Network Search Mode Change";
    private static final String POWER_ON_CARD = "Power On Card";
    private static final String POWER_OFF_CARD = "Power Off Card";
    private static final String PERFORM_CARD_APDU = "Perform Card APDU";
    private static final String GET_READER_STATUS_CARD_READER_STATUS = "Get Reader Status (Card reader status)";
    private static final String GET_READER_STATUS_CARD_READER_IDENTIFIER = "Get Reader Status (Card reader identifier)";
    private static final String TIMER_MANAGEMENT_START_STOP = "Timer Management (start, stop)";
    private static final String TIMER_MANAGEMENT_GET_CURRENT_VALUE = "Timer Management (get current value)";
    private static final String PROVIDE_DTT = "Provide Local Information - Date, Time, Timezone";
    private static final String EIGHTH_BYTE_BIT_4 = "Eighth byte bit 4";
    private static final String EIGHTH_BYTE_BIT_4_CONTENT = "Get Inkey";
    private static final String SET_UP_IDLE_MODE_TEXT = "Set Up Idle Mode Text";
    private static final String RUN_AT_COMMAND = "Run AT Command";
    private static final String EIGHTH_BYTE_BIT_7 = "Eighth byte bit 7";
    private static final String EIGHTH_BYTE_BIT_7_CONTENT = "Setup Call";
    private static final String EIGHTH_BYTE_BIT_8 = "Eighth byte bit 8";
    private static final String EIGHTH_BYTE_BIT_8_CONTENT = "Bit = 1 if Call Control by NAA is supported";
    private static final String NINTH_BYTE_BIT_1 = "Ninth byte bit 1";
    private static final String NINTH_BYTE_BIT_1_CONTENT = "Display Text";
    private static final String SEND_DTMF = "Send DTMF";
    private static final String NINTH_BYTE_BIT_3 = "Ninth byte bit 3";
    private static final String NINTH_BYTE_BIT_3_CONTENT = "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR)";
    private static final String PROV_LOC_INFO_LANG = "Provide Local Information (Language)";
    private static final String PROV_LOC_INFO_TIMING_ADV = "Reserved by 3GPP (PROVIDE LOCAL INFORMATION, Timing Advance)";
    private static final String LANGUAGE_NOTIFICATION = "Language Notification";
    private static final String LAUNCH_BROWSER = "Launch Browser";
    private static final String PROV_LOC_INFO_ACCESS_TECHNOLOGY = "Provide Local Information (Access Technology)";
    private static final String SKS_FOR_SELECT_ITEM = "Soft Key Support for Select Item";
    private static final String SKS_FOR_SET_UP_MENU = "Soft Key Support for Set Menu";
    private static final String MAX_NUM_SOFT_KEYS_AVAILABLE = "Maximum number of soft keys available";
    private static final String OPEN_CHANNEL = "Open Channel";
    private static final String CLOSE_CHANNEL = "Close Channel";
    private static final String RECEIVE_DATA = "Receive Data";
    private static final String SEND_DATA = "Send Data";
    private static final String GET_CHANNEL_STATUS = "Get Channel Status";
    private static final String SERVICE_SEARCH = "Service Search";
    private static final String GET_SERVICE_INFORMATION = "Get Service Information";
    private static final String DECLARE_SERVICE = "Declare Service";
    private static final String CSD_SUPPORT_BY_ME = "CSD Supported by ME";
    private static final String GPRS_SUPPORT_BY_ME = "GPRS Supported by ME";
    private static final String NUMBER_OF_CHANNELS = "Number of channels supported by ME";
    private static final String BLUETOOTH_SUPPORTED_BY_ME = "Bluetooth supported by ME";
    private static final String IRDA_SUPPORTED_BY_ME = "IrDA supported by ME";
    private static final String RS232_SUPPORTED_BY_ME = "RS232 supported by ME";
    private static final String NUMBER_OF_CHARS_DOWN = "Number of characters supported down the ME display";
    private static final String SCRN_SIZING_PARAMS = "Screen sizing parameters supported";
    private static final String NUMBER_OF_CHARS_ACROSS = "Number of characters supported across the ME display";
    private static final String VARIABLE_SIZED_FONTS = "Variable size fonts supported";
    private static final String DISPLAY_CAN_BE_RESIZED = "Display can be resized";
    private static final String TEXT_WRAPPING = "Text Wrapping Supported";
    private static final String TEXT_SCROLLING = "Text Scrolling Supported";
    private static final String TEXT_ATTRIBUTES = "Text Attributes supported";
    private static final String WIDTH_REDUCTION_WHEN_IN_A_MENU = "Width reduction when in a menu";
    private static final String TCP_UICC_IN_CLIENT_MODE_REMOTE = "TCP, UICC in client mode, remote connection";
    private static final String UDP_UICC_IN_CLIENT_MODE_REMOTE = "UDP, UICC in client mode, remote connection";
    private static final String HSDPA = "Reserved by 3GPP (HSDPA (if class \"e\" is supported))";
    private static final String DISPLAY_TEXT_VARIABLE_TIME_OUT = "DISPLAY TEXT  (Variable Time out)";
    private static final String GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT = "GET INKEY (help is supported while waiting for immediate response or variable timeout)";
    private static final String USB_SUPPORTED_BY_ME = "USB";
    private static final String GET_INKEY_VARIABLE_TIMEOUT = "Proactive UICC: GET INKEY (Variable Timeout)";
    private static final String CALL_CONTROL_ON_GPRS = "Reserved by 3GPP (Call control on GPRS)";
    private static final String PROVIDE_LOCAL_INFORMATION_IMEISV = "Proactive UICC: PROVIDE LOCAL INFORMATION (IMEISV)";
    private static final String PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE = "Proactive UICC: PROVIDE LOCAL INFORMATION (Search Mode change)";
    private static final String PROTOCOL_VERSION = "Reserved by TIA/EIA-136 [25] (Protocol Version support)";
    private static final String SEND_CDMA_SMS = "SEND CDMA SMS";
    private static final String CDMA_SMS_PP_DATA_DOWNLOAD = "CDMA SMS-PP data download";
    private static final String CDMA_SMS_BROADCAST_DATA_DOWNLOAD = "CDMA SMS BROADCAST data download";
    private static final String WML_BROWSER_SUPPORTED_BY_TERMINAL = "WML Browser supported by terminal";
    private static final String XHTML_BROWSER_SUPPORTED_BY_TERMINAL = "XHTML Browser supported by terminal";
    private static final String HTML_BROWSER_SUPPORTED_BY_TERMINAL = "HTML Browser supported by terminal";
    private static final String CHTML_BROWSER_SUPPORTED_BY_TERMINAL = "CHTML Browser supported by terminal";
    private static final String UTRAN_PS_WITH_EXTENDED_PARAMETERS = "Reserved by 3GPP (Support of UTRAN PS with extended parameters)";
    private static final String PROVIDE_LOCAL_INFORMATION_BATTERY_STATE = "Proactive UICC: PROVIDE LOCAL INFORMATION(battery state), (i.e. class \"g\" is supported)";
    private static final String PLAY_TONE_MELODY_AND_THEMED = "Proactive UICC: PLAY TONE (Melody tones and Themed tones supported)";
    private static final String MULTIMEDIA_CALLS_IN_SET_UP_CALL = "Multi-media Calls in SET UP CALL (if class j supported)";
    private static final String TOOLKIT_INITIATED_GBA = "Reserved by 3GPP (Toolkit-initiated GBA)";
    private static final String RETRIEVE_MULTIMEDIA_MESSAGE = "Proactive UICC: Reserved by 3GPP (RETRIEVE MULTIMEDIA MESSAGE, if class \"j\" is supported)";
    private static final String SUBMIT_MULTIMEDIA_MESSAGE = "Proactive UICC: Reserved by 3GPP (SUBMIT MULTIMEDIA MESSAGE, if class \"j\" is supported)";
    private static final String DISPLAY_MULTIMEDIA_MESSAGE = "Proactive UICC: Reserved by 3GPP (DISPLAY MULTIMEDIA MESSAGE, if class \"j\" is supported)";
    private static final String SET_FRAMES = "Proactive UICC: SET FRAMES (i.e. class \"i\" is supported)";
    private static final String GET_FRAMES_STATUS = "Proactive UICC: GET FRAMES STATUS (i.e. class \"i\" is supported)";
    private static final String MMS_NOTIFICATION_DOWNLOAD = "Reserved by 3GPP (MMS notification download, if class \"j\" is supported)";
    private static final String PROVIDE_LOCAL_INFORMATION_NMR_MEID = "Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(MEID))";
    private static final String PROVIDE_LOCAL_INFORMATION_NMR_UTRAN = "Reserved by 3GPP (Proactive UICC: PROVIDE LOCAL INFORMATION (NMR(UTRAN)))";
    private static final String USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE = "Reserved by 3GPP (USSD Data download and application mode)";
    private static final String MAX_NUMBER_OF_FRAMES = "Maximum number of frames supported (including frames created in existing frames)";
    private static final String EVENT_BROWSING_STATUS = "Event: Browsing status";
    private static final String EVENT_FRAME_PARAMETERS_CHANGED = "Event: Frame Parameters changed (i.e. class \"i\" is supported)";
    private static final String ALIGNMENT_LEFT = "Alignment left supported by Terminal";
    private static final String ALIGNMENT_CENTER = "Alignment centre supported by Terminal";
    private static final String ALIGNMENT_RIGHT = "Alignment right supported by Terminal";
    private static final String FONT_SIZE_NORMAL = "Font size normal supported by Terminal";
    private static final String FONT_SIZE_LARGE = "Font size large supported by Terminal";
    private static final String FONT_SIZE_SMALL = "Font size small supported by Terminal";
    private static final String STYLE_NORMAL = "Style normal supported by Terminal";
    private static final String STYLE_BOLD = "Style bold supported by Terminal";
    private static final String STYLE_ITALIC = "Style italic supported by Terminal";
    private static final String STYLE_UNDERLINED = "Style underlined supported by Terminal";
    private static final String STYLE_STRIKETHROUGH = "Style strikethrough supported by Terminal";
    private static final String STYLE_TEXT_FOREGROUND_COLOUR = "Style text foreground colour supported by Terminal";
    private static final String STYLE_TEXT_BACKGROUND_COLOUR = "Style text background colour supported by Terminal";
    public static final String I_WLAN_BEARER_SUPPORT = "I-WLAN bearer support (if class \"e\" is supported)";
    public static final String PROVIDE_LOCAL_INFORMATION_WSID = "Proactive UICC: PROVIDE LOCAL INFORMATION (WSID of the current I-WLAN connection)";
    public static final String TERMINAL_APPLICATIONS = "TERMINAL APPLICATIONS (i.e. class \"k\" is supported)";
    public static final String STEERING_OF_ROAMING = "\"Steering of Roaming\" REFRESH support";
    public static final String ACTIVATE = "Proactive UICC: ACTIVATE (i.e class \"l\" is supported)";
    public static final String GEOGRAPHICAL_LOCATION_REQUEST = "Proactive UICC: Geographical Location Request";
    public static final String PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION = "Proactive UICC: PROVIDE LOCAL INFORMATION (Broadcast Network Information)";
    public static final String STEERING_OF_ROAMING_FOR_IWLAN = "\"Steering of Roaming for I-WLAN\" Refresh Support";
    public static final String PROACTIVE_CONTACTLESS_STATE_CHANGED = "Proactive UICC: Contactless State Changed (if class \"r\" is supported)";
    public static final String CSG_CELL_DISCOVERY = "Support of CSG cell discovery (if class \"q\" is supported";
    public static final String CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE = "Confirmation parameters supported for OPEN CHANNEL in Terminal Server Mode";
    public static final String COMMUNICATION_CONTROL_FOR_IMS = "Communication Control for IMS";
    public static final String SUPPORT_OF_CAT_OVER_MODEM_INTERFACE = "Support of CAT over the modem interface (if class \"s\" is supported)";

    /**
     * Bytes are looked up by number through this table, and its length decides how many named
     * bytes the template builds and parses before falling back to RFU bytes.
     */
    private static final String[] BYTE_NAMES = { "Byte 1: Download", "Byte 2: Other", "Byte 3: Proactive UICC",
            "Byte 4: Proactive UICC", "Byte 5: Event Driven Information", "Byte 6: Event driven information extensions",
            "Byte 7: Multiple card proactive commands", "Byte 8: Proactive UICC", "Byte 9:",
            "Byte 10: Soft keys support", "Byte 11: Soft keys information", "Byte 12:", "Byte 13:",
            "Byte 14: Screen Height", "Byte 15: Screen Width", "Byte 16: Screen Effects", "Byte 17:", "Byte 18:",
            "Byte 19: (reserved for TIA/EIA-136 facilities)", "Byte 20: Proactive R-UIM",
            "Byte 21: (Extended Launch Browser Capability) for class \"c\"", "Byte 22:", "Byte 23:",
            "Byte 24: for class \"i\"", "Byte 25: (Event driven information extensions)",
            "Byte 26: (Event driven information extensions)", "Byte 27: (Event driven information extensions)",
            "Byte 28: (Text attributes)", "Byte 29: (Text attributes)", "Byte 30:", "Byte 31:" };

    /**
     * Handle to a unique DataTemplate for Terminal Profiles,
     */
    private static DataTemplate template;

    /**
     * The template is built lazily on first use and then shared by every profile; creation is not
     * synchronized.
     */
    private static DataTemplate getTPTemplate() {
        if (template == null) {
            template = new Template();
        }

        return template;
    }

    /**
     * Creates a TerminalProfile with the default templates.
     */
    public TerminalProfile() {
        this(ToolkitClass.DEFAULT_SUPPORT);
    }

    public TerminalProfile(boolean supportFacilities) {
        this(supportFacilities ? ToolkitClass.DEFAULT_SUPPORT : ToolkitClass.NO_SUPPORT);
    }

    public TerminalProfile(ToolkitClass toolkitClass) {
        // The group is built from the shared template first, and initialise must run before any
        // bit can be found and set.
        super(NAME, getTPTemplate());

        initialise();

        // NO_SUPPORT clears every flag and numeric field, DEFAULT_SUPPORT sets every flag, and any
        // other class first sets everything and then writes each class group to whether it equals
        // the requested class.
        if (toolkitClass.equals(ToolkitClass.NO_SUPPORT)) {
            configureSupport(false);
        } else if (toolkitClass.equals(ToolkitClass.DEFAULT_SUPPORT)) {
            configureSupport(true);
        }
        // Else activate class specific support
        else {
            // Since every class setter runs, the groups of all the other classes are cleared
            // again, so only the requested class's own group stays set on top of the shared bits.
            configureSupport(true);

            // The class setters run in a fixed order, and a bit shared between two classes would
            // end up with the last setter's value.
            setClassASupport(toolkitClass.equals(ToolkitClass.CLASS_A));
            setClassBSupport(toolkitClass.equals(ToolkitClass.CLASS_B));
            setClassCSupport(toolkitClass.equals(ToolkitClass.CLASS_C));
            setClassDSupport(toolkitClass.equals(ToolkitClass.CLASS_D));
            setClassESupport(toolkitClass.equals(ToolkitClass.CLASS_E));
            setClassFSupport(toolkitClass.equals(ToolkitClass.CLASS_F));
            setClassGSupport(toolkitClass.equals(ToolkitClass.CLASS_G));
            setClassHSupport(toolkitClass.equals(ToolkitClass.CLASS_H));
            setClassISupport(toolkitClass.equals(ToolkitClass.CLASS_I));
        }
    }

    /**
     * Writes every named bit through its setter; reserved bits, RFU bits and activate are not
     * touched, so they keep their earlier values.
     */
    public void configureSupport(boolean isSupported) {
        profileDownload(isSupported);
        menuSelection(isSupported);
        timerExpiration(isSupported);
        commandResult(isSupported);
        callControl(isSupported);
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
        variableSizedFonts(isSupported);
        displayCanBeResized(isSupported);
        textWrapping(isSupported);
        textScrolling(isSupported);
        textAttributes(isSupported);
        tcpUICCInClientModeRemoteConnection(isSupported);
        udpUICCInClientModeRemoteConnection(isSupported);
        displayTextVariableTimeOut(isSupported);
        getInkeyHelpSupportedWhileWaitingForResponseOrTimeout(isSupported);
        usbSupportedByME(isSupported);
        getInkeyVariableTimeout(isSupported);
        provideLocalInformationIMEISV(isSupported);
        provideLocalInformationSearchModeChange(isSupported);
        sendCDMASMS(isSupported);
        cdmaSMSPPDataDownload(isSupported);
        cdmaSMSBroadcastDataDownload(isSupported);
        wmlBrowser(isSupported);
        xhtmlBrowser(isSupported);
        htmlBrowser(isSupported);
        chtmlBrowser(isSupported);
        provideLocalInformationBatteryState(isSupported);
        playToneMelodyAndThemed(isSupported);
        multimediaCallsInSetUpCall(isSupported);
        setFrames(isSupported);
        getFramesStatus(isSupported);
        provideLocalInformationNMRMEID(isSupported);
        // The frames count is set to zero in both modes, whatever isSupported is.
        maxNumberOfFramesSupported(0);
        eventBrowsingStatus(isSupported);
        eventFrameParametersChanged(isSupported);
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
        communicationControlForIMS(isSupported);
        supportOfCATOverModernInterface(isSupported);
        if (isSupported) {
            // With support on, the display defaults are 4 characters down, 15 across and width
            // reduction 2; the soft key count and channel count stay 0.
            setNumericField(0, MAX_NUM_SOFT_KEYS_AVAILABLE);
            setNumericField(0, NUMBER_OF_CHANNELS);
            setNumericField(4, NUMBER_OF_CHARS_DOWN);
            setNumericField(15, NUMBER_OF_CHARS_ACROSS);
            setNumericField(2, WIDTH_REDUCTION_WHEN_IN_A_MENU);
            // PROTOCOL_VERSION has no branch in setNumericField, so this call does nothing and
            // returns false in either mode.
            setNumericField(0, PROTOCOL_VERSION);
        } else {
            // With support off, every numeric field is put back to zero.
            setNumericField(0, MAX_NUM_SOFT_KEYS_AVAILABLE);
            setNumericField(0, NUMBER_OF_CHANNELS);
            setNumericField(0, NUMBER_OF_CHARS_DOWN);
            setNumericField(0, NUMBER_OF_CHARS_ACROSS);
            setNumericField(0, WIDTH_REDUCTION_WHEN_IN_A_MENU);
            setNumericField(0, PROTOCOL_VERSION);
        }
    }

    /**
     * Sets every bit belonging to class "a" to the given value.
     */
    public void setClassASupport(boolean isSupported) {
        getReaderStatusCardReaderIdentifier(isSupported);
        getReaderStatusCardReaderStatus(isSupported);
        performCardApdu(isSupported);
        powerOnCard(isSupported);
        powerOffCard(isSupported);
        cardReaderStatusEvent(isSupported);
    }

    /**
     * Sets every bit belonging to class "b" to the given value.
     */
    public void setClassBSupport(boolean isSupported) {
        runATCommand(isSupported);
    }

    /**
     * Sets every bit belonging to class "c" to the given value.
     */
    public void setClassCSupport(boolean isSupported) {
        launchBrowser(isSupported);
        browserTerminationEvent(isSupported);
    }

    /**
     * Sets every bit belonging to class "d" to the given value.
     */
    public void setClassDSupport(boolean isSupported) {
        softKeySupportSelectItem(isSupported);
        softKeySupportSetUpMenu(isSupported);
    }

    /**
     * Sets every bit belonging to class "e" to the given value.
     */
    public void setClassESupport(boolean isSupported) {
        openChannel(isSupported);
        closeChannel(isSupported);
        receiveData(isSupported);
        sendData(isSupported);
        getChannelStatus(isSupported);
        dataAvailableEvent(isSupported);
        channelStatusEvent(isSupported);
    }

    /**
     * Sets every bit belonging to class "f" to the given value.
     */
    public void setClassFSupport(boolean isSupported) {
        serviceSearch(isSupported);
        getServiceInformation(isSupported);
        declareService(isSupported);
        localConnectionEvent(isSupported);
    }

    /**
     * Sets every bit belonging to class "g" to the given value.
     */
    public void setClassGSupport(boolean isSupported) {
        provideLocalInformationBatteryState(isSupported);
    }

    /**
     * Sets every bit belonging to class "h" to the given value.
     */
    public void setClassHSupport(boolean isSupported) {
        multimediaCallsInSetUpCall(isSupported);
    }

    /**
     * Sets every bit belonging to class "i" to the given value.
     */
    public void setClassISupport(boolean isSupported) {
        setFrames(isSupported);
        getFramesStatus(isSupported);
        eventFrameParametersChanged(isSupported);
    }

    /**
     * Adjust profile download support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean profileDownload(boolean flag) {
        return setSupport(flag, PD);
    }

    /**
     * Indicates whether profile download is supported.
     */
    public boolean supportsProfileDownload() {
        return supports(PD);
    }

    /**
     * Adjust screen sizing parameters support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean screenSizingParameters(boolean flag) {
        return setSupport(flag, SCRN_SIZING_PARAMS);
    }

    /**
     * Indicates whether screen sizing parameters is supported.
     */
    public boolean supportsScreenSizingParameters() {
        return supports(SCRN_SIZING_PARAMS);
    }

    /**
     * Adjust variable sized fonts support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean variableSizedFonts(boolean flag) {
        return setSupport(flag, VARIABLE_SIZED_FONTS);
    }

    /**
     * Indicates whether variable sized fonts is supported.
     */
    public boolean supportsVariableSizedFonts() {
        return supports(VARIABLE_SIZED_FONTS);
    }

    /**
     * Adjust TCP, UICC in client mode, remote connection support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean tcpUICCInClientModeRemoteConnection(boolean flag) {
        return setSupport(flag, TCP_UICC_IN_CLIENT_MODE_REMOTE);
    }

    /**
     * Indicates whether TCP/UICC in client mode remote connection is supported.
     */
    public boolean supportsTCPUICCInClientModeRemoteConnection() {
        return supports(TCP_UICC_IN_CLIENT_MODE_REMOTE);
    }

    /**
     * Adjust UDP/UICC in client mode remote connection support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean udpUICCInClientModeRemoteConnection(boolean flag) {
        return setSupport(flag, UDP_UICC_IN_CLIENT_MODE_REMOTE);
    }

    /**
     * Indicates whether UDP/UICC in client mode remote connection is supported.
     */
    public boolean supportsUDPUICCInClientModeRemoteConnection() {
        return supports(UDP_UICC_IN_CLIENT_MODE_REMOTE);
    }

    /**
     * Adjust text wrapping support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean textWrapping(boolean flag) {
        return setSupport(flag, TEXT_WRAPPING);
    }

    /**
     * Indicates whether text wrapping is supported.
     */
    public boolean supportsTextWrapping() {
        return supports(TEXT_WRAPPING);
    }

    /**
     * Adjust text scrolling support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean textScrolling(boolean flag) {
        return setSupport(flag, TEXT_SCROLLING);
    }

    /**
     * Indicates whether text scrolling is supported.
     */
    public boolean supportsTextScrolling() {
        return supports(TEXT_SCROLLING);
    }

    /**
     * Adjust text attributes support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean textAttributes(boolean flag) {
        return setSupport(flag, TEXT_ATTRIBUTES);
    }

    /**
     * Indicates whether text attributes is supported.
     */
    public boolean supportsTextAttributes() {
        return supports(TEXT_ATTRIBUTES);
    }

    /**
     * Adjust display can be resized support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean displayCanBeResized(boolean flag) {
        return setSupport(flag, DISPLAY_CAN_BE_RESIZED);
    }

    /**
     * Indicates whether display can be resized is supported.
     */
    public boolean supportsDisplayCanBeResized() {
        return supports(DISPLAY_CAN_BE_RESIZED);
    }

    /**
     * Adjust menu selection support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean menuSelection(boolean flag) {
        return setSupport(flag, MENU_SELECTION);
    }

    /**
     * Indicates whether menu selection is supported.
     */
    public boolean supportsMenuSelection() {
        return supports(MENU_SELECTION);
    }

    /**
     * Adjust timer expiration support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean timerExpiration(boolean flag) {
        return setSupport(flag, TIMER_EXPIRATION);
    }

    /**
     * Indicates whether timer expiration is supported.
     */
    public boolean supportsTimerExpiration() {
        return supports(TIMER_EXPIRATION);
    }

    /**
     * Indicates whether launch browser is supported.
     */
    public boolean supportsLaunchBrowser() {
        return supports(LAUNCH_BROWSER);
    }

    /**
     * Adjust launch browser support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean launchBrowser(boolean flag) {
        return setSupport(flag, LAUNCH_BROWSER);
    }

    /**
     * Adjust command result support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean commandResult(boolean flag) {
        return setSupport(flag, CR);
    }

    /**
     * Indicates whether command result is supported.
     */
    public boolean supportsCommandResult() {
        return supports(CR);
    }

    /**
     * Adjust call control support bits - which are dependent on one another.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if all bits were found and set
     */
    public boolean callControl(boolean flag) {
        // Call control is spread over five bits: the named bit and four aliased bits in bytes 1, 2
        // and 8. The && chain stops at the first bit it cannot find, so a false result may leave
        // the later bits unchanged.
        return
        // Adjust profile bit with this description
                setSupport(flag, CALL_CONTROL)
                        &&
                        // Adjust bit that indicates support of call control by
                        // this functional block
                        setSupport(flag, FIRST_BYTE_BIT_8) &&
                        setSupport(flag, SECOND_BYTE_BIT_3) && setSupport(flag, SECOND_BYTE_BIT_5)
                        && setSupport(flag, EIGHTH_BYTE_BIT_8);
    }

    /**
     * Indicates whether call control is supported.
     */
    public boolean supportsCallControl() {
        // Reads only the named call control bit; the four aliased bits written by callControl are
        // not checked.
        return supports(CALL_CONTROL);
    }

    /**
     * Adjust UCS2 entry support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean ucs2Entry(boolean flag) {
        return setSupport(flag, UCS2_ENTRY);
    }

    /**
     * Indicates whether UCS2 entry is supported.
     */
    public boolean supportsUcs2Entry() {
        return supports(UCS2_ENTRY);
    }

    /**
     * Adjust UCS2 display support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean ucs2Display(boolean flag) {
        return setSupport(flag, UCS2_DISPLAY);
    }

    /**
     * Indicates whether UCS2 display is supported.
     */
    public boolean supportsUcs2Display() {
        return supports(UCS2_DISPLAY);
    }

    /**
     * Adjust display text support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if all bits were found and set
     */
    public boolean displayText(boolean flag) {
        // The named Display Text bit and the aliased bits in byte 2 bit 8 and byte 9 bit 1 are
        // kept in step; the && chain stops early, so on false only some of them may have been set.
        return
        // Adjust terminal support
        setSupport(flag, DISPLAY_TEXT) &&
        // Adjust card support
        setSupport(flag, SECOND_BYTE_BIT_8)
                && setSupport(flag, NINTH_BYTE_BIT_1);
    }

    /**
     * Indicates whether display text is supported.
     */
    public boolean supportsDisplayText() {
        // Reads only the named Display Text bit in byte 3, not the aliased bits in bytes 2 and 9.
        return supports(DISPLAY_TEXT);
    }

    /**
     * Adjust get Inkey support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if all bits were found and set
     */
    public boolean getInkey(boolean flag) {
        // Sets the named Get Inkey bit and the aliased byte 8 bit 4 together; the second is
        // skipped when the first is not found.
        return setSupport(flag, GET_INKEY) &&
        // Adjust card support
                setSupport(flag, EIGHTH_BYTE_BIT_4);
    }

    /**
     * Indicates whether get Inkey is supported.
     */
    public boolean supportsGetInkey() {
        return supports(GET_INKEY);
    }

    /**
     * Adjust get input support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean getInput(boolean flag) {
        return setSupport(flag, GET_INPUT);
    }

    /**
     * Indicates whether get input is supported.
     */
    public boolean supportsGetInput() {
        return supports(GET_INPUT);
    }

    /**
     * Adjust more time support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean moreTime(boolean flag) {
        return setSupport(flag, MORE_TIME);
    }

    /**
     * Indicates whether more time is supported.
     */
    public boolean supportsMoreTime() {
        return supports(MORE_TIME);
    }

    /**
     * Adjust play tone support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean playTone(boolean flag) {
        return setSupport(flag, PLAY_TONE);
    }

    /**
     * Indicates whether play tone is supported.
     */
    public boolean supportsPlayTone() {
        return supports(PLAY_TONE);
    }

    /**
     * Adjust poll interval support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean pollInterval(boolean flag) {
        return setSupport(flag, POLL_INTERVAL);
    }

    /**
     * Indicates whether poll interval is supported.
     */
    public boolean supportsPollInterval() {
        return supports(POLL_INTERVAL);
    }

    /**
     * Adjust polling off support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean pollingOff(boolean flag) {
        return setSupport(flag, POLLING_OFF);
    }

    /**
     * Indicates whether polling off is supported.
     */
    public boolean supportsPollingOff() {
        return supports(POLLING_OFF);
    }

    /**
     * Adjust refresh support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean refresh(boolean flag) {
        return setSupport(flag, REFRESH);
    }

    /**
     * Indicates whether refresh is supported.
     */
    public boolean supportsRefresh() {
        return supports(REFRESH);
    }

    /**
     * Adjust select support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean selectItem(boolean flag) {
        return setSupport(flag, SELECT_ITEM);
    }

    /**
     * Indicates whether select Item is supported.
     */
    public boolean supportsSelectItem() {
        return supports(SELECT_ITEM);
    }

    /**
     * Adjust set up call support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if all bits were found and set
     */
    public boolean setUpCall(boolean flag) {
        // Sets the named Set Up Call bit and the aliased byte 8 bit 7 together; the second is
        // skipped when the first is not found.
        return setSupport(flag, SET_UP_CALL) && setSupport(flag, EIGHTH_BYTE_BIT_7);
    }

    /**
     * Indicates whether set up call is supported.
     */
    public boolean supportsSetUpCall() {
        return supports(SET_UP_CALL);
    }

    /**
     * Adjust set up menu support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean setUpMenu(boolean flag) {
        return setSupport(flag, SET_UP_MENU);
    }

    /**
     * Indicates whether set up menu is supported.
     */
    public boolean supportsSetUpMenu() {
        return supports(SET_UP_MENU);
    }

    /**
     * Adjust provide local information (NMR) support bits - which are dependent on one another.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if all bits were found and set
     */
    public boolean provideLocalInformationNMR(boolean flag) {
        // The terminal NMR bit in byte 4 and the aliased UICC NMR bit in byte 9 bit 3 change
        // together, but the second is set only after the first one succeeds.
        return
        // Adjust terminal support bit
        setSupport(flag, PROVIDE_NMR) &&
        // Adjust UICC support bit
                setSupport(flag, NINTH_BYTE_BIT_3);
    }

    /**
     * Indicates whether provide local information (NMR) is supported.
     */
    public boolean supportsProvideLocalInformationNMR() {
        return supports(PROVIDE_NMR);
    }

    /**
     * Adjust provide local information (MCC, MNC, LAC, Cell ID & IMEI) support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean provideMCC_MNC_LAC_CellID_IMEI(boolean flag) {
        return setSupport(flag, PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI);
    }

    /**
     * Indicates whether provide local information (MMC, MNC, LAC, cellID, & IMEI) is supported.
     */
    public boolean supportsProvideMMC_MNC_LAC_cellID_IMEI() {
        return supports(PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI);
    }

    /**
     * Adjust set up event list support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean setUpEventList(boolean flag) {
        return setSupport(flag, SET_UP_EVENT_LIST);
    }

    /**
     * Indicates whether set up event list is supported.
     */
    public boolean supportsSetUpEventList() {
        return supports(SET_UP_EVENT_LIST);
    }

    /**
     * Adjust MT call event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean mtCallEvent(boolean flag) {
        return setSupport(flag, MT_CALL_EVENT);
    }

    /**
     * Indicates whether MT call event is supported.
     */
    public boolean supportsMtCallEvent() {
        return supports(MT_CALL_EVENT);
    }

    /**
     * Adjust call connected event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean callConnectedEvent(boolean flag) {
        return setSupport(flag, CALL_CONNECTED_EVENT);
    }

    /**
     * Indicates whether call connected event is supported.
     */
    public boolean supportsCallConnectedEvent() {
        return supports(CALL_CONNECTED_EVENT);
    }

    /**
     * Adjust call disconnected event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean callDisconnectedEvent(boolean flag) {
        return setSupport(flag, CALL_DISCONNECTED_EVENT);
    }

    /**
     * Indicates whether call disconnected event is supported.
     */
    public boolean supportsCallDisconnectedEvent() {
        return supports(CALL_DISCONNECTED_EVENT);
    }

    /**
     * Adjust location status event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean locationStatusEvent(boolean flag) {
        return setSupport(flag, LOCATION_STATUS_EVENT);
    }

    /**
     * Indicates whether location status event is supported.
     */
    public boolean supportsLocationStatusEvent() {
        return supports(LOCATION_STATUS_EVENT);
    }

    /**
     * Adjust user activity event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean userActivityEvent(boolean flag) {
        return setSupport(flag, USER_ACTIVITY_EVENT);
    }

    /**
     * Indicates whether user activity event is supported.
     */
    public boolean supportsUserActivityEvent() {
        return supports(USER_ACTIVITY_EVENT);
    }

    /**
     * Adjust idle screen available event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean idleScreenAvailableEvent(boolean flag) {
        return setSupport(flag, IDLE_SCREEN_EVENT);
    }

    /**
     * Indicates whether idle screen available event is supported.
     */
    public boolean supportsIdleScreenAvailableEvent() {
        return supports(IDLE_SCREEN_EVENT);
    }

    /**
     * Adjust card reader status event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean cardReaderStatusEvent(boolean flag) {
        return setSupport(flag, CARD_READER_STATUS_EVENT);
    }

    /**
     * Indicates whether card reader status event is supported.
     */
    public boolean supportsCardReaderStatusEvent() {
        return supports(CARD_READER_STATUS_EVENT);
    }

    /**
     * Adjust language notification support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean languageNotification(boolean flag) {
        return setSupport(flag, LANGUAGE_NOTIFICATION);
    }

    /**
     * Indicates whether language notification is supported.
     */
    public boolean supportsLanguageNotification() {
        return supports(LANGUAGE_NOTIFICATION);
    }

    /**
     * Adjust language selection event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean languageSelectionEvent(boolean flag) {
        return setSupport(flag, LANGUAGE_SELECTION_EVENT);
    }

    /**
     * Indicates whether language selection event is supported.
     */
    public boolean supportsLanguageSelectionEvent() {
        return supports(LANGUAGE_SELECTION_EVENT);
    }

    /**
     * Adjust browser termination event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean browserTerminationEvent(boolean flag) {
        return setSupport(flag, BROWSER_TERMINATION_EVENT);
    }

    /**
     * Indicates whether browser termination event is supported.
     */
    public boolean supportsBrowserTerminationEvent() {
        return supports(BROWSER_TERMINATION_EVENT);
    }

    /**
     * Adjust data available event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean dataAvailableEvent(boolean flag) {
        return setSupport(flag, DATA_AVAILABLE_EVENT);
    }

    /**
     * Indicates whether data available event is supported.
     */
    public boolean supportsDataAvailableEvent() {
        return supports(DATA_AVAILABLE_EVENT);
    }

    /**
     * Adjust channel status event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean channelStatusEvent(boolean flag) {
        return setSupport(flag, CHANNEL_STATUS_EVENT);
    }

    /**
     * Indicates whether channel status event is supported.
     */
    public boolean supportsChannelStatusEvent() {
        return supports(CHANNEL_STATUS_EVENT);
    }

    /**
     * Adjust access technology changed event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean accessTechnologyChangedEvent(boolean flag) {
        return setSupport(flag, ACCESS_TECHNOLOGY_CHANGED_EVENT);
    }

    /**
     * Indicates whether access technology changed event is supported.
     */
    public boolean supportsAccessTechnologyChangedEvent() {
        return supports(ACCESS_TECHNOLOGY_CHANGED_EVENT);
    }

    /**
     * Adjust display parameters changed event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean displayParametersChangedEvent(boolean flag) {
        return setSupport(flag, DISPLAY_PARAMETERS_CHANGED_EVENT);
    }

    /**
     * Indicates whether display parameters event is supported.
     */
    public boolean supportsDisplayParametersChangedEvent() {
        return supports(DISPLAY_PARAMETERS_CHANGED_EVENT);
    }

    /**
     * Adjust local connection event support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean localConnectionEvent(boolean flag) {
        return setSupport(flag, LOCAL_CONNECTION);
    }

    /**
     * Indicates whether local connection event is supported.
     */
    public boolean supportsLocalConnectionEvent() {
        return supports(LOCAL_CONNECTION);
    }

    /**
     * Adjust event network search mode change support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean eventNetworkSearchModeChange(boolean flag) {
        return setSupport(flag, NETWORK_SEARCH_MODE_CHANGE);
    }

    /**
     * Indicates whether event network search mode change is supported.
     */
    public boolean supportsEventNetworkSearchModeChange() {
        return supports(NETWORK_SEARCH_MODE_CHANGE);
    }

    /**
     * Adjust power on card support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean powerOnCard(boolean flag) {
        return setSupport(flag, POWER_ON_CARD);
    }

    /**
     * Indicates whether power on card is supported.
     */
    public boolean supportsPowerOnCard() {
        return supports(POWER_ON_CARD);
    }

    /**
     * Adjust power off card support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean powerOffCard(boolean flag) {
        return setSupport(flag, POWER_OFF_CARD);
    }

    /**
     * Indicates whether power off card is supported.
     */
    public boolean supportsPowerOffCard() {
        return supports(POWER_OFF_CARD);
    }

    /**
     * Adjust perform card APDU support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean performCardApdu(boolean flag) {
        return setSupport(flag, PERFORM_CARD_APDU);
    }

    /**
     * Indicates whether perform card APDU is supported.
     */
    public boolean supportsPerformCardApdu() {
        return supports(PERFORM_CARD_APDU);
    }

    /**
     * Adjust get reader status (card reader status) support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean getReaderStatusCardReaderStatus(boolean flag) {
        return setSupport(flag, GET_READER_STATUS_CARD_READER_STATUS);
    }

    /**
     * Indicates whether get reader status card reader status is supported.
     */
    public boolean supportsGetReaderStatusCardReaderStatus() {
        return supports(GET_READER_STATUS_CARD_READER_STATUS);
    }

    /**
     * Adjust get reader status (card reader identifier) support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean getReaderStatusCardReaderIdentifier(boolean flag) {
        return setSupport(flag, GET_READER_STATUS_CARD_READER_IDENTIFIER);
    }

    /**
     * Indicates whether get reader status card reader identifier is supported.
     */
    public boolean supportsGetReaderStatusCardReaderIdentifier() {
        return supports(GET_READER_STATUS_CARD_READER_IDENTIFIER);
    }

    /**
     * Adjust timer management (start, stop) support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean timerManagementStartStop(boolean flag) {
        return setSupport(flag, TIMER_MANAGEMENT_START_STOP);
    }

    /**
     * Indicates whether timer management start stop is supported.
     */
    public boolean supportsTimerManagementStartStop() {
        return supports(TIMER_MANAGEMENT_START_STOP);
    }

    /**
     * Adjust timer management (get current value) support bit.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @return true if the bit was found and set
     */
    public boolean timerManagementGetCurrentValue(boolean flag) {
        return setSupport(flag, TIMER_MANAGEMENT_GET_CURRENT_VALUE);
    }

    /**
     * Indicates whether timer management get current value is supported.
     */
    public boolean supportsTimerManagementGetCurrentValue() {
        return supports(TIMER_MANAGEMENT_GET_CURRENT_VALUE);
    }

    /**
     * Adjust provide local information (date, time, timezone) support bit.
     */
    public boolean dateTimeTimezone(boolean flag) {
        return setSupport(flag, PROVIDE_DTT);
    }

    /**
     * Indicates whether provide date time timezone is supported.
     */
    public boolean supportsDateTimeTimezone() {
        return supports(PROVIDE_DTT);
    }

    /**
     * Adjust set up idle mode text support bit.
     */
    public boolean setUpIdleModeText(boolean flag) {
        return setSupport(flag, SET_UP_IDLE_MODE_TEXT);
    }

    /**
     * Indicates whether set up idle mode text is supported.
     */
    public boolean supportsSetUpIdleModeText() {
        return supports(SET_UP_IDLE_MODE_TEXT);
    }

    /**
     * Adjust run AT command support bit.
     */
    public boolean runATCommand(boolean flag) {
        return setSupport(flag, RUN_AT_COMMAND);
    }

    /**
     * Indicates whether soft key support for select item is supported.
     */
    public boolean supportsSoftKeySupportSelectItem() {
        return supports(SKS_FOR_SELECT_ITEM);
    }

    /**
     * Adjust soft key support for select item support bit.
     */
    public boolean softKeySupportSelectItem(boolean flag) {
        return setSupport(flag, SKS_FOR_SELECT_ITEM);
    }

    /**
     * Indicates whether soft key support for set up menu is supported.
     */
    public boolean supportsSoftKeySupportSetUpMenu() {
        return supports(SKS_FOR_SET_UP_MENU);
    }

    /**
     * Adjust soft key support for set up menu support bit.
     */
    public boolean softKeySupportSetUpMenu(boolean flag) {
        return setSupport(flag, SKS_FOR_SET_UP_MENU);
    }

    /**
     * Indicates whether run AT command is supported.
     */
    public boolean supportsRunATCommand() {
        return supports(RUN_AT_COMMAND);
    }

    /**
     * Adjust send DTMF support bit.
     */
    public boolean sendDTMF(boolean flag) {
        return setSupport(flag, SEND_DTMF);
    }

    /**
     * Indicates whether send DTMF is supported.
     */
    public boolean supportsSendDTMF() {
        return supports(SEND_DTMF);
    }

    /**
     * Indicates whether provide local information (language) is supported.
     */
    public boolean supportsProvideLocalInfoLanguage() {
        return supports(PROV_LOC_INFO_LANG);
    }

    /**
     * Adjust provide local information (language) support bit.
     */
    public boolean provideLocalInfoLanguage(boolean flag) {
        return setSupport(flag, PROV_LOC_INFO_LANG);
    }

    /**
     * Indicates whether provide local information (access technology) is supported.
     */
    public boolean supportsProvideLocalInformationAccessTechnology() {
        return supports(PROV_LOC_INFO_ACCESS_TECHNOLOGY);
    }

    /**
     * Adjust provide local information (access technology) support bit.
     */
    public boolean provideLocalInformationAccessTechnology(boolean flag) {
        return setSupport(flag, PROV_LOC_INFO_ACCESS_TECHNOLOGY);
    }

    /**
     * Indicates whether open channel is supported.
     */
    public boolean supportsOpenChannel() {
        return supports(OPEN_CHANNEL);
    }

    /**
     * Adjust open channel support bit.
     */
    public boolean openChannel(boolean flag) {
        return setSupport(flag, OPEN_CHANNEL);
    }

    /**
     * Indicates whether close channel is supported.
     */
    public boolean supportsCloseChannel() {
        return supports(CLOSE_CHANNEL);
    }

    /**
     * Adjust close channel support bit.
     */
    public boolean closeChannel(boolean flag) {
        return setSupport(flag, CLOSE_CHANNEL);
    }

    /**
     * Indicates whether receive data is supported.
     */
    public boolean supportsReceiveData() {
        return supports(RECEIVE_DATA);
    }

    /**
     * Adjust receive data support bit.
     */
    public boolean receiveData(boolean flag) {
        return setSupport(flag, RECEIVE_DATA);
    }

    /**
     * Indicates whether send data is supported.
     */
    public boolean supportsSendData() {
        return supports(SEND_DATA);
    }

    /**
     * Adjust send data support bit.
     */
    public boolean sendData(boolean flag) {
        return setSupport(flag, SEND_DATA);
    }

    /**
     * Indicates whether get channel status is supported.
     */
    public boolean supportsGetChannelStatus() {
        return supports(GET_CHANNEL_STATUS);
    }

    /**
     * Adjust get channel status support bit.
     */
    public boolean getChannelStatus(boolean flag) {
        return setSupport(flag, GET_CHANNEL_STATUS);
    }

    /**
     * Indicates whether service search is supported.
     */
    public boolean supportsServiceSearch() {
        return supports(SERVICE_SEARCH);
    }

    /**
     * Adjust service search support bit.
     */
    public boolean serviceSearch(boolean flag) {
        return setSupport(flag, SERVICE_SEARCH);
    }

    /**
     * Indicates whether get service information is supported.
     */
    public boolean supportsGetServiceInformation() {
        return supports(GET_SERVICE_INFORMATION);
    }

    /**
     * Adjust get service information support bit.
     */
    public boolean getServiceInformation(boolean flag) {
        return setSupport(flag, GET_SERVICE_INFORMATION);
    }

    /**
     * Indicates whether declare service is supported.
     */
    public boolean supportsDeclareService() {
        return supports(DECLARE_SERVICE);
    }

    /**
     * Adjust declare service support bit.
     */
    public boolean declareService(boolean flag) {
        return setSupport(flag, DECLARE_SERVICE);
    }

    /**
     * Indicates whether CSD supported by ME is supported.
     */
    public boolean supportsCSD() {
        return supports(CSD_SUPPORT_BY_ME);
    }

    /**
     * Adjust CSD supported by ME support bit.
     */
    public boolean CSD(boolean flag) {
        return setSupport(flag, CSD_SUPPORT_BY_ME);
    }

    /**
     * Indicates whether GPRS supported by ME is supported.
     */
    public boolean supportsGPRS() {
        return supports(GPRS_SUPPORT_BY_ME);
    }

    /**
     * Adjust GPRS supported by ME support bit.
     */
    public boolean GPRS(boolean flag) {
        return setSupport(flag, GPRS_SUPPORT_BY_ME);
    }

    /**
     * Indicates whether Bluetooth supported by ME is supported.
     */
    public boolean supportsBluetooth() {
        return supports(BLUETOOTH_SUPPORTED_BY_ME);
    }

    /**
     * Adjust Bluetooth supported by ME support bit.
     */
    public boolean bluetooth(boolean flag) {
        return setSupport(flag, BLUETOOTH_SUPPORTED_BY_ME);
    }

    /**
     * Indicates whether Irda supported by ME is supported.
     */
    public boolean supportsIrda() {
        return supports(IRDA_SUPPORTED_BY_ME);
    }

    /**
     * Adjust Irda supported by ME support bit.
     */
    public boolean irda(boolean flag) {
        return setSupport(flag, IRDA_SUPPORTED_BY_ME);
    }

    /**
     * Indicates whether RS232 supported by ME is supported.
     */
    public boolean supportsRs232() {
        return supports(RS232_SUPPORTED_BY_ME);
    }

    /**
     * Adjust RS232 supported by ME support bit.
     */
    public boolean rs232(boolean flag) {
        return setSupport(flag, RS232_SUPPORTED_BY_ME);
    }

    /**
     * Indicates whether display text variable time out is supported.
     */
    public boolean supportsDisplayTextVariableTimeOut() {
        return supports(DISPLAY_TEXT_VARIABLE_TIME_OUT);
    }

    /**
     * Adjust display text variable time out support bit.
     */
    public boolean displayTextVariableTimeOut(boolean flag) {
        return setSupport(flag, DISPLAY_TEXT_VARIABLE_TIME_OUT);
    }

    /**
     * Indicates whether help support while waiting for response or time out is supported.
     */
    public boolean supportsGetInkeyHelpSupportedWhileWaitingForResponseOrTimeout() {
        return supports(GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT);
    }

    /**
     * Adjust help support while waiting for response or time out support bit.
     */
    public boolean getInkeyHelpSupportedWhileWaitingForResponseOrTimeout(boolean flag) {
        return setSupport(flag, GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT);
    }

    /**
     * Indicates whether USB supported by ME is supported.
     */
    public boolean supportsUsbSupportedByME() {
        return supports(USB_SUPPORTED_BY_ME);
    }

    /**
     * Adjust USB supported by ME support bit.
     */
    public boolean usbSupportedByME(boolean flag) {
        return setSupport(flag, USB_SUPPORTED_BY_ME);
    }

    /**
     * Indicates whether get Inkey variable time out is supported.
     */
    public boolean supportsGetInkeyVariableTimeout() {
        return supports(GET_INKEY_VARIABLE_TIMEOUT);
    }

    /**
     * Adjust get Inkey variable time out support bit.
     */
    public boolean getInkeyVariableTimeout(boolean flag) {
        return setSupport(flag, GET_INKEY_VARIABLE_TIMEOUT);
    }

    /**
     * Adjust provide local information (IMEISV) support bit.
     */
    public boolean provideLocalInformationIMEISV(boolean flag) {
        return setSupport(flag, PROVIDE_LOCAL_INFORMATION_IMEISV);
    }

    /**
     * Indicates whether provide local information (IMEISV) is supported.
     */
    public boolean supportsProvideLocalInformationIMEISV() {
        return supports(PROVIDE_LOCAL_INFORMATION_IMEISV);
    }

    /**
     * Adjust provide local information (search mode change) support bit.
     */
    public boolean provideLocalInformationSearchModeChange(boolean flag) {
        return setSupport(flag, PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE);
    }

    /**
     * Indicates whether provide local information (search mode change) is supported.
     */
    public boolean supportsProvideLocalInformationSearchModeChange() {
        return supports(PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE);
    }

    /**
     * Adjust send CDMA SMS support bit.
     */
    public boolean sendCDMASMS(boolean flag) {
        return setSupport(flag, SEND_CDMA_SMS);
    }

    /**
     * Indicates whether send CDMA SMS is supported.
     */
    public boolean supportsSendCDMASMS() {
        return supports(SEND_CDMA_SMS);
    }

    /**
     * Adjust CDMA SMS-PP data download support bit.
     */
    public boolean cdmaSMSPPDataDownload(boolean flag) {
        return setSupport(flag, CDMA_SMS_PP_DATA_DOWNLOAD);
    }

    /**
     * Indicates whether CDMA SMS-PP data download is supported.
     */
    public boolean supportsCDMASMSPPDataDownload() {
        return supports(CDMA_SMS_PP_DATA_DOWNLOAD);
    }

    /**
     * Adjust CDMA SMS broadcast data download support bit.
     */
    public boolean cdmaSMSBroadcastDataDownload(boolean flag) {
        return setSupport(flag, CDMA_SMS_BROADCAST_DATA_DOWNLOAD);
    }

    /**
     * Indicates whether CDMA SMS broadcast data download supported is supported.
     */
    public boolean supportsCDMASMSBroadcastDataDownload() {
        return supports(CDMA_SMS_BROADCAST_DATA_DOWNLOAD);
    }

    /**
     * Adjust WML browser support bit.
     */
    public boolean wmlBrowser(boolean flag) {
        return setSupport(flag, WML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Indicates whether WML browser is supported.
     */
    public boolean supportsWmlBrowser() {
        return supports(WML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Adjust XHTML browser support bit.
     */
    public boolean xhtmlBrowser(boolean flag) {
        return setSupport(flag, XHTML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Indicates whether XHTML browser is supported.
     */
    public boolean supportsXhtmlBrowser() {
        return supports(XHTML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Adjust HTML browser support bit.
     */
    public boolean htmlBrowser(boolean flag) {
        return setSupport(flag, HTML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Indicates whether HTML browser is supported.
     */
    public boolean supportsHtmlBrowser() {
        return supports(HTML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Adjust CHTML browser support bit.
     */
    public boolean chtmlBrowser(boolean flag) {
        return setSupport(flag, CHTML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Indicates whether CHTML browser is supported.
     */
    public boolean supportsChtmlBrowser() {
        return supports(CHTML_BROWSER_SUPPORTED_BY_TERMINAL);
    }

    /**
     * Adjust provide local information battery state support bit.
     */
    public boolean provideLocalInformationBatteryState(boolean flag) {
        return setSupport(flag, PROVIDE_LOCAL_INFORMATION_BATTERY_STATE);
    }

    /**
     * Indicates whether provide local information battery state is supported.
     */
    public boolean supportsProvideLocalInformationBatteryState() {
        return supports(PROVIDE_LOCAL_INFORMATION_BATTERY_STATE);
    }

    /**
     * Adjust play tone melody and themed support bit.
     */
    public boolean playToneMelodyAndThemed(boolean flag) {
        return setSupport(flag, PLAY_TONE_MELODY_AND_THEMED);
    }

    /**
     * Indicates whether play tone melody and themed is supported.
     */
    public boolean supportsPlayToneMelodyAndThemed() {
        return supports(PLAY_TONE_MELODY_AND_THEMED);
    }

    /**
     * Adjust multi-media calls in set up call support bit.
     */
    public boolean multimediaCallsInSetUpCall(boolean flag) {
        return setSupport(flag, MULTIMEDIA_CALLS_IN_SET_UP_CALL);
    }

    /**
     * Indicates whether multi-media calls in set up call is supported.
     */
    public boolean supportsMultimediaCallsInSetUpCall() {
        return supports(MULTIMEDIA_CALLS_IN_SET_UP_CALL);
    }

    /**
     * Adjust set frames support bit.
     */
    public boolean setFrames(boolean flag) {
        return setSupport(flag, SET_FRAMES);
    }

    /**
     * Indicates whether set frames is supported.
     */
    public boolean supportsSetFrames() {
        return supports(SET_FRAMES);
    }

    /**
     * Adjust get frames status support bit.
     */
    public boolean getFramesStatus(boolean flag) {
        return setSupport(flag, GET_FRAMES_STATUS);
    }

    /**
     * Indicates whether get frames status is supported.
     */
    public boolean supportsGetFramesStatus() {
        return supports(GET_FRAMES_STATUS);
    }

    /**
     * Adjust provide local information (NMR(MEID)) support bit.
     */
    public boolean provideLocalInformationNMRMEID(boolean flag) {
        return setSupport(flag, PROVIDE_LOCAL_INFORMATION_NMR_MEID);
    }

    /**
     * Indicates whether provide local information (NMR(MEID)) is supported.
     */
    public boolean supportsProvideLocalInformationNMRMEID() {
        return supports(PROVIDE_LOCAL_INFORMATION_NMR_MEID);
    }

    /**
     * Set maximum number of frames supported.
     */
    public boolean maxNumberOfFramesSupported(int number) {
        // Accepts only 0..15; any other value returns false and leaves the field unchanged.
        return setNumericField(number, MAX_NUMBER_OF_FRAMES);
    }

    /**
     * Get maximum number of frames supported, or -1 if unavailable.
     */
    public int getMaxNumberOfFramesSupported() {
        // Searches by item name, which matches how the frames field is added in the template,
        // without a NAME_PROPERTY.
        Item tempDI = Groups.find(this, MAX_NUMBER_OF_FRAMES);
        if (tempDI != null) {
            if (tempDI instanceof BitFieldDI) {
                BitFieldDI dataItem = (BitFieldDI) tempDI;
                // The field is read back as a 4-bit fixed-length container, so only the low four
                // bits count, and the result must lie in 0..15.
                int retNum = Conversions.toInt(Conversions.toByteArray(dataItem.toBitArray(),
                        new FixedLengthBitContainerRule(4, false, false)));
                // Any value outside 0..15, a missing field, or an item that is not a BitFieldDI
                // gives -1, so callers can tell "absent" apart from a stored zero.
                if (retNum > -1 && retNum < 16) {
                    return retNum;
                }
            }
        }

        return -1;
    }

    /**
     * Adjust event browsing status support bit.
     */
    public boolean eventBrowsingStatus(boolean flag) {
        return setSupport(flag, EVENT_BROWSING_STATUS);
    }

    /**
     * Indicates whether event browsing status is supported.
     */
    public boolean supportsEventBrowsingStatus() {
        return supports(EVENT_BROWSING_STATUS);
    }

    /**
     * Adjust event frames parameters changed support bit.
     */
    public boolean eventFrameParametersChanged(boolean flag) {
        return setSupport(flag, EVENT_FRAME_PARAMETERS_CHANGED);
    }

    /**
     * Indicates whether event frame parameters changed is supported.
     */
    public boolean supportsEventFrameParameters() {
        return supports(EVENT_FRAME_PARAMETERS_CHANGED);
    }

    /**
     * Adjust alignment left support bit.
     */
    public boolean alignmentLeft(boolean flag) {
        return setSupport(flag, ALIGNMENT_LEFT);
    }

    /**
     * Indicates whether alignment left is supported.
     */
    public boolean supportsAlignmentLeft() {
        return supports(ALIGNMENT_LEFT);
    }

    /**
     * Adjust alignment centre support bit.
     */
    public boolean alignmentCenter(boolean flag) {
        return setSupport(flag, ALIGNMENT_CENTER);
    }

    /**
     * Indicates whether alignment center is supported.
     */
    public boolean supportsAlignmentCenter() {
        return supports(ALIGNMENT_CENTER);
    }

    /**
     * Adjust alignment right support bit.
     */
    public boolean alignmentRight(boolean flag) {
        return setSupport(flag, ALIGNMENT_RIGHT);
    }

    /**
     * Indicates whether alignment right is supported.
     */
    public boolean supportsAlignmentRight() {
        return supports(ALIGNMENT_RIGHT);
    }

    /**
     * Adjust font size normal support bit.
     */
    public boolean fontSizeNormal(boolean flag) {
        return setSupport(flag, FONT_SIZE_NORMAL);
    }

    /**
     * Indicates whether font size normal is supported.
     */
    public boolean supportsFontSizeNormal() {
        return supports(FONT_SIZE_NORMAL);
    }

    /**
     * Adjust font size large support bit.
     */
    public boolean fontSizeLarge(boolean flag) {
        return setSupport(flag, FONT_SIZE_LARGE);
    }

    /**
     * Indicates whether font size large is supported.
     */
    public boolean supportsFontSizeLarge() {
        return supports(FONT_SIZE_LARGE);
    }

    /**
     * Adjust font size small support bit.
     */
    public boolean fontSizeSmall(boolean flag) {
        return setSupport(flag, FONT_SIZE_SMALL);
    }

    /**
     * Indicates whether font size small is supported.
     */
    public boolean supportsFontSizeSmall() {
        return supports(FONT_SIZE_SMALL);
    }

    /**
     * Adjust style normal support bit.
     */
    public boolean styleNormal(boolean flag) {
        return setSupport(flag, STYLE_NORMAL);
    }

    /**
     * Indicates whether style normal is supported.
     */
    public boolean supportsStyleNormal() {
        return supports(STYLE_NORMAL);
    }

    /**
     * Adjust style bold support bit.
     */
    public boolean styleBold(boolean flag) {
        return setSupport(flag, STYLE_BOLD);
    }

    /**
     * Indicates whether style bold is supported.
     */
    public boolean supportsStyleBold() {
        return supports(STYLE_BOLD);
    }

    /**
     * Adjust style italic support bit.
     */
    public boolean styleItalic(boolean flag) {
        return setSupport(flag, STYLE_ITALIC);
    }

    /**
     * Indicates whether style italic is supported.
     */
    public boolean supportsStyleItalic() {
        return supports(STYLE_ITALIC);
    }

    /**
     * Adjust style underlined support bit.
     */
    public boolean styleUnderlined(boolean flag) {
        return setSupport(flag, STYLE_UNDERLINED);
    }

    /**
     * Indicates whether style underlined is supported.
     */
    public boolean supportsStyleUnderlined() {
        return supports(STYLE_UNDERLINED);
    }

    /**
     * Adjust style strikethrough support bit.
     */
    public boolean styleStrikethrough(boolean flag) {
        return setSupport(flag, STYLE_STRIKETHROUGH);
    }

    /**
     * Indicates whether style strikethrough is supported.
     */
    public boolean supportsStyleStrikethrough() {
        return supports(STYLE_STRIKETHROUGH);
    }

    /**
     * Adjust style text foreground colour support bit.
     */
    public boolean styleTextForegroundColour(boolean flag) {
        return setSupport(flag, STYLE_TEXT_FOREGROUND_COLOUR);
    }

    /**
     * Indicates whether style text foreground colour is supported.
     */
    public boolean supportsStyleTextForegroundColour() {
        return supports(STYLE_TEXT_FOREGROUND_COLOUR);
    }

    /**
     * Adjust style text background colour support bit.
     */
    public boolean styleTextBackgroundColour(boolean flag) {
        return setSupport(flag, STYLE_TEXT_BACKGROUND_COLOUR);
    }

    /**
     * Indicates whether style text background colour is supported.
     */
    public boolean supportsStyleTextBackgroundColour() {
        return supports(STYLE_TEXT_BACKGROUND_COLOUR);
    }

    /**
     * Adjust I-WLAN bearer support bit.
     */
    public boolean iWLANBearerSupport(boolean flag) {
        return setSupport(flag, I_WLAN_BEARER_SUPPORT);
    }

    /**
     * Indicates whether I-WLAN bearer support is supported.
     */
    public boolean supportsIWLANBearerSupport() {
        return supports(I_WLAN_BEARER_SUPPORT);
    }

    /**
     * Adjust provide local information (WSID) support bit.
     */
    public boolean provideLocalInformationWSID(boolean flag) {
        return setSupport(flag, PROVIDE_LOCAL_INFORMATION_WSID);
    }

    /**
     * Indicates whether provide local information (WSID) is supported.
     */
    public boolean supportsProvideLocalInformationWSID() {
        return supports(PROVIDE_LOCAL_INFORMATION_WSID);
    }

    /**
     * Adjust terminal applications support bit.
     */
    public boolean terminalApplications(boolean flag) {
        return setSupport(flag, TERMINAL_APPLICATIONS);
    }

    /**
     * Indicates whether terminal applications is supported.
     */
    public boolean supportsTerminalApplications() {
        return supports(TERMINAL_APPLICATIONS);
    }

    /**
     * Adjust activate support bit.
     */
    public boolean activate(boolean flag) {
        // Not called from configureSupport, so this bit keeps its value through the constructors
        // until it is set here or parsed.
        return setSupport(flag, ACTIVATE);
    }

    /**
     * Indicates whether activate is supported.
     */
    public boolean supportsActivate() {
        return supports(ACTIVATE);
    }

    /**
     * Adjust steering of roaming refresh support bit.
     */
    public boolean steeringOfRoamingRefresh(boolean flag) {
        return setSupport(flag, STEERING_OF_ROAMING);
    }

    /**
     * Indicates whether steering of roaming refresh is supported.
     */
    public boolean supportsSteeringOfRoamingRefresh() {
        return supports(STEERING_OF_ROAMING);
    }

    /**
     * Adjust geographical location request support bit.
     */
    public boolean geographicalLocationRequest(boolean flag) {
        return setSupport(flag, GEOGRAPHICAL_LOCATION_REQUEST);
    }

    /**
     * Indicates whether geographical location request is supported.
     */
    public boolean supportsGeographicalLocationRequest() {
        return supports(GEOGRAPHICAL_LOCATION_REQUEST);
    }

    /**
     * Adjust provide local information broadcast network information support bit.
     */
    public boolean provideLocalInformationBroadcastNetworkInformation(boolean flag) {
        return setSupport(flag, PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION);
    }

    /**
     * Indicates whether provide local information broadcast network information is supported.
     */
    public boolean supportsProvideLocationInformationBroadcastNetworkInformation() {
        return supports(PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION);
    }

    /**
     * Adjust steering of roaming for I-WLAN refresh support bit.
     */
    public boolean steeringOfRoamingForIWLAN(boolean flag) {
        return setSupport(flag, STEERING_OF_ROAMING_FOR_IWLAN);
    }

    /**
     * Indicates whether steering of roaming for I-WLAN is supported.
     */
    public boolean supportsSteeringOfRoamingForIWLAN() {
        return supports(STEERING_OF_ROAMING_FOR_IWLAN);
    }

    /**
     * Adjust proactive uicc contactless state changed support bit.
     */
    public boolean proactiveUICCContactlessStateChanged(boolean flag) {
        return setSupport(flag, PROACTIVE_CONTACTLESS_STATE_CHANGED);
    }

    /**
     * Indicates whether proactive contact less state changed is supported.
     */
    public boolean supportsProactiveUICCContactlessStateChanged() {
        return supports(PROACTIVE_CONTACTLESS_STATE_CHANGED);
    }

    /**
     * Adjust CSG cell discovery support bit.
     */
    public boolean csgCellDiscovery(boolean flag) {
        return setSupport(flag, CSG_CELL_DISCOVERY);
    }

    /**
     * Indicates whether CSG cell discovery is supported.
     */
    public boolean supportsCSGCellDiscovery() {
        return supports(CSG_CELL_DISCOVERY);
    }

    /**
     * Adjust confirmation parameter supported for open channel in terminal server mode support bit.
     */
    public boolean confirmationParameterSupportedForOpenChannelInTerminalServerMode(boolean flag) {
        return setSupport(flag, CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE);
    }

    /**
     * Indicates whether confirmation parameter supported for open channel in terminal server mode is supported.
     */
    public boolean supportsConfirmationParameterSupportedForOpenChannelInTerminalServerMode() {
        return supports(CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE);
    }

    /**
     * Adjust communication control for IMS support bit.
     */
    public boolean communicationControlForIMS(boolean flag) {
        return setSupport(flag, COMMUNICATION_CONTROL_FOR_IMS);
    }

    /**
     * Indicates whether communication control for ims is supported.
     */
    public boolean supportsCommunicationControlForIMS() {
        return supports(COMMUNICATION_CONTROL_FOR_IMS);
    }

    /**
     * Adjust support of CAT over modem interface support bit.
     */
    public boolean supportOfCATOverModernInterface(boolean flag) {
        return setSupport(flag, SUPPORT_OF_CAT_OVER_MODEM_INTERFACE);
    }

    /**
     * Indicates whether CAT over modem interface is supported.
     */
    public boolean supportsSupportOfCATOverModernInterface() {
        return supports(SUPPORT_OF_CAT_OVER_MODEM_INTERFACE);
    }

    /**
     * Sets the specified numeric field in the profile.
     * 
     * @return true if successfully set
     */
    public boolean setNumericField(int value, String name) {
        // Numeric fields are found by their item name rather than by NAME_PROPERTY, because
        // BitFieldDI items are added directly and never get a name property; a name that matches
        // no BitFieldDI, or one not listed below, returns false and changes nothing.
        Item tempDI = Groups.find(this, name);
        if (tempDI != null && tempDI instanceof BitFieldDI) {
            BitFieldDI dataItem = (BitFieldDI) tempDI;

            // Each branch pairs the largest accepted value with the field width used in the
            // template, so 3 bits accept 0..7, 5 bits accept 0..31, 7 bits accept 0..127 and 4
            // bits accept 0..15; a width changed in the template must be changed here too.
            if (name.equals(MAX_NUM_SOFT_KEYS_AVAILABLE)) {
                // The soft key field is 8 bits wide but the upper bound is 254, so a value of 255
                // is rejected here and the method returns false.
                return checkNumericFieldValue(value, 254, 8, dataItem);
            } else if (name.equals(NUMBER_OF_CHANNELS)) {
                return checkNumericFieldValue(value, 7, 3, dataItem);
            } else if (name.equals(NUMBER_OF_CHARS_DOWN)) {
                return checkNumericFieldValue(value, 31, 5, dataItem);
            } else if (name.equals(NUMBER_OF_CHARS_ACROSS)) {
                return checkNumericFieldValue(value, 127, 7, dataItem);
            } else if (name.equals(WIDTH_REDUCTION_WHEN_IN_A_MENU)) {
                return checkNumericFieldValue(value, 7, 3, dataItem);
            } else if (name.equals(MAX_NUMBER_OF_FRAMES)) {
                return checkNumericFieldValue(value, 15, 4, dataItem);
            }
        }

        return false;
    }

    /**
     * Writes the value only when it lies in 0..maxVal, so negative or oversized input leaves the
     * field unchanged and returns false; the byte cast is safe because every maxVal used is at
     * most 254.
     */
    private static boolean checkNumericFieldValue(int value, int maxVal, int bitArrayLength, BitFieldDI dataItem) {
        if (value >= 0 && value <= maxVal) {
            // Converts the value into a bit array of exactly the field width, for example 15 in 7
            // bits or 4 in 5 bits, so the field keeps its position inside the byte.
            dataItem.setValue(Conversions.toBitArray((byte) value, bitArrayLength, null));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adjust terminal support for indicated support.
     * 
     * @param flag - Indicates whether option is supported (true) or not (false)
     * @param name
     * @return true if valid option name
     */
    public boolean setSupport(boolean flag, String name) {
        // Looks the bit up by its NAME_PROPERTY, not by its displayed name, so aliased bits such
        // as FIRST_BYTE_BIT_8 are found by their alias even though several share the same content
        // string; returns false without change when no BitDI carries that name.
        Item tempDI = Groups.find(this, new ByNameProperty(name));
        if (tempDI != null && tempDI instanceof BitDI) {
            ((BitDI) tempDI).setValue(flag);
            return true;
        } else
            return false;
    }

    /**
     * Indicates whether support for name selected support is supported.
     */
    public boolean supports(String name) {
        Item tempDI = Groups.find(this, new ByNameProperty(name));
        // A missing name, or an item that is not a single bit, reads as not supported instead of
        // throwing.
        return tempDI != null && tempDI instanceof BitDI && ((BitDI) tempDI).toBit();
    }

    /**
     * Set profile byte value by byte number. The first byte is byte number 1.
     */
    public boolean setByteValue(int number, int value) {
        // Byte numbers start at 1 and may not exceed the number of named bytes; bytes past the
        // last name are not reachable through this method.
        if (number < 1 || number > BYTE_NAMES.length) {
            return false;
        }

        // Only unsigned byte values 0..255 are accepted; the later cast to byte turns 128..255
        // into the matching negative Java byte with the same bit pattern.
        if (value < 0 || value > 255) {
            return false;
        }

        Item tempDI = Groups.find(this, BYTE_NAMES[number - 1]);

        // The whole byte is replaced by parsing it, so every named bit and numeric field in that
        // byte takes its value from the new bit pattern.
        if (tempDI != null && tempDI instanceof DataItem) {
            ((DataItem) tempDI).parseByteArray(new byte[] { (byte) value });
        } else {
            return false;
        }

        return true;
    }

    /**
     * Set profile bit to <code>value</code> for specified byte and bit number. The first byte is byte number 1. The
     * first bit is bit number 1.
     */
    public boolean setBitValue(int byteNumber, int bitNumber, boolean value) {
        if (byteNumber < 1 || byteNumber > BYTE_NAMES.length) {
            return false;
        } else if (bitNumber < 1 || bitNumber > 8) {
            return false;
        }

        Item tempDI = Groups.find(this, BYTE_NAMES[byteNumber - 1]);

        if (tempDI != null && tempDI instanceof DataItem) {
            byte[] byteValue = ((DataItem) tempDI).toByteArray();
            // Every byte in the template is built from eight bits, so a container whose bytes are
            // not exactly one long is refused instead of being partly overwritten.
            if (byteValue.length != 1) {
                return false; // should never happen for terminal profile.
            }

            // The shift binds after the subtraction, so bit number 1 gives mask 0x01 and bit
            // number 8 gives mask 0x80.
            int mask = 1 << bitNumber - 1;

            boolean bitValue = (byteValue[0] & mask) == mask;

            // When the bit already holds the requested value the byte is not reparsed, and the
            // call still reports success.
            if (bitValue == value) {
                return true; // no change
            } else {
                // The bit is cleared first and set again only when value is true, so one path
                // handles both directions.
                byteValue[0] = (byte) (byteValue[0] & ~mask); // make sure bit is turned off
                if (value) {
                    byteValue[0] = (byte) (byteValue[0] | mask);
                }
                ((DataItem) tempDI).parseByteArray(byteValue);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns a new TerminalProfile based on the terminal profile bytes.
     * 
     * @param terminalProfileBytes - Terminal profile bytes to parse.
     */
    public static TerminalProfile create(byte[] terminalProfileBytes) {
        TerminalProfile profile = new TerminalProfile();
        // Starts from a default-support profile and then parses the bytes over it, so fields the
        // input does not reach keep their default values, and bytes past the named ones become RFU
        // bytes.
        profile.parseByteArray(terminalProfileBytes);
        return profile;
    }

    /**
     * Template for terminal profile.
     */
    private static class Template extends DynamicDataTemplate {

        /**
         * Serialization version ID of the template class.
         */
        static final long serialVersionUID = -4560958070945744086L;

        /**
         * Shared prototype for bytes beyond the named table, built lazily and never handed out
         * directly.
         */
        private static BitContainer SUBSEQUENT_BYTES;

        private static DataItem createSubsequentByte() {
            // The subsequent-byte prototype is built once and shared, and each caller gets a copy,
            // so parsed values never land in the shared prototype.
            if (SUBSEQUENT_BYTES == null) {
                BitItemTemplate template = new BitItemTemplate();
                for (int i = 0; i < 8; i++) {
                    // Every byte past the named ones is parsed into eight RFU bits, so longer
                    // input is kept but none of its bits have a meaning.
                    template.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
                }

                SUBSEQUENT_BYTES = new BitContainer("Subsequent byte", template);
            }
            return (DataItem) SUBSEQUENT_BYTES.copy();
        }

        /**
         * Creates a DataTemplate for Terminal Profiles.
         */
        Template() {
            // Each ReverseBitItemTemplate receives its bits starting from bit 1; the order of the
            // addBitItem calls matches the bit positions 1 to 8 of the byte.
            ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(PD));
            workingTemplate.addBitItem(createBitDI(SMS_PP_DOWNLOAD));
            workingTemplate.addBitItem(createBitDI(CELL_BROADCAST_DOWNLOAD));
            workingTemplate.addBitItem(createBitDI(MENU_SELECTION));
            // Here and for the other aliased bits, the content string is shown as the label while
            // the separate name string is stored as NAME_PROPERTY, so duplicate content strings
            // can still be told apart by name.
            workingTemplate.addBitItem(createBitDI(FIRST_BYTE_BIT_5_CONTENT, FIRST_BYTE_BIT_5));
            workingTemplate.addBitItem(createBitDI(TIMER_EXPIRATION));
            workingTemplate.addBitItem(createBitDI(FIRST_BYTE_BIT_7_CONTENT, FIRST_BYTE_BIT_7));
            workingTemplate.addBitItem(createBitDI(FIRST_BYTE_BIT_8_CONTENT, FIRST_BYTE_BIT_8));

            // The containers are added in the same order as BYTE_NAMES, and both setByteValue and
            // nextDataItem rely on position i holding BYTE_NAMES[i].
            addDataItem(new BitContainer(BYTE_NAMES[0], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(CR));
            workingTemplate.addBitItem(createBitDI(CALL_CONTROL));
            workingTemplate.addBitItem(createBitDI(SECOND_BYTE_BIT_3_CONTENT, SECOND_BYTE_BIT_3));
            workingTemplate.addBitItem(createBitDI(MOSMS_CONTROL));
            workingTemplate.addBitItem(createBitDI(SECOND_BYTE_BIT_5_CONTENT, SECOND_BYTE_BIT_5));
            workingTemplate.addBitItem(createBitDI(UCS2_ENTRY));
            workingTemplate.addBitItem(createBitDI(UCS2_DISPLAY));
            workingTemplate.addBitItem(createBitDI(SECOND_BYTE_BIT_8_CONTENT, SECOND_BYTE_BIT_8));

            addDataItem(new BitContainer(BYTE_NAMES[1], workingTemplate));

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

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(SELECT_ITEM));
            workingTemplate.addBitItem(createBitDI(SEND_SHORT_MESSAGE));
            workingTemplate.addBitItem(createBitDI(SEND_SS));
            workingTemplate.addBitItem(createBitDI(SEND_USSD));
            workingTemplate.addBitItem(createBitDI(SET_UP_CALL));
            workingTemplate.addBitItem(createBitDI(SET_UP_MENU));
            workingTemplate.addBitItem(createBitDI(PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI));
            workingTemplate.addBitItem(createBitDI(PROVIDE_NMR));

            addDataItem(new BitContainer(BYTE_NAMES[3], workingTemplate));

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

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(LANGUAGE_SELECTION_EVENT));
            workingTemplate.addBitItem(createBitDI(BROWSER_TERMINATION_EVENT));
            workingTemplate.addBitItem(createBitDI(DATA_AVAILABLE_EVENT));
            workingTemplate.addBitItem(createBitDI(CHANNEL_STATUS_EVENT));
            workingTemplate.addBitItem(createBitDI(ACCESS_TECHNOLOGY_CHANGED_EVENT));
            workingTemplate.addBitItem(createBitDI(DISPLAY_PARAMETERS_CHANGED_EVENT));
            workingTemplate.addBitItem(createBitDI(LOCAL_CONNECTION));
            workingTemplate.addBitItem(createBitDI(NETWORK_SEARCH_MODE_CHANGE));

            addDataItem(new BitContainer(BYTE_NAMES[5], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(POWER_ON_CARD));
            workingTemplate.addBitItem(createBitDI(POWER_OFF_CARD));
            workingTemplate.addBitItem(createBitDI(PERFORM_CARD_APDU));
            workingTemplate.addBitItem(createBitDI(GET_READER_STATUS_CARD_READER_STATUS));
            workingTemplate.addBitItem(createBitDI(GET_READER_STATUS_CARD_READER_IDENTIFIER));

            // Each byte has to add up to eight bits; this one has five named bits, so three RFU
            // bits are added to fill it.
            addRFUBits(3, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[6], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(TIMER_MANAGEMENT_START_STOP));
            workingTemplate.addBitItem(createBitDI(TIMER_MANAGEMENT_GET_CURRENT_VALUE));
            workingTemplate.addBitItem(createBitDI(PROVIDE_DTT));
            workingTemplate.addBitItem(createBitDI(EIGHTH_BYTE_BIT_4_CONTENT, EIGHTH_BYTE_BIT_4));
            workingTemplate.addBitItem(createBitDI(SET_UP_IDLE_MODE_TEXT));
            workingTemplate.addBitItem(createBitDI(RUN_AT_COMMAND));
            workingTemplate.addBitItem(createBitDI(EIGHTH_BYTE_BIT_7_CONTENT, EIGHTH_BYTE_BIT_7));
            workingTemplate.addBitItem(createBitDI(EIGHTH_BYTE_BIT_8_CONTENT, EIGHTH_BYTE_BIT_8));

            addDataItem(new BitContainer(BYTE_NAMES[7], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(NINTH_BYTE_BIT_1_CONTENT, NINTH_BYTE_BIT_1));
            workingTemplate.addBitItem(createBitDI(SEND_DTMF));
            workingTemplate.addBitItem(createBitDI(NINTH_BYTE_BIT_3_CONTENT, NINTH_BYTE_BIT_3));
            workingTemplate.addBitItem(createBitDI(PROV_LOC_INFO_LANG));
            workingTemplate.addBitItem(createBitDI(PROV_LOC_INFO_TIMING_ADV));
            workingTemplate.addBitItem(createBitDI(LANGUAGE_NOTIFICATION));
            workingTemplate.addBitItem(createBitDI(LAUNCH_BROWSER));
            workingTemplate.addBitItem(createBitDI(PROV_LOC_INFO_ACCESS_TECHNOLOGY));

            addDataItem(new BitContainer(BYTE_NAMES[8], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(SKS_FOR_SELECT_ITEM));
            workingTemplate.addBitItem(createBitDI(SKS_FOR_SET_UP_MENU));

            // Two soft key bits plus six RFU bits make up the full byte.
            addRFUBits(6, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[9], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();
            // Byte 11 is one 8-bit numeric field, with no flag bits.
            workingTemplate.addItem(new BitFieldDI(MAX_NUM_SOFT_KEYS_AVAILABLE, NumericCoding.DECIMAL, 8));

            addDataItem(new BitContainer(BYTE_NAMES[10], workingTemplate));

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

            workingTemplate = new ReverseBitItemTemplate();
            workingTemplate.addBitItem(createBitDI(CSD_SUPPORT_BY_ME));
            workingTemplate.addBitItem(createBitDI(GPRS_SUPPORT_BY_ME));
            workingTemplate.addBitItem(createBitDI(BLUETOOTH_SUPPORTED_BY_ME));
            workingTemplate.addBitItem(createBitDI(IRDA_SUPPORTED_BY_ME));
            workingTemplate.addBitItem(createBitDI(RS232_SUPPORTED_BY_ME));

            // Five flag bits plus a 3-bit channel count fill byte 13, so the channel count tops
            // out at 7.
            workingTemplate.addBitItem(new BitFieldDI(NUMBER_OF_CHANNELS, NumericCoding.DECIMAL, 3));

            addDataItem(new BitContainer(BYTE_NAMES[12], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            // The 5-bit field takes the low bits, then two RFU bits and the sizing flag fill the
            // top of the byte: 5 + 2 + 1 = 8.
            workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_DOWN, NumericCoding.DECIMAL, 5));

            addRFUBits(2, workingTemplate);

            workingTemplate.addBitItem(createBitDI(SCRN_SIZING_PARAMS));

            addDataItem(new BitContainer(BYTE_NAMES[13], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            // The 7-bit width field and one font flag fill the byte, 7 + 1 = 8.
            workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_ACROSS, NumericCoding.DECIMAL, 7));

            workingTemplate.addBitItem(createBitDI(VARIABLE_SIZED_FONTS));

            addDataItem(new BitContainer(BYTE_NAMES[14], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(DISPLAY_CAN_BE_RESIZED));
            workingTemplate.addItem(createBitDI(TEXT_WRAPPING));
            workingTemplate.addItem(createBitDI(TEXT_SCROLLING));
            workingTemplate.addItem(createBitDI(TEXT_ATTRIBUTES));

            addRFUBits(1, workingTemplate);

            // Four flags, one RFU bit and this 3-bit field make 8 bits.
            workingTemplate.addItem(new BitFieldDI(WIDTH_REDUCTION_WHEN_IN_A_MENU, NumericCoding.DECIMAL, 3));

            addDataItem(new BitContainer(BYTE_NAMES[15], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(TCP_UICC_IN_CLIENT_MODE_REMOTE));
            workingTemplate.addItem(createBitDI(UDP_UICC_IN_CLIENT_MODE_REMOTE));

            addRFUBits(5, workingTemplate);

            workingTemplate.addItem(createBitDI(HSDPA));

            addDataItem(new BitContainer(BYTE_NAMES[16], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(DISPLAY_TEXT_VARIABLE_TIME_OUT));
            workingTemplate.addItem(createBitDI(GET_INKEY_HELP_SUPPORTED_WHILE_WAITING_FOR_RESPONSE_OR_TIMEOUT));
            workingTemplate.addItem(createBitDI(USB_SUPPORTED_BY_ME));
            workingTemplate.addItem(createBitDI(GET_INKEY_VARIABLE_TIMEOUT));
            addRFUBits(1, workingTemplate);
            workingTemplate.addItem(createBitDI(CALL_CONTROL_ON_GPRS));
            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_IMEISV));
            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_SEARCH_MODE_CHANGE));

            addDataItem(new BitContainer(BYTE_NAMES[17], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            // A 4-bit numeric field in the low bits and four RFU bits fill the byte;
            // setNumericField has no branch for this name, so writing it always returns false.
            workingTemplate.addItem(new BitFieldDI(PROTOCOL_VERSION, NumericCoding.DECIMAL, 4));

            addRFUBits(4, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[18], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(SEND_CDMA_SMS));
            workingTemplate.addItem(createBitDI(CDMA_SMS_PP_DATA_DOWNLOAD));
            workingTemplate.addItem(createBitDI(CDMA_SMS_BROADCAST_DATA_DOWNLOAD));

            addRFUBits(5, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[19], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(WML_BROWSER_SUPPORTED_BY_TERMINAL));
            workingTemplate.addItem(createBitDI(XHTML_BROWSER_SUPPORTED_BY_TERMINAL));
            workingTemplate.addItem(createBitDI(HTML_BROWSER_SUPPORTED_BY_TERMINAL));
            workingTemplate.addItem(createBitDI(CHTML_BROWSER_SUPPORTED_BY_TERMINAL));

            addRFUBits(4, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[20], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(UTRAN_PS_WITH_EXTENDED_PARAMETERS));
            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_BATTERY_STATE));
            workingTemplate.addItem(createBitDI(PLAY_TONE_MELODY_AND_THEMED));
            workingTemplate.addItem(createBitDI(MULTIMEDIA_CALLS_IN_SET_UP_CALL));
            workingTemplate.addItem(createBitDI(TOOLKIT_INITIATED_GBA));
            workingTemplate.addItem(createBitDI(RETRIEVE_MULTIMEDIA_MESSAGE));
            workingTemplate.addItem(createBitDI(SUBMIT_MULTIMEDIA_MESSAGE));
            workingTemplate.addItem(createBitDI(DISPLAY_MULTIMEDIA_MESSAGE));

            addDataItem(new BitContainer(BYTE_NAMES[21], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(SET_FRAMES));
            workingTemplate.addItem(createBitDI(GET_FRAMES_STATUS));
            workingTemplate.addItem(createBitDI(MMS_NOTIFICATION_DOWNLOAD));

            addRFUBits(2, workingTemplate);

            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_NMR_MEID));
            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_NMR_UTRAN));
            workingTemplate.addItem(createBitDI(USSD_DATA_DOWNLOAD_AND_APPLICATION_MODE));

            addDataItem(new BitContainer(BYTE_NAMES[22], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            // The frames field is given an explicit four-bit all-false initial value instead of a
            // width, and getMaxNumberOfFramesSupported reads back the same four bits.
            workingTemplate.addItem(new BitFieldDI(MAX_NUMBER_OF_FRAMES, NumericCoding.DECIMAL, new boolean[] { false, false, false, false }));

            addRFUBits(4, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[23], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(EVENT_BROWSING_STATUS));

            addRFUBits(1, workingTemplate);

            // Browsing status sits at bit 1 and frame parameters changed at bit 3; the RFU bit in
            // between keeps that spacing.
            workingTemplate.addItem(createBitDI(EVENT_FRAME_PARAMETERS_CHANGED));

            addRFUBits(5, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[24], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            // Bytes 26 and 27 hold only RFU bits, but they have to stay so that bytes 28 onward
            // keep their byte numbers.
            addRFUBits(8, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[25], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            addRFUBits(8, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[26], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(ALIGNMENT_LEFT));
            workingTemplate.addItem(createBitDI(ALIGNMENT_CENTER));
            workingTemplate.addItem(createBitDI(ALIGNMENT_RIGHT));
            workingTemplate.addItem(createBitDI(FONT_SIZE_NORMAL));
            workingTemplate.addItem(createBitDI(FONT_SIZE_LARGE));
            workingTemplate.addItem(createBitDI(FONT_SIZE_SMALL));

            addRFUBits(2, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[27], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(STYLE_NORMAL));
            workingTemplate.addItem(createBitDI(STYLE_BOLD));
            workingTemplate.addItem(createBitDI(STYLE_ITALIC));
            workingTemplate.addItem(createBitDI(STYLE_UNDERLINED));
            workingTemplate.addItem(createBitDI(STYLE_STRIKETHROUGH));
            workingTemplate.addItem(createBitDI(STYLE_TEXT_FOREGROUND_COLOUR));
            workingTemplate.addItem(createBitDI(STYLE_TEXT_BACKGROUND_COLOUR));

            addRFUBits(1, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[28], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(I_WLAN_BEARER_SUPPORT));
            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_WSID));
            workingTemplate.addItem(createBitDI(TERMINAL_APPLICATIONS));
            workingTemplate.addItem(createBitDI(STEERING_OF_ROAMING));
            workingTemplate.addItem(createBitDI(ACTIVATE));
            workingTemplate.addItem(createBitDI(GEOGRAPHICAL_LOCATION_REQUEST));
            workingTemplate.addItem(createBitDI(PROVIDE_LOCAL_INFORMATION_BROADCAST_NETWORK_INFORMATION));
            workingTemplate.addItem(createBitDI(STEERING_OF_ROAMING_FOR_IWLAN));

            addDataItem(new BitContainer(BYTE_NAMES[29], workingTemplate));

            workingTemplate = new ReverseBitItemTemplate();

            workingTemplate.addItem(createBitDI(PROACTIVE_CONTACTLESS_STATE_CHANGED));
            workingTemplate.addItem(createBitDI(CSG_CELL_DISCOVERY));
            workingTemplate.addItem(createBitDI(CONFIRMATION_PARAMETERS_SUPPORTED_OPEN_CHANNEL_IN_TERMINAL_SERVER_MODE));
            workingTemplate.addItem(createBitDI(COMMUNICATION_CONTROL_FOR_IMS));
            workingTemplate.addItem(createBitDI(SUPPORT_OF_CAT_OVER_MODEM_INTERFACE));

            addRFUBits(3, workingTemplate);

            addDataItem(new BitContainer(BYTE_NAMES[30], workingTemplate));
        }

        private static BitDI createBitDI(String content, String name) {
            BitDI bitDi = new BitDI(content, BooleanEnumCoding.YES_NO, false);
            // Every bit built here carries a NAME_PROPERTY, and this property is what
            // ByNameProperty matches in setSupport and supports.
            bitDi.setProperty(NAME_PROPERTY, new BasicStringHolder(name));
            return bitDi;
        }

        private static BitDI createBitDI(String name) {
            // For bits with no alias, the label and the lookup name are the same string.
            return createBitDI(name, name);
        }

        private static void addRFUBits(int num, ReverseBitItemTemplate template) {
            for (int i = 0; i < num; i++) {
                // RFU bits get no NAME_PROPERTY, so name lookups never find them and they can only
                // change through setByteValue, setBitValue or parsing.
                template.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
            }
        }

        @Override
        protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {
            // Indices inside the named byte list reuse a copy of the fixed byte at that position;
            // any later index falls back to a generic RFU byte, which lets profiles longer than
            // the table still be parsed.
            if (index < BYTE_NAMES.length) {
                // The copy goes through the clone manager so that every parse gets its own items,
                // and parsing never changes the template's stored byte.
                return (DataItem) manager.getCopy(getDataItem(index));
            } else {
                return createSubsequentByte();
            }
        }
    }

    /**
     * Comparison object that compares the name property of an Item to a specified name.
     */
    private static class ByNameProperty implements Comparison {
        private StringHolder itemNameProperty;

        /**
         * Constructs a ByNameProperty.
         * 
         * @param nameProperty - the name that must be associated with the property key.
         * @exception NullPointerException - thrown if nameProperty is <code>null</code>.
         */
        public ByNameProperty(String nameProperty) {
            // A null name fails here at once, instead of later inside the comparison.
            if (nameProperty == null) {
                throw new NullPointerException();
            } else {
                itemNameProperty = new BasicStringHolder(nameProperty);
            }
        }

        /**
         * @see Comparison#compareTo(Item)
         */
        @Override
        public boolean compareTo(Item item) {
            // Items without a name property, such as RFU bits and numeric fields, never match.
            return itemNameProperty.equals(item.getProperty(NAME_PROPERTY));
        }
    }
}
