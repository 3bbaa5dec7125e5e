/*
 * Builds the lookup map that turns toolkit byte data into TLV objects: simple TLVs, proactive
 * commands and envelopes. The constructor calls initialise, which registers most simple TLVs twice
 * (comprehension required on, then off), puts proactive commands in a private Vector keyed by
 * their type-of-command value, and hands envelopes to the superclass map. getBER_TLV tries the
 * proactive-command path first. Data whose first byte is the proactive tag is parsed into a
 * throwaway command, matched by type of command, and answered with a copy of the registered entry,
 * or with a specialised open-channel object chosen from the bearer type or transport level. The
 * lookups by type value (qualifier, terminal response items, name) share one first-match scan over
 * the same Vector.
 */
package aspects.applications.threeg.toolkit.general;

import aspects.applications.threeg.toolkit.envelopes.CallControl;
import aspects.applications.threeg.toolkit.envelopes.CellBroadcastDownload;
import aspects.applications.threeg.toolkit.envelopes.EventDownload;
import aspects.applications.threeg.toolkit.envelopes.GeographicalLocationReporting;
import aspects.applications.threeg.toolkit.envelopes.MMSNotificationDownload;
import aspects.applications.threeg.toolkit.envelopes.MMSTransferStatus;
import aspects.applications.threeg.toolkit.envelopes.MOSMSControl;
import aspects.applications.threeg.toolkit.envelopes.MenuSelection;
import aspects.applications.threeg.toolkit.envelopes.SMS_PP_Download;
import aspects.applications.threeg.toolkit.envelopes.TerminalApplications;
import aspects.applications.threeg.toolkit.envelopes.TimerExpiration;
import aspects.applications.threeg.toolkit.envelopes.USSDDataDownload;
import aspects.applications.threeg.toolkit.proactivecommands.Activate;
import aspects.applications.threeg.toolkit.proactivecommands.BasicOpenChannel;
import aspects.applications.threeg.toolkit.proactivecommands.CloseChannel;
import aspects.applications.threeg.toolkit.proactivecommands.CommandContainer;
import aspects.applications.threeg.toolkit.proactivecommands.ContactlessStateChanged;
import aspects.applications.threeg.toolkit.proactivecommands.DeclareService;
import aspects.applications.threeg.toolkit.proactivecommands.DisplayMultimediaMessage;
import aspects.applications.threeg.toolkit.proactivecommands.DisplayText;
import aspects.applications.threeg.toolkit.proactivecommands.EncapsulatedSessionControl;
import aspects.applications.threeg.toolkit.proactivecommands.GeographicalLocationRequest;
import aspects.applications.threeg.toolkit.proactivecommands.GetChannelStatus;
import aspects.applications.threeg.toolkit.proactivecommands.GetFramesStatus;
import aspects.applications.threeg.toolkit.proactivecommands.GetInkey;
import aspects.applications.threeg.toolkit.proactivecommands.GetInput;
import aspects.applications.threeg.toolkit.proactivecommands.GetReaderStatus;
import aspects.applications.threeg.toolkit.proactivecommands.GetServiceInformation;
import aspects.applications.threeg.toolkit.proactivecommands.LanguageNotification;
import aspects.applications.threeg.toolkit.proactivecommands.LaunchBrowser;
import aspects.applications.threeg.toolkit.proactivecommands.MoreTime;
import aspects.applications.threeg.toolkit.proactivecommands.OpenCsChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenDefaultBearerChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenGprsChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenIMSChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenIWLANBearerChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenLocalBearerChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenTerminalServerModeChannel;
import aspects.applications.threeg.toolkit.proactivecommands.OpenUICCServerModeChannel;
import aspects.applications.threeg.toolkit.proactivecommands.PerformCardApdu;
import aspects.applications.threeg.toolkit.proactivecommands.PlayTone;
import aspects.applications.threeg.toolkit.proactivecommands.PollInterval;
import aspects.applications.threeg.toolkit.proactivecommands.PollingOff;
import aspects.applications.threeg.toolkit.proactivecommands.PowerOffCard;
import aspects.applications.threeg.toolkit.proactivecommands.PowerOnCard;
import aspects.applications.threeg.toolkit.proactivecommands.ProvideLocalInformation;
import aspects.applications.threeg.toolkit.proactivecommands.ReceiveData;
import aspects.applications.threeg.toolkit.proactivecommands.Refresh;
import aspects.applications.threeg.toolkit.proactivecommands.RetrieveMultimediaMessage;
import aspects.applications.threeg.toolkit.proactivecommands.RunATCommand;
import aspects.applications.threeg.toolkit.proactivecommands.SelectItem;
import aspects.applications.threeg.toolkit.proactivecommands.SendDTMF;
import aspects.applications.threeg.toolkit.proactivecommands.SendData;
import aspects.applications.threeg.toolkit.proactivecommands.SendSS;
import aspects.applications.threeg.toolkit.proactivecommands.SendShortMessage;
import aspects.applications.threeg.toolkit.proactivecommands.SendUSSD;
import aspects.applications.threeg.toolkit.proactivecommands.ServiceSearch;
import aspects.applications.threeg.toolkit.proactivecommands.SetFrames;
import aspects.applications.threeg.toolkit.proactivecommands.SetUpCall;
import aspects.applications.threeg.toolkit.proactivecommands.SetUpEventList;
import aspects.applications.threeg.toolkit.proactivecommands.SetUpIdleModeText;
import aspects.applications.threeg.toolkit.proactivecommands.SetUpMenu;
import aspects.applications.threeg.toolkit.proactivecommands.SubmitMultimediaMessage;
import aspects.applications.threeg.toolkit.proactivecommands.TimerManagement;
import aspects.applications.threeg.toolkit.simple_tlvs.AID;
import aspects.applications.threeg.toolkit.simple_tlvs.ATCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ATResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.AccessTechnology;
import aspects.applications.threeg.toolkit.simple_tlvs.ActivateDescriptor;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.AttributeInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.BCCHChannelList;
import aspects.applications.threeg.toolkit.simple_tlvs.BCRepeatIndicator;
import aspects.applications.threeg.toolkit.simple_tlvs.BatteryState;
import aspects.applications.threeg.toolkit.simple_tlvs.Bearer;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BrowserIdentity;
import aspects.applications.threeg.toolkit.simple_tlvs.BrowserTerminationCause;
import aspects.applications.threeg.toolkit.simple_tlvs.BrowsingStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.CAPDU;
import aspects.applications.threeg.toolkit.simple_tlvs.CSGCellSelectionStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.CSGID;
import aspects.applications.threeg.toolkit.simple_tlvs.CSGIDList;
import aspects.applications.threeg.toolkit.simple_tlvs.CallControlRequestedAction;
import aspects.applications.threeg.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.CardAtr;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.Cause;
import aspects.applications.threeg.toolkit.simple_tlvs.CellBroadcastPage;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelData;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.ContactlessFunctionalityState;
import aspects.applications.threeg.toolkit.simple_tlvs.ContactlessStateRequest;
import aspects.applications.threeg.toolkit.simple_tlvs.DTMFString;
import aspects.applications.threeg.toolkit.simple_tlvs.DateTimeTimezone;
import aspects.applications.threeg.toolkit.simple_tlvs.DefaultText;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceFilter;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.EPSPDNConnectionActivationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.EventList;
import aspects.applications.threeg.toolkit.simple_tlvs.ExtendedRegistryApplicationData;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameLayout;
import aspects.applications.threeg.toolkit.simple_tlvs.FramesInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.GADShapes;
import aspects.applications.threeg.toolkit.simple_tlvs.GeographicalLocationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.HNBName;
import aspects.applications.threeg.toolkit.simple_tlvs.HelpRequest;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEI;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEISV;
import aspects.applications.threeg.toolkit.simple_tlvs.IMSRequestURI;
import aspects.applications.threeg.toolkit.simple_tlvs.IPAddressList;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANAccessStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ImmediateResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.Item;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIconIdentifierList;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemTextAttributeList;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemsNAIndicator;
import aspects.applications.threeg.toolkit.simple_tlvs.Language;
import aspects.applications.threeg.toolkit.simple_tlvs.LastEnvelope;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.MMContentIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageNotification;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageReference;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageTransferStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.NMEASentence;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkAccessName;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkMeasurementResults;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkSearchMode;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.PLMNList;
import aspects.applications.threeg.toolkit.simple_tlvs.PLMNwAcTList;
import aspects.applications.threeg.toolkit.simple_tlvs.PdpContextActivationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.ProvisioningFileReference;
import aspects.applications.threeg.toolkit.simple_tlvs.RAPDU;
import aspects.applications.threeg.toolkit.simple_tlvs.RegistryApplicationData;
import aspects.applications.threeg.toolkit.simple_tlvs.RejectionCauseCode;
import aspects.applications.threeg.toolkit.simple_tlvs.RemoteEntityAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.ResponseLength;
import aspects.applications.threeg.toolkit.simple_tlvs.Result;
import aspects.applications.threeg.toolkit.simple_tlvs.RoutingAreaIdentification;
import aspects.applications.threeg.toolkit.simple_tlvs.SMSTPDU;
import aspects.applications.threeg.toolkit.simple_tlvs.SSString;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceAvailability;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceSearchTlv;
import aspects.applications.threeg.toolkit.simple_tlvs.Subaddress;
import aspects.applications.threeg.toolkit.simple_tlvs.SurroundingMacrocells;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerValue;
import aspects.applications.threeg.toolkit.simple_tlvs.TimingAdvance;
import aspects.applications.threeg.toolkit.simple_tlvs.Tone;
import aspects.applications.threeg.toolkit.simple_tlvs.TrackingAreaIdentification;
import aspects.applications.threeg.toolkit.simple_tlvs.TransactionIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.URITLV;
import aspects.applications.threeg.toolkit.simple_tlvs.URL;
import aspects.applications.threeg.toolkit.simple_tlvs.USSDString;
import aspects.applications.threeg.toolkit.simple_tlvs.UTRANMeasurementQualifier;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.UpdateAttachType;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;

