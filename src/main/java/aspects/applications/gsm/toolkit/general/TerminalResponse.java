package aspects.applications.gsm.toolkit.general;

import aspects.applications.gsm.toolkit.simple_tlvs.ATResponse;
import aspects.applications.gsm.toolkit.simple_tlvs.BCCHChannelList;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.CallControlRequestedAction;
import aspects.applications.gsm.toolkit.simple_tlvs.CardAtr;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelData;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.gsm.toolkit.simple_tlvs.DateTimeTimezone;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IMEI;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.Language;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.NetworkMeasurementResults;
import aspects.applications.gsm.toolkit.simple_tlvs.RAPDU;
import aspects.applications.gsm.toolkit.simple_tlvs.Result;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceAvailability;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerValue;
import aspects.applications.gsm.toolkit.simple_tlvs.TimingAdvance;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.MapProvider;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Comparison;
import aspects.structure.util.FlatItemIterator;
import aspects.structure.util.Groups;

/**
 * The <code>TerminalResponse</code> class formats the response following
 * the execution of a <code>ProactiveCommand</code>.  A
 * <code>TerminalResponse</code> contains a template <code>DataGroup</code>
 * comprising a variable number of <code>TLVs</code>
 *
 * @see ProactiveCommand
 */
public class TerminalResponse extends DataGroup implements MapProvider
{
    static final long serialVersionUID = -3374225461023225663L;
	private ToolkitTLVMap tlvMap;

    /**
     * Builds a new template for each response, so that each response binds its own map provider.
     */
    private static TKT_SIMPLE_TLVTemplate getTRTemplate()
    {
        // Mandatory members, in order: command details, device identities, result.
        TKT_SIMPLE_TLVTemplate template = new TKT_SIMPLE_TLVTemplate();
        template.addDataItem(new CommandDetails());
        template.addDataItem(new DeviceIdentities());
        template.addDataItem(new Result());

        return template;
    }

    /**
     * Constructs a new Terminal Response ready for population. This constructor
     * creates the structure for the basic Terminal Response which contains
     * Command Details, Device Identities and Result.  The contents of the Command
     * Details field must be populated by the user, with the exception of the qualifier field.
     * The destination and source device identities are pre-populated.
     * The standard <code>ToolkitTLVMap</code> is used.
     *
     * @see ProactiveCommand
     * @see ToolkitTLVMap
     */
    public TerminalResponse()
    {
        this((ToolkitTLVMap)null);
    }

    /**
     * Constructs a new Terminal Response using the <code>tlvMap</code>
     * parameter supplied.  If the <code>tlvMap</code> supplied is null, the
     * standard mapping is used.
     *
     * @param tlvMap a suitable <code>TLVMap</code> implementation.
     * @see ProactiveCommand
     * @see #addOptionalMembers
     */
    public TerminalResponse(ToolkitTLVMap tlvMap)
    {
        this(tlvMap, getTRTemplate());
    }

    private TerminalResponse(ToolkitTLVMap tlvMap, TKT_SIMPLE_TLVTemplate template)
    {
        super("Terminal response", template);
        // Points this response's template at this instance, so that the template looks up TLVs in
        // this response's map.
        template.setMapProvider(this);
        if(tlvMap == null)
        {
            // A null map falls back to the standard one, so tlvMap is never null after
            // construction.
            tlvMap = TKT_BER_TLV.getStandardTLVMap();
        }
        this.tlvMap = tlvMap;
        // Must come after tlvMap is assigned, since initialisation may consult the map through
        // getMap().
        initialise();
    }

    /**
     * Constructs a new Terminal Response to match <code>command</code>, using
     * the standard mapping. The command number, type and qualifier are copied
     * from the command details of <code>command</code>.
     *
     * @param command a <code>ProactiveCommand</code>
     * @see ProactiveCommand
     * @see #addOptionalMembers
     */
    public TerminalResponse(ProactiveCommand command)
    {
        this(command, null);
    }

