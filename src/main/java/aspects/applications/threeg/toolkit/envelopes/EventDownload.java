package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.AccessTechnology;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BrowserTerminationCause;
import aspects.applications.threeg.toolkit.simple_tlvs.BrowsingStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.CSGCellSelectionStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.CSGID;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.Cause;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.ContactlessStateRequest;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.DisplayParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.ECATClientProfile;
import aspects.applications.threeg.toolkit.simple_tlvs.EncapsulatedDeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.EncapsulatedEnvelopeType;
import aspects.applications.threeg.toolkit.simple_tlvs.EventList;
import aspects.applications.threeg.toolkit.simple_tlvs.FramesInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.HNBName;
import aspects.applications.threeg.toolkit.simple_tlvs.IARI;
import aspects.applications.threeg.toolkit.simple_tlvs.IMPUList;
import aspects.applications.threeg.toolkit.simple_tlvs.IMSStatusCode;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANAccessStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.Language;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkSearchMode;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.RejectionCauseCode;
import aspects.applications.threeg.toolkit.simple_tlvs.RemoteEntityAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.RoutingAreaIdentification;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.threeg.toolkit.simple_tlvs.Subaddress;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.TransactionIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.UpdateAttachType;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.applications.threeg.maps.EnvelopeEventDownloadTLVMap;
import com.cytador.utilities.Preconditions;

/**
 * <p>
 * Represents an ENVELOPE(EVENT DOWNLOAD) command.
 * </p>
 * <p>
 * ENVELOPE (EVENT DOWNLOAD) command is intended to download events from the
 * device to the SIM.
 * </p>
 * <p>
 * Device identity codes used: 0x83 network, 0x82 terminal, 0x02 display,
 * 0x81 SIM.
 * </p>
 */
public class EventDownload extends TKT_BER_TLV {

    static final long serialVersionUID = -8657772350344559867L;
    /**
     * Constant defining the name of the ENVELOPE 'Event Download' TLV
     */
    public static final String TLV_NAME = "Event Download";

    /**
     * Constant defining tag for ENVELOPE tag 'Event Download'
     */
    public static final int TLV_TAG = 0xD6;
    /**
     * Constant defining value for Event List MT call.
     */
    public static final int MT_CALL_EVENT = 0x00;

    /**
     * Constant defining value for Event List call connected.
     */
    public static final int CALL_CONNECTED_EVENT = 0x01;

    /**
     * Constant defining value for Event List call disconnected.
     */
    public static final int CALL_DISCONNECTED_EVENT = 0x02;

    /**
     * Constant defining value for Event List location status.
     */
    public static final int LOCATION_STATUS_EVENT = 0x03;

    /**
     * Constant defining value for Event List user activity.
     */
    public static final int USER_ACTIVITY_EVENT = 0x04;

    /**
     * Constant defining value for Event List idle screen available event.
     */
    public static final int IDLE_SCREEN_AVAILABLE_EVENT = 0x05;

    /**
     * Constant defining value for Event List card reader status event.
     */
    public static final int CARD_READER_STATUS_EVENT = 0x06;

    /**
     * Constant defining value for Event List language selection event.
     */
    public static final int LANGUAGE_SELECTION_EVENT = 0x07;


    /**
     * Constant defining value for Event List channel status event.
     */
    public static final int CHANNEL_STATUS_EVENT = 0x0a;

    /**
     * Constant defining value for Event List Access Technology changed event.
     */
    public static final int ACCESS_TECHNOLOGY_CHANGED_EVENT = 0x0b;

    /**
     * Constant defining value for Event List display parameters changed event.
     */
    public static final int DISPLAY_PARAMETERS_CHANGED_EVENT = 0x0c;

    /**
     * Constant defining value for Event List data available event.
     */
    public static final int DATA_AVAILABLE_EVENT = 0x09;

    /**
     * Constant defining value for Event List browser termination event.
     */
    public static final int BROWSER_TERMINATION_EVENT = 0x08;

    /**
     * Constant defining value for Event List local connection event.
     */
    public static final int LOCAL_CONNECTION_EVENT = 0x0d;

    /**
     * Constant defining value for network search mode change event.
     */
    public static final int NETWORK_SEARCH_MODE_CHANGE = 0x0e;

