package aspects.applications.gsm.toolkit.general;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.structure.Item;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * This class is a representation of the terminal profile.
 */
public class TerminalProfile extends DataGroup 
{
	static final long serialVersionUID = 7817771103209006226L; 
    
    public static final String NAME_STR = "Profile";
    public static final String PD_STR = "Profile download";
    public static final String SMS_PP_DOWNLOAD = "SMS-PP download";
    public static final String CELL_BROADCAST_DOWNLOAD = 
        "Cell Broadcast data download";
    public static final String MENU_SELECTION = "Menu selection";
    public static final String SMS_RESPONSE_CODE = 
        "'9EXX' response code for SIM data download error";
    public static final String TIMER_EXPIRATION = "Timer expiration";
    public static final String USSD_CC_STR = 
        "USSD string data object supported in Call Control";
    public static final String REDIAL_CC_STR = 
        "Envelope Call Control always sent to the SIM during automatic redial " +
        "mode";
    public static final String CR_STR = "Command result";
    public static final String CALL_CONTROL = "Call Control by SIM";
    public static final String CELL_ID_CC_STR = 
        "Cell Identity included in Call Control by SIM";
    public static final String MOSMS_CONTROL = "MO short message control by SIM";
    public static final String INDICATION_STR = 
        "Handling of the alpha identifier according to subclause 9.1.3";
	public static final String UCS2_ENTRY_STR = "UCS2 Entry supported";
	public static final String UCS2_DISPLAY_STR = "UCS2 Display supported";
	public static final String EXT_TEXT_STR = 
	    "Display of the extension text";
	public static final String DISPLAY_TEXT = "Proactive SIM: DISPLAY TEXT";
	public static final String GET_INKEY = "Proactive SIM:  GET INKEY";
	public static final String GET_INPUT = "Proactive SIM:  GET INPUT";
	public static final String MORE_TIME = "Proactive SIM:  MORE TIME";
	public static final String PLAY_TONE = "Proactive SIM: PLAY TONE";
	public static final String POLL_INTERVAL = "Proactive SIM:  POLL INTERVAL";
	public static final String POLLING_OFF = "Proactive SIM:  POLLING OFF";
	public static final String REFRESH = "Proactive SIM:  REFRESH";
	public static final String SELECT_ITEM = "Proactive SIM: SELECT ITEM";
	public static final String SEND_SHORT_MESSAGE = 
	    "Proactive SIM: SEND SHORT MESSAGE";
	public static final String SEND_SS = "Proactive SIM: SEND SS";
	public static final String SEND_USSD = "Proactive SIM: SEND USSD";
	public static final String SET_UP_CALL = "Proactive SIM: SET UP CALL";
	public static final String SET_UP_MENU = "Proactive SIM: SET UP MENU";
	public static final String PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI = 
	    "Proactive SIM: PROVIDE LOCAL INFORMATION (MCC, MNC, LAC, Cell ID & " +
	    "IMEI)";
    public static final String PROVIDE_NMR_STR = 
        "Proactive SIM: PROVIDE LOCAL INFORMATION - (NMR)";
	public static final String SET_UP_EVENT_LIST = 
	    "Proactive SIM: SET UP EVENT LIST";
	public static final String MT_CALL = "Event: MT call";
	public static final String CALL_CONNECTED = "Event: Call connected";
	public static final String CALL_DISCONECTED = "Event: Call disconnected";
	public static final String LOCATION_STATUS = "Event: Location status";
	public static final String USER_ACTIVITY = "Event: User activity";
	public static final String IDLE_SCREEN = "Event: Idle screen available";
	public static final String CARD_READER_STATUS = "Event: Card reader status";
	public static final String LANGUAGE_SELECTION = 
	    "Event: Language selection";
	public static final String BROWSER_TERMINATION = 
	    "Event: Browser Termination";
	public static final String DATA_AVAILABLE = "Event: Data available";
	public static final String CHANNEL_STATUS = "Event: Channel Status";
	public static final String ACCESS_TECHNOLOGY_CHANGE = 
	    "Event: Access Technology Change";
	public static final String DISPLAY_PARAMETERS_CHANGED = 
	    "Event: Display parameters changed";
	public static final String LOCAL_CONNECTION = "Event: Local Connection";
	public static final String POWER_ON_CARD = "Proactive SIM: POWER ON CARD";
	public static final String POWER_OFF_CARD = "Proactive SIM: POWER OFF CARD";
	public static final String PERFORM_CARD_APDU = 
	    "Proactive SIM: PERFORM CARD APDU";
	public static final String GET_READER_STATUS_CARD_READER_STATUS = 
	    "Proactive SIM: GET READER STATUS (Card reader status)";
	public static final String GET_READER_STATUS_CARD_READER_IDENTIFIER = 
	    "Proactive SIM: GET READER STATUS (Card reader identifier)";
	public static final String TIMER_MANAGEMENT = 
	    "Proactive SIM: TIMER MANAGEMENT (start, stop)";
	public static final String TIMER_MANAGEMENT_EX = 
	    "Proactive SIM: TIMER MANAGEMENT (get current value";
	public static final String PROVIDE_DTT_STR = 
	    "Proactive SIM: PROVIDE LOCAL INFORMATION (date, time and time zone)";
	public static final String BINARY_CHOICE_STR = 
	    "Binary choice in GET INKEY";
	public static final String SET_UP_IDLE_MODE_TEXT = 
	    "SET UP IDLE MODE TEXT";
	public static final String RUN_AT_COMMAND = 
	    "RUN AT COMMAND (i.e. class \"b\" is supported)";
	public static final String SECOND_ALPHA_ID_STR = 
	    "2nd alpha identifier in SET UP CALL";
	public static final String SECOND_CCP_STR = 
	    "2nd capability configuration parameter";
	public static final String SUSTAINED_DT_STR = 
	    "Sustained DISPLAY TEXT";
    public static final String SEND_DTMF = "SEND DTMF Command";	
    public static final String PROV_LOC_INFO_BCCH_CH_LIST_CODING = 
        "Proactive SIM: PROVIDE LOCAL INFORMATION - BCCH Channel List coding " +
        "as in subclause 12.39";
    public static final String PROV_LOC_INFO_LANG = 
        "Proactive SIM: PROVIDE LOCAL INFORMATION (language)";
    public static final String PROV_LOC_INFO_TIMING_ADV = 
    	"Proactive SIM: PROVIDE LOCAL INFORMATION (Timing Advance)";
    public static final String LANGUAGE_NOTIFICATION = 
        "Proactive SIM: LANGUAGE NOIFICATION";
    public static final String LAUNCH_BROWSER = 
        "Proactive SIM: LAUNCH BROWSER";
    public static final String PROV_LOC_INFO_ACCESS_TECH = 
        "Proactive SIM: PROVIDE LOCAL INFORMATION (Access Technology)";
    public static final String SKS_FOR_SELECT_ITEM = 
    	"Soft keys support for SELECT ITEM";
    public static final String SKS_FOR_SET_UP_MENU = 
    	"Soft keys support for SET UP MENU";
    public static final String MAX_NUM_SOFT_KEYS_AVAILABLE = 
    	"Maximum number of soft keys available";
    public static final String OPEN_CHANNEL= 
    	"Proactive SIM: OPEN CHANNEL";
    public static final String CLOSE_CHANNEL= 
    	"Proactive SIM: CLOSE CHANNEL";
    public static final String RECEIVE_DATA = 
    	"Proactive SIM: RECEIVE DATA";
    public static final String SEND_DATA= 
    	"Proactive SIM: SEND DATA";
    public static final String GET_CHANNEL_STATUS= 
    	"Proactive SIM: GET CHANNEL STATUS";
    public static final String SERVICE_SEARCH= 
    	"Proactive SIM: SERVICE SEARCH";
    public static final String GET_SERVICE_INFORMATION= 
    	"Proactive SIM: GET SERVICE INFORMATION";
    public static final String DECLARE_SERVICE= 
    	"Proactive SIM: DECLARE SERVICE";
    public static final String CSD_SUPPORT_BY_ME= 
    	"CSD supported by ME";
    public static final String GPRS_SUPPORTED_BY_ME= 
    	"GPRS supported by ME";
    public static final String NUM_OF_CHANNELS_SUPPORTED_BY_ME= 
    	"Number Of Channels Supported by ME";
    public static final String NUMBER_OF_CHARS_DOWN= 
    	"Number of characters supported down the ME display";
    public static final String SCRN_SIZING_PARAMS= 
    	"Screen Sizing Parameters supported";
    public static final String NUMBER_OF_CHARS_ACROSS= 
    	"Number of characters supported across the ME display";
    public static final String VARIABLE_SIZED_FONTS= 
    	"Variable size fonts supported";
    public static final String DISPLAY_CAN_BE_RESIZED= 
    	"Display can be resized";
    public static final String TEXT_WRAPPING= 
    	"Text Wrapping supported";
    public static final String TEXT_SCROLLING= 
    	"Text Scrolling supported";
    public static final String TEXT_ATTRIBUTE= 
    	"Text Attribute supported";
    public static final String WIDTH_REDUCTION_WHEN_IN_A_MENU= 
    	"Width reduction when in a menu";
    public static final String TCP = "TCP";
    public static final String UDP = "UDP";    
    public static final String TIA_ETA_PROTOCOL_VERSION = "Protocol Version";    
    
