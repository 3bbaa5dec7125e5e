/*
 * Builds the lookup table that turns toolkit byte arrays into typed objects: simple TLVs (most
 * registered twice, with the comprehension flag on and off), envelopes, and an ordered list of
 * proactive commands. getBER_TLV first asks getProactiveCommand, which parses an array starting
 * with 0xd0 into a placeholder command using this map and offers it to each
 * ProactiveCommandAndType entry in turn. The first entry whose type of command matches (and, for
 * open channel commands, whose bearer group also matches) is copied and returned. Any other array
 * falls back to the base map. getCommandQualifier, getTerminalResponseDIs and
 * getProactiveCommandName look an entry up by type of command alone, and getStandardTLVMap keeps
 * one shared instance built on first use.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.applications.gsm.toolkit.envelopes.CallControl;
import aspects.applications.gsm.toolkit.envelopes.CellBroadcastDownload;
import aspects.applications.gsm.toolkit.envelopes.EventDownload;
import aspects.applications.gsm.toolkit.envelopes.MOSMSControl;
import aspects.applications.gsm.toolkit.envelopes.MenuSelection;
import aspects.applications.gsm.toolkit.envelopes.SMS_PP_Download;
import aspects.applications.gsm.toolkit.envelopes.TimerExpiration;
import aspects.applications.gsm.toolkit.proactivecommands.AbstractOpenChannel;
import aspects.applications.gsm.toolkit.proactivecommands.CloseChannel;
import aspects.applications.gsm.toolkit.proactivecommands.DeclareService;
import aspects.applications.gsm.toolkit.proactivecommands.DisplayText;
import aspects.applications.gsm.toolkit.proactivecommands.GetChannelStatus;
import aspects.applications.gsm.toolkit.proactivecommands.GetInkey;
import aspects.applications.gsm.toolkit.proactivecommands.GetInput;
import aspects.applications.gsm.toolkit.proactivecommands.GetReaderStatus;
import aspects.applications.gsm.toolkit.proactivecommands.GetServiceInformation;
import aspects.applications.gsm.toolkit.proactivecommands.LanguageNotification;
import aspects.applications.gsm.toolkit.proactivecommands.LaunchBrowser;
import aspects.applications.gsm.toolkit.proactivecommands.MoreTime;
import aspects.applications.gsm.toolkit.proactivecommands.OpenCsChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenDefaultBearerChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenGprsChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenLocalBearerChannel;
import aspects.applications.gsm.toolkit.proactivecommands.PerformCardApdu;
import aspects.applications.gsm.toolkit.proactivecommands.PlayTone;
import aspects.applications.gsm.toolkit.proactivecommands.PollInterval;
import aspects.applications.gsm.toolkit.proactivecommands.PollingOff;
import aspects.applications.gsm.toolkit.proactivecommands.PowerOffCard;
import aspects.applications.gsm.toolkit.proactivecommands.PowerOnCard;
import aspects.applications.gsm.toolkit.proactivecommands.ProvideLocalInformation;
import aspects.applications.gsm.toolkit.proactivecommands.ReceiveData;
import aspects.applications.gsm.toolkit.proactivecommands.Refresh;
import aspects.applications.gsm.toolkit.proactivecommands.RunATCommand;
import aspects.applications.gsm.toolkit.proactivecommands.SelectItem;
import aspects.applications.gsm.toolkit.proactivecommands.SendDTMF;
import aspects.applications.gsm.toolkit.proactivecommands.SendData;
import aspects.applications.gsm.toolkit.proactivecommands.SendSS;
import aspects.applications.gsm.toolkit.proactivecommands.SendShortMessage;
import aspects.applications.gsm.toolkit.proactivecommands.SendUSSD;
import aspects.applications.gsm.toolkit.proactivecommands.ServiceSearch;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpCall;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpEventList;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpIdleModeText;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpMenu;
import aspects.applications.gsm.toolkit.proactivecommands.TimerManagement;
import aspects.applications.gsm.toolkit.simple_tlvs.ATCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.ATResponse;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.AttributeInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.BCCHChannelList;
import aspects.applications.gsm.toolkit.simple_tlvs.BCRepeatIndicator;
import aspects.applications.gsm.toolkit.simple_tlvs.Bearer;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BrowserIdentity;
import aspects.applications.gsm.toolkit.simple_tlvs.BrowserTerminationCause;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.CAPDU;
import aspects.applications.gsm.toolkit.simple_tlvs.CallControlRequestedAction;
import aspects.applications.gsm.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.gsm.toolkit.simple_tlvs.CardAtr;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.Cause;
import aspects.applications.gsm.toolkit.simple_tlvs.CellBroadcastPage;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelData;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.gsm.toolkit.simple_tlvs.DTMFString;
import aspects.applications.gsm.toolkit.simple_tlvs.DateTimeTimezone;
import aspects.applications.gsm.toolkit.simple_tlvs.DefaultText;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceFilter;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.EventList;
import aspects.applications.gsm.toolkit.simple_tlvs.FileList;
import aspects.applications.gsm.toolkit.simple_tlvs.HelpRequest;
import aspects.applications.gsm.toolkit.simple_tlvs.IMEI;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ImmediateResponse;
import aspects.applications.gsm.toolkit.simple_tlvs.Item;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIconIdentifierList;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ItemsNAIndicator;
import aspects.applications.gsm.toolkit.simple_tlvs.Language;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.NetworkAccessName;
import aspects.applications.gsm.toolkit.simple_tlvs.NetworkMeasurementResults;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.ProvisioningFileReference;
import aspects.applications.gsm.toolkit.simple_tlvs.RAPDU;
import aspects.applications.gsm.toolkit.simple_tlvs.RemoteEntityAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.ResponseLength;
import aspects.applications.gsm.toolkit.simple_tlvs.Result;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.SMSTPDU;
import aspects.applications.gsm.toolkit.simple_tlvs.SSString;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceAvailability;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceSearchTlv;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerValue;
import aspects.applications.gsm.toolkit.simple_tlvs.TimingAdvance;
import aspects.applications.gsm.toolkit.simple_tlvs.Tone;
import aspects.applications.gsm.toolkit.simple_tlvs.TransactionIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.URL;
import aspects.applications.gsm.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;

import java.io.Serializable;
import java.util.Vector;

/**
 * Map of TLVs. It defines two instances of every SimpleTLV - one
 * that must be understood (has the comprehension bit set) and one
 * that may be ignored.
 */
