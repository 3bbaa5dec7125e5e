package aspects.applications.threeg.toolkit.general;

import aspects.applications.threeg.toolkit.simple_tlvs.ATResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.BCCHChannelList;
import aspects.applications.threeg.toolkit.simple_tlvs.BatteryState;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.CallControlRequestedAction;
import aspects.applications.threeg.toolkit.simple_tlvs.CardAtr;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelData;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatusUICCServerMode;
import aspects.applications.threeg.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.DateTimeTimezone;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEI;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEISV;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Language;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkMeasurementResults;
import aspects.applications.threeg.toolkit.simple_tlvs.RAPDU;
import aspects.applications.threeg.toolkit.simple_tlvs.Result;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerValue;
import aspects.applications.threeg.toolkit.simple_tlvs.TimingAdvance;
import aspects.structure.Field;
import aspects.structure.FieldType;
import aspects.structure.Item;
import aspects.structure.data.ByteArrayVF;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.MapProvider;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminal response can be used in many different situations and contain
 * different information. However the group type and tag are always the same.
 * This class provides access to all possible data objects of an terminal
 * response.
 */
public class TerminalResponse extends DataGroup implements MapProvider {
	static final long serialVersionUID = -1443827559666881917L;
	
	/**
	 * Map from type and tag to tlv description
	 */
	private ToolkitTLVMap tlvMap;
	
	/**
	 * The proactive command this terminal response was created from. It is
	 * used to create the command qualifier item with the same qualifier value
	 * as the proactive command.
	 */
	private ProactiveCommand tempProactiveCommand = null;

	/**
	 * Builds a new template for the MINIMUM set of data objects for each response, so that each
	 * response binds its own map provider.
	 * These objects will be present for all terminal responses.
	 */
	private static TKT_SIMPLE_TLVTemplate getTRTemplate() {
		TKT_SIMPLE_TLVTemplate template = new TKT_SIMPLE_TLVTemplate();
		template.addDataItem(new CommandDetails());
		template.addDataItem(new DeviceIdentities());
		template.addDataItem(new Result());
		return template;
	}

	/**
	 * Default constuctor
	 */
	public TerminalResponse() {
		this((ToolkitTLVMap)null);
	}
	
	/**
	 * Create a new terminal response with the TLV map
	 */
	public TerminalResponse(ToolkitTLVMap tlvMap) {
		this(tlvMap, getTRTemplate());
	}

	private TerminalResponse(ToolkitTLVMap tlvMap, TKT_SIMPLE_TLVTemplate template) {
		// Call the super with the group type
		super("Terminal response", template);

		// The template has this group as it's map provider
		template.setMapProvider(this);
		
		if (tlvMap == null) {
			// With no map given, the standard TLV map is used, so tlvMap is never null after
			// construction.
			tlvMap = TKT_BER_TLV.getStandardTLVMap();
		}
		this.tlvMap = tlvMap;
		
		// Must run after tlvMap is assigned, since initialisation may need the map.
		initialise();
	}

	/**
	 * Create a terminal response from a proactive command
	 */
	public TerminalResponse(ProactiveCommand paCmd) {
		// Throws NullPointerException for a null command, since getMap is called before any check.
		this(paCmd, (ToolkitTLVMap)paCmd.getMap());
	}
	
	/**
	 * Overriden to be able to fix any command qualifier that has been parsed 
	 * incorrectly.
	 * 
	 * This fixup relies on the tempProactiveCommand being in place.
	 */
	@Override
	public int parseByteArray(byte[] source) {
		// Perform normal parsing
		final int amountParsed = super.parseByteArray(source);
		
		// If we have a "temporary" proactive command...
		if (tempProactiveCommand != null) {
			// 	Have we got a command details object to work from?
			final CommandDetails commandDetails = (CommandDetails)find("Command details");
			if (commandDetails != null) {
				// If the command details doesn't have a command qualifier,
				// in other words there's no item with index 2 then we don't have
				// to fix the qualifier up so get out of here.
				TLVValue value = commandDetails.getValue();
				// Item 2 is the command qualifier; with two or fewer items there is none to fix
				// up.
				if (value.size() > 2) {
					// Extract the old qualifier item and its second supported field
					final Item oldCommandQualifier = value.getItem(2);
					final FieldType[] supportedFields = oldCommandQualifier.getSupportedFields();
					// The raw qualifier bytes are read from the second supported field.
					if (supportedFields.length > 1) {
						final Field field = oldCommandQualifier.getField(supportedFields[1]);

						// If the field is of the correct type, then get the byte array
						if (field instanceof ByteArrayVF) {
							final ByteArrayVF byteArrayVF = (ByteArrayVF)field;
		
							// Now create a command qualifier based on the TEMP
							// proactive command and parse our byte array, then
							// set this new item as the command qualifier
							final DataItem newCommandQualifier = tempProactiveCommand.createCommandQualifier();
							// Generic parsing cannot know the qualifier's specific type, so the
							// bytes are parsed again into the type the proactive command builds.
							newCommandQualifier.parseByteArray(byteArrayVF.toByteArray());
							
							// Replace the old command qualifier with the new one
							value.removeItem(2);
							// Added at the end of the value, which is index 2 again only when the
							// qualifier was the last item.
							value.addDataItem(newCommandQualifier);
						}
					}
				}
			}
		}
		return amountParsed;
	}

