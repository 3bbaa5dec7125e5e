/*
 * Builds the Event Download envelope (tag 0xD6) for a set of event codes. Its shared template
 * holds only an event list and device identities. Each event setter reinitialises the value,
 * writes a one-byte event code through setEventType, fills the device identities with fixed
 * values, then appends the simple TLVs that event carries. The add methods insert optional items
 * next to a named existing item through addSimpleTlv, and the accessors find items by display
 * name, returning null when the lookup or cast fails. Call an event setter first, then fill in or
 * extend the items it created.
 */
package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.AccessTechnology;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.BrowserTerminationCause;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.Cause;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelDataLength;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.DisplayParameters;
import aspects.applications.gsm.toolkit.simple_tlvs.EventList;
import aspects.applications.gsm.toolkit.simple_tlvs.Language;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.RemoteEntityAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.applications.gsm.toolkit.simple_tlvs.TransactionIdentifier;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

public class EventDownload extends TKT_BER_TLV
{
  static final long serialVersionUID = -3324135632750729145L;

  public static final String TLV_NAME = "Event Download";
  public static final int    TLV_TAG  = 0xD6; // TLV type code

  /**
   * Event codes written as the single byte of the event list. They are declared in event order,
   * not numeric order, so 0x08 to 0x0A appear out of sequence.
   */
  public static final int MT_CALL_EVENT               = 0x00;
  public static final int CALL_CONNECTED_EVENT        = 0x01;
  public static final int CALL_DISCONNECTED_EVENT     = 0x02;
  public static final int LOCATION_STATUS_EVENT       = 0x03;
  public static final int USER_ACTIVITY_EVENT         = 0x04;
  public static final int IDLE_SCREEN_AVAILABLE_EVENT = 0x05;
  public static final int CARD_READER_STATUS_EVENT    = 0x06;
  public static final int LANGUAGE_SELECTION_EVENT    = 0x07;
  public static final int CHANNEL_STATUS_EVENT        = 0x0A;
  public static final int DATA_AVAILABLE_EVENT        = 0x09;
  public static final int BROWSER_TERMINATION_EVENT   = 0x08;
  public static final int ACCESS_TECHNOLOGY_CHANGE_EVENT = 0x0B;
  public static final int DISPLAY_PARAMETERS_CHANGED_EVENT = 0x0C;
  public static final int LOCAL_CONNECTION_EVENT      = 0x0D;

  /**
   * Built once in getStaticTemplate and shared by every instance; it holds only the two base
   * items, and event-specific items go into each instance's own value.
   */
  private static SimpleTLVTemplate template;

  // Tag indexes for single tags
  final static int TRANSACTION_ID_INDEX = 3;
  final static int ADDRESS_INDEX        = 4;
  final static int SUBADDRESS_INDEX     = 5;
  final static int CAUSE_INDEX          = 4;
  final static int LOCATION_STATUS_INDEX   = 3;
  final static int LOCATION_INFO_INDEX     = 4;


  protected DataTemplate createDefaultTemplate ()
  {
    return getStaticTemplate();
  }


  /**
   * Synchronized lazy build, so concurrent first use creates a single template.
   */
  private static synchronized DataTemplate getStaticTemplate ()
  {
    if (template == null)
    {
      template = new SimpleTLVTemplate();
      template.addDataItem (new EventList());
      template.addDataItem (new DeviceIdentities());
    }
    return template;
  }


  public EventDownload ()
  {
    super (TLV_NAME, TLV_TAG);
    initialise();
  }


  /**
   * Chains to the no-argument constructor so the tag, name and default items exist before setMap
   * applies the supplied map.
   */
  public EventDownload (TLVMap tlvMap)
  {
    this();
    setMap (tlvMap);
  }


  /**
   * Returns false when the value has no event list, otherwise whatever setEventList returns. The
   * cast keeps only the low eight bits, so 0x10B would be written as 0x0B.
   */
  public boolean setEventType (int type)
  {
    EventList eL = eventList();
    if (eL == null) return false;
    byte[] array = new byte[1];
    array[0] = (byte)type;
    return eL.setEventList (array);
  }