public class ToolkitTLVMap extends TLVMap {
    /**
     * Fixes the serialization stream identifier instead of letting Java compute it from the class
     * shape, so changing members does not by itself make stored maps unreadable.
     */
    static final long serialVersionUID = -2271261775092413496l;

    /**
     * Stays null until the first getStandardTLVMap call; every later call returns this same
     * object.
     */
    private static ToolkitTLVMap standardTLVMap;

    /**
     * Builds the full map only once, because the constructor creates and registers well over a
     * hundred objects; callers that need a map of their own can still call the constructor.
     */
    public static final ToolkitTLVMap getStandardTLVMap() {
	if ( standardTLVMap == null ) {
	    standardTLVMap = new ToolkitTLVMap();
	}
	return standardTLVMap;
    }

    /**
     * Holds ProactiveCommandAndType entries in registration order. Lookups scan from the front and
     * return the first match, so when two commands share a type of command, the one registered
     * earlier wins; only the open channel variants are told apart further, by their bearer type.
     */
    private Vector proactiveCommands = new Vector();

    /**
     * Registers every known simple TLV, proactive command and envelope. Each proactive command is
     * matched by its type of command, and an open channel also by its bearer type, so the order of
     * the addProactiveCommand calls below decides which class is returned for a shared type.
     */
    public ToolkitTLVMap() {
	// Each addTwoSimpleTLVs call leaves two entries, one with comprehension required and one
	// without, so a parsed tag resolves whichever way its flag is set.
	addTwoSimpleTLVs( new Address() );
	addTwoSimpleTLVs( new AlphaIdentifier() );
	addTwoSimpleTLVs( new ATCommand() );
	addTwoSimpleTLVs( new ATResponse() );
	addTwoSimpleTLVs( new AttributeInformation() );
	addTwoSimpleTLVs( new BCCHChannelList() );
	addTwoSimpleTLVs( new BCRepeatIndicator() );
	addTwoSimpleTLVs( new Bearer() );
	addTwoSimpleTLVs( new BearerDescription() );
	addTwoSimpleTLVs( new BrowserIdentity() );
	addTwoSimpleTLVs( new BrowserTerminationCause() );
	addTwoSimpleTLVs( new BufferSize() );
	addTwoSimpleTLVs( new CallControlRequestedAction() );
	addTwoSimpleTLVs( new Subaddress() );
	addTwoSimpleTLVs( new CapabilityConfigurationParameters() );
	addTwoSimpleTLVs( new CAPDU() );
	addTwoSimpleTLVs( new CardAtr() );
	addTwoSimpleTLVs( new CardReaderIdentifier() );
	addTwoSimpleTLVs( new CardReaderStatus() );
	addTwoSimpleTLVs( new Cause() );
	addTwoSimpleTLVs( new CellBroadcastPage() );
	addTwoSimpleTLVs( new ChannelData() );
	addTwoSimpleTLVs( new ChannelDataLength() );
	addTwoSimpleTLVs( new ChannelStatus() );
	addTwoSimpleTLVs( new CommandDetails() );
	addTwoSimpleTLVs( new DateTimeTimezone() );
	addTwoSimpleTLVs( new DefaultText() );
	addTwoSimpleTLVs( new DeviceFilter() );
	addTwoSimpleTLVs( new DeviceIdentities() );
	addTwoSimpleTLVs( new DTMFString() );
	addTwoSimpleTLVs( new Duration() );
	addTwoSimpleTLVs( new EventList() );
	addTwoSimpleTLVs( new FileList() );
	addTwoSimpleTLVs( new HelpRequest() );
	addTwoSimpleTLVs( new IconIdentifier() );
	addTwoSimpleTLVs( new IMEI() );
	addTwoSimpleTLVs( new ImmediateResponse() );
	addTwoSimpleTLVs( new Item() );
	addTwoSimpleTLVs( new ItemIconIdentifierList() );
	addTwoSimpleTLVs( new ItemIdentifier() );
	// Registered only once, and its comprehension flag is not set here, so only the setting this
	// instance is constructed with can be looked up.
	addOneSimpleTLV ( new ItemsNAIndicator() );
	addTwoSimpleTLVs( new Language() );
	addTwoSimpleTLVs( new LocationInformation() );
	addTwoSimpleTLVs( new LocationStatus() );
	addTwoSimpleTLVs( new NetworkMeasurementResults() );
	addTwoSimpleTLVs( new OtherAddress() );
	addTwoSimpleTLVs( new NetworkAccessName() );
	addTwoSimpleTLVs( new ProvisioningFileReference() );
	addTwoSimpleTLVs( new RAPDU() );
	addTwoSimpleTLVs( new RemoteEntityAddress() );
	addTwoSimpleTLVs( new ResponseLength() );
	addTwoSimpleTLVs( new Result() );
	addTwoSimpleTLVs( new ServiceAvailability() );
	addTwoSimpleTLVs( new ServiceSearchTlv() );
	addTwoSimpleTLVs( new ServiceRecord() );
	addTwoSimpleTLVs( new SIMMEInterfaceTransportLevel() );
	addTwoSimpleTLVs( new SMSTPDU() );
	addTwoSimpleTLVs( new SSString() );
	addTwoSimpleTLVs( new TextString() );
	addTwoSimpleTLVs( new TimerIdentifier() );
	addTwoSimpleTLVs( new TimerValue() );
	addTwoSimpleTLVs( new TimingAdvance() );
	addTwoSimpleTLVs( new Tone() );
	addTwoSimpleTLVs( new TransactionIdentifier() );
	addTwoSimpleTLVs( new URL() );
	addTwoSimpleTLVs( new USSDString() );

	// The open channel variants share one type of command; a parsed command goes to the one with
	// its bearer type, and one with no or an unlisted bearer type goes to the first of them.
	addProactiveCommand( new CloseChannel() );
	addProactiveCommand( new DeclareService() );
	addProactiveCommand( new DisplayText() );
	addProactiveCommand( new GetChannelStatus() );
	addProactiveCommand( new GetInkey() );
	addProactiveCommand( new GetInput() );
	addProactiveCommand( new GetReaderStatus() );
	addProactiveCommand( new GetServiceInformation() );
	addProactiveCommand( new LanguageNotification() );
	addProactiveCommand( new LaunchBrowser() );
	addProactiveCommand( new MoreTime() );
	addProactiveCommand( new OpenCsChannel() );
	addProactiveCommand( new OpenGprsChannel() );
	addProactiveCommand( new OpenLocalBearerChannel() );
	addProactiveCommand( new OpenDefaultBearerChannel() );
	addProactiveCommand( new PerformCardApdu() );
	addProactiveCommand( new PlayTone() );
	addProactiveCommand( new PollingOff() );
	addProactiveCommand( new PollInterval() );
	addProactiveCommand( new PowerOffCard() );
	addProactiveCommand( new PowerOnCard() );
	addProactiveCommand( new ProvideLocalInformation() );
	addProactiveCommand( new ReceiveData() );
	addProactiveCommand( new Refresh() );
	addProactiveCommand( new RunATCommand() );
	addProactiveCommand( new SelectItem() );
	addProactiveCommand( new SendData() );
	addProactiveCommand( new SendDTMF() );
	addProactiveCommand( new SendShortMessage() );
	addProactiveCommand( new SendSS() );
	addProactiveCommand( new SendUSSD() );
	addProactiveCommand( new ServiceSearch() );
	addProactiveCommand( new SetUpCall() );
	addProactiveCommand( new SetUpEventList() );
	addProactiveCommand( new SetUpIdleModeText() );
	addProactiveCommand( new SetUpMenu() );
	addProactiveCommand( new TimerManagement() );

	// Envelopes are handed to the base map's addBER_TLV and never enter proactiveCommands, so
	// getProactiveCommand never returns one; getBER_TLV reaches them only through its fallback to
	// the base class.
	addEnvelope( new CallControl() );
	addEnvelope( new CellBroadcastDownload() );
	addEnvelope( new EventDownload() );
	addEnvelope( new MenuSelection() );
	addEnvelope( new MOSMSControl() );
	addEnvelope( new SMS_PP_Download() );
	addEnvelope( new TimerExpiration() );
    }  // ToolkitTLVMap constructor