import java.io.Serializable;
import java.util.Vector;

/**
 * Defines the BER-TLV and underlying simple TLV data objects of the Toolkit:
 * simple TLVs, proactive commands and envelopes.
 */
public class ToolkitTLVMap extends TLVMap {
	static final long serialVersionUID = -5906297461934581619L;

	/**
	 * Get the TLVMap for the Toolkit.
	 */
	public static ToolkitTLVMap getStandardTLVMap() {
		// The map is created on the first call and the same instance is returned on every later
		// call, because the field is static and is only assigned while it is still null.
		if (standardTLVMap == null) {
			standardTLVMap = new ToolkitTLVMap();
		}
		return standardTLVMap;
	}

	/**
	 * Shared by every caller of getStandardTLVMap; maps built with the public constructor are
	 * separate and do not touch this field.
	 */
	private static ToolkitTLVMap standardTLVMap;
	/**
	 * Holds ProactiveCommandAndType entries in registration order, which is also the search order
	 * of both lookup loops, so the earliest registered command wins when two share a type of
	 * command. The Vector is raw, so each read casts its elements.
	 */
	private Vector proactiveCommands = new Vector();

	/**
	 * Creates the map with all standard simple TLVs, proactive commands and
	 * envelopes.
	 */
	public ToolkitTLVMap() {
		// Field initialisers have already run when this body executes, so proactiveCommands is
		// non-null by the time initialise starts adding commands. A subclass that overrides
		// initialise gets its override called from here, before the subclass's own field
		// initialisers run.
		initialise();
	}