    /**
     * Constant defining value for Event List browsing status event.
     */
    public static final int BROWSING_STATUS = 0x0f;

    /**
     * Constant defining value for Event List frames change event.
     */
    public static final int FRAMES_INFO_CHANGE = 0x10;

    /**
     * IWLAN Access Status.
     */
    public static final int IWLAN_ACCESS_STATUS = 0x11;

    /**
     * Network rejection.
     */
    public static final int NETWORK_REJECTION = 0x12;

    /**
     * HCI Connectivity.
     */
    public static final int HCI_CONNECTIVITY = 0x13;

    /**
     * CSG cell selection.
     */
    public static final int CSG_CELL_SELECTION = 0x15;
    
    /**
     * Contactless state request.
     */
    public static final int CONTACTLESS_STATE_REQUEST = 0x16;
    
    /**
     * Incoming IMS data event.
     */
    public static final int INCOMING_IMS_DATA_EVENT = 0x18;

    /**
     * IMS registration event.
     */
    public static final int IMS_REGISTRATION_EVENT = 0x17;
    
    /**
     * Profile Container event.
     */
    public static final int PROFILE_CONTAINER_EVENT = 0x19;
    
    /**
     * Envelope Container event.
     */
    public static final int ENVELOPE_CONTAINER_EVENT = 0x1a;
    