    /**
     * A proactive command match takes precedence; only when getProactiveCommand gives null does
     * the base map get to resolve the array.
     */
    public TLV getBER_TLV ( byte[] ba ) {
	ProactiveCommand bt = getProactiveCommand( ba );

	if ( bt != null )
	    return bt;
	else
	    return super.getBER_TLV( ba );
    }

    /**
     * Returns a fresh copy of the registered command that fits the bytes, or null when the array
     * is null, empty, does not start with 0xd0, or fits no entry.
     */
    public ProactiveCommand getProactiveCommand ( byte[] ba ) {
	// The & 0xff turns the signed byte into 0..255, since a byte holding 0xd0 is -48 in Java and
	// would never equal 0xd0 directly.
	if ( ba != null && ba.length >= 1 && ( ba[0] & 0xff ) == 0xd0 ) {

	    //  Create an object that contains some of the simple TLVs
	    //  in this BER_TLV.  Next ask each proactive command to
	    //  find a match for these simple TLVs.  If a match is
	    //  found then return a copy of the proactive command.

            ProactiveCommand dummy = new DummyProactiveCommand( this );
	    // The placeholder parses the whole array through this map, so its command details and any
	    // bearer description become readable by the entries below.
	    dummy.parseByteArray( ba );

            // Entries are tried in registration order and the first non-null answer ends the scan,
            // so for a shared type of command the earliest fitting entry wins.
            for ( int i = 0; i < proactiveCommands.size(); i++ ) {
                ProactiveCommandAndType pcat = (ProactiveCommandAndType) proactiveCommands.elementAt( i );
                ProactiveCommand bt = pcat.findProactiveCommand( dummy );
                if ( bt != null ) {
		    // The registered entry stays in the list for later lookups; the caller receives
		    // bt.copy() instead of that entry itself.
		    return (ProactiveCommand) bt.copy();
		}
	    } 
	}

        // Reached for every rejected or unmatched array; getBER_TLV then falls back to the base
        // map.
        return null;
    }