    /**
     * Constructs a new Terminal Response to match <code>command</code>, using
     * <code>tlvMap</code>. Should <code>tlvMap</code> be null a standard
     * mapping is used.
     *
     * @param command a <code>ProactiveCommand</code>
     * @param tlvMap a suitable <code>TLVMap</code> implementation.
     * @see ProactiveCommand
     * @see #addOptionalMembers
     */
    public TerminalResponse(ProactiveCommand command, ToolkitTLVMap tlvMap)
    {
        // The copy below needs the default qualifier item already added by initialiseImpl(), which
        // this chained call has run.
        this(tlvMap);
        commandDetails().setCommandNumber(command.getCommandDetails()
            .getCommandNumber());
        commandDetails().setTypeOfCommand(command.getCommandDetails()
            .getTypeOfCommand());
        commandDetails().setCommandQualifier(command.getCommandDetails()
            .getCommandQualifier());
        // Runs after type and qualifier are copied, because the optional members chosen depend on
        // both values.
        addOptionalMembers();
    }

    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Command details parse with no qualifier item, so one is added here before any setter can
        // use it.
        commandDetails().getValue().addDataItem(CommandDetails.createDefaultCommandQualifier());
        // Source and destination are filled in here so that the no-argument constructor and
        // create() start from the same fixed device identities.
        deviceIdentities().setSource((byte) 0x82);
        deviceIdentities().setDestination((byte) 0x81);
    }

    /**
     * Adds to this Terminal Response those fields which are necessary for
     * the command type and qualifier combination currently set up in the
     * Command details.
     */
    public void addOptionalMembers()
    {
        // Calling this more than once appends the optional items again, so duplicates are
        // possible.
        CommandDetails cmdDetails = commandDetails();
        if(cmdDetails != null)
        {
            int typeOfCommand = cmdDetails.getTypeOfCommand();
            int commandQualifier = cmdDetails.getCommandQualifier();
            DataItem[] terminalResponseDIs = tlvMap.getTerminalResponseDIs(typeOfCommand, commandQualifier);
            // A null array from the map means the type and qualifier pair needs no extra members.
            if (terminalResponseDIs != null)
            {
                for(int i = 0; i < terminalResponseDIs.length; i++)
                {
                    addDataItem(terminalResponseDIs[i]);
                }
            }
        }
	}

    public TLVMap getMap()
    {
        return tlvMap;
    }

    /**
     * Getter for the commandDetails data group, or null if it is not present.
     *
     * @return the command details data group.
     */
    public CommandDetails commandDetails()
    {
        return (CommandDetails)find("Command details");
    }

    /**
     * Getter for the deviceIdentities data group.
     *
     * @return Device identities
     */
    public DeviceIdentities deviceIdentities()
    {
        return (DeviceIdentities)find("Device identities");
    }

    /**
     * Getter for the result, or null if not present.
     *
     * @return the first result field found, or null if it is not present.
     */
    public Result result()
    {
        return (Result)find("Result");
    }

    /**
     * Getter for the duration, or null if not present.
     *
     * @return the duration field found, or null if it is not present
     */
    public Duration duration()
    {
        return (Duration)find("Duration");
    }

    /**
     * Getter for the text string, or null if not present.
     *
     * @return the text string
     */
    public TextString textString()
    {
        return (TextString)find("Text string");
    }

    /**
     * Getter for the item identifier, or null if not present.
     *
     * @return the item identifier found, or null if not present.
     */
    public ItemIdentifier item()
    {
        return (ItemIdentifier)find("Item identifier");
    }

    /**
     * Getter for location information
     *
     * @return the location information field found, or null if not present
     */
    public LocationInformation locationInformation()
    {
        return (LocationInformation)find("Location information");
    }

    /**
     * Get the IMEI data item if present
     *
     * @return the first IMEI found, or null if not present
     */
    public IMEI imei()
    {
        return (IMEI)find("IMEI");
    }

    /**
     * Getter for network measurement results, or null if not present.
     *
     * @return the network measurement results data item found, or null if
     * not present.
     */
    public NetworkMeasurementResults networkMeasurementResults()
    {
        return (NetworkMeasurementResults)find("Network Measurement Results");
    }

    /**
     * Getter for BCCH channel list, or null if not present.
     *
     * @return the BCCH channel list field found, or null if not present.
     */
    public BCCHChannelList bcchChannelList()
    {
        return (BCCHChannelList)find("BCCH Channel List");
    }

    /**
     * Getter for date-time and timezone, or null if not present.
     *
     * @return the date-time and timezone field found, or null if not present.
     */
    public DateTimeTimezone dateTimeTimezone()
    {
        return (DateTimeTimezone)find("Date-Time and Time zone");
    }

    /**
     * Getter for the language field, or null if not present.
     *
     * @return the language field found, or null if not present.
     */
    public Language language()
    {
        return (Language)find("Language");
    }

    /**
     * Getter for the timing advance field, or null if not present.
     *
     * @return the timing advance field found, or null if not present.
     */
    public TimingAdvance timingAdvance()
    {
        return (TimingAdvance)find("Timing Advance");
    }

    /**
     * Getter for the Call Control Requested Action field, or null if not present.
     *
     * @return the call control requested Action field found, or null if not present.
     */
    public CallControlRequestedAction ccra()
    {
        return (CallControlRequestedAction)find("Call Control Requested Action");
    }

    /**
     * Getter for the second result, or null if not present.
     *
     * @return the second result field found, or null if not present
     */
    public Result result2()
    {
        // Searches for a second result only after the first one; returns null when there are fewer
        // than two results.
        int indexOfResult1 = Groups.indexOf(this, "Result", 0);
        if (indexOfResult1 != -1)
        {
            return (Result)find("Result", indexOfResult1 + 1);
        }

        return null;
    }

    /**
     * Getter for the card reader status, or null if not present.
     *
     * @return the card reader status data item found, or null if not present
     */
    public CardReaderStatus cardReaderStatus()
    {
        return (CardReaderStatus)find("Card Reader Status");
    }

    /**
     * Getter for card reader identifier
     *
     * @return the card reader identifier data item found, or null if not present
     */
    public CardReaderIdentifier cardReaderIdentifier()
    {
        return (CardReaderIdentifier)find("Card Reader Identifier");
    }

    /**
     * Getter for card ATR
     *
     * @return the card ATR data item found, or null if not present
     */
    public CardAtr cardAtr()
    {
        return (CardAtr)find("Card ATR");
    }

    /**
     * Getter for card R-APDU
     *
     * @return the card R-APDU data item found, or null if not present
     */
    public RAPDU rapdu()
    {
        return (RAPDU)find("R-APDU");
    }

    /**
     * Getter for timer identifier
     *
     * @return the timer identifier data item found, or null if not present
     */
    public TimerIdentifier timerIdentifier()
    {
        return (TimerIdentifier)find("Timer Identifier");
    }

    /**
     * Getter for timer value
     *
     * @return the timer value data item found, or null if not present
     */
    public TimerValue timerValue()
    {
        return (TimerValue)find("Timer Value");
    }

    /**
     * Getter for AT response
     *
     * @return the AT response data item found, or null if not present
     */
    public ATResponse atResponse()
    {
        return (ATResponse)find("AT Response");
    }

    /**
     * Getter for text string 2
     *
     * @return the text string 2 data item found, or null if not present
     */
    public TextString textString2()
    {
        // Same approach as result2(): the second text string is the first one found after the
        // first text string.
        int indexOfResult1 = Groups.indexOf(this, "Text string", 0);
        if (indexOfResult1 != -1)
        {
            return (TextString)find("Text string", indexOfResult1 + 1);
        }

        return null;
    }

    /**
     * Getter for channel data.
     *
     * @return the channel data field, or null if it is not present.
     */
    public ChannelData channelData()
    {
        return (ChannelData)find("Channel Data");
    }

    /**
     * Getter for channel status.
     *
     * @return the channel status field, or null if it is not present.
     */
    public ChannelStatus channelStatus()
    {
        return (ChannelStatus)find("Channel Status");
    }

    /**
     * Getter for channel data length.
     *
     * @return the channel data length field, or null if it is not present.
     */
    public ChannelDataLength channelDataLength()
    {
        return (ChannelDataLength)find("Channel Data Length");
    }

    /**
     * Getter for bearer description.
     *
     * @return the bearer description field, or null if it is not present.
     */
    public BearerDescription bearerDescription()
    {
        return (BearerDescription)find("Bearer Description");
    }

    /**
     * Getter for Buffer size.
     *
     * @return the Buffer size field, or null if it is not present.
     */
    public BufferSize bufferSize()
    {
        return (BufferSize)find("Buffer Size");
    }

    /**
     * Getter for service availability.
     *
     * @return the service availability field, or null if it is not present.
     */
    public ServiceAvailability serviceAvailablity()
    {
        return (ServiceAvailability)find("Service Availability");
    }

    /**
     * Getter for service record.
     *
     * @return the service record field, or null if it is not present.
     */
    public ServiceRecord serviceRecord()
    {
        return (ServiceRecord)find("Service Record");
    }

    /**
     * Gets the number of Card Reader Statuses in this terminal response.
     *
     * @return the count of Card Reader Statuses
     */
    public int getCardReaderStatusCount()
    {
        int count = 0;
        for (int i = 0; i < size(); i++)
        {
            if(getDataItem(i) instanceof CardReaderStatus)
            {
                count ++;
            }
        }
        return count;
    }

    /**
     * Gets the last card reader status in terminal response.
     *
     * @return the last card reader status
     */
    private CardReaderStatus getLastCardReaderStatus()
    {
        // The final false appears to ask the search for the last match; the result is used to keep
        // all card reader statuses next to each other.
        return (CardReaderStatus)Groups.find(new FlatItemIterator(this, false), new Comparison.ByName("Card Reader Status"), false);
    }

    /**
     * Adds a Card Reader Status to this terminal response
     *
     * @param cardReaderStatus card reader status
     */
    public void addCardReaderStatus(CardReaderStatus cardReaderStatus)
    {
        // Places new statuses straight after the last existing status, so together they form one
        // contiguous, ordered run; the first status goes at the end of the response.
        CardReaderStatus lastCardReaderStatus = getLastCardReaderStatus();
        if (lastCardReaderStatus != null)
        {
            int indexOfLastCardReaderStatus = Groups.indexOf(this, lastCardReaderStatus);
            addDataItem((indexOfLastCardReaderStatus + 1), cardReaderStatus);
        }
        else
        {
            addDataItem(cardReaderStatus);
        }
    }

    /**
     * Gets the <code>n</code><sup><small>th</small></sup> card reader status.
     *
     * @param n the number of card reader status that is wanted.
     *
     * @return the <code>n</code><sup><small>th</small></sup> card reader status
     */
    public CardReaderStatus getCardReaderStatus(final int n)
    {
        // n counts from 1, so 1 means the first status; a value greater than the count gives null.
        if (n < 1)
        {
            throw new IllegalArgumentException("n parameter must be greater than zero");
        }

        int cardReaderStatusesFound = 0;
        for (int i = 0; i < size(); i++)
        {
            DataItem currentDataItem = getDataItem(i);
            if (currentDataItem instanceof CardReaderStatus)
            {
                cardReaderStatusesFound++;
                if (n == cardReaderStatusesFound)
                {
                    return (CardReaderStatus) currentDataItem;
                }
            }
        }
        return null;
    }


    /**
     * Compares the <code>typeOfCommand</code> with the type of command which
     * this terminal response will respond to. True is returned if these
     * values are equal.  False is otherwise returned.
     *
     * @param commandType the type of command
     * @return true if these values are equal, false otherwise.
     */
    public boolean isCommandType(final int commandType)
    {
        CommandDetails commandDetails = commandDetails();
        // Returns false, rather than throwing, when command details are missing.
        return commandDetails != null && commandDetails.getTypeOfCommand() == commandType;
    }

    private DataItem find(String name)
    {
        return (DataItem)Groups.find(this, name);
    }

    private DataItem find(String name, int index)
    {
        return (DataItem)Groups.find(this, name, index);
    }

    /**
     * This method simply constructs a new <code>TerminalResponse</code> from the array of bytes provided by
     * parsing those bytes. This is achieved by calling the parseByteArray method after the new <code>TerminalResponse</code> has been
     * instantiated.
     *
     * @param terminalResponseBytes A byte array which represents a TERMINAL RESPONSE.
     * @return a <code>TerminalResponse</code> constructed from the <code>byte</code> array.
     */
    public static TerminalResponse create(byte[] terminalResponseBytes)
    {
        // Parsing begins from a default response, so the mandatory members and the standard map
        // are already in place.
        TerminalResponse tr = new TerminalResponse();
        tr.parseByteArray(terminalResponseBytes);
        return tr;
    }
}