  /**
      Just enough to make a basic MT call event
  */
  public boolean setMTCallEvent ()
  {
    // Starts from a reinitialised value so this event's items are built on the template's base
    // items; every event setter below opens the same way.
    getValue().initialise();
    // A false result here leaves the value reinitialised, with the device identities not yet set
    // for this event.
    if (!setEventType (MT_CALL_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-125);
    devIDs.setDestination (-127);
    // Finally the obligatory transaction identifier
    getValue().addDataItem (new TransactionIdentifier());
    return true;
  }


  public boolean setCallConnectedEvent (boolean nearEnd)
  {
    getValue().initialise();
    if (!setEventType (CALL_CONNECTED_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    // nearEnd picks which of the two source values is written; the destination is the same in both
    // cases.
    if (nearEnd)
      devIDs.setSource (-126);
    else
      devIDs.setSource (-125);
    devIDs.setDestination (-127);
    // Finally the obligatory transaction identifier
    getValue().addDataItem (new TransactionIdentifier());
    return true;
  }


  public boolean setCallDisconnectedEvent (boolean nearEnd)
  {
    getValue().initialise();
    if (!setEventType (CALL_DISCONNECTED_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    // Same source choice as setCallConnectedEvent: nearEnd selects the source, and the destination
    // is fixed.
    if (nearEnd)
      devIDs.setSource (-126);
    else
      devIDs.setSource (-125);
    devIDs.setDestination (-127);
    // Finally the obligatory transaction identifier
    getValue().addDataItem (new TransactionIdentifier());
    return true;
  }


  /**
      There are variants but this is minimal and leaves out
      other info.
  */
  public boolean setLocationStatusEvent ()
  {
    getValue().initialise();
    if (!setEventType (LOCATION_STATUS_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Just need a location status
    getValue().addDataItem (new LocationStatus());
    return true;
  }


  public boolean setUserActivityEvent ()
  {
    getValue().initialise();
    if (!setEventType (USER_ACTIVITY_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    // User activity carries no extra item, so the value stays as just the event list and device
    // identities.
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    return true;
  }


  public boolean setIdleScreenAvailableEvent ()
  {
    getValue().initialise();
    if (!setEventType (IDLE_SCREEN_AVAILABLE_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    // The source here is 2, unlike the negative source values the other event setters write.
    devIDs.setSource (2);
    devIDs.setDestination (-127);
    return true;
  }


  public boolean setCardReaderStatusEvent ()
  {
    getValue().initialise();
    if (!setEventType (CARD_READER_STATUS_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Just need a card reader status
    getValue().addDataItem (new CardReaderStatus());
    return true;
  }


  public boolean setLanguageSelectedEvent ()
  {
    getValue().initialise();
    if (!setEventType (LANGUAGE_SELECTION_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Just need a language structure
    getValue().addDataItem (new Language());
    return true;
  }


  /**
   * Unlike the other setters, this one writes the event type last, after appending the channel
   * status. Its result is therefore setEventType's result, and a missing event list is noticed
   * only after the channel status has been added.
   */
  public boolean setChannelStatusEvent ()
  {
    getValue().initialise();
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Add a channel status
    getValue().addDataItem (new ChannelStatus());
    return setEventType (CHANNEL_STATUS_EVENT);
  }


  public boolean setDataAvailableEvent ()
  {
    getValue().initialise();
    if (!setEventType (DATA_AVAILABLE_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Add a channel status and data length
    getValue().addDataItem (new ChannelStatus());
    getValue().addDataItem (new ChannelDataLength());
    return true;
  }


  public boolean setBrowserTerminationEvent ()
  {
    getValue().initialise();
    if (!setEventType (BROWSER_TERMINATION_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Add a browser termination cause
    getValue().addDataItem (new BrowserTerminationCause());
    return true;
  }


  public boolean setAccessTechnologyChangeEvent ()
  {
    getValue().initialise();
    if (!setEventType (ACCESS_TECHNOLOGY_CHANGE_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Add an access technology
    getValue().addDataItem (new AccessTechnology());
    return true;
  }


  public boolean setDisplayParametersChangedEvent()
  {
    getValue().initialise();
    if (!setEventType (DISPLAY_PARAMETERS_CHANGED_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Add display parameters
    getValue().addDataItem (new DisplayParameters());
    return true;
  }


  public boolean setLocalConnectionEvent ()
  {
    getValue().initialise();
    if (!setEventType (LOCAL_CONNECTION_EVENT)) return false;
    DeviceIdentities devIDs = deviceIdentities();
    if (devIDs == null) return false;
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
    // Add a service record
    getValue().addDataItem (new ServiceRecord());
    return true;
  }

  /**
   * Shared lookup pattern: any exception from find or from the cast returns null, so callers test
   * for null instead of catching. The name passed must match the item's display name exactly.
   */
  public EventList eventList ()
  {
    EventList eL;
    try { eL = (EventList)find ("Event List"); }
    catch (Exception e) { return null; }
    return eL;
  }


  public DeviceIdentities deviceIdentities ()
  {
    DeviceIdentities di;
    try { di = (DeviceIdentities)find ("Device identities"); }
    catch (Exception e) { return null; }
    return di;
  }


  public TransactionIdentifier addTransactionIdentifier ()
  {
    // Inserts after device identities. On success it returns the item looked up again; if
    // addSimpleTlv reports failure it returns null.
    if (addSimpleTlv ("Device identities", new TransactionIdentifier()))
      return transactionIdentifier();
    else return null;
  }


  public TransactionIdentifier transactionIdentifier ()
  {
    TransactionIdentifier tI;
    try
    { tI = (TransactionIdentifier)find ("Transaction Identifier"); }
    catch (Exception e) { return null; }
    return tI;
  }


  /**
      Add an address after the current transaction identifier.
  */
  public Address addAddress ()
  {
    // Needs a transaction identifier as its anchor. The MT call and call connected/disconnected
    // setters append one; otherwise addTransactionIdentifier must run first.
    if (addSimpleTlv ("Transaction Identifier", new Address()))
      return address();
    else return null;
  }


  public Address address ()
  {
    Address a;
    try { a = (Address)find ("Address"); }
    catch (Exception e) { return null; }
    return a;
  }


  public Subaddress addSubaddress ()
  {
    // Anchors on the transaction identifier and also names Address, matching the order transaction
    // identifier, address, subaddress.
    if (addSimpleTlv ("Transaction Identifier", new String[] {"Address"},
         new Subaddress()))
      return subaddress();
    else return null;
  }


  /**
      Returns the same object as subaddress().
  */
  public Subaddress cPSubaddress () { return subaddress(); }


  public Subaddress subaddress ()
  {
    Subaddress s;
    try { s = (Subaddress)find ("Subaddress"); }
    catch (Exception e) { return null; }
    return s;
  }


  public Cause addCause ()
  {
    // Cause uses the same transaction identifier anchor as addAddress, and the index constants
    // above give both of them position 4.
    if (addSimpleTlv ("Transaction Identifier", new Cause()))
      return cause();
    else return null;
  }


  public Cause cause ()
  {
    Cause c;
    try { c = (Cause)find ("Cause"); }
    catch (Exception e) { return null; }
    return c;
  }


  public LocationStatus addLocationStatus ()
  {
    // Anchored on device identities, so the status follows the two base items.
    if (addSimpleTlv ("Device identities", new LocationStatus()))
      return locationStatus();
    else return null;
  }


  public LocationStatus locationStatus ()
  {
    LocationStatus l;
    try { l = (LocationStatus)find ("Location Status"); }
    catch (Exception e) { return null; }
    return l;
  }


  public LocationInformation addLocationInformation ()
  {
    // Needs a location status to anchor on, which setLocationStatusEvent or addLocationStatus
    // provides; without it addSimpleTlv's result decides and null is returned on failure.
    if (addSimpleTlv ("Location Status", new LocationInformation()))
      return locationInformation();
    else return null;
  }


  public LocationInformation locationInformation ()
  {
    LocationInformation l;
    try { l = (LocationInformation)find ("Location information"); }
    catch (Exception e) { return null; }
    return l;
  }


  public CardReaderStatus cardReaderStatus ()
  {
    CardReaderStatus cRS;
    try { cRS = (CardReaderStatus)find ("Card Reader Status"); }
    catch (Exception e) { return null; }
    return cRS;
  }


  public Language language ()
  {
    Language l;
    try { l = (Language)find ("Language"); }
    catch (Exception e) { return null; }
    return l;
  }


  public ChannelStatus channelStatus ()
  {
    ChannelStatus cS;
    try { cS = (ChannelStatus)find ("Channel Status"); }
    catch (Exception e) { return null; }
    return cS;
  }


  public ChannelDataLength channelDataLength ()
  {
    ChannelDataLength cDL;
    try { cDL = (ChannelDataLength)find ("Channel Data Length"); }
    catch (Exception e) { return null; }
    return cDL;
  }


  public BrowserTerminationCause browserTerminationCause ()
  {
    BrowserTerminationCause bTC;
    try
    { bTC = (BrowserTerminationCause)find ("Browser Termination Cause"); }
    catch (Exception e) { return null; }
    return bTC;
  }


  public AccessTechnology accessTechnology ()
  {
    AccessTechnology aT;
    try
    { aT = (AccessTechnology)find ("Access Technology"); }
    catch (Exception e) { return null; }
    return aT;
  }


  public DisplayParameters displayParameters ()
  {
    DisplayParameters dP;
    try { dP = (DisplayParameters)find ("Display parameters"); }
    catch (Exception e) { return null; }
    return dP;
  }


  public ServiceRecord serviceRecord ()
  {
    ServiceRecord sR;
    try { sR = (ServiceRecord)find ("Service Record"); }
    catch (Exception e) { return null; }
    return sR;
  }


  public RemoteEntityAddress addRemoteEntityAddress ()
  {
    // Anchored on the service record, which is present after setLocalConnectionEvent.
    if (addSimpleTlv ("Service Record", new RemoteEntityAddress()))
      return remoteEntityAddress();
    else return null;
  }


  public RemoteEntityAddress remoteEntityAddress ()
  {
    RemoteEntityAddress rEA;
    // "Remote Enitity Address" is used exactly as written both here and in
    // addSIMMEInterfaceTransportLevel, so both must match the item's own name.
    try { rEA = (RemoteEntityAddress)find ("Remote Enitity Address"); }
    catch (Exception e) { return null; }
    return rEA;
  }


  public SIMMEInterfaceTransportLevel addSIMMEInterfaceTransportLevel ()
  {
    // Anchors on the service record and names the remote entity address as well, keeping the order
    // service record, remote entity address, transport level.
    if (addSimpleTlv ("Service Record", new String[] {"Remote Enitity Address"},
                      new SIMMEInterfaceTransportLevel()))
      return simMEInterfaceTransportLevel();
    else return null;
  }


  public SIMMEInterfaceTransportLevel simMEInterfaceTransportLevel ()
  {
    SIMMEInterfaceTransportLevel sMEITL;
    try
    { sMEITL =
      (SIMMEInterfaceTransportLevel)find ("SIM/ME interface transport level"); }
    catch (Exception e) { return null; }
    return sMEITL;
  }


  public OtherAddress addRemoteEntityTransportLevelAddress ()
  {
    // Last link of the chain: service record, remote entity address, SIM/ME interface transport
    // level, other address. Each add depends on the item before it being present.
    if (addSimpleTlv ("SIM/ME interface transport level", new OtherAddress()))
      return remoteEntityTransportLevelAddress();
    else return null;
  }


  /**
   * Looked up by the generic name "Other Address" rather than a transport-level name.
   */
  public OtherAddress remoteEntityTransportLevelAddress ()
  {
    OtherAddress oA;
    try
    { oA = (OtherAddress)find ("Other Address"); }
    catch (Exception e) { return null; }
    return oA;
  }

}