	/**
	 * Create a terminal response with the proactive command and a given map
	 */
	public TerminalResponse(ProactiveCommand paCmd, ToolkitTLVMap tlvMap) {
		// Call the map constructor
		this(tlvMap);

		// Copy the command number, type of command and command qualifier
		// from the proactive command
		commandDetails().setCommandNumber(paCmd.getCommandDetails().getCommandNumber());
		commandDetails().setTypeOfCommand(paCmd.getCommandDetails().getTypeOfCommand());
		// The default qualifier added in initialiseImpl is overwritten with the command's value
		// here.
		commandDetails().setCommandQualifier(paCmd.getCommandDetails().getCommandQualifier());

		// Save a temporary reference to the proactive command
		tempProactiveCommand = paCmd;

		// Add the optional members for this command
		addOptionalMembers();
	}

	/**
	 * Overriden in order to ensure that at initialisation we always have
	 * a command details object, the default will be fine for most uses
	 */
	@Override
	protected void initialiseImpl() {
		// Super
		super.initialiseImpl();

		// By default the terminal response has the default command qualifier, this
		// will be overiden later if we have a temporary proactive command
		commandDetails().getValue().addDataItem(CommandDetails.createDefaultCommandQualifier());

		// The source and destination intefrace are relatively fixed in
		// comparison to anything else.
		deviceIdentities().setSource(130);
		// Source 130 and destination 129 are fixed for every terminal response.
		deviceIdentities().setDestination(129);
	}

	/**
	 * Add the additional members now that we have assigned a command
	 * number. After this is called it is possible to get all objects
	 * relating to a given command.
	 */
	public void addOptionalMembers() {
		// Get the command details
      	final CommandDetails cmdDetails = commandDetails();
		if (cmdDetails != null) {
			final int typeOfCommand = cmdDetails.getTypeOfCommand();
			final int commandQualifier = cmdDetails.getCommandQualifier();
			
			final DataItem[] terminalResponseDIs;
			
			// For command type 64 we need a reference to the actual
			// proactive command to work out exactly what DIs we should have.
			if (typeOfCommand != 64) {
				// For every other command type the data items are looked up in the map by type and
				// qualifier.
				terminalResponseDIs = tlvMap.getTerminalResponseDIs(typeOfCommand, commandQualifier);				
			} else {
				if (tempProactiveCommand != null) {
					terminalResponseDIs = tempProactiveCommand.createTerminalResponseDIs(commandQualifier);
				} else {
					// Command type 64 without a proactive command gets no optional items.
					terminalResponseDIs = null;
				}
			}
				
			if (terminalResponseDIs != null) {
				for (int i = 0; i < terminalResponseDIs.length; i++) {
					addDataItem(terminalResponseDIs[i]);
				}
			}
		}
	}
	
	/**
	 * Overriden from MapProvider interface
	 */
	public TLVMap getMap() {
		return tlvMap;
	}
	
	/**
	 * Get the command details
	 */
	public CommandDetails commandDetails() {
		return (CommandDetails) find("Command details");
	}
	
	/**
	 * Get the device identities
	 */
	public DeviceIdentities deviceIdentities() {
		return (DeviceIdentities) find("Device identities");
	}
	
	/**
	 * Get the result
	 */
	public Result result() {
		return (Result) find("Result");
	}
	
	/**
	 * Get the duration
	 */
	public Duration duration() {
		return (Duration) find("Duration");
	}
	
	/**
	 * Get the text string
	 */
	public TextString textString() {
		return (TextString) find("Text string");
	}
	
	/**
	 * Get the item identifier
	 */
	public ItemIdentifier item() {
		return (ItemIdentifier) find("Item identifier");
	}
	
	/**
	 * Get the location information
	 */
	public LocationInformation locationInformation() {
		return (LocationInformation) find("Location information");
	}
	
	/**
	 * Get the IMEI
	 */
	public IMEI imei() {
		return (IMEI) find("IMEI");
	}
	
	/**
	 * Get the IMEISV
	 */
	public IMEISV imeisv() {
		return (IMEISV) find("IMEISV");
	}
	
	/**
	 * Get the Network Measurement Results
	 */
	public NetworkMeasurementResults networkMeasurementResults() {
		return (NetworkMeasurementResults) find("Network Measurement Results");
	}
	
	/**
	 * Get the BCCH channel list
	 */
	public BCCHChannelList bcchChannelList() {
		return (BCCHChannelList) find("BCCH Channel List");
	}
	