    public static final int DEFAULT_SUPPORT = -1;
    public static final int CLASS_1 = 0;
    public static final int CLASS_1BIS = 1;
    public static final int CLASS_2 = 2;
    public static final int CLASS_3 = 3;
    public static final int CLASS_3A = 4;
    public static final int CLASS_3B = 5;
    public static final int CLASS_3AB = 6;
        
    private static DataTemplate template = null;
    
    /**
     * Default constructor.  By default, all capabilities are supported. 
     */
    public TerminalProfile() 
    {
        // The no-argument form delegates to DEFAULT_SUPPORT, which enables every feature.
        this(ToolkitClass.DEFAULT_SUPPORT);
    }

    /**
     * Construct a TerminalProfile based on the specified ToolkitClass. 
     * @param toolkitClass the SAT class - {null, A, B, C, D, E, F}
     */
    public TerminalProfile(final ToolkitClass toolkitClass)
    {
        // The template is fetched through a static method because it has to exist before the super
        // constructor runs.
        super(NAME_STR, getTPTemplate());
        // initialise is called before any setter. The setters look up items by name, so they find
        // nothing until the group has been populated from the template.
        initialise();
        // A NO_SUPPORT profile has every flag false and every numeric field 0.
        if (toolkitClass.equals(ToolkitClass.NO_SUPPORT))
        {
            configureSupport(false);
        }
        else if (toolkitClass.equals(ToolkitClass.DEFAULT_SUPPORT))
        {
            configureSupport(true);
        }
        else 
        {
        	// Should be for SAT classes only - just an alternative way 
        	// of constructing compared with above.  
            configureSupport(true);
            // Each setter receives the result of an equality check, so exactly one of the six
            // class groups remains true. If a class appears in none of these checks, all six
            // groups are cleared.
            setClassASupport(toolkitClass.equals(ToolkitClass.CLASS_A));
            setClassBSupport(toolkitClass.equals(ToolkitClass.CLASS_B));
            setClassCSupport(toolkitClass.equals(ToolkitClass.CLASS_C));
            setClassDSupport(toolkitClass.equals(ToolkitClass.CLASS_D));
            setClassESupport(toolkitClass.equals(ToolkitClass.CLASS_E));
            setClassFSupport(toolkitClass.equals(ToolkitClass.CLASS_F));
        }
    }
    
    /**
     * Construct a terminal profile of the specified mobile equipment class - 
     * the available classes are:
     * <ul>
     * <li>CLASS_1</li>
     * <li>CLASS_1BIS</li>
     * <li>CLASS_2</li>
     * <li>CLASS_3</li>
     * <li>CLASS_3A</li>
     * <li>CLASS_3B</li>
     * <li>CLASS_3AB</li>
     * </ul>
     * Any other value configures all capabilities to be supported.
     * @param mobileEquipmentClass the class of the mobile equipment.
     */
    public TerminalProfile(final int mobileEquipmentClass)
    {
        super(NAME_STR, getTPTemplate());
        initialise();
        
        // Each class builds on the one below it, so a higher class is a superset of the lower
        // ones. Any flag not listed in the chosen class keeps its template default of false.
        switch (mobileEquipmentClass)
        {
            case (CLASS_1) :
                configureClass1Support();
                
                break;
            case (CLASS_1BIS) :
                configureClass1BisSupport();
                
                break;
            case (CLASS_2) :
                configureClass2Support();
                
                break;
            case (CLASS_3) :
                configureClass3Support();
                
                break;
            case (CLASS_3A) :
                configureClass3ASupport();
            
                break;
            case (CLASS_3B) :
                configureClass3BSupport();
            
                break;
            case (CLASS_3AB) :
                configureClass3ABSupport();
            
                break;
            // An unrecognised int, including DEFAULT_SUPPORT (-1), falls back to full support.
            default :
                configureSupport();
        }
    }
    
    /**
     * Returns the template for the terminal's profile.
     * 
     * @return the DataTemplate for the terminal's profile.
     */
    private static DataTemplate getTPTemplate()
    {
        // The template is created lazily and then shared by every TerminalProfile. The check is
        // not synchronised, so two threads arriving at once could each create one.
        if (template == null)
        {
            template = new TerminalProfile.Template();
        }        
        return template;
    }

    /**
     * Configure the terminal profile to have the specified class a support. 
     * @param supported true if the class is supported, false otherwise.  
     */
    public void setClassASupport(final boolean supported)
    {
        // Class A covers the card reader commands and the card reader status event.
        setSupport(supported, GET_READER_STATUS_CARD_READER_IDENTIFIER);
        setSupport(supported, GET_READER_STATUS_CARD_READER_STATUS);
        setSupport(supported, PERFORM_CARD_APDU);
        setSupport(supported, POWER_ON_CARD);
        setSupport(supported, POWER_OFF_CARD);
        setSupport(supported, CARD_READER_STATUS);
    }

    /**
     * Configure the terminal profile to have the specified class b support. 
     * @param supported true if the class is supported, false otherwise.  
     */
    public void setClassBSupport(final boolean supported)
    {
        setSupport(supported, RUN_AT_COMMAND);
    }

    /**
     * Configure the terminal profile to have the specified class c support. 
     * @param supported true if the class is supported, false otherwise.  
     */
    public void setClassCSupport(final boolean supported)
    {
        setSupport(supported, LAUNCH_BROWSER);
        setSupport(supported, BROWSER_TERMINATION);
    }

    /**
     * Configure the terminal profile to have the specified class d support. 
     * @param supported true if the class is supported, false otherwise.  
     */
    public void setClassDSupport(final boolean supported)
    {
        setSupport(supported, SKS_FOR_SELECT_ITEM);
        setSupport(supported, SKS_FOR_SET_UP_MENU);
    }

    /**
     * Configure the terminal profile to have the specified class e support. 
     * @param supported true if the class is supported, false otherwise.  
     */
    public void setClassESupport(final boolean supported)
    {
        // The class E group includes the two BIP events as well as the channel commands.
        setSupport(supported, OPEN_CHANNEL);
        setSupport(supported, CLOSE_CHANNEL);
        setSupport(supported, RECEIVE_DATA);
        setSupport(supported, SEND_DATA);
        setSupport(supported, GET_CHANNEL_STATUS);
        setSupport(supported, DATA_AVAILABLE);
        setSupport(supported, CHANNEL_STATUS);
    }
    
    /**
     * Configure the terminal profile to have the specified class f support. 
     * @param supported true if the class is supported, false otherwise.  
     */
    public void setClassFSupport(final boolean supported)
    {
        // The class F group includes the local connection event as well as the service commands.
        setSupport(supported, SERVICE_SEARCH);
        setSupport(supported, GET_SERVICE_INFORMATION);
        setSupport(supported, DECLARE_SERVICE);
        setSupport(supported, LOCAL_CONNECTION);
    }
    
    /**
     * Configure all interface elements/capabilities to be supported.  This is a 
     * short-hand method for configuring full support. 
     * @return true if success, false otherwise.  
     */
    public boolean configureSupport()
    {
        configureSupport(true);
        
        // Always returns true. The result of the individual setters is not checked.
        return true;
    }
    
