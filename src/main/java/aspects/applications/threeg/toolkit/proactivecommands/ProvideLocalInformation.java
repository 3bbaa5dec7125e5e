package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AccessTechnology;
import aspects.applications.threeg.toolkit.simple_tlvs.BCCHChannelList;
import aspects.applications.threeg.toolkit.simple_tlvs.BatteryState;
import aspects.applications.threeg.toolkit.simple_tlvs.DateTimeTimezone;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEI;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEISV;
import aspects.applications.threeg.toolkit.simple_tlvs.IPAddressList;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Language;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkMeasurementResults;
import aspects.applications.threeg.toolkit.simple_tlvs.SurroundingMacrocells;
import aspects.applications.threeg.toolkit.simple_tlvs.TimingAdvance;
import aspects.applications.threeg.toolkit.simple_tlvs.UTRANMeasurementQualifier;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.applications.threeg.maps.ProvideLocalInformationTLVMap;

/**
 * The Provide Local information command is used by the UICC and ME to allow it to receive from the ME
 * the requested local information.
 */
public class ProvideLocalInformation extends ProactiveCommand {
	/** Required for serialisation. */
	static final long serialVersionUID = 7708903064413717031L;

	/** The name of this tlv class <i>Provide Local Information</i>. */
	public static final String TLV_NAME = "Provide Local Information";

	/** Constant for the command type. */
	public static final int CMD_TYPE = 0x26;

	/** Command qualifier coding */
	public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();
	
	
	/** Constants for the location information. */
	public static final int LOCATION_INFORMATION = 0x00;
	/** Constants for the imei. */
	public static final int IMEI = 0x01;
	/** Constants for the network measuremnet results. */
	public static final int NETWORK_MEASUREMENT_RESULTS = 0x02;

	/** Constants for the date, time and time zone. */
	public static final int DATE_TIME_TIME_ZONE = 0x03;
	/** Constants for the language setting. */
	public static final int LANGUAGE_SETTING = 0x04;
	/** Constants for the timing advance. */
	public static final int TIMING_ADVANCE = 0x05;

	/** Constants for the access technology. */
	public static final int ACCESS_TECHNOLOGY = 0x06;

	/** Constants for the imeisv. */
	public static final int IMEISV = 0x08;
	/** Constants for the battery state. */
	public static final int BATTERY_STATE = 0x0a;

	/** Constants for the current WSID. */
	public static final int CURRENT_WSID = 0x0c;
	/** Constants for the HeNB IP address. */
	public static final int HENB_IP_ADDRESS = 0x12;
	/** Constants for the location information for surrounding macrocells. */
	public static final int LOCATION_IMFORMATION_FOR_SURROUNDING_MACROCELLS = 0x13;
	/** Template used in the creation of items. */
	private static ProactiveCommandTemplate template = null;

