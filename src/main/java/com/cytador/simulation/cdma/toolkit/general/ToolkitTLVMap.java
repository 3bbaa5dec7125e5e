/*
 * Builds a registry of toolkit simple TLVs, proactive commands and envelopes, and uses it to turn
 * incoming BER-TLV byte arrays into matching command objects. The constructor calls initialise,
 * which registers simple TLVs and envelopes with the base map and keeps proactive commands in a
 * local vector, each paired with its type of command. getBER_TLV first tries getProactiveCommand,
 * which parses the bytes with a placeholder command to learn their type of command and then
 * returns the first registered command of that type. Open-channel commands are replaced by a class
 * chosen from the bearer type. Lookups by type of command (qualifier, terminal response data
 * items, name) walk the same vector in registration order.
 */
package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.DataItem;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;

import com.cytador.cdma.toolkit.general.impl.BasicOpenChannel;
import com.cytador.simulation.cdma.toolkit.envelopes.CallControl;
import com.cytador.simulation.cdma.toolkit.envelopes.EventDownload;
import com.cytador.simulation.cdma.toolkit.envelopes.MenuSelection;
import com.cytador.simulation.cdma.toolkit.envelopes.SMS_PP_Download;
import com.cytador.simulation.cdma.toolkit.envelopes.TimerExpiration;
import com.cytador.simulation.cdma.toolkit.proactivecommands.CloseChannel;
import com.cytador.simulation.cdma.toolkit.proactivecommands.DeclareService;
import com.cytador.simulation.cdma.toolkit.proactivecommands.DisplayText;
import com.cytador.simulation.cdma.toolkit.proactivecommands.GetChannelStatus;
import com.cytador.simulation.cdma.toolkit.proactivecommands.GetInkey;
import com.cytador.simulation.cdma.toolkit.proactivecommands.GetInput;
import com.cytador.simulation.cdma.toolkit.proactivecommands.GetReaderStatus;
import com.cytador.simulation.cdma.toolkit.proactivecommands.GetServiceInformation;
import com.cytador.simulation.cdma.toolkit.proactivecommands.LanguageNotification;
import com.cytador.simulation.cdma.toolkit.proactivecommands.LaunchBrowser;
import com.cytador.simulation.cdma.toolkit.proactivecommands.MoreTime;
import com.cytador.simulation.cdma.toolkit.proactivecommands.OpenDefaultBearerChannel;
import com.cytador.simulation.cdma.toolkit.proactivecommands.OpenLocalBearerChannel;
import com.cytador.simulation.cdma.toolkit.proactivecommands.PerformCardApdu;
import com.cytador.simulation.cdma.toolkit.proactivecommands.PlayTone;
import com.cytador.simulation.cdma.toolkit.proactivecommands.PollInterval;
import com.cytador.simulation.cdma.toolkit.proactivecommands.PollingOff;
import com.cytador.simulation.cdma.toolkit.proactivecommands.PowerOffCard;
import com.cytador.simulation.cdma.toolkit.proactivecommands.PowerOnCard;
import com.cytador.simulation.cdma.toolkit.proactivecommands.ProvideLocalInformation;
import com.cytador.simulation.cdma.toolkit.proactivecommands.ReceiveData;
import com.cytador.simulation.cdma.toolkit.proactivecommands.Refresh;
import com.cytador.simulation.cdma.toolkit.proactivecommands.RunATCommand;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SelectItem;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SendDTMF;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SendData;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SendShortMessage;
import com.cytador.simulation.cdma.toolkit.proactivecommands.ServiceSearch;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SetUpCall;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SetUpEventList;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SetUpIdleModeText;
import com.cytador.simulation.cdma.toolkit.proactivecommands.SetUpMenu;
import com.cytador.simulation.cdma.toolkit.proactivecommands.TimerManagement;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AID;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ATCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ATResponse;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AccessTechnology;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Address;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AttributeInformation;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BCRepeatIndicator;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BatteryState;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Bearer;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BrowserIdentity;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BrowserTerminationCause;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BrowsingStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CAPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CallControlRequestedAction;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CapabilityConfigurationParameters;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardAtr;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Cause;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelData;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelDataLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CommandDetails;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DTMFString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DateTimeTimezone;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DefaultText;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceFilter;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DisplayParameters;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ElectronicSerialNumber;
import com.cytador.simulation.cdma.toolkit.simpletlvs.EventList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.FileList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.HelpRequest;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ImmediateResponse;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Item;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIconIdentifierList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemTextAttributeList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemsNAIndicator;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Language;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationInformation;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.NetworkAccessName;
import com.cytador.simulation.cdma.toolkit.simpletlvs.NetworkMeasurementResults;
import com.cytador.simulation.cdma.toolkit.simpletlvs.NetworkSearchMode;
import com.cytador.simulation.cdma.toolkit.simpletlvs.OtherAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ProvisioningFileReference;
import com.cytador.simulation.cdma.toolkit.simpletlvs.RAPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.RemoteEntityAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ResponseLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Result;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceAvailability;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceRecord;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceSearchTlv;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Subaddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerValue;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Tone;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TransactionIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.UICCMEInterfaceTransportLevel;
import com.cytador.simulation.cdma.toolkit.simpletlvs.URL;