    /**
     * Returns null when no entry has this type of command; a type shared by several entries
     * resolves to the earliest registered, with no bearer check.
     */
    public DataItem getCommandQualifier ( int typeOfCommand ) {
        DataItem rval = null;
        ProactiveCommand pc = findMatch( typeOfCommand );
        if ( pc != null )
            rval = pc.createCommandQualifier();
        return rval;
    }

    /**
     * The qualifier is passed through unchanged to the matched command, which builds the data
     * items for the response; the result is null when no entry has the type.
     */
    public DataItem[] getTerminalResponseDIs ( int typeOfCommand, int qualifier ) {
        DataItem[] rval = null;
        ProactiveCommand pc = findMatch( typeOfCommand );
        if ( pc != null )
            rval = pc.createTerminalResponseDIs( qualifier );
        return rval;
    }

    /**
     * Gives null for an unregistered type, so callers displaying the name must handle that case.
     */
    public String getProactiveCommandName ( int typeOfCommand ) {
        String rval = null;
        ProactiveCommand pc = findMatch( typeOfCommand );
        if ( pc != null )
            rval = pc.getName();
        return rval;
    }

    /**
     * Matches on type of command only, unlike getProactiveCommand, which also compares bearer
     * groups for open channel commands.
     */
    private ProactiveCommand findMatch ( int typeOfCommand ) {
        for ( int i = 0; i < proactiveCommands.size(); i++ ) {
            ProactiveCommandAndType pcat = (ProactiveCommandAndType) proactiveCommands.elementAt( i );
            ProactiveCommand bt = pcat.findMatch( typeOfCommand );
            if ( bt != null )
                return bt;
        }
        return null;
    }

