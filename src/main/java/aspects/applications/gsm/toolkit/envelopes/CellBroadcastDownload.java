/*
 * Builds the Cell Broadcast data download envelope, a BER-TLV with tag 0xD2 whose value holds
 * device identities followed by a cell broadcast page. All instances share one lazily built
 * template. Initialisation writes fixed source and destination values into the device identities.
 * The two accessors find items by their display names.
 */
package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.CellBroadcastPage;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

public class CellBroadcastDownload extends TKT_BER_TLV
{
  static final long serialVersionUID = 2527622551884021923L;

  public static final String TLV_NAME = "Cell Broadcast data download";
  public static final int    TLV_TAG  = 0xD2; // TLV type code

  private static SimpleTLVTemplate template;



  protected DataTemplate createDefaultTemplate ()
  {
    return getStaticTemplate();
  }


  /**
   * Synchronized so that concurrent first calls build the shared template only once; after that,
   * every instance gets the same template object.
   */
  private static synchronized DataTemplate getStaticTemplate ()
  {
    if (template == null)
    {
      template = new SimpleTLVTemplate();
      template.addDataItem (new DeviceIdentities());
      template.addDataItem (new CellBroadcastPage());
    }
    return template;
  }


  public CellBroadcastDownload ()
  {
    super (TLV_NAME, TLV_TAG);
    initialise();
  }


  public CellBroadcastDownload (TLVMap tlvMap)
  {
    this();
    setMap (tlvMap);
  }


  /**
   * Runs inside initialise(). The superclass must build the value from the template first, or the
   * lookup of "Device identities" would have nothing to find.
   */
  protected void initialiseImpl ()
  {
    super.initialiseImpl();
    DeviceIdentities devIDs = (DeviceIdentities)find
      ("Device identities");
    devIDs.setSource (-125);
    devIDs.setDestination (-127);
  }


  public DeviceIdentities deviceIdentities ()
  {
    return (DeviceIdentities)find ("Device identities");
  }

  public CellBroadcastPage cellBroadcastPage ()
  {
    return (CellBroadcastPage)find ("Cell broadcast page");
  }

}