import java.io.Serializable;
import java.util.Vector;

/**
 * A TLVMap which contains all the standard Toolkit simple TLVs, Envelopes and Proactive commands.
 *
 */
public class ToolkitTLVMap extends TLVMap {
	/**
	 * Fixed serial version, so serialized maps stay readable while the class's serialized form is
	 * unchanged.
	 */
	static final long serialVersionUID = -5906297461934581619L;
	private static ToolkitTLVMap standardTLVMap;
	/**
	 * Builds the shared map on the first call and returns that same instance on every later call,
	 * so any change a caller makes to it is seen by all callers.
	 */
	public static  final ToolkitTLVMap getStandardTLVMap() {
		if (standardTLVMap == null) {
			standardTLVMap = new ToolkitTLVMap();
		}
		return standardTLVMap;
	}
	/**
	 * Registered proactive commands in registration order, each stored with its type of command.
	 * Searches return the first match, so an earlier registration shadows a later one with the
	 * same type.
	 */
	private Vector<ProactiveCommandAndType> proactiveCommands;
	/**
	 * Creates an Toolkit TLVMap with all the standard Toolkit Envelopes and Proactive Commands.
	 */
	public ToolkitTLVMap() {
		// The vector must exist before initialise runs, because initialise calls
		// addProactiveCommand, which appends to it. A subclass overriding initialise depends on
		// this order.
		this.proactiveCommands = new Vector<ProactiveCommandAndType>();
		initialise();
	}
	/**
	 * Override this method to add specific toolkit simple tlvs, proactive commands and envelops.
	 */
	protected void initialise() {
		// Simple TLVs go through addTwoSimpleTLVs so the map holds both the comprehension-required
		// and the not-required form of each one.
		addTwoSimpleTLVs(new Address());
		addTwoSimpleTLVs(new AlphaIdentifier());
		addTwoSimpleTLVs(new Subaddress());
		addTwoSimpleTLVs(new CapabilityConfigurationParameters());
		addTwoSimpleTLVs(new CommandDetails()); 
		addTwoSimpleTLVs(new DeviceIdentities());
		addTwoSimpleTLVs(new Duration());
		addTwoSimpleTLVs(new Item());
		addTwoSimpleTLVs(new ItemIdentifier());
		addTwoSimpleTLVs(new ResponseLength());
		addTwoSimpleTLVs(new Result());
		addTwoSimpleTLVs(new TextString());
		addTwoSimpleTLVs(new Tone());
		addTwoSimpleTLVs(new FileList());
		addTwoSimpleTLVs(new LocationInformation());
		addTwoSimpleTLVs(new HelpRequest());
		addTwoSimpleTLVs(new NetworkMeasurementResults());
		addTwoSimpleTLVs(new DefaultText());
		// ItemsNAIndicator is the only simple TLV here registered in a single form, keeping
		// whatever comprehension-required setting it already has.
		addOneSimpleTLV(new ItemsNAIndicator());
		addTwoSimpleTLVs(new EventList());
		
		addTwoSimpleTLVs(new Cause());
		
			
		addTwoSimpleTLVs(new LocationStatus());
		addTwoSimpleTLVs(new TransactionIdentifier());
		addTwoSimpleTLVs(new CallControlRequestedAction());
		addTwoSimpleTLVs(new IconIdentifier());
		addTwoSimpleTLVs(new ItemIconIdentifierList());
		
		addTwoSimpleTLVs(new CardReaderStatus());
		
		
		addTwoSimpleTLVs(new CardAtr());
		addTwoSimpleTLVs(new CAPDU());
		addTwoSimpleTLVs(new RAPDU());
		addTwoSimpleTLVs(new TimerIdentifier());
		addTwoSimpleTLVs(new TimerValue());
		addTwoSimpleTLVs(new DateTimeTimezone());
		addTwoSimpleTLVs(new ATCommand());
		addTwoSimpleTLVs(new ATResponse());
		addTwoSimpleTLVs(new BCRepeatIndicator());
		addTwoSimpleTLVs(new ImmediateResponse());
		addTwoSimpleTLVs(new DTMFString());
		addTwoSimpleTLVs(new Language());	 	 
		
	
		addTwoSimpleTLVs(new BrowserIdentity());
		addTwoSimpleTLVs(new URL());
		addTwoSimpleTLVs(new Bearer());
		addTwoSimpleTLVs(new ProvisioningFileReference());
		addTwoSimpleTLVs(new BrowserTerminationCause());
		addTwoSimpleTLVs(new BearerDescription());
	
		
		addTwoSimpleTLVs(new ChannelData());
		addTwoSimpleTLVs(new ChannelDataLength());
		addTwoSimpleTLVs(new BufferSize());
		addTwoSimpleTLVs(new ChannelStatus());
		addTwoSimpleTLVs(new CardReaderIdentifier());
		addTwoSimpleTLVs(new OtherAddress());
		addTwoSimpleTLVs(new UICCMEInterfaceTransportLevel());
		addTwoSimpleTLVs(new AID());
		
		addTwoSimpleTLVs(new AccessTechnology());
		addTwoSimpleTLVs(new DisplayParameters());
	 
		addTwoSimpleTLVs(new ServiceRecord());
		
		addTwoSimpleTLVs(new DeviceFilter());
		
		addTwoSimpleTLVs(new ServiceSearchTlv());
		addTwoSimpleTLVs(new AttributeInformation());
		addTwoSimpleTLVs(new ServiceAvailability());
		
		
		addTwoSimpleTLVs(new RemoteEntityAddress());
		
		addTwoSimpleTLVs(new ElectronicSerialNumber());
		addTwoSimpleTLVs(new NetworkAccessName());
		addTwoSimpleTLVs(new CDMASMSTPDU());
		addTwoSimpleTLVs(new TextAttribute());
		addTwoSimpleTLVs(new ItemTextAttributeList());
		
		addTwoSimpleTLVs(new NetworkSearchMode());
		addTwoSimpleTLVs(new BatteryState());
		addTwoSimpleTLVs(new BrowsingStatus());
		
		
		
		// Proactive commands are kept only in the local vector, not in the base map, so they are
		// found through getProactiveCommand and findMatch by type of command.
		addProactiveCommand(new DisplayText());
		addProactiveCommand(new GetInkey());
		addProactiveCommand(new GetInput());
		addProactiveCommand(new MoreTime());
		addProactiveCommand(new PlayTone());
		addProactiveCommand(new PollInterval());
		addProactiveCommand(new SetUpMenu());
		addProactiveCommand(new SelectItem());
		addProactiveCommand(new SendShortMessage());
		addProactiveCommand(new SetUpCall());
		addProactiveCommand(new Refresh());
		addProactiveCommand(new PollingOff());
		addProactiveCommand(new ProvideLocalInformation());
		addProactiveCommand(new SetUpEventList());
		addProactiveCommand(new PerformCardApdu());
		addProactiveCommand(new PowerOffCard());
		addProactiveCommand(new PowerOnCard());
		addProactiveCommand(new GetReaderStatus());
		addProactiveCommand(new TimerManagement());
		
		addProactiveCommand(new SetUpIdleModeText());
		
		addProactiveCommand(new RunATCommand());
		addProactiveCommand(new SendDTMF());
		addProactiveCommand(new LanguageNotification());
		addProactiveCommand(new LaunchBrowser());
		// BasicOpenChannel is registered for the open-channel type of command; getProactiveCommand
		// swaps it for a bearer-specific class once the data has been parsed into it.
		addProactiveCommand(new BasicOpenChannel());
		addProactiveCommand(new CloseChannel());
		addProactiveCommand(new ReceiveData());
		addProactiveCommand(new SendData());
		addProactiveCommand(new GetChannelStatus());
		addProactiveCommand(new ServiceSearch());
		addProactiveCommand(new GetServiceInformation());
		addProactiveCommand(new DeclareService());
		
		// Envelopes go into the base map as ordinary BER-TLVs, so the base class decodes them
		// through super.getBER_TLV.
		addEnvelope(new SMS_PP_Download());
		addEnvelope(new MenuSelection());
		addEnvelope(new CallControl());
		addEnvelope(new TimerExpiration());
		addEnvelope(new EventDownload());
	}
	/**
	 * @see TLVMap#getBER_TLV(byte[])
	 */
	@Override
	public TLV getBER_TLV(byte[] data) {
		// Proactive commands take priority. The base map is consulted only when the data has
		// another tag or no registered command shares its type of command.
		ProactiveCommand command = getProactiveCommand(data);
		if (command != null) {
			return command;
		} else {
			return super.getBER_TLV(data);
		}
	}
	/** 
	 * Method getProactiveCommand.
	 * @param data
	 * @return ProactiveCommand
	 */
	public ProactiveCommand getProactiveCommand(byte[] data) {
		// 208 is 0xD0; masking with 0xff compares the tag as an unsigned value, because a Java
		// byte holding 0xD0 reads as -48. Null or empty data skips straight to returning null.
		if (data != null && data.length >= 1 &&  /* the proactive command tag */ 
		(data[0] & 0xff) == 208) {
			// The placeholder is parsed only to read its command details. Its type of command is
			// then compared with each registered entry in order.
			ProactiveCommand dummy = new DummyProactiveCommand(this);
			dummy.parseByteArray(data);
			for (int i = 0; i < proactiveCommands.size(); i++) {
				ProactiveCommandAndType commandAndType = 
					proactiveCommands.elementAt(i);
				ProactiveCommand command = commandAndType.findProactiveCommand(dummy);
				if (command != null) {
					// For an open-channel match, the shared registered BasicOpenChannel itself
					// parses the data so its bearer description can be read. A newly constructed
					// bearer-specific command is then returned, and the data is not parsed into
					// that new object here.
					if (command instanceof BasicOpenChannel) {
						command.parseByteArray(data);
						command = createOpenCommand((BasicOpenChannel)command);
						return command;
					} else {
						// Any other match returns what copy() gives for the registered command.
						// The data is not parsed into the result here.
						return (ProactiveCommand)command.copy();
					}
				}
			}
		}
		// Reached for null or empty data, a first byte other than 208, or a type of command that
		// no registered entry matches.
		return null;
	}
	/**
	 * Method createOpenCommand.
	 * @param command
	 * @return ProactiveCommand
	 */
	private ProactiveCommand createOpenCommand(BasicOpenChannel command) {
		// The bearer type is read from the command that just parsed the data, so this must run
		// after parseByteArray. For example, a bearer description of type 5 leads to
		// OpenLocalBearerChannel, and a missing description gives -1, which leads to
		// OpenDefaultBearerChannel.
		int bearerType = determineBearerType(command);
		return getOpenChannelFromBearerType(bearerType);
	}
	/**
	 * Method getOpenChannelFromBearerType.
	 * @param bearerType
	 * @return ProactiveCommand
	 */
	protected ProactiveCommand getOpenChannelFromBearerType(int bearerType) {
		// Types 4 to 7, 9 and 16 give the local-bearer command. Types 1 to 3, 8, -1 and every
		// other value give the default-bearer command. Subclasses can override this to map further
		// types.
		switch (bearerType) {
			case 1:
			case 2:
			case 3:
					return new OpenDefaultBearerChannel();

			case 4:			
			case 5:			
			case 6:			
			case 7:			
			case 9:
			case 16:
				return new OpenLocalBearerChannel();

			case 8:
				return new OpenDefaultBearerChannel();
				
			default:
				return new OpenDefaultBearerChannel();
		}
	}
	/**
	 * Method determineBearerType.
	 * @param openChannelCommand
	 * @return int, -1 if the command has no bearer description
	 */
	protected int determineBearerType(BasicOpenChannel openChannelCommand) {
		BearerDescription desc = openChannelCommand.getBearerDescription();
		// -1 marks a missing bearer description, and getOpenChannelFromBearerType treats it like
		// any unlisted type.
		return desc == null ? -1 : desc.getBearerType();
	}
	
	
	/**
	 * Method getCommandQualifier.
	 * @param typeOfCommand
	 * @return DataItem
	 */
	public DataItem getCommandQualifier(int typeOfCommand) {
		// Looks up by type of command alone; the first registered command with that type supplies
		// the qualifier data item. Returns null when no command matches.
		ProactiveCommand command = findMatch(typeOfCommand);
		if (command != null) {
			return command.createCommandQualifier();
		}
		return null;
	}
	/**
	 * Method getTerminalResponseDIs.
	 * @param typeOfCommand
	 * @param commandQualifier
	 * @return DataItem[]
	 */
	public DataItem[] getTerminalResponseDIs(int typeOfCommand, int commandQualifier) {
		// The qualifier is handed to the matched command's createTerminalResponseDIs. Returns null
		// when the type of command is not registered.
		ProactiveCommand command = findMatch(typeOfCommand);
		if (command != null) {
			return command.createTerminalResponseDIs(commandQualifier);
		}
		return null;
	}
	/**
	 * Method getProactiveCommandName.
	 * @param typeOfCommand
	 * @return String
	 */
	public String getProactiveCommandName(int typeOfCommand) {
		// Returns the name of the registered command, or null for an unregistered type of command.
		ProactiveCommand command = findMatch(typeOfCommand);
		if (command != null) {
			return command.getName();
		}
		return null;
	}
	