    protected void addEnvelope( TKT_BER_TLV env ) {
	addBER_TLV( env );
    }

    /**
     * The entry reads the command's type once, in its constructor, so the command details must
     * already be in place when the command is registered here; setMap binds the command to this
     * map first.
     */
    protected void addProactiveCommand( ProactiveCommand bt ) {
        bt.setMap( this );
        proactiveCommands.addElement( new ProactiveCommandAndType( bt ) );
    }

    /**
     * The flag is set to true before the copy is taken, and the copy is then switched to false, so
     * the two entries differ only in that flag.
     */
    protected void addTwoSimpleTLVs( TKT_SIMPLE_TLV st ) {
	st.setComprehensionRequired( true );
	addOneSimpleTLV( st );

	// A separate object is needed because the first one is already stored with the flag set to
	// true; flipping that object's flag would change the stored entry instead of adding a second.
	TKT_SIMPLE_TLV st2 = (TKT_SIMPLE_TLV) st.copy();
	st2.setComprehensionRequired( false );
	addOneSimpleTLV( st2 );
    }

    /**
     * Adds a single entry and leaves the comprehension flag as the object already has it.
     */
    protected void addOneSimpleTLV( TKT_SIMPLE_TLV st ) {
	addSimpleTLV( st );
    }

    /**
     * Pairs a registered command with its type of command, cached at registration so lookups
     * compare plain ints instead of re-reading command details.
     */
    private static class ProactiveCommandAndType implements Serializable {
        static final long serialVersionUID = -87512058456990564l;

        /**
         * Holds -1 when the command had no command details; such an entry can never match, because
         * findMatch rejects -1.
         */
        private int typeOfCommand;
        private ProactiveCommand proactiveCommand;

        ProactiveCommandAndType ( ProactiveCommand pc ) {
            proactiveCommand = pc;
            typeOfCommand = getTypeOfCommand( pc );
        }

        /**
         * Takes the type from the parsed command and delegates to findMatch, so the parsed
         * command's type must equal the cached one before the bearer check is even reached.
         */
        ProactiveCommand findProactiveCommand ( ProactiveCommand pc ) {
            ProactiveCommand match = findMatch( getTypeOfCommand( pc ) );
            // The open channel variants share one type of command, so the bearer type picks one.
            if ( match instanceof AbstractOpenChannel  &&  getBearerGroup( match ) != getBearerGroup( pc ) )
                return null;
            return match;
        }

        /**
         * Local bearer types 5 to 7 and 16 count as 4, as the local bearer channel takes them all;
         * a missing or unlisted bearer type counts as 1, the circuit switched channel listed first.
         */
        private static int getBearerGroup ( ProactiveCommand pc ) {
            // Looks the item up by this name; if it is missing or is not a BearerDescription, the
            // type defaults to 1.
            DataItem bd = pc.find( "Bearer Description" );
            int type = bd instanceof BearerDescription ? ( (BearerDescription) bd ).getBearerType() : 1;
            // Worked example: bearer type 6 or 16 gives group 4, type 3 gives group 3, and type 9,
            // 0 or a missing description gives group 1.
            if ( ( type >= 4  &&  type <= 7 )  ||  type == 16 )
                return 4;
            return type == 2  ||  type == 3 ? type : 1;
        }

        /**
         * A -1 on either side never matches, so a parsed command without command details matches
         * no entry, not even an entry that also lacks them.
         */
        ProactiveCommand findMatch ( int toc ) {
            if ( toc != -1  &&  toc == typeOfCommand )
                return proactiveCommand;
            else
                return null;
        }

        /**
         * Returns -1 when the command has no command details, which marks it as unmatchable.
         */
        private int getTypeOfCommand ( ProactiveCommand pc ) {
            CommandDetails cd = pc.getCommandDetails();
            if ( cd != null )
                return cd.getTypeOfCommand();
            else
                return -1;
        }
    }
}