    /**
     * Configure all interface elements/capabilities to be supported or not 
     * (depending on the value of supported).  This is a 
     * short-hand method for configuring full support or no support. 
     * To configure more specifically, use the setSupport methods.
     * @param supported true if all elements are to be supported, false 
     * otherwise.  
     */
    public void configureSupport(final boolean supported)
    {
    	profileDownload(supported);
    	smsPPDownload(supported);
    	cellBroadcastDownload(supported);
    	menuSelection(supported);
    	response9EXX(supported);
    	timerExpiration(supported);
    	ussdInCallControl(supported);
    	redialCallControl(supported);
    	commandResult(supported);
    	callControl(supported);
    	cellIDInCallControl(supported);
    	moSmsControl(supported);
    	indication(supported);
    	ucs2Entry(supported);
    	ucs2Display(supported);
    	extensionText(supported);
    	displayText(supported);
    	getInkey(supported);
    	getInput(supported);
    	moreTime(supported);
    	playTone(supported);
    	pollInterval(supported);
    	pollingOff(supported);
    	refresh(supported);
    	selectItem(supported);
    	sendShortMessage(supported);
    	sendSS(supported);
    	sendUSSD(supported);
    	setUpCall(supported);
    	setUpMenu(supported);
    	setProvLocInfoMCC_MNC_LAC_CellID_IMEI(supported);
        provideNetworkMeasurementResults(supported);
        setUpEventList(supported);
        mtCallEvent(supported);
        callConnectedEvent(supported);
        callDisconnectedEvent(supported);
        locationStatusEvent(supported);
        userActivityEvent(supported);
        idleScreenAvailableEvent(supported);
        cardReaderStatusEvent(supported);
        languageSelectionEvent(supported);
        browserTerminationEvent(supported);
        dataAvailableEvent(supported);
        channelStatusEvent(supported);
        accessTechnologyChangeEvent(supported);
        displayParametersChangedEvent(supported);
        localConnectionEvent(supported);
        powerOnCard(supported);
        powerOffCard(supported);
        performCardApdu(supported);
        getReaderStatusCardReaderStatus(supported);
        getReaderStatusCardReaderIdentifier(supported);
        timerManagement(supported);
        extendedTimerManagement(supported);
        dateTimeTimezone(supported);
        binaryChoice(supported);
        setUpIdleModeText(supported);
        runATCommand(supported);
        secondAlphaIdentifier(supported);
        secondCCP(supported);
        sustainedDisplayText(supported);
        sendDTMF(supported);
        localInformationBCCHChannelList(supported);
        localInformationLanguage(supported);
        localInformationTimingAdvance(supported);
        languageNotification(supported);
        launchBrowser(supported);
        localInformationAccessTechnology(supported);
        softKeysSupportForSelectItem(supported);
        softKeysSupportForSetUpMenu(supported);
        openChannel(supported);
        closeChannel(supported);
        receiveData(supported);
        sendData(supported);
        getChannelStatus(supported);
        serviceSearch(supported);
        getServiceInformation(supported);
        declareService(supported);
        csdSupportByME(supported);
        gprsSupportByME(supported);
        screenSizingParameters(supported);
        variableSizedFonts(supported);
        displayCanBeResized(supported);
        textWrapping(supported);
        textScrolling(supported);
        textAttribute(supported);
        TCP(supported);
        UDP(supported);
        
        // Numeric fields are not flags, so they are set separately. Full support uses 4 characters
        // down, 15 across and a width reduction of 2. Soft keys and channels stay at 0 even under
        // full support.
        if (supported)
        {
        	setNumericField(0, MAX_NUM_SOFT_KEYS_AVAILABLE);
        	setNumericField(0, NUM_OF_CHANNELS_SUPPORTED_BY_ME);
        	setNumericField(4, NUMBER_OF_CHARS_DOWN);
        	setNumericField(15, NUMBER_OF_CHARS_ACROSS);
        	setNumericField(2, WIDTH_REDUCTION_WHEN_IN_A_MENU);
        	// setNumericField has no case for this name, so this call returns false and leaves the
        	// field as it was.
        	setNumericField(0, TIA_ETA_PROTOCOL_VERSION);
        }
        else
        {
        	setNumericField(0, MAX_NUM_SOFT_KEYS_AVAILABLE);
        	setNumericField(0, NUM_OF_CHANNELS_SUPPORTED_BY_ME);
        	setNumericField(0, NUMBER_OF_CHARS_DOWN);
        	setNumericField(0, NUMBER_OF_CHARS_ACROSS);
        	setNumericField(0, WIDTH_REDUCTION_WHEN_IN_A_MENU);
        	setNumericField(0, TIA_ETA_PROTOCOL_VERSION);
        }
    }
    
    /**
     * Set the state of profile download support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean profileDownload(final boolean supported)
    {
        return setSupport(supported, PD_STR);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.   
     */
    public boolean supportsProfileDownload()
    {
        return supports(PD_STR);
    }
    
    /**
     * Set the state of SMS-PP download support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean smsPPDownload(final boolean supported)
    {
        return setSupport(supported, SMS_PP_DOWNLOAD);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSMSPPDownload()
    {
        return supports(SMS_PP_DOWNLOAD);
    }
    
    /**
     * Set the state of cell broadcast download support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean cellBroadcastDownload(final boolean supported)
    {
        return setSupport(supported, CELL_BROADCAST_DOWNLOAD);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCellBroadcastDownload()
    {
        return supports(CELL_BROADCAST_DOWNLOAD);
    }
    
    /**
     * Set the state of menu selection support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean menuSelection(final boolean supported)
    {
        return setSupport(supported, MENU_SELECTION);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsMenuSelection()
    {
        return supports(MENU_SELECTION);
    }
    
    /**
     * Set the state of SIM data download error with the '9EXX' response code 
     * support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean response9EXX(final boolean supported)
    {
        return setSupport(supported, SMS_RESPONSE_CODE);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsResponse9EXX()
    {
        return supports(SMS_RESPONSE_CODE);
    }
    
    /**
     * Set the state of timer expiration support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean timerExpiration(final boolean supported)
    {
        return setSupport(supported, TIMER_EXPIRATION);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsTimerExpiration()
    {
        return supports(TIMER_EXPIRATION);
    }
    
    /**
     * Set the state of USSD string in Call Control data object support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean ussdInCallControl(final boolean supported)
    {
        return setSupport(supported, USSD_CC_STR);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsUssdInCallControl()
    {
        return supports(USSD_CC_STR);
    }
    
    /**
     * Set the state of Envelope Call Control always sent to the SIM during 
     * automatic redial mode support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean redialCallControl(final boolean supported)
    {
        return setSupport(supported, REDIAL_CC_STR);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsRedialCallControl()
    {
        return supports(REDIAL_CC_STR);
    }
    
    /**
     * Set the state of command result support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean commandResult(final boolean supported)
    {
        return setSupport(supported, CR_STR);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCommandResult()
    {
        return supports(CR_STR);
    }
    
    /**
     * Set the state of call control by SIM support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean callControl(final boolean supported)
    {
        return setSupport(supported, CALL_CONTROL);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCallControl()
    {
        return supports(CALL_CONTROL);
    }
    
    /**
     * Set the state of Cell Identity included in call control by SIM support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean cellIDInCallControl(final boolean supported)
    {
        return setSupport(supported, CELL_ID_CC_STR);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCellIDInCallControl()
    {
        return supports(CELL_ID_CC_STR);
    }
    
    /**
     * Set the state of MO short message control by SIM support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean moSmsControl(final boolean supported)
    {
        return setSupport(supported, MOSMS_CONTROL);
    }    
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsMoSmsControl()
    {
        return supports(MOSMS_CONTROL);
    }
    
    /**
     * Set the state of handling of the alpha identifier support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean indication(final boolean supported)
    {
        return setSupport(supported, INDICATION_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsIndication()
    {
        return supports(INDICATION_STR);
    }
    
    /**
     * Set the state of UCS2 entry support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean ucs2Entry(final boolean supported)
    {
        return setSupport(supported, UCS2_ENTRY_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsUcs2Entry()
    {
        return supports(UCS2_ENTRY_STR);
    }
    
    /**
     * Set the state of UCS2 display support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean ucs2Display(final boolean supported)
    {
        return setSupport(supported, UCS2_DISPLAY_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsUcs2Display()
    {
        return supports(UCS2_DISPLAY_STR);
    }
    
    /**
     * Set the state of extension text support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean extensionText(final boolean supported)
    {
        return setSupport(supported, EXT_TEXT_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsExtensionText()
    {
        return supports(EXT_TEXT_STR);
    }
    
    /**
     * Set the state of display text support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean displayText(final boolean supported)
    {
        return setSupport(supported, DISPLAY_TEXT);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsDisplayText()
    {
        return supports(DISPLAY_TEXT);
    }

    /**
     * Set the state of get inkey support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean getInkey(final boolean supported)
    {
        return setSupport(supported, GET_INKEY);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsGetInkey()
    {
        return supports(GET_INKEY);
    }
    
    /**
     * Set the state of get input support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean getInput(final boolean supported)
    {
        return setSupport(supported, GET_INPUT);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsGetInput()
    {
        return supports(GET_INPUT);
    }
    
    /**
     * Set the state of more time support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean moreTime(final boolean supported)
    {
        return setSupport(supported, MORE_TIME);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsMoreTime()
    {
        return supports(MORE_TIME);
    }
    
    /**
     * Set the state of play tone support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean playTone(final boolean supported)
    {
        return setSupport(supported, PLAY_TONE);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsPlayTone()
    {
        return supports(PLAY_TONE);
    }
    
    /**
     * Set the state of polling interval support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean pollInterval(final boolean supported)
    {
        return setSupport(supported, POLL_INTERVAL);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsPollInterval()
    {
        return supports(POLL_INTERVAL);
    }
    
    /**
     * Set the state of polling off support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean pollingOff(final boolean supported)
    {
        return setSupport(supported, POLLING_OFF);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsPollingOff()
    {
        return supports(POLLING_OFF);
    }
    
    /**
     * Set the state of refresh support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean refresh(final boolean supported)
    {
        return setSupport(supported, REFRESH);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsRefresh()
    {
        return supports(REFRESH);
    }
    
    /**
     * Set the state of select item support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean selectItem(final boolean supported)
    {
        return setSupport(supported, SELECT_ITEM);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSelectItem()
    {
        return supports(SELECT_ITEM);
    }
    
    /**
     * Set the state of send short message support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean sendShortMessage(final boolean supported)
    {
        return setSupport(supported, SEND_SHORT_MESSAGE);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSendShortMessage()
    {
        return supports(SEND_SHORT_MESSAGE);
    }    
    
    /**
     * Set the state of send SS support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean sendSS(final boolean supported)
    {
        return setSupport(supported, SEND_SS);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSendSS()
    {
        return supports(SEND_SS);
    }
    
    /**
     * Set the state of send USSD support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean sendUSSD(final boolean supported)
    {
        return setSupport(supported, SEND_USSD);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSendUSSD()
    {
        return supports(SEND_USSD);
    }
    
    /**
     * Set the state of set up call support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean setUpCall(final boolean supported)
    {
        return setSupport(supported, SET_UP_CALL);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSetUpCall()
    {
        return supports(SET_UP_CALL);
    }
    
    /**
     * Set the state of set up menu support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean setUpMenu(final boolean supported)
    {
        return setSupport(supported, SET_UP_MENU);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSetUpMenu()
    {
        return supports(SET_UP_MENU);
    }
    
    /**
     * Set the state of provide local information MCC MNC LAC cell id IMEI 
     * support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean setProvLocInfoMCC_MNC_LAC_CellID_IMEI(final boolean supported)
    {
        return setSupport(supported, PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsProvLocInfoMCC_MNC_LAC_CellID_IMEI()
    {
        return supports(PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI);
    }
    
    /** 
     * Set the state of provide network measurement results.
     * @param supported true if supported, false otherwise.
     * @return true if success, false otherwise.
     */
    public boolean provideNetworkMeasurementResults(final boolean supported)
    {
        return setSupport(supported, PROVIDE_NMR_STR);
    }