	/**
	 * Initialises the TLVMap.
	 */
	protected void initialise() {
		// Each simple TLV below goes through addTwoSimpleTLVs, so the map holds two entries per
		// type that differ only in the comprehension-required flag.
		addTwoSimpleTLVs(new Address());
		addTwoSimpleTLVs(new AlphaIdentifier());
		addTwoSimpleTLVs(new ATCommand());
		addTwoSimpleTLVs(new AttributeInformation());
		addTwoSimpleTLVs(new ATResponse());
		addTwoSimpleTLVs(new BCCHChannelList());
		addTwoSimpleTLVs(new BCRepeatIndicator());
		addTwoSimpleTLVs(new CallControlRequestedAction());
		addTwoSimpleTLVs(new Subaddress());
		addTwoSimpleTLVs(new CapabilityConfigurationParameters());
		addTwoSimpleTLVs(new CAPDU());
		addTwoSimpleTLVs(new CardAtr());
		addTwoSimpleTLVs(new CardReaderStatus());
		addTwoSimpleTLVs(new Cause());
		addTwoSimpleTLVs(new CellBroadcastPage());
		addTwoSimpleTLVs(new CommandDetails());
		addTwoSimpleTLVs(new DateTimeTimezone());
		addTwoSimpleTLVs(new DefaultText());
		addTwoSimpleTLVs(new DeviceFilter());
		addTwoSimpleTLVs(new DeviceIdentities());
		addTwoSimpleTLVs(new DTMFString());
		addTwoSimpleTLVs(new Duration());
		addTwoSimpleTLVs(new EventList());
		addTwoSimpleTLVs(new FileList());
		addTwoSimpleTLVs(new HelpRequest());
		addTwoSimpleTLVs(new IconIdentifier());
		addTwoSimpleTLVs(new IMEI());
		addTwoSimpleTLVs(new ImmediateResponse());
		addTwoSimpleTLVs(new Item());
		addTwoSimpleTLVs(new ItemIconIdentifierList());
		addTwoSimpleTLVs(new ItemIdentifier());
		// addOneSimpleTLV does not touch the comprehension flag, so this single entry keeps
		// whatever flag the new ItemsNAIndicator instance starts with.
		addOneSimpleTLV(new ItemsNAIndicator()); // Registered only once.
		addTwoSimpleTLVs(new LocationInformation());
		addTwoSimpleTLVs(new LocationStatus());
		addTwoSimpleTLVs(new NetworkMeasurementResults());
		addTwoSimpleTLVs(new RAPDU());
		addTwoSimpleTLVs(new ResponseLength());
		addTwoSimpleTLVs(new Result());
		addTwoSimpleTLVs(new ServiceAvailability());
		addTwoSimpleTLVs(new ServiceRecord());
		addTwoSimpleTLVs(new ServiceSearchTlv());
		addTwoSimpleTLVs(new SMSTPDU());
		addTwoSimpleTLVs(new SSString());
		addTwoSimpleTLVs(new TextString());
		addTwoSimpleTLVs(new TimerIdentifier());
		addTwoSimpleTLVs(new TimerValue());
		addTwoSimpleTLVs(new Tone());
		addTwoSimpleTLVs(new TransactionIdentifier());
		addTwoSimpleTLVs(new USSDString());
		addTwoSimpleTLVs(new Language());
		addTwoSimpleTLVs(new TimingAdvance());
		addTwoSimpleTLVs(new AccessTechnology());
		addTwoSimpleTLVs(new BrowserIdentity());
		addTwoSimpleTLVs(new URL());
		addTwoSimpleTLVs(new NetworkAccessName());
		addTwoSimpleTLVs(new Bearer());
		addTwoSimpleTLVs(new ProvisioningFileReference());
		addTwoSimpleTLVs(new BrowserTerminationCause());
		addTwoSimpleTLVs(new BearerDescription());
		addTwoSimpleTLVs(new ChannelData());
		addTwoSimpleTLVs(new ChannelDataLength());
		addTwoSimpleTLVs(new BufferSize());
		addTwoSimpleTLVs(new ChannelStatus());
		addTwoSimpleTLVs(new CardReaderIdentifier());
		addTwoSimpleTLVs(new AID());
		addTwoSimpleTLVs(new UiccMeInterfaceTransportLevel());
		addTwoSimpleTLVs(new OtherAddress());
		addTwoSimpleTLVs(new TextAttribute());
		addTwoSimpleTLVs(new ItemTextAttributeList());
		addTwoSimpleTLVs(new PdpContextActivationParameters());
		addTwoSimpleTLVs(new RemoteEntityAddress());
		addTwoSimpleTLVs(new UTRANMeasurementQualifier());
		addTwoSimpleTLVs(new MultimediaMessageReference());
		addTwoSimpleTLVs(new MultimediaMessageIdentifier());
		addTwoSimpleTLVs(new MultimediaMessageTransferStatus());
		addTwoSimpleTLVs(new LastEnvelope());
		addTwoSimpleTLVs(new MultimediaMessageNotification());
		addTwoSimpleTLVs(new MMContentIdentifier());
		addTwoSimpleTLVs(new PLMNwAcTList());
		addTwoSimpleTLVs(new RegistryApplicationData());
		addTwoSimpleTLVs(new BrowsingStatus());
		addTwoSimpleTLVs(new NetworkSearchMode());
		addTwoSimpleTLVs(new FrameLayout());
		addTwoSimpleTLVs(new FramesInformation());
		addTwoSimpleTLVs(new FrameIdentifier());
		addTwoSimpleTLVs(new IMEISV());
		addTwoSimpleTLVs(new BatteryState());
		addTwoSimpleTLVs(new IWLANIdentifier());
		addTwoSimpleTLVs(new IWLANAccessStatus());
		addTwoSimpleTLVs(new RoutingAreaIdentification());
		addTwoSimpleTLVs(new UpdateAttachType());
		addTwoSimpleTLVs(new RejectionCauseCode());
		addTwoSimpleTLVs(new PLMNList());
		addTwoSimpleTLVs(new GeographicalLocationParameters());
		addTwoSimpleTLVs(new GADShapes());
		addTwoSimpleTLVs(new NMEASentence());
		addTwoSimpleTLVs(new EPSPDNConnectionActivationParameters());
		addTwoSimpleTLVs(new TrackingAreaIdentification());
		addTwoSimpleTLVs(new CSGIDList());
		addTwoSimpleTLVs(new CSGCellSelectionStatus());
		addTwoSimpleTLVs(new CSGID());
		addTwoSimpleTLVs(new HNBName());
		addTwoSimpleTLVs(new IMSRequestURI());
		addTwoSimpleTLVs(new ExtendedRegistryApplicationData());
		addTwoSimpleTLVs(new ContactlessStateRequest());
		addTwoSimpleTLVs(new ContactlessFunctionalityState());
		addTwoSimpleTLVs(new IPAddressList());
		addTwoSimpleTLVs(new SurroundingMacrocells());
		addTwoSimpleTLVs(new URITLV());
		addTwoSimpleTLVs(new ActivateDescriptor());

		// Commands are stored with their type of command read at registration time, and
		// getProactiveCommand matches incoming data against them in this order. BasicOpenChannel
		// and OpenIMSChannel are the only open-channel classes registered here; the other
		// open-channel classes are reached only through createOpenCommand.
		addProactiveCommand(new DisplayText());
		addProactiveCommand(new GetInkey());
		addProactiveCommand(new GetInput());
		addProactiveCommand(new GetReaderStatus());
		addProactiveCommand(new MoreTime());
		addProactiveCommand(new PerformCardApdu());
		addProactiveCommand(new PlayTone());
		addProactiveCommand(new PollingOff());
		addProactiveCommand(new PollInterval());
		addProactiveCommand(new PowerOffCard());
		addProactiveCommand(new PowerOnCard());
		addProactiveCommand(new ProvideLocalInformation());
		addProactiveCommand(new Refresh());
		addProactiveCommand(new RunATCommand());
		addProactiveCommand(new SelectItem());
		addProactiveCommand(new SendDTMF());
		addProactiveCommand(new SendShortMessage());
		addProactiveCommand(new SendSS());
		addProactiveCommand(new SendUSSD());
		addProactiveCommand(new SetUpCall());
		addProactiveCommand(new SetUpEventList());
		addProactiveCommand(new SetUpIdleModeText());
		addProactiveCommand(new SetUpMenu());
		addProactiveCommand(new TimerManagement());
		addProactiveCommand(new LanguageNotification());
		addProactiveCommand(new LaunchBrowser());
		addProactiveCommand(new BasicOpenChannel());
		addProactiveCommand(new CloseChannel());
		addProactiveCommand(new ReceiveData());
		addProactiveCommand(new SendData());
		addProactiveCommand(new GetChannelStatus());
		addProactiveCommand(new ServiceSearch());
		addProactiveCommand(new GetServiceInformation());
		addProactiveCommand(new DeclareService());
		addProactiveCommand(new SubmitMultimediaMessage());
		addProactiveCommand(new SetFrames());
		addProactiveCommand(new GetFramesStatus());
		addProactiveCommand(new DisplayMultimediaMessage());
		addProactiveCommand(new RetrieveMultimediaMessage());
		addProactiveCommand(new GeographicalLocationRequest());
		addProactiveCommand(new ContactlessStateChanged());
		addProactiveCommand(new CommandContainer());
		addProactiveCommand(new EncapsulatedSessionControl());
		addProactiveCommand(new Activate());
		addProactiveCommand(new OpenIMSChannel());

		// Envelopes go to the superclass through addBER_TLV and not into proactiveCommands, so
		// getProactiveCommand never returns one; they are reached through super.getBER_TLV.
		addEnvelope(new CallControl());
		addEnvelope(new CellBroadcastDownload());
		addEnvelope(new EventDownload());
		addEnvelope(new MenuSelection());
		addEnvelope(new MOSMSControl());
		addEnvelope(new SMS_PP_Download());
		addEnvelope(new TimerExpiration());
		addEnvelope(new USSDDataDownload());
		addEnvelope(new MMSTransferStatus());
		addEnvelope(new MMSNotificationDownload());
		addEnvelope(new TerminalApplications());
		addEnvelope(new GeographicalLocationReporting());

	}