	/**
	 * Get the Date-Time and Time zone
	 */
	public DateTimeTimezone dateTimeTimezone() {
		return (DateTimeTimezone) find("Date-Time and Time zone");
	}
	
	/**
	 * Get the Language
	 */
	public Language language() {
		return (Language) find("Language");
	}

	/**
	 * Get the Timing Advance
	 */
	public TimingAdvance timingAdvance() {
		return (TimingAdvance) find("Timing Advance");
	}
	
	/**
	 * Get the Call Control Requested Action
	 */
	public CallControlRequestedAction ccra() {
		return (CallControlRequestedAction) find("Call Control Requested Action");
	}
	
	/**
	 * Get the second result
	 */
	public Result result2() {
		// result2 is the second Result, found by searching from the index just past the first.
		final int index = Groups.indexOf(this, "Result", 0);
		if (index != -1) {
			return (Result) find("Result", index + 1);
		} else {
			return null;
		}
	}
	
	/**
	 * Get the Card Reader Status
	 */
	public CardReaderStatus cardReaderStatus() {
		return (CardReaderStatus)find("Card Reader Status");
	}
	
	/**
	 * Get the Card Reader Identifier
	 */
	public CardReaderIdentifier cardReaderIdentifier() {
		return (CardReaderIdentifier)find("Card Reader Identifier");
	}
	
	/**
	 * Get the Card ATR
	 */
	public CardAtr cardAtr() {
		return (CardAtr)find("Card ATR");
	}
	
	/**
	 * Get the R-APDU
	 */
	public RAPDU rapdu() {
		return (RAPDU)find("R-APDU");
	}
	
	/**
	 * Get the Timer Identifier
	 */
	public TimerIdentifier timerIdentifier() {
		return (TimerIdentifier)find("Timer Identifier");
	}
	
	/**
	 * Get the Timer Value
	 */
	public TimerValue timerValue() {
		return (TimerValue)find("Timer Value");
	}
	
	/**
	 * Get the AT Response
	 */
	public ATResponse atResponse() {
		return (ATResponse)find("AT Response");
	}

	/**
	 * Return the channel data
	 */
	public ChannelData channelData() {
		return (ChannelData)find("Channel Data");
	}

	/**
	 * Return the channel status
	 */
	public ChannelStatus channelStatus() {
		return (ChannelStatus)find("Channel Status");
	}
	
	/**
	 * Return all of the channel status objects
	 */
	public ChannelStatus[] getAllChannelStatusObjects() {
		List<ChannelStatus> statusObjects = new ArrayList<ChannelStatus>();
		// Each search starts one past the last match, so every Channel Status item is visited
		// once.
		for (int i = Groups.indexOf(this, "Channel Status", 0); i != -1; i = Groups.indexOf(this, "Channel Status", i + 1)) {
			ChannelStatus nextChannelStatus = (ChannelStatus)getItem(i);
			statusObjects.add(nextChannelStatus);
			// Stops before searching from an index past the end of the group.
			if (i + 1 >= size()) {
				break;
			}
		}
		// Returns null, never an empty array, when there is no Channel Status.
		return !statusObjects.isEmpty() ? statusObjects.toArray(new ChannelStatus[statusObjects.size()]) : null;
	}

	/**
	 * Return the Battery State
	 */
	public BatteryState batteryState() {
		return (BatteryState)find("Battery State");
	}
	
	/**
	 * Channel Status UICC Server Mode
	 */
	public ChannelStatusUICCServerMode channelStatusUICCServerMode() {
		return (ChannelStatusUICCServerMode)find("Channel Status UICC Server Mode");
	}
	
	/**
	 * Channel Data Length
	 */
	public ChannelDataLength channelDataLength() {
		return (ChannelDataLength)find("Channel Data Length");
	}
	
	/**
	 * Bearer Description
	 */
	public BearerDescription bearerDescription() {
		return (BearerDescription)find("Bearer Description");
	}
	
	/**
	 * Buffer Size
	 */
	public BufferSize bufferSize() {
		return (BufferSize)find("Buffer Size");
	}
	
	/**
	 * Returns true if this terminal responce relates to the given type
	 * of command
	 */
  	public boolean isCommandType(final int commandType) {
		final CommandDetails commandDetails = commandDetails();
    	// False when there are no command details, rather than an exception.
    	return ((commandDetails != null) && (commandDetails.getTypeOfCommand() == commandType));
  	}

	/**
	 * Method to search the terminal response.
	 */
	private DataItem find(String name) {
		// The first item with this name, or null when there is none; callers cast the result to
		// the expected type.
		return (DataItem) Groups.find(this, name);
	}

	/**
	 * Method to search the terminal response. This version provided an index
	 * parameter so that the caller can skip data items from the beginning
	 * of the group.
	 */
	private DataItem find(String name, int index) {
		return (DataItem) Groups.find(this, name, index);
	}
}