	/**
	 * Method findMatch.
	 * @param typeOfCommand
	 * @return ProactiveCommand
	 */
	private ProactiveCommand findMatch(int typeOfCommand) {
		// Linear search in registration order; the first entry whose stored type equals
		// typeOfCommand wins. Passing -1 never matches, because each entry rejects it.
		for (int i = 0; i < proactiveCommands.size(); i++) {
			ProactiveCommandAndType commandAndType = 
				proactiveCommands.elementAt(i);
			ProactiveCommand command = commandAndType.findMatch(typeOfCommand);
			if (command != null) {
				return command;
			}
		}
		return null;
	}
	/**
	 * Method addEnvelope.
	 * @param envelope
	 */
	protected void addEnvelope(TKT_BER_TLV envelope) {
		// Unlike simple TLVs and proactive commands, envelopes are stored without a setMap call.
		addBER_TLV(envelope);
	}
	/**
	 * Method addProactiveCommand.
	 * @param proactiveCommand
	 */
	protected void addProactiveCommand(ProactiveCommand proactiveCommand) {
		// setMap links the command to this map before it is stored. Its type of command is read
		// once, when the pair is built, so a later change to the command's details does not change
		// how it is indexed.
		proactiveCommand.setMap(this);
		proactiveCommands.addElement(new ProactiveCommandAndType(proactiveCommand));
	}
	/**
	 * This method will add two versions of a simple TLV, one with CR set and one without.
	 * @param tlv
	 */
	protected void addTwoSimpleTLVs(TKT_SIMPLE_TLV tlv) {
		// The same object is first marked comprehension required and registered. It is then
		// copied, and the copy is marked not required and registered, leaving two entries: the
		// original with CR true and the copy with CR false.
		tlv.setComprehensionRequired(true);
		addOneSimpleTLV(tlv);
		TKT_SIMPLE_TLV copy = (TKT_SIMPLE_TLV)tlv.copy();
		copy.setComprehensionRequired(false);
		addOneSimpleTLV(copy);
	}
	/**
	 * Method addOneSimpleTLV.
	 * @param tlv
	 */
	protected void addOneSimpleTLV(TKT_SIMPLE_TLV tlv) {
		// Each simple TLV is pointed at this map before the base class stores it.
		tlv.setMap(this);
		addSimpleTLV(tlv);
	}
	/**
	 * Used just to store the proactive command and the typeofcommand as a pair.
	 */
	private static class ProactiveCommandAndType implements Serializable {
		static final long serialVersionUID = -87512058456990564L;
		/**
		 * Taken from the command details when the pair is built; -1 if the command had none, which
		 * leaves the entry unmatchable.
		 */
		private int typeOfCommand;
		private ProactiveCommand proactiveCommand;
		/**
		 * Constructor for ProactiveCommandAndType.
		 */
		ProactiveCommandAndType(ProactiveCommand command) {
			this.proactiveCommand = command;
			this.typeOfCommand = this.getTypeOfCommand(command);
		}
		/**
		 * Returns the stored command if the given command has the same type of command.
		 */
		ProactiveCommand findProactiveCommand(ProactiveCommand command) {
			// Reads the candidate's type from its command details, or -1 if it has none, and
			// compares it with the stored type. A candidate without details never matches.
			return findMatch(getTypeOfCommand(command));
		}
		/**
		 * Returns the stored command if the type of command matches, otherwise null.
		 */
		ProactiveCommand findMatch(int typeOfCommand) {
			// -1 is rejected explicitly, so a candidate without command details cannot match a
			// registered command that also lacks them, even though both would carry -1.
			if (typeOfCommand != -1 && typeOfCommand == this.typeOfCommand) {
				return this.proactiveCommand;
			}
			return null;
		}
		/**
		 * Method getTypeOfCommand.
		 * @param proactiveCommand
		 * @return int
		 */
		private int getTypeOfCommand(ProactiveCommand proactiveCommand) {
			// Null command details give -1, the value that every lookup in this class treats as
			// having no type.
			CommandDetails commandDetails = proactiveCommand.getCommandDetails();
			if (commandDetails != null) {
				return commandDetails.getTypeOfCommand();
			}
			return -1;
		}
	}
}