	/**
	 * Returns the proactive command held in the data if there is one,
	 * otherwise defers to the superclass.
	 */
	@Override
	public TLV getBER_TLV(byte[] bytes) {
		// The proactive-command path runs first. Input that is null, empty, not tagged as a
		// proactive command, or of an unregistered type gives null here and falls through to the
		// superclass lookup.
		ProactiveCommand proactiveCmd = getProactiveCommand(bytes);
		if (proactiveCmd != null) {
			return proactiveCmd;
		} else {
			return super.getBER_TLV(bytes);
		}
	}

	/**
	 * Creates a ProactiveCommand from byte[] of length >= 1. The byte[] is
	 * considered to be a proactive command data string if the following
	 * condition is met: byte[0] is the proactive UICC command tag (0xD0). N.B.
	 * Currently this method requires a singly tagged Proactive UICC Command
	 * Data, and thus does not cater for multipart proactive command collections
	 * or proactive commands following other proactive command redefinitions.
	 * 
	 * @param bytes
	 *            The byte array from which the proactive command is to be
	 *            parsed.
	 * @return A proactive command, or null if the condition above is not met.
	 */
	public ProactiveCommand getProactiveCommand(byte[] bytes) {

		// Real proactive command identified.
		if (bytes != null && bytes.length >= 1
				&& (bytes[0] & 0xFF) == 0xD0) {

			// Create dummy command.
			ProactiveCommand dummy = new DummyProactiveCommand(this);
			// The dummy command is parsed only so that its command details can be read.
			// findProactiveCommand takes the type of command from it, and the dummy itself is
			// never returned.
			dummy.parseByteArray(bytes);

			// Search proactive commands for a match based on the dummy command.
			for (int counter = 0; counter < proactiveCommands.size(); counter++) {
				// The scan stops at the first entry whose stored type equals the dummy's type. If
				// the dummy has no command details its type is -1, which matches no entry, and the
				// method ends with null.
				ProactiveCommandAndType proactiveCommandAndType = (ProactiveCommandAndType) proactiveCommands
						.elementAt(counter);
				ProactiveCommand found = proactiveCommandAndType
						.findProactiveCommand(dummy);
				if (found != null) {
					// For an open-channel command, the bytes are parsed into the matched entry so
					// that createOpenCommand can read its bearer description and transport level.
					// The object returned is the one createOpenCommand builds, not the matched
					// entry.
					if ( found instanceof BasicOpenChannel ) {
						found.parseByteArray(bytes);
						found = createOpenCommand((BasicOpenChannel) found);
						return found;
					} else {
						// Other commands are answered with the result of copy() on the registered
						// entry, not with the entry itself.
						return (ProactiveCommand) found.copy();
					}
				}
			}
		}

		// Not real proactive command found.
		return null;
	}