    /**
     * Check whether networks measurement results is supported or not. 
     * @return true if supported, false otherwise.
     */
    public boolean supportsProvideNetworkMeasurementResults()
    {
        return supports(PROVIDE_NMR_STR);
    }
    
    /**
     * Set the state of set up event list support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean setUpEventList(final boolean supported)
    {
        return setSupport(supported, SET_UP_EVENT_LIST);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSetUpEventList()
    {
        return supports(SET_UP_EVENT_LIST);
    }
    
    /**
     * Set the state of MT call event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean mtCallEvent(final boolean supported)
    {
        return setSupport(supported, MT_CALL);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsMtCallEvent()
    {
        return supports(MT_CALL);
    }
    
    /**
     * Set the state of call connected event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean callConnectedEvent(final boolean supported)
    {
        return setSupport(supported, CALL_CONNECTED);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCallConnectedEvent()
    {
        return supports(CALL_CONNECTED);
    }
    
    /**
     * Set the state of call disconnected event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean callDisconnectedEvent(final boolean supported)
    {
        return setSupport(supported, CALL_DISCONECTED);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCallDisconnectedEvent()
    {
        return supports(CALL_DISCONECTED);
    }
    
    /**
     * Set the state of location status event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean locationStatusEvent(final boolean supported)
    {
        return setSupport(supported, LOCATION_STATUS);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsLocationStatusEvent()
    {
        return supports(LOCATION_STATUS);
    }
    
    /**
     * Set the state of user activity event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean userActivityEvent(final boolean supported)
    {
        return setSupport(supported, USER_ACTIVITY);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsUserActivityEvent()
    {
        return supports(USER_ACTIVITY);
    }
    
    /**
     * Set the state of idle screen available event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean idleScreenAvailableEvent(final boolean supported)
    {
        return setSupport(supported, IDLE_SCREEN);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsIdleScreenAvailableEvent()
    {
        return supports(IDLE_SCREEN);
    }
    
    /**
     * Set the state of card reader status event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean cardReaderStatusEvent(final boolean supported)
    {
        return setSupport(supported, CARD_READER_STATUS);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsCardReaderStatusEvent()
    {
        return supports(CARD_READER_STATUS);
    }
    
    /**
     * Set the state of language selection event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean languageSelectionEvent(final boolean supported)
    {
        return setSupport(supported, LANGUAGE_SELECTION);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsLanguageSelectionEvent()
    {
        return supports(LANGUAGE_SELECTION);
    }
    
    /**
     * Set the state of browser termination event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean browserTerminationEvent(final boolean supported)
    {
        return setSupport(supported, BROWSER_TERMINATION);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsBrowserTerminationEvent()
    {
        return supports(BROWSER_TERMINATION);
    }
    
    /**
     * Set the state of data available event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean dataAvailableEvent(final boolean supported)
    {
        return setSupport(supported, DATA_AVAILABLE);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsDataAvailableEvent()
    {
        return supports(DATA_AVAILABLE);
    }
    
    /**
     * Set the state of channel status event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean channelStatusEvent(final boolean supported)
    {
        return setSupport(supported, CHANNEL_STATUS);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsChannelStatusEvent()
    {
        return supports(CHANNEL_STATUS);
    }
    
    /**
     * Set the state of access technology change event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean accessTechnologyChangeEvent(final boolean supported)
    {
        return setSupport(supported, ACCESS_TECHNOLOGY_CHANGE);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsAccessTechnologyChangeEvent()
    {
        return supports(ACCESS_TECHNOLOGY_CHANGE);
    }
    
    /**
     * Set the state of display parameters changed event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean displayParametersChangedEvent(final boolean supported)
    {
        return setSupport(supported, DISPLAY_PARAMETERS_CHANGED);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsDisplayParametersChangedEvent()
    {
        return supports(DISPLAY_PARAMETERS_CHANGED);
    }
    
    /**
     * Set the state of local connection event support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean localConnectionEvent(final boolean supported)
    {
        return setSupport(supported, LOCAL_CONNECTION);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsLocalConnectionEvent()
    {
        return supports(LOCAL_CONNECTION);
    }
    
    /**
     * Set the state of power on card support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean powerOnCard(final boolean supported)
    {
        return setSupport(supported, POWER_ON_CARD);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsPowerOnCard()
    {
        return supports(POWER_ON_CARD);
    }
    
    /**
     * Set the state of power off card support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean powerOffCard(final boolean supported)
    {
        return setSupport(supported, POWER_OFF_CARD);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsPowerOffCard()
    {
        return supports(POWER_OFF_CARD);
    }
    
    /**
     * Set the state of perform card APDU support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean performCardApdu(final boolean supported)
    {
        return setSupport(supported, PERFORM_CARD_APDU);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsPerformCardApdu()
    {
        return supports(PERFORM_CARD_APDU);
    }
    
    /**
     * Sets the supported flag for get reader status (card reader status).
     * @param flag true if the feature is supported, false if not. 
     * @return true if success, false otherwise. 
     */
    public boolean getReaderStatus(final boolean flag)
    {
        // Same effect as getReaderStatusCardReaderStatus. Both set the card reader status bit.
        return setSupport(flag, GET_READER_STATUS_CARD_READER_STATUS);
    }
    
    /**
     * Checks if the UA supports get reader status (card reader status).  
     * @return true if card reader status is supported, false otherwise.
     */
    public boolean supportsGetReaderStatus()
    {
        return supports(GET_READER_STATUS_CARD_READER_STATUS);
    }
    
    /**
     * Set the state of get reader status card reader status support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean getReaderStatusCardReaderStatus(final boolean supported)
    {
        return setSupport(supported, GET_READER_STATUS_CARD_READER_STATUS);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsGetReaderStatusCardReaderStatus()
    {
        return supports(GET_READER_STATUS_CARD_READER_STATUS);
    }
    
    /**
     * Set the state of get reader status card reader identifier support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean getReaderStatusCardReaderIdentifier(final boolean supported)
    {
        return setSupport(supported, GET_READER_STATUS_CARD_READER_IDENTIFIER);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsGetReaderStatusCardReaderIdentifier()
    {
        return supports(GET_READER_STATUS_CARD_READER_IDENTIFIER);
    }
    
    /**
     * Set the state of timer management.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean timerManagement(final boolean supported)
    {
        return setSupport(supported, TIMER_MANAGEMENT);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsTimerManagement()
    {
        return supports(TIMER_MANAGEMENT);
    }
    
    /**
     * Set the state of extended timer management.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean extendedTimerManagement(final boolean supported)
    {
        return setSupport(supported, TIMER_MANAGEMENT_EX);
    }

    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsExtendedTimerManagement()
    {
        return supports(TIMER_MANAGEMENT_EX);
    }
    
    /**
     * Set the state of date time and time zone support.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean dateTimeTimezone(final boolean supported)
    {
        return setSupport(supported, PROVIDE_DTT_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsDateTimeTimezone()
    {
        return supports(PROVIDE_DTT_STR);
    }
    
    /**
     * Set the state of the GET INKEY binary choice attribute.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean binaryChoice(final boolean supported)
    {
        return setSupport(supported, BINARY_CHOICE_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsBinaryChoice()
    {
        return supports(BINARY_CHOICE_STR);
    }
    
    /**
     * Set the state of the SET UP IDLE MODE TEXT attribute.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean setUpIdleModeText(final boolean supported)
    {
        return setSupport(supported, SET_UP_IDLE_MODE_TEXT);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSetUpIdleModeText()
    {
        return supports(SET_UP_IDLE_MODE_TEXT);
    }
    
    /**
     * Set the state of the run AT command attribute.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean runATCommand(final boolean supported)
    {
        return setSupport(supported, RUN_AT_COMMAND);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsRunATCommand()
    {
        return supports(RUN_AT_COMMAND);
    }
    
    /**
     * Set the state of the 2nd alpha identifier in SET UP CALL command 
     * attribute.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean secondAlphaIdentifier(final boolean supported)
    {
        return setSupport(supported, SECOND_ALPHA_ID_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSecondAlphaIdentifier()
    {
        return supports(SECOND_ALPHA_ID_STR);
    }
    
    /**
     * Set the state of the 2nd capability configuration parameter attribute.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean secondCCP(final boolean supported)
    {
        return setSupport(supported, SECOND_CCP_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSecondCCP()
    {
        return supports(SECOND_CCP_STR);
    }
    
    /**
     * Set the state of the Sustained DISPLAY TEXT attribute.
     * @param supported true if supported, false otherwise. 
     * @return true if success, false otherwise.
     */
    public boolean sustainedDisplayText(final boolean supported)
    {
        return setSupport(supported, SUSTAINED_DT_STR);
    }
    