	/**
	 * Creates the template used in the creation of the items stored
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Creates/ retrieves the template used in the creation of the items stored
	 * 
	 * @return A instance of ProactiveCommandTemplate via the new keyword or the static field depending on if
	 *         the field has been intialised
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	/**
	 * Constructor. Initialises the command.
	 */
	public ProvideLocalInformation() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		setDestination(130);
		// The qualifier defaults to location information (0x00) until one of the request methods
		// changes it.
		localInformation();
	}

	/**
	 * Create with the default command qualifier
	 */
	@Override
	public DataItem createCommandQualifier() {
		// The qualifier byte uses the shared enum coding so it reads as a named request type;
		// values not listed show as "Unknown Command Qualifier".
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	/**
	 * for response processing
	 */
	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// Each qualifier selects the items a terminal response is parsed into. Network measurement
		// results expects two items, measurement results and the BCCH channel list.
		switch (commandQualifier) {
		case LOCATION_INFORMATION:
			return new DataItem[] { new LocationInformation() };
		case IMEI:
			return new DataItem[] { new IMEI() };
		case NETWORK_MEASUREMENT_RESULTS:
			return new DataItem[] { new NetworkMeasurementResults(), new BCCHChannelList() };

		case DATE_TIME_TIME_ZONE:
			return new DataItem[] { new DateTimeTimezone() };
		case LANGUAGE_SETTING:
			return new DataItem[] { new Language() };
		case TIMING_ADVANCE:
			return new DataItem[] { new TimingAdvance() };

		case ACCESS_TECHNOLOGY:
			return new DataItem[] { new AccessTechnology() };
		case IMEISV:
			return new DataItem[] { new IMEISV() };
		case BATTERY_STATE:
			return new DataItem[] { new BatteryState() };

		case CURRENT_WSID:
			return new DataItem[] { new IWLANIdentifier() };

		case HENB_IP_ADDRESS:
			return new DataItem[] { new IPAddressList() };
		case LOCATION_IMFORMATION_FOR_SURROUNDING_MACROCELLS:
			return new DataItem[] { new SurroundingMacrocells() };
		// Qualifiers with no case here, including those only listed in the coding such as 0x07,
		// 0x0b and 0x0e to 0x11, give null, so callers must handle a null array.
		default:
			return null;
		}

	}

	/**
	 * Requests the location information.
	 */
	public void localInformation() {
		setCommandQualifier(LOCATION_INFORMATION);
	}

	/**
	 * Checks whether is local information.
	 * 
	 * @return true, if is local information
	 */
	public boolean isLocalInformation() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == LOCATION_INFORMATION;
	}

	/**
	 * Requests the imei.
	 * 
	 */
	public void IMEI() {
		setCommandQualifier(IMEI);
	}

	/**
	 * Checks if is iMEI.
	 * 
	 * @return true, if is iMEI
	 */
	public boolean isIMEI() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == IMEI;
	}

	/**
	 * Requests the imeisv.
	 * 
	 * @return true if the qualifier has been set
	 */
	public boolean IMEISV() {
		// Unlike most request methods here, this one returns whether the qualifier was set.
		return setCommandQualifier(IMEISV);
	}

	public boolean isIMEISV() {
		int commandQualifier = getCommandDetails().getCommandQualifier();
		return commandQualifier == IMEISV;
	}

	/**
	 * Requests the battery state of the handset
	 * 
	 * @return true if the quailier has been set
	 */
	public boolean batteryState() {
		return setCommandQualifier(BATTERY_STATE);
	}

	/**
	 * Tests if the command qualifier specifies battery state
	 * 
	 * @return true of the command qualifier specifies a battery state request
	 */
	public boolean isBatteryState() {
		int commandQualifier = getCommandDetails().getCommandQualifier();
		return commandQualifier == BATTERY_STATE;
	}

	/**
	 * Requests the network measurement results.
	 */
	public void networkMeasurementResults() {
		setCommandQualifier(NETWORK_MEASUREMENT_RESULTS);
	}

	/**
	 * Checks if is network measurement results.
	 * 
	 * @return true, if is network measurement results
	 */
	public boolean isNetworkMeasurementResults() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == NETWORK_MEASUREMENT_RESULTS;
	}

	/**
	 * Requests the date time timezone.
	 */
	public void dateTimeTimezone() {
		setCommandQualifier(DATE_TIME_TIME_ZONE);
	}

	public boolean isDateTimeTimezone() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == DATE_TIME_TIME_ZONE;
	}

	/**
	 * Requests the language setting.
	 */
	public void languageSetting() {
		setCommandQualifier(LANGUAGE_SETTING);
	}

	public boolean isLanguageSetting() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == LANGUAGE_SETTING;
	}

	/**
	 * Requests the timing advance.
	 */
	public void timingAdvance() {
		setCommandQualifier(TIMING_ADVANCE);
	}

	public boolean isTimingAdvance() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == TIMING_ADVANCE;
	}

	/**
	 * Requests the access technology.
	 */
	public void accessTechnology() {
		setCommandQualifier(ACCESS_TECHNOLOGY);
	}

	public boolean isAccessTechnology() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return tempCmdQualifier == ACCESS_TECHNOLOGY;
	}

	public void currentWSID() {
		setCommandQualifier(CURRENT_WSID);
	}

	/**
	 * Checks if the qualifier is set to current-wsid
	 * 
	 * @return True if the command qualifier is current wsid
	 */
	public boolean isCurrentWSID() {
		int commandQualifier = getCommandDetails().getCommandQualifier();
		return commandQualifier == CURRENT_WSID;
	}

	public void henbIPAddress() {
		setCommandQualifier(HENB_IP_ADDRESS);
	}

	public boolean isHENBIPAddress() {
		return getCommandDetails().getCommandQualifier() == HENB_IP_ADDRESS;
	}

	public void locationInformationForSurroundingMacrocells() {
		setCommandQualifier(LOCATION_IMFORMATION_FOR_SURROUNDING_MACROCELLS);
	}

	public boolean isLocationInformationForSurroundingMacrocells() {
		return getCommandDetails().getCommandQualifier() == LOCATION_IMFORMATION_FOR_SURROUNDING_MACROCELLS;
	}

	/**
	 * Add UTRAN/E-UTRAN measurement qualifier.
	 * 
	 * @param qualifier
	 *            An int representing the qualifier (see {@link UTRANMeasurementQualifier}).
	 * @return True if the qualifier was added.
	 */
	public boolean addUtranMeasurementQualifier(int qualifier) {
		// The qualifier TLV is placed after the "Device identities" item. It only makes sense with
		// network measurement results, so a successful add also switches the qualifier to 0x02,
		// overwriting any earlier request.
		if (addSimpleTlv("Device identities", new UTRANMeasurementQualifier(qualifier))) {
			networkMeasurementResults();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Search for a UTRAN/E-UTRAN measurement qualifier item and return it as an int if found.
	 * 
	 * @return The UTRAN/E-UTRAN measurement qualifier if found, -1 if not found.
	 */
	public int getUtranMeasurementQualifierAsInt() {
		// The lookup goes by item name; -1 means no qualifier item is present.
		UTRANMeasurementQualifier qual = (UTRANMeasurementQualifier) find("UTRAN/E-UTRAN Measurement Qualifier");
		if (qual != null) {
			return qual.getQualifier();
		} else {
			return -1;
		}
	}

	/**
	 * Search for a UTRAN/E-UTRAN measurement qualifier item and return it if found.
	 * 
	 * @return A UTRAN/E-UTRAN measurement qualifier item.
	 */
	public UTRANMeasurementQualifier getUtranMeasurementQualifier() {
		// Returns null when no qualifier item has been added.
		return (UTRANMeasurementQualifier) find("UTRAN/E-UTRAN Measurement Qualifier");
	}

	/**
	 * Display coding for the qualifier byte. Entries without a constant are only named for
	 * display, and createTerminalResponseDIs has no case for them.
	 */
	private static class CommandQualifierList extends ByteEnumCoding {
		/** Required for serialization. */
		static final long serialVersionUID = -8786798336445286442L;

		public CommandQualifierList() {
			setUnknownText("Unknown Command Qualifier");
			addEnumItem(LOCATION_INFORMATION, "Location information (MCC, MNC, LAC/TAC, Cell Identity and Extended Cell Identity)");
			addEnumItem(IMEI, "IMEI of the ME");
			addEnumItem(NETWORK_MEASUREMENT_RESULTS, "Network Measurement Results");
			addEnumItem(DATE_TIME_TIME_ZONE, "Date, Time, and Time Zone");
			addEnumItem(LANGUAGE_SETTING, "Language setting");
			addEnumItem(TIMING_ADVANCE, "Timing Advance");
			addEnumItem(ACCESS_TECHNOLOGY, "Access Technology");
			addEnumItem(0x07, "Reserved by ETSI (ESN)");
			addEnumItem(IMEISV, "IMEISV of the terminal");
			addEnumItem(BATTERY_STATE, "Charge State of the Battery (if class \"X\" is supported)");
			addEnumItem(0x0b, "Reserved by ETSI (MEID)");

			addEnumItem(0x0e, "Multiple Access Technologies");
			addEnumItem(0x0f, "Location Information for multiple access technologies");
			addEnumItem(0x10, "Network Measurement results for multiple access technologies");
			addEnumItem(CURRENT_WSID, "current WSID");
			addEnumItem(0x11, "CSG ID list and corresponding HNB name");
			addEnumItem(HENB_IP_ADDRESS, "H(e)NB IP Address");
			addEnumItem(LOCATION_IMFORMATION_FOR_SURROUNDING_MACROCELLS, "H(e)NB surrounding macrocells");
			
			
		}
	}
	
	@Override
	public TLVMap getMap(){
		// The class supplies its own TLV map instead of the inherited one.
		return ProvideLocalInformationTLVMap.getTLVMap();
	}

}