	/**
	 * Picks the specific open channel command from the bearer type or,
	 * failing that, from the UICC/ME interface transport level.
	 */
	private ProactiveCommand createOpenCommand(BasicOpenChannel base) {
		// The bearer type is checked first. Any bearer description makes the choice here, even an
		// unlisted bearer type, which getOpenChannelFromBearerType turns into a BasicOpenChannel
		// without looking at the transport level. Example: bearer type 10 gives an
		// OpenIWLANBearerChannel.
		int bearerType = determineBearerType(base);
		if( bearerType != -1 ) {
			return getOpenChannelFromBearerType(bearerType);
		}
			
		UiccMeInterfaceTransportLevel utl = null;
		// The transport level item is looked up by this exact name string, and the instanceof test
		// makes sure the cast below only happens for the expected class.
		DataItem di = base.find("UICC/ME interface transport level");
		if( di != null && di instanceof UiccMeInterfaceTransportLevel ) {
			utl = (UiccMeInterfaceTransportLevel) di;
		}
		if( utl != null ) {
		// Only reached when there is no bearer description. Protocol type 3 gives the UICC server
		// mode channel; types 4, 5 and 6 all give the terminal server mode channel; any other
		// value gives a plain BasicOpenChannel.
		switch( utl.getTransportProtocolType() ) {
			case 3:
				return new OpenUICCServerModeChannel();
			case 4:
				return new OpenTerminalServerModeChannel();
			case 5:
				return new OpenTerminalServerModeChannel();
			case 6:
				return new OpenTerminalServerModeChannel();
			default:
				return new BasicOpenChannel();
		}
		}
		// Reached when the command has neither a bearer description nor a transport level item of
		// the expected class.
		return new BasicOpenChannel();
	}