    /**
     * Check if the UA supports the feature represented by the attribute. 
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supportsSustainedDisplayText()
    {
        return supports(SUSTAINED_DT_STR);
    }
    
    /**
     * Sets whether the UA supports the "SEND DTMF" attribute. 
     * @param supported True if supported, false if not. 
     * @return True if success in setting, false if failure.
     */
    public boolean sendDTMF(final boolean supported)
    {
        return setSupport(supported, SEND_DTMF);
    }
    
    /** 
     * Returns whether the "SEND DTMF" command is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsSendDTMF()
    {
        return supports(SEND_DTMF);
    }
    
    /**
     * Sets whether the UA supports the "Provide BCCH Channel Local List" 
     * attribute. 
     * @param supported Indicates whether "Provide BCCH Channel Local List" is 
     * supported or not.
     * @return True if success, false if fail.
     */
    public boolean localInformationBCCHChannelList(final boolean supported)
    {
        return setSupport(supported, PROV_LOC_INFO_BCCH_CH_LIST_CODING);
    }
    
    /**
     * Returns whether the "Provide BCCH Channel Local List" attribute is 
     * supported or not.
     * @return True if support, false if not.
     */
    public boolean supportsLocalInformationBCCHChannelList()
    {
        return supports(PROV_LOC_INFO_BCCH_CH_LIST_CODING);
    }

    /**
     * Sets whether the UA supports the "Provide Local Information 
     * (language)" attribute. 
     * @param supported True if the UA does support "Provide Local Information 
     * (language)", false if not.
     * @return True if success, false at failure.
     */
    public boolean localInformationLanguage(final boolean supported)
    {
        return setSupport(supported, PROV_LOC_INFO_LANG);
    }
    
    /**
     * Returns whether the "Provide Local Information (language)" attribute is 
     * supported or not.
     * @return true if supported, false if not.
     */
    public boolean supportsLocalInformationLanguage()
    {
        return supports(PROV_LOC_INFO_LANG);
    }
    
    /**
     * Sets whether the UA supports the "Provide Local Information 
     * (timing advance)" attribute. 
     * @param supported True if the UA does support "Provide Local Information 
     * (timing advance)", false if not.
     * @return True if success, false at failure.
     */
    public boolean localInformationTimingAdvance(final boolean supported)
    {
        return setSupport(supported, PROV_LOC_INFO_TIMING_ADV);
    }    
    
    /**
     * Returns whether the "Provide Local Information (timing advance)" 
     * attribute is 
     * supported or not.
     * @return true if supported, false if not.
     */    
    public boolean supportsLocalInformationTimingAdvance()
    {
        return supports(PROV_LOC_INFO_TIMING_ADV);
    }    
    
    /**
     * Sets whether the UA supports the "Language Notification" attribute.
     * @param supported True if the UA does support "Language Notification", 
     * false if not.
     * @return True if success, false on failure.
     */    
    public boolean languageNotification(final boolean supported)
    {
        return setSupport(supported, LANGUAGE_NOTIFICATION);
    }
    
    /**
     * Returns whether the "Language Notification" is supported or not.
     * @return True if supported, false if not.
     */    
    public boolean supportsLanguageNotification()
    {
        return supports(LANGUAGE_NOTIFICATION);
    }    
    
    /**
     * Sets whether the UA supports the "Launch Browser" attribute.
     * @param supported True if the UA does support "Launch Browser", false if 
     * not.
     * @return True if success, false on failure.
     */
    public boolean launchBrowser(final boolean supported)
    {
        return setSupport(supported, LAUNCH_BROWSER);
    }    
    
    /**
     * Returns whether the "Launch Browser" attribute is supported or not.
     * @return True if supported, false if not.
     */
    public boolean supportsLaunchBrowser()
    {
        return supports(LAUNCH_BROWSER);
    }    
    
    /**
     * Sets whether the UA supports the "Provide Local Information (Access 
     * Technology)" attribute.
     * @param supported True if the UA does support "Provide Local Information 
     * (Access Technology)", false if not.
     * @return True if success, false on failure.
     */
    public boolean localInformationAccessTechnology(final boolean supported)
    {
        return setSupport(supported, PROV_LOC_INFO_ACCESS_TECH);
    }    
    
    /**
     * Returns whether the "Provide Local Information (Access Technology)" 
     * attribute is supported or not.
     * @return True if supported, false if not.
     */
    public boolean supportsLocalInformationAccessTechnology()
    {
        return supports(PROV_LOC_INFO_ACCESS_TECH);
    }    
    
    /**
     * Sets whether the UA supports the "Soft keys support for SELECT ITEM" 
     * attribute. 
     * @param supported True if the UA does support "Soft keys support for 
     * SELECT ITEM", false if not. 
     * @return True if successful, false at failure.
     */
    public boolean softKeysSupportForSelectItem(final boolean supported)
    {
        return setSupport(supported, SKS_FOR_SELECT_ITEM);
    }    
    
    /**
     * Returns whether the "Soft keys support for SELECT ITEM" attribute is 
     * supported or not.
     * @return True if supported, false if not.
     */
    public boolean supportsSoftKeysSupportForSelectItem()
    {
        return supports(SKS_FOR_SELECT_ITEM);
    }    
    
    /**
     * Sets whether the UA supports the "Soft key supported for Set up menu" 
     * attribute.
     * @param supported True if the UA does support "Soft key supported for Set 
     * up menu", false if not.
     * @return True if success, false on failure.
     */
    public boolean softKeysSupportForSetUpMenu(final boolean supported)
    {
        return setSupport(supported, SKS_FOR_SET_UP_MENU);
    }    
    