    /**
     * Shared by all instances and built lazily under the class lock, so every envelope starts from
     * the same Event List then Device identities layout.
     */
    private static SimpleTLVTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Synchronized so that two threads creating the first instance cannot build two templates; the
     * order of the two items added here fixes their order in every envelope.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {

            template = new SimpleTLVTemplate();
            template.addDataItem(new EventList());
            template.addDataItem(new DeviceIdentities());
        }
        return template;
    }

    /**
     * Constructor
     */
    public EventDownload() {
        super(TLV_NAME, TLV_TAG);
        // initialise runs before the map is set, so the standard map is in place only after
        // initialisation; the map constructor then replaces it.
        initialise();
        /*
         * Set the default TLV Map for this TLV.
         */
        this.setMap(EnvelopeEventDownloadTLVMap.getStandardTLVMap());
    }
    
    /**
     * @param tlvMap the TLV map to use instead of the standard one
     */
    public EventDownload(final TLVMap tlvMap) {
        // Calling this() first builds and initialises the envelope with the standard map, which
        // the given map then overrides.
        this();
        this.setMap(tlvMap);
    }
    
    public boolean setEventType(final int eventType) {
        EventList eventList = getEventList();
        if (eventList == null) {
            //the event list TLV should always be present.
            return false;
        }
        // The event list always holds exactly one event; the int is narrowed to its low byte, so
        // 0x118 would be stored as 0x18.
        byte[] eventListArray = new byte[1];
        eventListArray[0] = (byte) eventType;
        return eventList.setEventList(eventListArray);
    }

    /**
     * <p>
     * sets the event type to MT Call.
     * </p>
     * @return true if successful; false otherwise
     */
    public boolean setMTCallEvent() {
        // Resetting the value first drops any items added by an earlier setter, so each setter
        // builds the envelope from the template's Event List and Device identities alone; calling
        // setters in sequence does not accumulate items.
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        // Source is the network code 0x83 and destination the SIM code 0x81, per the identity
        // codes listed on the class.
        devIDs.setSource(0x83);
        devIDs.setDestination(0x81);
        TransactionIdentifier ti = new TransactionIdentifier();
        this.getValue().addDataItem(ti);
        // The event type is written last and its result is what the caller receives, so false can
        // also mean the Event List refused the one-byte list.
        return setEventType(MT_CALL_EVENT);
    }

    /**
     * <p>
     * sets the event type to call connected.
     * </p>
     * @param mTCall True if an MT call event; false if an MO call event.
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setCallConnectedEvent(final boolean mTCall) {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        // Despite the parameter name, true selects the terminal code 0x82 and false the network
        // code 0x83.
        if (mTCall) {
            devIDs.setSource(0x82);
        } else {
            devIDs.setSource(0x83);
        }
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new TransactionIdentifier());
        return setEventType(CALL_CONNECTED_EVENT);
    }

    /**
     * <p>
     * sets the event type to call disconnected.
     * </p>
     * @param tPInitiated True if the terminal is the source; false if the
     *            network is the source.
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setCallDisconnectedEvent(final boolean tPInitiated) {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        // True selects the terminal code 0x82 and false the network code 0x83.
        if (tPInitiated) {
            devIDs.setSource(0x82);
        } else {
            devIDs.setSource(0x83);
        }
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new TransactionIdentifier());
        return setEventType(CALL_DISCONNECTED_EVENT);
    }

    /**
     * <p>
     * sets the event type to location status.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setLocationStatusEvent() {

        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new LocationStatus());
        return setEventType(LOCATION_STATUS_EVENT);
    }

    /**
     * <p>
     * sets the event type to user activity.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setUserActivityEvent() {

        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        // No item beyond the two template items is added for this event.
        return setEventType(USER_ACTIVITY_EVENT);
    }

    /**
     * <p>
     * sets the event type to idle screen available.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setIdleScreenAvailableEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        // This is the only setter using the display code 0x02 as the source.
        devIDs.setSource(0x02);
        devIDs.setDestination(0x81);
        return setEventType(IDLE_SCREEN_AVAILABLE_EVENT);
    }

    /**
     * <p>
     * sets the event type to card reader status.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setCardReaderStatusEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        CardReaderStatus crs = new CardReaderStatus();
        this.getValue().addDataItem(crs);
        return setEventType(CARD_READER_STATUS_EVENT);
    }

    /**
     * <p>
     * sets the event type to language selected.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setLanguageSelectedEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new Language());
        return setEventType(LANGUAGE_SELECTION_EVENT);
    }

    /**
     * sets the event type to Access Technology Changed.
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setAccessTechnologyChangedEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new AccessTechnology());
        return setEventType(ACCESS_TECHNOLOGY_CHANGED_EVENT);
    }

    /**
     * sets the event type to display parameters changed.
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setDisplayParametersChangedEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new DisplayParameters());
        return setEventType(DISPLAY_PARAMETERS_CHANGED_EVENT);
    }

    /**
     * sets the event type to Local Connection.
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setLocalConnectionEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new ServiceRecord());
        return setEventType(LOCAL_CONNECTION_EVENT);
    }

    /**
     * <p>
     * sets the event type to channel status.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setChannelStatusEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new ChannelStatus());
        return setEventType(CHANNEL_STATUS_EVENT);
    }

    /**
     * <p>
     * sets the event type to Data Available.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setDataAvailableEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        // Items are added in this order, Channel Status before Channel Data Length, and the
        // envelope keeps that order.
        this.getValue().addDataItem(new ChannelStatus());
        this.getValue().addDataItem(new ChannelDataLength());
        return setEventType(DATA_AVAILABLE_EVENT);
    }

    /**
     * <p>
     * sets the event type to Browser Termination.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setBrowserTerminationEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new BrowserTerminationCause());
        return setEventType(BROWSER_TERMINATION_EVENT);
    }

    /**
     * <p>
     * Set the event to network Search Mode Change.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setNetworkSearchModeChange() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new NetworkSearchMode());
        return setEventType(NETWORK_SEARCH_MODE_CHANGE);

    }

    /**
     * <p>
     * Set the event type to Browsing Status.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setBrowsingStatus() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new BrowsingStatus());
        return setEventType(BROWSING_STATUS);

    }

    /**
     * <p>
     * Sets the event type to Frames information change.
     * </p>
     * @return true if successful; false otherwise
     * @see #setMTCallEvent()
     */
    public boolean setFramesInfoChange() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new FramesInformation());
        return setEventType(FRAMES_INFO_CHANGE);

    }

    /**
     * <p>
     * Sets the event type to HCI connectivity.
     * </p>
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
    public boolean setHCIConnectivity() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        // No further item is added for HCI connectivity, only the event type and device
        // identities.
        return setEventType(HCI_CONNECTIVITY);
    }

    /**
     * <p>
     * Sets event type to represent I-WLAN Access Status
     * </p>
     * @return true if successful; false if not successful
     */
    public boolean setIWLANAccessStatus() {
        this.getValue().initialise();
        DeviceIdentities deviceIdentities = getDeviceIdentities();
        if (deviceIdentities == null) {
            return false;
        }
        deviceIdentities.setSource(0x83);
        deviceIdentities.setDestination(0x81);
        this.getValue().addDataItem(new IWLANAccessStatus());
        return setEventType(IWLAN_ACCESS_STATUS);
    }

    /**
     * Network Rejection with Location Information Present adds information to
     * envelope: Source Device Identity, Destination Device Identity, Location
     * Information, Access Technology, UpdateAttachType and RejectionCauseCode
     * @see #setNetworkRejectionEvent(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setNetworkRejectionEventWithLocationInformation() {
        return setNetworkRejectionEvent(true, false);
    }

    /**
     * Network Rejection with Routing Area Identification Present adds
     * information to envelope: Source Device Identity, Destination Device
     * Identity, Routing Area Identification, Access Technology,
     * UpdateAttachType and RejectionCauseCode
     * @see #setNetworkRejectionEvent(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setNetworkRejectionEventWithRoutingAreaIdentification() {
        return setNetworkRejectionEvent(false, true);
    }

    /**
     * Network Rejection adds information to envelope: Source Device Identity,
     * Destination Device Identity, Access Technology, UpdateAttachType and
     * RejectionCauseCode
     * @see #setNetworkRejectionEvent(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setNetworkRejectionEvent() {
        return setNetworkRejectionEvent(false, false);
    }

    private boolean setNetworkRejectionEvent(
            final boolean includeLocationInformation,
            final boolean includeRoutingAreaIdentification) {
        // Optional items go after the device identities and before the three mandatory items,
        // Location information first, then Routing Area Identification.
        this.getValue().initialise();
        DeviceIdentities deviceIdentities = getDeviceIdentities();
        if (deviceIdentities == null) {
            return false;
        }
        deviceIdentities.setSource(0x83);
        deviceIdentities.setDestination(0x81);
        // When both flags are true both items are added; the public setters only pass one of them
        // at a time.
        if (includeLocationInformation) {
            final LocationInformation locationInformation =
                new LocationInformation();
            // Cell id and extended cell id are stripped from the location information added for
            // this event.
            locationInformation.removeCellIdAndExtendedCellId();
            this.getValue().addDataItem(locationInformation);
        }
        if (includeRoutingAreaIdentification) {
            this.getValue().addDataItem(new RoutingAreaIdentification());
        }
        this.getValue().addDataItem(new AccessTechnology());
        this.getValue().addDataItem(new UpdateAttachType());
        this.getValue().addDataItem(new RejectionCauseCode());
        return setEventType(NETWORK_REJECTION);
    }

    /**
     * <p>
     * Sets the event type to CSG cell selection.
     * </p>
     * <p>
     * This setter will not add optional items
     * </p>
     * @see #setCSGCellSelection(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setCSGCellSelection() {
        return setCSGCellSelection(false, false);
    }

    /**
     * <p>
     * Sets the event type to CSG cell selection.
     * </p>
     * <p>
     * This setter will add optional items CSG ID and HNB Name
     * </p>
     * @see #setCSGCellSelection(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setCSGCellSelectionWithCSGIDAndHNBNamePresent() {
        return setCSGCellSelection(true, true);
    }

    /**
     * <p>
     * Sets the event type to CSG cell selection.
     * </p>
     * <p>
     * This setter will add optional CSG ID.
     * </p>
     * @see #setCSGCellSelection(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setCSGCellSelectionWithCSGIDPresent() {
        return setCSGCellSelection(true, false);
    }

    /**
     * <p>
     * Sets the event type to CSG cell selection.
     * </p>
     * <p>
     * This setter will add optional HNB Name.
     * </p>
     * @see #setCSGCellSelection(boolean, boolean)
     * @return true if successful; false otherwise
     */
    public boolean setCSGCellSelectionWithHNBNamePresent() {
        return setCSGCellSelection(false, true);
    }

    /**
     * <p>
     * Sets the event type to CSG cell selection.
     * </p>
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
    private boolean setCSGCellSelection(final boolean csgIDPresent,
            final boolean hNBNamePresent) {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x83);
        devIDs.setDestination(0x81);
        // Access Technology and CSG Cell Selection Status are always added; CSG ID and HNB Name
        // follow in that order only when requested.
        this.getValue().addDataItem(new AccessTechnology());
        this.getValue().addDataItem(new CSGCellSelectionStatus());
        if (csgIDPresent) {
            this.getValue().addDataItem(new CSGID());
        }
        if (hNBNamePresent) {
            this.getValue().addDataItem(new HNBName());
        }

        return setEventType(CSG_CELL_SELECTION);
    }

    
    /**
     * <p>
     * Sets the event type to Contactless State Request
     * </p>
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
	public boolean setContactlessStateRequest() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new ContactlessStateRequest());
		return this.setEventType(CONTACTLESS_STATE_REQUEST);
	}
	
	
	 /**
     * <p>
     * Sets the event type to Incoming IMS Data.
     * </p>
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
	public boolean setIncomingIMSData() {
	        this.getValue().initialise();
	        DeviceIdentities devIDs = getDeviceIdentities();
	        if (devIDs == null) {
	            return false;
	        }
	        devIDs.setSource(0x83);
	        devIDs.setDestination(0x81);
	        this.getValue().addDataItem(new IARI());
	        return this.setEventType(INCOMING_IMS_DATA_EVENT);
	}
	
	
    /**
     * <p>
     * Sets the event type to IMS Registration Event.
     * </p>
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
	public boolean setIMSRegistationEvent() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x83);
        devIDs.setDestination(0x81);
        // No further item is added; IMPU List and IMS Status Code must be added afterwards with
        // addIMPUList and addIMSStatusCode.
        return this.setEventType(IMS_REGISTRATION_EVENT);
	}


    /**
     * <p>
     * Sets the event type to Profile Container.
     * </p>
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
	public boolean setProfileContainer() {
        this.getValue().initialise();
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);
        // The text string is added before the eCAT client profile, fixing their order in the
        // envelope.
        this.getValue().addDataItem(new TextString());
        this.getValue().addDataItem(new ECATClientProfile());
        return this.setEventType(PROFILE_CONTAINER_EVENT);
	}


    /**
     * <p>
     * Sets the event type to Envelope Container.
     * </p>
     * @param eCATClient - Identity of the eCAT client 
     * @see #setMTCallEvent()
     * @return true if successful; false otherwise
     */
	public boolean setEnvelopeContainer(final int eCATClient) {
        this.getValue().initialise();
		// The range check runs after the value has already been reset, so an out-of-range client
		// identity leaves the envelope holding only the template items; accepted identities are
		// 0x31 to 0x3F inclusive.
		Preconditions.checkRange("eCATClient", eCATClient, 0x31, 0x3F);
        DeviceIdentities devIDs = getDeviceIdentities();
        if (devIDs == null) {
            return false;
        }
        // The source device identity is the caller's eCAT client value rather than one of the
        // fixed terminal or network codes used by the other setters.
        devIDs.setSource(eCATClient);
        devIDs.setDestination(0x81);
        this.getValue().addDataItem(new EncapsulatedEnvelopeType());
        this.getValue().addDataItem(new EncapsulatedDeviceIdentities());
        return this.setEventType(ENVELOPE_CONTAINER_EVENT);
	}



	/**
	 * @return the Event List
	 */
	public EventList eventList() {
		return this.getEventList();
	}

	/**
	 * @return the Event List
	 */
	public EventList getEventList() {
        try {
			// Any failure, including a missing item or a cast to the wrong type, is swallowed and
			// reported as null; callers cannot tell the two apart.
			return ((EventList) find("Event List"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * @return the Device Identities
	 */
	public DeviceIdentities deviceIdentities() {
		return this.getDeviceIdentities();
	}

	/**
	 * @return the Device Identities
	 */
	public DeviceIdentities getDeviceIdentities() {
        try {
			// The lookup name uses a lower-case "identities" and must match the name the
			// DeviceIdentities item reports.
			return ((DeviceIdentities) find("Device identities"));
		} catch (Exception any) {
		}
		return null;
	}


	/**
	 * Add Transaction Identifier
	 * @return Transaction Identifier
	 */
	public TransactionIdentifier addTransactionIdentifier() {

		// The Transaction Identifier is placed relative to the Device identities item, which every
		// setter keeps from the template.
		if (addSimpleTlv("Device identities", new TransactionIdentifier())) {
			return this.getTransactionIdentifier();
		}
		return null;
	}

	public TransactionIdentifier getTransactionIdentifier() {
        try {
			return ((TransactionIdentifier) find("Transaction Identifier"));
		} catch (Exception any) {
		}
		return null;
	}


	/**
	 * @return the Address
	 */
	public Address addAddress() {

		// Address is placed relative to the Transaction Identifier, so it can only be added to
		// envelopes whose setter added one, which are the MT call, call connected and call
		// disconnected setters.
		if (addSimpleTlv("Transaction Identifier", new Address())) {
			return this.getAddress();
		}
		return null;
	}

	/**
	 * @return the Address
	 */
	public Address address() {
		return this.getAddress();
	}

	/**
	 * @return the Address
	 */
	public Address getAddress() {
        try {
			return ((Address) find("Address"));
		} catch (Exception any) {
		}
		return null;
	}


	/**
	 * Both names lead to the same Subaddress item.
	 */
	public Subaddress addCPSubaddress() {
		return this.addSubaddress();
	}


	public Subaddress addSubaddress() {

		// The first name and the array of names tell addSimpleTlv where to place the Subaddress
		// relative to the Transaction Identifier and Address items; the exact placement rule lives
		// in addSimpleTlv.
		if (addSimpleTlv("Transaction Identifier", new String[] {"Address" },
				new Subaddress())) {
			return this.getSubaddress();
		}
		return null;
	}

	public Subaddress cPSubaddress() {
		return this.getSubaddress();
	}

	/**
	 * @return the CPSubaddress
	 */
	public Subaddress getSubaddress() {
        try {
			return ((Subaddress) find("Subaddress"));
		} catch (Exception any) {
		}
		return null;
	}


	/**
	 * Add Cause
	 * @return Cause
	 */
	public Cause addCause() {

		// As with Address, this depends on a Transaction Identifier already being present.
		if (addSimpleTlv("Transaction Identifier", new Cause())) {
			return this.getCause();
		}
		return null;
	}

	/**
	 * @return the Cause
	 */
	public Cause cause() {
		return this.getCause();
	}


	/**
	 * @return the Cause
	 */
	public Cause getCause() {
        try {
			return ((Cause) find("Cause"));
		} catch (Exception any) {
		}
		return null;
	}


	/**
	 * Add Location Status
	 * @return Location Status
	 */
	public LocationStatus addLocationStatus() {

		if (addSimpleTlv("Device identities", new LocationStatus())) {
			// Returns through locationStatus(), which has no get-prefixed twin unlike the other
			// items.
			return this.locationStatus();
		}
		return null;
	}


	/**
	 * @return the Location Status
	 */
	public LocationStatus locationStatus() {

        try {
			return ((LocationStatus) find("Location Status"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * Add the LocationInformation to the Tool Kit
	 * @return the Added LocationInformation
	 */
	public LocationInformation addLocationInformation() {

		// The insertion point named here is Location information itself, the same item being
		// added, so this succeeds only when such an item already exists.
		if (addSimpleTlv("Location information", new LocationInformation())) {
			return this.getLocationInformation();
		}
		return null;
	}

	/**
	 * @return the LocationInformation
	 */
	public LocationInformation locationInformation() {
		return this.getLocationInformation();
	}

	/**
	 * @return the LocationInformation
	 */
	public LocationInformation getLocationInformation() {
        try {
			return ((LocationInformation) find("Location information"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * @return the Card Reader Status
	 */
	public CardReaderStatus cardReaderStatus() {
		return this.getCardReaderStatus();
	}

	/**
	 * @return the Card Reader Status
	 */
	public CardReaderStatus getCardReaderStatus() {
        try {
			return ((CardReaderStatus) find("Card Reader Status"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * @return the Language of the User
	 */
	public Language language() {
		return this.getLanguage();
	}

	/**
	 * @return the Language of the User
	 */
	public Language getLanguage() {
        try {
			return ((Language) find("Language"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * @return the Channel Status
	 */
	public ChannelStatus channelStatus() {
		return this.getChannelStatus();
	}

	/**
	 * @return the Channel Status
	 */
	public ChannelStatus getChannelStatus() {
        try {
			return ((ChannelStatus) find("Channel Status"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * @return the Channel Data Length
	 */
	public ChannelDataLength channelDataLength() {
		return this.getChannelDataLength();
	}

	/**
	 * @return the Channel Data Length
	 */
	public ChannelDataLength getChannelDataLength() {
        try {
			return ((ChannelDataLength) find("Channel Data Length"));
		} catch (Exception any) {
		}
		return null;
	}

	/**
	 * @return the Browser Termination Cause
	 */
	public BrowserTerminationCause browserTerminationCause() {
		return this.getBrowserTerminationCause();
	}

	/**
	 * @return the Browser Termination Cause
	 */
	public BrowserTerminationCause getBrowserTerminationCause() {
        try {
			return ((BrowserTerminationCause) find("Browser Termination Cause"));
		} catch (Exception any) {
		}
		return null;
	}


	/**
	 * @return the Access Technology
	 */
	public AccessTechnology getAccessTechnology() {
        try {
			return ((AccessTechnology) find("Access Technology"));
		} catch (Exception any) {
		}
		return null;
	}

	public DisplayParameters getDisplayParameters() {
        try {
			return ((DisplayParameters) find("Display parameters"));
		} catch (Exception any) {
		}
		return null;
	}

	public ServiceRecord getServiceRecord() {
        try {
			return ((ServiceRecord) find("Service Record"));
		} catch (Exception any) {
		}
		return null;
	}


	public RemoteEntityAddress getRemoteEntityAddress() {
        try {
			// The lookup name is spelled "Enitity" and must match the name the RemoteEntityAddress
			// item reports, or this always returns null.
			return ((RemoteEntityAddress) find("Remote Enitity Address"));
		} catch (Exception any) {
		}
		return null;
	}

	public RemoteEntityAddress addRemoteEntityAddress() {

		// Depends on a Service Record being present, which only setLocalConnectionEvent adds.
		if (addSimpleTlv("Service Record",
				new RemoteEntityAddress())) {
			return this.getRemoteEntityAddress();
		}
		return null;
	}

	public BearerDescription getBearerDescription() {
        try {
			return ((BearerDescription) find("Bearer Description"));
		} catch (Exception any) {
		}
		return null;
	}


	public BearerDescription addBearerDescription() {

		// Depends on a Channel Status being present, which setChannelStatusEvent and
		// setDataAvailableEvent add.
		if (addSimpleTlv("Channel Status",
				new BearerDescription())) {
			return this.getBearerDescription();
		}
		return null;
	}


	public OtherAddress getLocalAddress() {
        try {
			return ((OtherAddress) find("Other Address"));
		} catch (Exception any) {
		}
		return null;
	}

	public OtherAddress addLocalAddress() {

		// Placement is given relative to Channel Status and Bearer Description, so the Other
		// Address lands after those items when they exist.
		if (addSimpleTlv("Channel Status", new String[] {"Bearer Description" },
				new OtherAddress())) {
			return this.getLocalAddress();
		}
		return null;
	}

	public NetworkSearchMode getNetworkSearchMode() {
        try {
			return ((NetworkSearchMode) find("Network search mode"));
		} catch (Exception any) {
		}
		return null;
	}

	public BrowsingStatus getBrowsingStatus() {
        try {
			return ((BrowsingStatus) find("Browsing status"));
		} catch (Exception any) {
		}
		return null;
	}

	public FramesInformation getFramesInformation() {
        try {
			return ((FramesInformation) find("Frames Information"));
		} catch (Exception any) {
		}
		return null;
	}

	public IWLANAccessStatus getIWLANAccessStatus() {
        try {
			return ((IWLANAccessStatus) find("I-WLAN Access Status"));
		} catch (Exception any) {
		}
		return null;
	}

	public RoutingAreaIdentification getRoutingAreaIdentification() {
        try {
			return ((RoutingAreaIdentification) find("Routing Area Identification"));
		} catch (Exception any) {
		}
		return null;
	}


	public UpdateAttachType getUpdateAttachType() {
        try {
			return ((UpdateAttachType) find("Update/Attach Type"));
		} catch (Exception any) {
		}
		return null;
	}


	public RejectionCauseCode getRejectionCauseCode() {
        try {
			return ((RejectionCauseCode) find("Rejection Cause Code"));
		} catch (Exception any) {
		}
		return null;
	}	
	

	public CSGCellSelectionStatus getCSGCellSelectionStatus() {
        try {
			return ((CSGCellSelectionStatus) find("CSG Cell Selection Status"));
		} catch (Exception any) {
		}
		return null;
	}	


	public CSGID getCSGID() {
        try {
			return ((CSGID) find("CSG ID"));
		} catch (Exception any) {
		}
		return null;
	}	

	public HNBName getHNBName() {
        try {
			return ((HNBName) find("HNB Name"));
		} catch (Exception any) {
		}
		return null;
	}	


	public ContactlessStateRequest getContactlessStateRequest() {
        try {
			return ((ContactlessStateRequest) find("Contactless State Request"));
		} catch (Exception any) {
		}
		return null;
	}
	
	
	/**
	 * Add IMPUList
	 * @return IMPUList
	 */
	public IMPUList addIMPUList() {
		// Placed relative to Device identities, so it can be added after any setter has run.
		if (addSimpleTlv("Device identities", new IMPUList())) {
			return getIMPUList();
		}
		return null;
	}

	public IMPUList getIMPUList() {
        try {
			return ((IMPUList) find("IMPU List"));
		} catch (Exception any) {
		}
		return null;
	}

	
	/**
	 * Add IMSStatusCode
	 * @return IMSStatusCode
	 */
	public IMSStatusCode addIMSStatusCode() {

		if (addSimpleTlv("Device identities", new IMSStatusCode())) {
			return this.getIMSStatusCode();
		}
		return null;
	}

	/**
	 * @return the IMSStatusCode
	 */
	public IMSStatusCode getIMSStatusCode() {
        try {
			return ((IMSStatusCode) find("IMS Status Code"));
		} catch (Exception any) {
		}
		return null;
	}


	public IARI getIARI() {
        try {
			return ((IARI) find("IARI"));
		} catch (Exception any) {
		}
		return null;
	}	

	public TextString getTextString() {
        try {
			return ((TextString) find("Text string"));
		} catch (Exception any) {
		}
		return null;
	}	


	public ECATClientProfile geteCATClientProfile() {
        try {
			return ((ECATClientProfile) find("eCAT client profile"));
		} catch (Exception any) {
		}
		return null;
	}	
	
	
	public EncapsulatedEnvelopeType getEncapsulatedEnvelopeType() {
        try {
			return ((EncapsulatedEnvelopeType) find("Encapsulated envelope type"));
		} catch (Exception any) {
		}
		return null;
	}	


	public EncapsulatedDeviceIdentities getEncapsulatedDeviceIdentities() {
        try {
			return ((EncapsulatedDeviceIdentities) find("Device identities of encapsulated envelope"));
		} catch (Exception any) {
		}
		return null;
	}	


	/**
	 * Returns null when no item has the given name or when the item found is not a simple TLV.
	 */
	public TKT_SIMPLE_TLV getEncapsulatedEnvelopeTLV(final String tlvName) {
        try {
			return ((TKT_SIMPLE_TLV) find(tlvName));
		} catch (Exception any) {
		}
		return null;
	}	


	/**
	 * Add a TLV to be used in the Encapsulated Data Structure.
	 * @param encapsulatedTLV the TLV to add
	 * @return the TLV found under the added TLV's name, or null if it could
	 *         not be added
	 */
	public TKT_SIMPLE_TLV addEncapsulatedEnvelopeTLV(
			final TKT_SIMPLE_TLV encapsulatedTLV) {
		// The TLV is inserted after an existing item with its own name, so it can only be added
		// when an item of that name is already present; the result is then looked up by that same
		// name.
		if (addSimpleTlv(encapsulatedTLV.getName(), encapsulatedTLV)) {
			// If several items share the name, this returns whatever find locates first, which
			// need not be the instance just added.
			return this.getEncapsulatedEnvelopeTLV(encapsulatedTLV.getName());
		}
		return null;

	}	
	
}