	/**
	 * This method creates an open channel command based on the bearer type
	 * specified in the BearerDescription TLV of an open channel command
	 * @param bearerType
	 */
	protected ProactiveCommand getOpenChannelFromBearerType(int bearerType) {
		// Several values share a result: 2, 9 and 11 give OpenGprsChannel; 3 and 8 give
		// OpenDefaultBearerChannel; 4 to 7 and 16 give OpenLocalBearerChannel. Any other value,
		// including -1, gives a BasicOpenChannel. Each call returns a newly constructed object.
		switch (bearerType) {
			case 1:
				return new OpenCsChannel();
			case 2:
				return new OpenGprsChannel();
			case 3:
				return new OpenDefaultBearerChannel();
			case 4:
			case 5:
			case 6:
			case 7:
			case 16:
				return new OpenLocalBearerChannel();
			case 8:
				return new OpenDefaultBearerChannel();
			case 9:
				return new OpenGprsChannel();
			case 10:
				return new OpenIWLANBearerChannel();
			case 11:
				return new OpenGprsChannel();
			default:
				return new BasicOpenChannel();
		}
	}
	
	/**
	 * This method looks at a channel command and attempts to find the bearer
	 * type, if one is present.
	 * @param openChannelCommand
	 * @return The bearer type, or -1 if there is no bearer description.
	 */
	protected int determineBearerType(BasicOpenChannel openChannelCommand) {
		// -1 is the sentinel for "no bearer description", and createOpenCommand uses it to decide
		// whether to fall back to the transport level.
		BearerDescription desc = openChannelCommand.getBearerDescription();
		if( desc == null ) {
			return -1;
		}
		return desc.getBearerType();
	}