    /**
     * Returns whether the "Soft key support for SET UP MENU" attribute is 
     * supported or not.
     * @return True if supported, false if not.
     */
    public boolean supportsSoftKeysSupportForSetUpMenu()
    {
        return supports(SKS_FOR_SET_UP_MENU);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: OPEN CHANNEL" attribute. 
     * @param supported True if the UA does support "Proactive SIM: OPEN 
     * CHANNEL", false if not. 
     * @return True if success, false when failure.
     */
    public boolean openChannel(final boolean supported)
    {
        return setSupport(supported, OPEN_CHANNEL);
    }
    
    /**
     * Returns whether the "Proactive SIM: OPEN CHANNEL" attribute is supported 
     * or not.
     * @return True if supported, false if not.
     */
    public boolean supportsOpenChannel()
    {
        return supports(OPEN_CHANNEL);
    }

    /**
     * Sets whether the UA supports the "Proactive SIM: CLOSE CHANNEL" 
     * attribute. 
     * @param supported True if the UA does support "Proactive SIM: CLOSE 
     * CHANNEL", false if not.
     * @return True if success, false at error. 
     */
    public boolean closeChannel(final boolean supported)
    {
        return setSupport(supported, CLOSE_CHANNEL);
    }
    
    /**
     * Returns whether the "Proactive SIM: CLOSE CHANNEL" attribute is 
     * supported or not.
     * @return True if supported, false if not.
     */
    public boolean supportsCloseChannel()
    {
        return supports(CLOSE_CHANNEL);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: RECEIVE DATA" 
     * attribute.
     * @param supported True if the UA supports "Proactive SIM: RECEIVE DATA", 
     * false if not.
     * @return True if success, false on error.
     */
    public boolean receiveData(final boolean supported)
    {
        return setSupport(supported, RECEIVE_DATA);
    }
    
    /**
     * Returns whether the "Proactive SIM: RECEIVE DATA" attribute is supported 
     * or not.
     * @return True if supported, false if not.
     */
    public boolean supportsReceiveData()
    {
        return supports(RECEIVE_DATA);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: SEND DATA" attribute. 
     * @param supported True if the UA does support "Proactive SIM: SEND DATA", 
     * false if not. 
     * @return True if success, false when failure.
     */
    public boolean sendData(final boolean supported)
    {
        return setSupport(supported, SEND_DATA);
    }
    
    /**
     * Returns whether the "Proactive SIM: SEND DATA" attribute is supported or 
     * not.
     * @return True if supported, false if not. 
     */
    public boolean supportsSendData()
    {
        return supports(SEND_DATA);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: GET CHANNEL STATUS" 
     * attribute. 
     * @param supported True if the UA does support "Proactive SIM: GET CHANNEL 
     * STATUS", false if not.
     * @return True if success, false on failure.
     */
    public boolean getChannelStatus(final boolean supported)
    {
        return setSupport(supported, GET_CHANNEL_STATUS);
    }
    
    /**
     * Returns whether the "Proactive SIM: GET CHANNEL STATUS" attribute is 
     * supported or not.
     * @return True if supported, false if not. 
     */
    public boolean supportsGetChannelStatus()
    {
        return supports(GET_CHANNEL_STATUS);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: SERVICE SEARCH" 
     * attribute. 
     * @param supported True if the UA does support "Proactive SIM: SERVICE 
     * SEARCH", false if not.
     * @return True if success, false on failure.
     */
    public boolean serviceSearch(final boolean supported)
    {
        return setSupport(supported, SERVICE_SEARCH);
    }
    
    /**
     * Returns whether the "Proactive SIM: SERVICE SEARCH" attribute is 
     * supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsServiceSearch()
    {
        return supports(SERVICE_SEARCH);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: GET SERVICE 
     * INFORMATION" attribute.
     * @param supported True if the UA does support "Proactive SIM: GET SERVICE 
     * INFORMATION", false if not.
     * @return True if success, false on failure.
     */
    public boolean getServiceInformation(final boolean supported)
    {
        return setSupport(supported, GET_SERVICE_INFORMATION);
    }
    
    /**
     * Returns whether the "Proactive SIM: GET SERVICE INFORMATION" attribute is 
     * supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsGetServiceInformation()
    {
        return supports(GET_SERVICE_INFORMATION);
    }
    
    /**
     * Sets whether the UA supports the "Proactive SIM: DECLARE SERVICE" 
     * attribute. 
     * @param supported True if the UA does support "Proactive SIM: DECLARE 
     * SERVICE", false if not.  
     * @return True if success, false on failure.
     */
    public boolean declareService(final boolean supported)
    {
        return setSupport(supported, DECLARE_SERVICE);
    }
    
    /**
     * Returns whether the "Proactive SIM: DECLARE SERVICE" attribute is 
     * supported or not.
     * @return True if supported, false if not.
     */
    public boolean supportsDeclareService()
    {
        return supports(DECLARE_SERVICE);
    }
    
    /**
     * Sets whether the UA supports the "CSD supported by ME" attribute. 
     * @param supported True if the UA does support "CSD supported by ME", 
     * false if not. 
     * @return True if success, false on failure.
     */
    public boolean csdSupportByME(final boolean supported)
    {
        return setSupport(supported, CSD_SUPPORT_BY_ME);
    }
        
    /**
     * Returns whether the "CSD supported by ME" attribute is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsCSDSupportByME()
    {
        return supports(CSD_SUPPORT_BY_ME);
    }
        
    /**
     * Sets whether the UA supports the "GPRS supported by ME" attribute. 
     * @param supported True if the UA does support "GPRS supported by ME", 
     * false if not.  
     * @return True if success, false on failure.
     */
    public boolean gprsSupportByME(final boolean supported)
    {
        return setSupport(supported, GPRS_SUPPORTED_BY_ME);
    }
        
    /**
     * Returns whether the "GPRS supported by ME" attribute is supported or 
     * not. 
     * @return True if supported, false if not.
     */
    public boolean supportsGPRSSupportByME()
    {
        return supports(GPRS_SUPPORTED_BY_ME);
    }
        
    /**
     * Sets whether the UA supports the "Screen Sizing Parameters" attribute.
     * @param supported True if the UA does support "Screen Sizing Parameters", 
     * false if not. 
     * @return True if success, false on failure.
     */
    public boolean screenSizingParameters(final boolean supported)
    {
        return setSupport(supported, SCRN_SIZING_PARAMS);
    }
        
    /**
     * Returns whether the "Screen Sizing Parameters" attribute is supported 
     * or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsScreenSizingParameters()
    {
        return supports(SCRN_SIZING_PARAMS);
    }
        
    /**
     * Sets whether the UA supports the "Variable size fonts" attribute. 
     * @param supported True if the UA does support "Variable size fonts", false 
     * if not. 
     * @return True if success, false on failure.
     */
    public boolean variableSizedFonts(final boolean supported)
    {
        return setSupport(supported, VARIABLE_SIZED_FONTS);
    }
        
    /**
     * Returns whether the "Variable size fonts" attribute is supported or not. 
     * @return True if supported, false if not. 
     */
    public boolean supportsVariableSizedFonts()
    {
        return supports(VARIABLE_SIZED_FONTS);
    }
        
    /**
     * Sets whether the UA supports the "Display can be resized" attribute. 
     * @param supported True if the UA does support "Display can be resized", 
     * false if not.  
     * @return True if success, false on failure.
     */
    public boolean displayCanBeResized(final boolean supported)
    {
        return setSupport(supported, DISPLAY_CAN_BE_RESIZED);
    }
        
    /**
     * Returns whether the "Display can be resized" attribute is supported or 
     * not. 
     * @return True if supported, false if not.
     */
    public boolean supportsDisplayCanBeResized()
    {
        return supports(DISPLAY_CAN_BE_RESIZED);
    }
        
    /**
     * Sets whether the UA supports the "Text Wrapping" attribute. 
     * @param supported True if the UA does support "Text Wrapping", false if 
     * not. 
     * @return True if success, false at failure.
     */
    public boolean textWrapping(final boolean supported)
    {
        return setSupport(supported, TEXT_WRAPPING);
    }
        
    /**
     * Returns whether the "Text Wrapping" attribute is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsTextWrapping()
    {
        return supports(TEXT_WRAPPING);
    }
        
    /**
     * Sets whether the UA supports the "Text Scrolling" attribute. 
     * @param supported True if the UA does support "Text Scrolling", false if 
     * not.
     * @return True if success, false at failure.
     */
    public boolean textScrolling(final boolean supported)
    {
        return setSupport(supported, TEXT_SCROLLING);
    }
        
    /**
     * Returns whether the "Text Scrolling" attribute is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsTextScrolling()
    {
        return supports(TEXT_SCROLLING);
    }
        
    /**
     * Sets whether the UA supports the "Text Attribute" attribute. 
     * @param supported True if the UA does support "Text Attribute", false if 
     * not. 
     * @return True if success, false at failure.
     */
    public boolean textAttribute(final boolean supported)
    {
        return setSupport(supported, TEXT_ATTRIBUTE);
    }
        
    /**
     * Returns whether the "Text Attribute" attribute is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsTextAttribute()
    {
        return supports(TEXT_ATTRIBUTE);
    }
        
    /**
     * Sets whether the UA supports "TCP". 
     * @param supported True if the UA does support "TCP", false if not.  
     * @return True if success, false at failure.
     */
    public boolean TCP(final boolean supported)
    {
        return setSupport(supported, TCP);
    }
    
    /**
     * Returns whether "TCP" is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsTCP()
    {
        return supports(TCP);
    }
    
    /** 
     * Sets whether the UA supports "UDP". 
     * @param supported True if the UA does support "UDP", false if not.
     * @return True if success, false at failure.
     */
    public boolean UDP(final boolean supported)
    {
        return setSupport(supported, UDP);
    }
    
    /**
     * Indicates whether "UDP" is supported or not. 
     * @return True if supported, false if not.
     */
    public boolean supportsUDP()
    {
        return supports(UDP);
    }
    
    /**
     * Sets the value of a bitfield - this method is specific to the values
     * that are contained in the profile.  If the name is not one of the 
     * known bitfields (e.g. number of soft keys, etc), then this
     * method will not affect the profile.
     * @param value the value to set.
     * @param name the name of the field to set.
     * @return true if success, false otherwise.
     */
    public boolean setNumericField(final int value, final String name)
    {
        // Groups.find matches on the name, so the name strings work as keys. A name that matches
        // no item, or an item that is not a BitFieldDI, falls through and returns false.
        Item tempDI = Groups.find(this, name); 
        
        if ((tempDI != null) && (tempDI instanceof BitFieldDI))
        {
            BitFieldDI dataItem = (BitFieldDI)tempDI;
            
            // Each limit is the largest value the field's width can hold. For example, a 3-bit
            // field gives 2^3 - 1 = 7. The soft key count is the exception: it stops at 254 rather
            // than 255.
            if (name.equals(MAX_NUM_SOFT_KEYS_AVAILABLE))
            {
                return checkNumericFieldValue(value, 254, 8, dataItem);
            }
            else if (name.equals(NUM_OF_CHANNELS_SUPPORTED_BY_ME))
            {
                return checkNumericFieldValue(value, 7, 3, dataItem);
            }
            else if (name.equals(NUMBER_OF_CHARS_DOWN))
            {
                return checkNumericFieldValue(value, 31, 5, dataItem);
            }
            else if (name.equals(NUMBER_OF_CHARS_ACROSS))
            {
                return checkNumericFieldValue(value, 127, 7, dataItem);
            }
            else if (name.equals(WIDTH_REDUCTION_WHEN_IN_A_MENU))
            {
                return checkNumericFieldValue(value, 7, 3, dataItem);
            }
        }

        // Also reached for a BitFieldDI whose name has no case above, such as the protocol
        // version. In that case nothing is written.
        return false;
    }
    
    /**
     * Gets the value of the specified bitfield.
     * @param name the name of the field to get.
     * @return the value of the field.
     * @throws IllegalArgumentException if no bitfield has the given name. 
     */
    public int getNumericFieldValue(String name) 
    {
        Item tempDI = Groups.find(this, name); 
        
        if ((tempDI != null) && (tempDI instanceof BitFieldDI))
        {            
            BitFieldDI dataItem = (BitFieldDI)tempDI;
            
            // Reads the field's bits back as an int. This is the counterpart of the conversion
            // used in checkNumericFieldValue.
            return Conversions.toInt(dataItem.toBitArray(), null);
        }
        
        // Thrown both when the name is missing and when the item is a plain flag rather than a bit
        // field.
        throw new IllegalArgumentException();
    }
    
    /**
     * Sets the bitfield to the value if it lies between 0 and maxVal.
     * @param value the value to set.
     * @param maxVal the largest allowed value.
     * @param bitArrayLength the number of bits of the field.
     * @param dataItem the bitfield to set.
     * @return true if the value was set, false otherwise.
     */
    private static boolean checkNumericFieldValue(final int value, 
                                                  final int maxVal, 
                                                  final int bitArrayLength, 
                                                  final BitFieldDI dataItem)
    {
        // Values outside 0..maxVal are rejected without changing the field. Negative values are
        // never written.
        if (value >= 0 && value <= maxVal)
        {
            // The cast to byte is lossless here because maxVal never exceeds 254. A value of 254
            // becomes the byte -2, which still carries the same 8 bits.
            dataItem.setValue(Conversions.toBitArray((byte)value, 
                                                     bitArrayLength, 
                                                     null));

            return true;
        }
        
        return false;
    }
    
    /**
     * Sets the specified feature's supported state.  If the feature is not 
     * defined in the profile, the profile is not changed.  Otherwise, it is 
     * changed according to the supported flag. 
     * @param supported true to support the attribute, false otherwise.
     * @param name the name of the attribute. 
     * @return true if success, false otherwise.
     */
    public boolean setSupport(final boolean supported, 
                              final String name)
    {
        // Any name that resolves to a BitDI can be set through this method, including the RFU
        // bits, which all share the name "RFU". With duplicate names, only the item that
        // Groups.find returns is changed.
        Item ditem = Groups.find(this, name);
        
        if ((ditem != null) && (ditem instanceof BitDI))
        {
            BitDI bdi = (BitDI)ditem;
            bdi.setValue(supported);
                        
            return true;
        }
        
        // Returned for an unknown name and for a numeric bit field, neither of which is changed.
        return false;
    }
    
    /**
     * Check if the feature specified by name is supported or not.  
     * 
     * @param name The name of the feature to check.
     * @return true if the feature is supported, false otherwise.
     */
    public boolean supports(final String name)
    {
        Item ditem = Groups.find(this, name);

        if ((ditem != null) && (ditem instanceof BitDI))
        {
            return ((BitDI)ditem).toBit();
        }  
        
        // A missing name, or a name that belongs to a numeric field, reads as "not supported"
        // rather than causing an error.
        return false;         
    }
    
    /**
     * Configures the UA profile to support the class 1 functionality.
     */
    private void configureClass1Support()
    {
        refresh(true);
        smsPPDownload(true);
        commandResult(true);
        profileDownload(true);
        indication(true);
    } 
    
    /**
     * Configures the UA profile to support the class 1 bis functionality.
     */
    private void configureClass1BisSupport()
    {
        // Class 1 bis adds to class 1, so the class 1 flags are set first.
        configureClass1Support();
        displayText(true);
        getInput(true);
        menuSelection(true);
        playTone(true);
        selectItem(true);
        sendShortMessage(true);
        sendSS(true);
        setUpCall(true);
        setUpMenu(true);
    }    

    /**
     * Configures the UA profile to support the class 2 functionality.
     */
    private void configureClass2Support()
    {
        // Class 2 adds to class 1 bis.
        configureClass1BisSupport();
        callControl(true);
        cellBroadcastDownload(true);
        getInkey(true);
        moreTime(true);
        pollingOff(true);
        pollInterval(true);
    }    

    
    /**
     * Configures the UA profile to support the class 3 functionality.
     */
    private void configureClass3Support()
    {
        // Class 3 adds to class 2.
        configureClass2Support();
        mtCallEvent(true);
        callConnectedEvent(true);
        callDisconnectedEvent(true);
        locationStatusEvent(true);
        userActivityEvent(true);
        idleScreenAvailableEvent(true);
        moSmsControl(true);
        sendUSSD(true);
        setUpEventList(true);
        timerExpiration(true);
        timerManagement(true);
        extendedTimerManagement(true);
        setUpIdleModeText(true);
        sendDTMF(true);
        response9EXX(true);
        ussdInCallControl(true);
        extensionText(true);
        provideNetworkMeasurementResults(true);
        dateTimeTimezone(true);
        binaryChoice(true);
        secondAlphaIdentifier(true);
        secondCCP(true);
        sustainedDisplayText(true);
    }    

    
    
    
    
    
    /**
     * Configures the UA profile to support the class 3 functionality plus 
     * the card reader commands and event.
     */
    private void configureClass3ASupport()
    {
        configureClass3Support();
        cardReaderStatusEvent(true);
        powerOnCard(true);
        powerOffCard(true);
        performCardApdu(true);
        // getReaderStatus sets only the card reader status bit. Card reader identifier support
        // stays false for class 3A.
        getReaderStatus(true);
    }
    
    /**
     * Configures the UA profile to support the class 3 functionality plus 
     * RUN AT COMMAND.
     */
    private void configureClass3BSupport()
    {
        configureClass3Support();
        runATCommand(true);
    }
    
    /**
     * Configures the UA profile to support both the class 3A and the 
     * class 3B functionality.
     */
    private void configureClass3ABSupport()
    {
        // Both calls repeat the class 3 setup. This is harmless because setting a flag true twice
        // leaves the same result.
        configureClass3ASupport();
        configureClass3BSupport();
    }


    /**
     * Construct a TerminalProfile data-item from received terminal profile
     * information.
     * 
     * @param terminalProfileBytes received terminal profile information.
     * @return TerminalProfile data-item representing the received terminal
     *         profile. 
     */
    public static TerminalProfile create(final byte[] terminalProfileBytes) 
    {
    	// Starts from a full-support profile. parseByteArray is expected to overwrite those
    	// defaults with the received bits. If the received array is shorter than 17 bytes, whether
    	// the defaults in the remaining bytes survive depends on parseByteArray.
    	TerminalProfile tp = new TerminalProfile();
    	tp.parseByteArray(terminalProfileBytes);
    	
    	return tp;
    }
    
    /**
     * Template describing the profile as 17 fixed bytes of eight bits each, followed by any number
     * of further bytes whose bits are all named "RFU". Each byte in the list must add up to
     * exactly eight bits. A byte with fewer or more bits would shift every later field during
     * parsing.
     */
    private static class Template extends DynamicDataTemplate 
    {
        static final long serialVersionUID = 6858501229641809198L; 
       
        /**
         * The number of predefined profile bytes. It must equal the length of DESCRIPTIONS and the
         * number of templates filled in below.
         */
        private static final int BYTES = 17;
        /**
         * One heading per byte, in byte order. The loop at the end of the constructor indexes this
         * array with the template index, so it needs at least BYTES entries.
         */
        private static final String[] DESCRIPTIONS = new String[]
        {
            "Download", "Other", "Proactive SIM", "Proactive SIM (cont.)", 
            "Event driven information (EDI)", "EDI extensions", 
            "Multiple card proactive", "Proactive SIM (misc.)", "(Misc.)", 
            "Soft Key Support", "Soft Key Information", 
            "Bearer Independent Protocol (BIP)", 
            "BIP supported bearers", "Screen Height", "Screen Width", 
            "Screen Effects", 
            "Bearer independent protocol supported transport interface"
        };
    	/**
    	 * Cache for the all-RFU byte. It is filled lazily by createSubsequentByte and is not
    	 * synchronised.
    	 */
    	private static BitContainer SUBSEQUENT_BYTES = null;
    	
    	/**
    	 * Builds the all-RFU byte once and caches it, then returns a copy on every call. Callers
    	 * may change the copy without touching the cached original.
    	 */
    	private static DataItem createSubsequentByte()
    	{
    		if (Template.SUBSEQUENT_BYTES == null)
    		{
    			BitItemTemplate template = new BitItemTemplate();

    			for (int i = 0; i < 8; i++)
    			{
    				// Each of the eight bits is named "RFU" and defaults to false.
    				template.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
    			}
    			
    			Template.SUBSEQUENT_BYTES = new BitContainer("Subsequent byte", template);
    		}
    		
    		// A copy is returned because the cached container is shared by every profile that
    		// parses extra bytes.
    		return (DataItem)Template.SUBSEQUENT_BYTES.copy();
    	}

        Template() 
        {
            // These are ReverseBitItemTemplates, so the first bit item added to each byte
            // presumably maps to the low-order bit. The order of the addBitItem calls therefore
            // fixes each feature's bit position. Reordering them changes the wire encoding.
            ReverseBitItemTemplate[] templates = 
                new ReverseBitItemTemplate[BYTES];
            for (int i = 0; i < templates.length; i++) 
            {
                templates[i] = new ReverseBitItemTemplate();
            }
            
            // Byte 1 holds eight flags. The order below is the bit order, starting from the first
            // bit added.
            templates[0].addBitItem(new BitDI(PD_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(SMS_PP_DOWNLOAD, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(CELL_BROADCAST_DOWNLOAD, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(MENU_SELECTION, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(SMS_RESPONSE_CODE, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(TIMER_EXPIRATION, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(USSD_CC_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[0].addBitItem(new BitDI(REDIAL_CC_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));

            // Byte 2 holds eight flags.
            templates[1].addBitItem(new BitDI(CR_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(CALL_CONTROL, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(CELL_ID_CC_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(MOSMS_CONTROL, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(INDICATION_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(UCS2_ENTRY_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(UCS2_DISPLAY_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[1].addBitItem(new BitDI(EXT_TEXT_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            
            // Byte 3 holds eight flags.
            templates[2].addBitItem(new BitDI(DISPLAY_TEXT, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(GET_INKEY, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(GET_INPUT, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(MORE_TIME, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(PLAY_TONE, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(POLL_INTERVAL, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(POLLING_OFF, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[2].addBitItem(new BitDI(REFRESH, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            
            // Byte 4 holds eight flags.
            templates[3].addBitItem(new BitDI(SELECT_ITEM, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[3].addBitItem(new BitDI(SEND_SHORT_MESSAGE, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[3].addBitItem(new BitDI(SEND_SS, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[3].addBitItem(new BitDI(SEND_USSD, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[3].addBitItem(new BitDI(SET_UP_CALL, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[3].addBitItem(new BitDI(SET_UP_MENU, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[3].addBitItem(new BitDI(PROV_LOC_INFO_MCC_MNC_LAC_CELLID_IMEI, 
			                                  BooleanEnumCoding.YES_NO, false));
            templates[3].addBitItem(new BitDI(PROVIDE_NMR_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));                                                                     

            // Byte 5 holds eight flags.
            templates[4].addBitItem(new BitDI(SET_UP_EVENT_LIST, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(MT_CALL, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(CALL_CONNECTED, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(CALL_DISCONECTED, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(LOCATION_STATUS, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(USER_ACTIVITY, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(IDLE_SCREEN, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[4].addBitItem(new BitDI(CARD_READER_STATUS, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            
            // Byte 6 holds seven flags plus one RFU bit to fill the byte.
            templates[5].addBitItem(new BitDI(LANGUAGE_SELECTION, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[5].addBitItem(new BitDI(BROWSER_TERMINATION, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[5].addBitItem(new BitDI(DATA_AVAILABLE, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[5].addBitItem(new BitDI(CHANNEL_STATUS, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[5].addBitItem(new BitDI(ACCESS_TECHNOLOGY_CHANGE, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[5].addBitItem(new BitDI(DISPLAY_PARAMETERS_CHANGED, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[5].addBitItem(new BitDI(LOCAL_CONNECTION, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            // Padding bit that keeps byte 6 at eight bits.
            templates[5].addBitItem(new BitDI("RFU", 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            
            // Byte 7 holds five card reader flags plus three RFU bits.
            templates[6].addBitItem(new BitDI(POWER_ON_CARD, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[6].addBitItem(new BitDI(POWER_OFF_CARD, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[6].addBitItem(new BitDI(PERFORM_CARD_APDU, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[6].addBitItem(new BitDI(
                    GET_READER_STATUS_CARD_READER_STATUS, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[6].addBitItem(new BitDI(
                    GET_READER_STATUS_CARD_READER_IDENTIFIER, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            // The three RFU bits pad byte 7 to eight bits.
            templates[6].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[6].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[6].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            
            // Byte 8 holds eight flags.
            templates[7].addBitItem(new BitDI(TIMER_MANAGEMENT, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[7].addBitItem(new BitDI(TIMER_MANAGEMENT_EX, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[7].addBitItem(new BitDI(PROVIDE_DTT_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[7].addBitItem(new BitDI(BINARY_CHOICE_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[7].addBitItem(new BitDI(SET_UP_IDLE_MODE_TEXT, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[7].addBitItem(new BitDI(RUN_AT_COMMAND, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[7].addBitItem(new BitDI(SECOND_ALPHA_ID_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));
            templates[7].addBitItem(new BitDI(SECOND_CCP_STR, 
                                              BooleanEnumCoding.YES_NO, 
                                              false));        
                                                    
            // Byte 9 holds eight flags.
            templates[8].addBitItem(new BitDI(SUSTAINED_DT_STR, 
                    BooleanEnumCoding.YES_NO, 
                    false));

            templates[8].addBitItem(new BitDI(SEND_DTMF, 
                    BooleanEnumCoding.YES_NO, 
                    false));
        
            templates[8].addBitItem(new BitDI(PROV_LOC_INFO_BCCH_CH_LIST_CODING, 
                    BooleanEnumCoding.YES_NO, 
                    false));
        
            templates[8].addBitItem(new BitDI(PROV_LOC_INFO_LANG, 
                    BooleanEnumCoding.YES_NO, 
                    false));

            templates[8].addBitItem(new BitDI(PROV_LOC_INFO_TIMING_ADV, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            
            templates[8].addBitItem(new BitDI(LANGUAGE_NOTIFICATION, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[8].addBitItem(new BitDI(LAUNCH_BROWSER, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[8].addBitItem(new BitDI(PROV_LOC_INFO_ACCESS_TECH, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            
            // Byte 10 holds two soft key flags plus six RFU bits.
            templates[9].addBitItem(new BitDI(SKS_FOR_SELECT_ITEM, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[9].addBitItem(new BitDI(SKS_FOR_SET_UP_MENU, 
                    BooleanEnumCoding.YES_NO, 
                    false)); 
            // Adds six RFU bits so byte 10 holds 2 + 6 = 8 bits.
            for (int i = 0; i < 6; i++)
            {
                templates[9].addBitItem(new BitDI("RFU", 
                        BooleanEnumCoding.YES_NO, 
                        false)); 
            }
            
            // Byte 11 is a single 8-bit numeric field. setNumericField limits it to 0..254.
            templates[10].addItem(new BitFieldDI(MAX_NUM_SOFT_KEYS_AVAILABLE,
                                                 NumericCoding.DECIMAL, 
                                                 8));

            // Byte 12 holds eight flags, covering both the class E and class F commands.
            templates[11].addBitItem(new BitDI(OPEN_CHANNEL, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(CLOSE_CHANNEL, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(RECEIVE_DATA, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(SEND_DATA, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(GET_CHANNEL_STATUS, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(SERVICE_SEARCH, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(GET_SERVICE_INFORMATION, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[11].addBitItem(new BitDI(DECLARE_SERVICE, 
                    BooleanEnumCoding.YES_NO, 
                    false));

            // Byte 13 holds 2 flags, 3 RFU bits and a 3-bit channel count, for 2 + 3 + 3 = 8 bits.
            templates[12].addBitItem(new BitDI(CSD_SUPPORT_BY_ME, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[12].addBitItem(new BitDI(GPRS_SUPPORTED_BY_ME, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            // Adds three RFU bits before the 3-bit channel field in byte 13.
            for (int i = 0; i < 3; i++)
            {
                templates[12].addBitItem(new BitDI("RFU", 
                        BooleanEnumCoding.YES_NO, 
                        false)); 
            }
            // A 3-bit field, so setNumericField caps the value at 7.
            templates[12].addBitItem(new BitFieldDI(NUM_OF_CHANNELS_SUPPORTED_BY_ME,
                    NumericCoding.DECIMAL, 
                    3));
            
            // Byte 14 holds a 5-bit field, 2 RFU bits and 1 flag, for 5 + 2 + 1 = 8 bits.
            templates[13].addBitItem(new BitFieldDI(NUMBER_OF_CHARS_DOWN,
                                                    NumericCoding.DECIMAL, 
                                                    5));
            templates[13].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false)); 
            templates[13].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false)); 
            templates[13].addBitItem(new BitDI(SCRN_SIZING_PARAMS, 
                    BooleanEnumCoding.YES_NO, 
                    false));

            // Byte 15 holds a 7-bit field and 1 flag, for 7 + 1 = 8 bits.
            templates[14].addBitItem(new BitFieldDI(NUMBER_OF_CHARS_ACROSS,
                    NumericCoding.DECIMAL, 
                    7));
            templates[14].addBitItem(new BitDI(VARIABLE_SIZED_FONTS, 
                    BooleanEnumCoding.YES_NO, 
                    false));

            // Byte 16 holds 4 flags, 1 RFU bit and a 3-bit field, for 4 + 1 + 3 = 8 bits.
            templates[15].addBitItem(new BitDI(DISPLAY_CAN_BE_RESIZED, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[15].addBitItem(new BitDI(TEXT_WRAPPING, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[15].addBitItem(new BitDI(TEXT_SCROLLING, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[15].addBitItem(new BitDI(TEXT_ATTRIBUTE, 
                    BooleanEnumCoding.YES_NO, 
                    false));            
            templates[15].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));            
            templates[15].addBitItem(new BitFieldDI(WIDTH_REDUCTION_WHEN_IN_A_MENU,
                    NumericCoding.DECIMAL, 
                    3));
        
            // Byte 17 holds 2 flags and 6 RFU bits.
            templates[16].addBitItem(new BitDI(TCP, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI(UDP, 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));
            templates[16].addBitItem(new BitDI("RFU", 
                    BooleanEnumCoding.YES_NO, 
                    false));            
            
            // Wraps each byte template in a named container, for example "Byte 1 Download". The
            // order of addDataItem calls sets the byte order that nextDataItem's index refers to.
            for (int i = 0; i < templates.length; i++)
            {
                // Byte labels are 1-based, while the array index is 0-based.
                addDataItem(new BitContainer("Byte " + (i + 1) + " " + 
                        DESCRIPTIONS[i], templates[i]));
            }
        }

		@Override
		protected DataItem nextDataItem(final int index, 
                                        final byte[] data, 
                                        final CloneManager manager) 
        {
            // Indexes 0 to 16 get a copy of the fixed byte defined for that position. Anything
            // past the seventeenth byte gets a fresh all-RFU byte. This lets a received profile
            // longer than 17 bytes parse without losing its extra bytes.
            if (index < BYTES) 
            {
                // The copy goes through the CloneManager so that each TerminalProfile owns its own
                // items. The template is static and shared, so handing out the item itself would
                // let one profile's settings leak into another.
                return (DataItem)manager.getCopy(getDataItem(index));
            } 
            else 
            {
            	return createSubsequentByte();
            }
        }
    }
}
