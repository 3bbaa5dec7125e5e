/*
 * Builds the MO-SMS control envelope (tag 0xD5). Its shared flat template lists device identities,
 * two addresses and location information, and initialisation writes fixed source and destination
 * values into the device identities. Both addresses carry the name "Address", so the service
 * centre address is found by name and the destination is found by searching past it. The two
 * address add methods instead place new items by position.
 */
package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationInformation;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

public class MOSMSControl extends TKT_BER_TLV
{
  static final long serialVersionUID = -8755377446177151244L;

  public static final String TLV_NAME = "MO-SMS control";
  public static final int    TLV_TAG  = 0xD5; // TLV type code

  private static SimpleTLVTemplate template;

  // Tag indexes for single tags
  final static int SC_ADDRESS_INDEX          = 1;
  final static int DESTINATION_ADDRESS_INDEX = 2;



  protected DataTemplate createDefaultTemplate ()
  {
    return getStaticTemplate();
  }


  private static synchronized DataTemplate getStaticTemplate ()
  {
    if (template == null)
    {
      template = new SimpleTLVTemplate();
      // Flat template: service centre address, then destination address
      template.addDataItem (new DeviceIdentities());
      template.addDataItem (new Address());
      template.addDataItem (new Address());
      template.addDataItem (new LocationInformation());
    }
    return template;
  }


  public MOSMSControl ()
  {
    super (TLV_NAME, TLV_TAG);
    initialise();
  }


  public MOSMSControl (TLVMap tlvMap)
  {
    this();
    setMap (tlvMap);
  }


  /**
   * Runs inside initialise() after the superclass has built the template's items, which is why the
   * device identities lookup can succeed.
   */
  protected void initialiseImpl ()
  {
    super.initialiseImpl();
    DeviceIdentities devIDs = (DeviceIdentities)find
      ("Device identities");
    devIDs.setSource (-126);
    devIDs.setDestination (-127);
  }


  public DeviceIdentities deviceIdentities ()
  {
    DeviceIdentities d;
    try { d = (DeviceIdentities)find ("Device identities"); }
    catch (Exception e) { return null; }
    return d;
  }


  public Address addServiceCentreAddress ()
  {
    Address a = new Address();
    // Puts the item at position 1, the service centre slot, replacing whatever is there. It
    // returns the new object directly rather than looking it up.
    addOrReplace (a, SC_ADDRESS_INDEX);
    return a;
  }


  public Address serviceCentreAddress ()
  {
    Address a;
    try { a = (Address)find ("Address"); }
    catch (Exception e) { return null; }
    return a;
  }


  public Address addDestinationAddress ()
  {
    Address a = new Address();
    addOrReplace (a, DESTINATION_ADDRESS_INDEX);
    return a;
  }


  public Address destinationAddress ()
  {
    // Without a first address there can be no second, so this returns null early.
    if (serviceCentreAddress() == null) return null;
    Address a;
    try
    {
      TLVValue value = getValue();
      // The destination address is the one after the service centre address
      int index = Groups.indexOf (value, "Address", 0);
      a = (Address)Groups.find (getValue(), "Address", index + 1);
    }
    catch (Exception e) { return null; }
    return a;
  }


  /*
      Add location info if it isn't there already; returns null
      if it is.
  */
  public LocationInformation addLocationInformation ()
  {
    // Already got one?
    if (locationInformation() != null) return null;
    try
    {
      LocationInformation lI = (LocationInformation)find
        ("Location information");
      if (lI != null) return lI;
    }
    catch (Exception e) {}

    LocationInformation l = new LocationInformation();
    // Appended at the end of the value, which in template order is the location information slot.
    getValue().addDataItem (l);
    return l;
  }


  public LocationInformation locationInformation ()
  {
    LocationInformation l;
    try { l = (LocationInformation)find ("Location information"); }
    catch (Exception e) { return null; }
    return l;
  }

}