	/**
	 * Allows for easy retrieval of a command qualifier based on a proactive
	 * UICC command.
	 * 
	 * @param typeOfCommand
	 * @return The command qualifier, or null if the type is unknown.
	 */
	public DataItem getCommandQualifier(int typeOfCommand) {
		// The registered entry for this type builds the qualifier, so the result depends on that
		// command class. An unregistered type, or -1, gives null.
		ProactiveCommand proactiveCommand = findMatch(typeOfCommand);
		if (proactiveCommand != null) {
			return proactiveCommand.createCommandQualifier();
		} else {
			return null;
		}
	}

	/**
	 * Allows for easy retrieval of the terminal response components based on
	 * a proactive UICC command.
	 * 
	 * @param typeOfCommand
	 * @param commandQualifier
	 * @return The terminal response components, or null if the type is
	 *         unknown.
	 */
	public DataItem[] getTerminalResponseDIs(int typeOfCommand,
			int commandQualifier) {
		// The qualifier is passed through to the matched command, which decides which data items
		// make up its terminal response. Unknown types give null instead of an empty array.
		ProactiveCommand proactiveCommand = findMatch(typeOfCommand);
		if (proactiveCommand != null) {
			return proactiveCommand.createTerminalResponseDIs(commandQualifier);
		} else {
			return null;
		}
	}

	/**
	 * Gets the name of the command from a command type byte.
	 * 
	 * @param typeOfCommand
	 *            The command type value, as an int.
	 * @return The name of the corresponding command, or null if an undefined
	 *         value
	 */
	public String getProactiveCommandName(int typeOfCommand) {
		// The name comes from the registered entry found by the same first-match scan used by the
		// other type-based lookups.
		ProactiveCommand proactiveCommand = findMatch(typeOfCommand);
		if (proactiveCommand != null) {
			return proactiveCommand.getName();
		} else {
			return null;
		}
	}

