/*
 * Builds the table of simple toolkit TLV types that the parser can recognise in envelope event
 * download data, by extending TLVMap and registering one new object per TLV type in its
 * constructor. Nearly every type goes through addTwoSimpleTLVs, which adds the object with its
 * comprehension-required flag set true and then a copy with the flag set false, so the map holds
 * both forms of that type. ItemsNAIndicator alone is added once, through addOneSimpleTLV. Both
 * paths end in the inherited addSimpleTLV. getStandardTLVMap hands out one shared instance, built
 * on its first call and reused afterwards, while the public constructor still lets a caller build
 * a separate map of its own.
 */
package com.cytador.applications.threeg.maps;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.AID;
import aspects.applications.threeg.toolkit.simple_tlvs.ATCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ATResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.AccessTechnology;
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
import aspects.applications.threeg.toolkit.simple_tlvs.ECATClientIdentity;
import aspects.applications.threeg.toolkit.simple_tlvs.ECATClientProfile;
import aspects.applications.threeg.toolkit.simple_tlvs.EPSPDNConnectionActivationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.EncapsulatedEnvelopeType;
import aspects.applications.threeg.toolkit.simple_tlvs.EventList;
import aspects.applications.threeg.toolkit.simple_tlvs.ExtendedRegistryApplicationData;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameLayout;
import aspects.applications.threeg.toolkit.simple_tlvs.FramesInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.HNBName;
import aspects.applications.threeg.toolkit.simple_tlvs.HelpRequest;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEI;
import aspects.applications.threeg.toolkit.simple_tlvs.IMEISV;
import aspects.applications.threeg.toolkit.simple_tlvs.IMPUList;
import aspects.applications.threeg.toolkit.simple_tlvs.IMSRequestURI;
import aspects.applications.threeg.toolkit.simple_tlvs.IMSStatusCode;
import aspects.applications.threeg.toolkit.simple_tlvs.IPAddressList;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANAccessStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ImmediateResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIconIdentifierList;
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
import aspects.applications.threeg.toolkit.simple_tlvs.TrackingAreaIdentification;
import aspects.applications.threeg.toolkit.simple_tlvs.TransactionIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.URITLV;
import aspects.applications.threeg.toolkit.simple_tlvs.URL;
import aspects.applications.threeg.toolkit.simple_tlvs.USSDString;
import aspects.applications.threeg.toolkit.simple_tlvs.UTRANMeasurementQualifier;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.UpdateAttachType;
import aspects.structure.tlv.TLVMap;

/**
 * This class defines the set of TLVs that can be found as part of the toolkit service responses to envelopes 
 * of all kind of events.  
 *
 */
public class EnvelopeEventDownloadTLVMap extends TLVMap
{


	/**
	 * The standard TLV map.
	 */
	private static EnvelopeEventDownloadTLVMap standardTLVMap;

	/**
	 * @return The standard toolkit TLV map.
	 */
	public final static EnvelopeEventDownloadTLVMap getStandardTLVMap()
	{
		// The shared map is created lazily: null here means no caller has asked for it yet, so the
		// first call pays the cost of building every entry and later calls skip this branch.
		if(standardTLVMap == null)
		{
			// A full construction runs here, registering every TLV type listed in the constructor;
			// the result is kept in the static field so later calls reuse it instead of building
			// it again.
			standardTLVMap = new EnvelopeEventDownloadTLVMap();
		}
		// Every caller after the first receives this same object, so a change made to it through
		// any one reference is seen by all other users of the standard map.
		return standardTLVMap;
	}

	/**
	 * Constructor, sets up the TLV map.
	 */
	public EnvelopeEventDownloadTLVMap()
	{
		// Each type below is registered in both comprehension states by addTwoSimpleTLVs, which
		// needs a fresh instance per call because it sets the flag on the very object it is given
		// and adds that object to the map.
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
		addTwoSimpleTLVs(new ItemIconIdentifierList());
		// ItemsNAIndicator is the one type here added as a single entry: addOneSimpleTLV does not
		// touch its comprehension-required flag, so it enters the map with whatever value the new
		// object holds, and only that one form is present, unlike the two forms given to every
		// other type.
		addOneSimpleTLV(new ItemsNAIndicator());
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
		addTwoSimpleTLVs(new TransactionIdentifier());
		// The order of these calls is the order in which entries are handed to addSimpleTLV, since
		// each call adds its entries before the next line runs.
		addTwoSimpleTLVs(new USSDString());

		// The remaining groups, separated by blank lines, use the same two-entry path as the first
		// group; to accept another TLV type in this data, a line of the same form with a new
		// instance of that type is added, along with its import.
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

		// IPAddressList and SurroundingMacrocells are also the first two types registered in
		// ProvideLocalInformationTLVMap, which adds them through the same two-entry path under its
		// own ToolkitTLVMap base.
		addTwoSimpleTLVs(new IPAddressList());
		addTwoSimpleTLVs(new SurroundingMacrocells());
		addTwoSimpleTLVs(new URITLV());
		addTwoSimpleTLVs(new IMPUList());
		addTwoSimpleTLVs(new IMSStatusCode());

		// The last group is added the same way; once this line returns the map is complete, and
		// getStandardTLVMap stores and returns it in this state.
		addTwoSimpleTLVs(new ECATClientIdentity());
		addTwoSimpleTLVs(new ECATClientProfile());
		addTwoSimpleTLVs(new EncapsulatedEnvelopeType());
	}

	/**
	 * Add two copies of a single tag tlv into the TLV map one with comprehension bit set
	 * and one without comprehension bit set.
	 * 
	 * @param tlv The TLV to copy and add.
	 */
	protected void addTwoSimpleTLVs(TKT_SIMPLE_TLV tlv)
	{
		// The flag is set before the first add so that the original instance enters the map as the
		// comprehension-required form of this TLV type.
		tlv.setComprehensionRequired(true);
		// Going through addOneSimpleTLV rather than calling addSimpleTLV directly means a subclass
		// that overrides addOneSimpleTLV changes how both entries of every pair are added.
		addOneSimpleTLV(tlv);

		// The copy is taken after the flag was set true, so it starts with the flag true and the
		// next line must clear it; a separate object is needed because clearing the flag on the
		// original would alter the instance just passed to the map.
		TKT_SIMPLE_TLV copy = (TKT_SIMPLE_TLV)tlv.copy();
		// Clearing the flag gives the second entry the comprehension-not-required form; for
		// example, a new Address passed in yields one Address entry flagged true followed by one
		// flagged false.
		copy.setComprehensionRequired(false);
		// This second add uses the same path as the first, so each pair reaches addSimpleTLV in
		// the order flag true, then flag false.
		addOneSimpleTLV(copy);
	}

	/**
	 * Add a simple TLV to the TLV map.
	 * 
	 * @param tlv The simple TLV to add.
	 */
	protected void addOneSimpleTLV(TKT_SIMPLE_TLV tlv)
	{
		// Every entry, from both halves of addTwoSimpleTLVs and from the single ItemsNAIndicator
		// call, ends in the inherited addSimpleTLV; this method adds no behaviour of its own and
		// is the one protected point through which a subclass can change every addition.
		addSimpleTLV(tlv);
	}

}