	/**
	 * Finds a match for a proactive command based on a type of command value.
	 * @param typeOfCommand The type of command value from the command details
	 * TLV.
	 */
	private ProactiveCommand findMatch(int typeOfCommand) {
		// Linear scan in registration order that returns the registered entry itself, not a copy,
		// so callers here get the shared objects held in proactiveCommands.
		for (int counter = 0; counter < proactiveCommands.size(); counter++) {
			ProactiveCommandAndType proactiveCommandAndType = (ProactiveCommandAndType) proactiveCommands
					.elementAt(counter);
			ProactiveCommand found = proactiveCommandAndType
					.findMatch(typeOfCommand);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Adds an envelope to the map.
	 */
	protected void addEnvelope(TKT_BER_TLV envelope) {
		// Envelopes are stored only in the superclass map; this class keeps no list of its own for
		// them.
		addBER_TLV(envelope);
	}

	/**
	 * Adds a proactive UICC command to the map.
	 */
	protected void addProactiveCommand(ProactiveCommand proactiveCommand) {
		// The map is set before wrapping. ProactiveCommandAndType reads the command details in its
		// constructor, so the type used for matching is fixed at this point.
		proactiveCommand.setMap(this);
		proactiveCommands.addElement(new ProactiveCommandAndType(
				proactiveCommand));
	}

	/**
	 * Adds the supplied TLV to the map twice: once with comprehension
	 * required, and once as a copy with comprehension not required.
	 * 
	 * @param tlv
	 *            The TLV to add.
	 */
	protected void addTwoSimpleTLVs(TKT_SIMPLE_TLV tlv) {
		// The passed instance is registered first with the flag on. A copy is then made and
		// switched off before it is registered, so the two entries are separate objects. Example:
		// addTwoSimpleTLVs(new Address()) adds one Address requiring comprehension and one copy
		// that does not.
		tlv.setComprehensionRequired(true);
		addOneSimpleTLV(tlv);
		TKT_SIMPLE_TLV comprehended = (TKT_SIMPLE_TLV) tlv.copy();
		comprehended.setComprehensionRequired(false);
		addOneSimpleTLV(comprehended);
	}

	/**
	 * Method that adds the supplied TLV to a map. It also sets the map for this
	 * tlv.
	 * 
	 * @param tlv
	 */
	protected void addOneSimpleTLV(TKT_SIMPLE_TLV tlv) {
		// Every simple TLV added through this class, whether added once or twice, gets this map
		// set on it before it goes into the superclass's simple TLV table.
		tlv.setMap(this);
		addSimpleTLV(tlv);
	}

	/**
	 * Struct class to hold a proactive command and a value that identifies the
	 * command.
	 * 
	 */
	private static class ProactiveCommandAndType implements Serializable {
		/**
		 * Pairs each registered command with its type-of-command value so that the scans can
		 * compare integers instead of reading command details again on every lookup.
		 */
		static final long serialVersionUID = -87512058456990564L;
		private int typeOfCommand;
		private ProactiveCommand proactiveCommand;

		ProactiveCommandAndType(ProactiveCommand proactiveCommand) {
			this.proactiveCommand = proactiveCommand;
			// The type is worked out once here. Later changes to the command's details do not
			// update it; a command without details is stored with -1.
			this.typeOfCommand = getTypeOfCommand(proactiveCommand);
		}

		/**
		 * Finds the corresponding proactive UICC command whose type of command
		 * matches that of the supplied command.
		 * 
		 * @param proactiveCommand
		 *            Proactive UICC command.
		 * @return The corresponding proactive UICC command (from the command
		 *         map) or null if the supplied command isn't familiar.
		 */
		ProactiveCommand findProactiveCommand(ProactiveCommand proactiveCommand) {
			// The supplied command is used only for its type. The returned object is the stored
			// entry, or null if the types differ.
			return findMatch(getTypeOfCommand(proactiveCommand));
		}

		/**
		 * Finds a match for a proactive command based on a type of command
		 * value.
		 * 
		 * @param typeOfCommand
		 *            The type of command value.
		 * @return The match if found, otherwise null.
		 */
		ProactiveCommand findMatch(int typeOfCommand) {
			// The -1 guard means a command without details never matches, even against an entry
			// that was itself stored with -1. Example: stored type 0x21 and query 0x21 returns the
			// entry; query -1 returns null.
			if ((typeOfCommand != -1) && (typeOfCommand == this.typeOfCommand)) {
				return proactiveCommand;
			} else {
				return null;
			}
		}

		/**
		 * Gets the value that indicates the type of command.
		 * 
		 * @param proactiveCommand
		 *            The command to be queried
		 * @return The type of command value, or -1 without command details
		 */
		private int getTypeOfCommand(ProactiveCommand proactiveCommand) {
			// Returns -1 as the sentinel when getCommandDetails gives null. The match methods
			// depend on that value to reject commands without details.
			CommandDetails commandDetails = proactiveCommand
					.getCommandDetails();
			if (commandDetails != null) {
				return commandDetails.getTypeOfCommand();
			} else {
				return -1;
			}
		}
	}
}
