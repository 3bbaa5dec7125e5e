/*
 * Models the MO-SMS control response. Its tag carries the result code (allowed, not allowed,
 * allowed with modifications) rather than a fixed type, and its value starts empty. Items are
 * added in the order service centre address, destination address, alpha identifier, each placed
 * after the items named before it. The two addresses share the name "Address" and are told apart
 * only by position.
 */
package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

public class MOSMSControlResponse extends TKT_BER_TLV
{
  static final long serialVersionUID = 836996004786099830L;

  public static final String TLV_NAME = "MO-SMS control response";

  public static final int RESULT_ALLOWED       = 0;
  public static final int RESULT_NOT_ALLOWED   = 1;
  public static final int RESULT_MODIFY        = 2;

  public static final int TLV_TAG  = 0xD7; // TLV type code

  /**
   * Passed to addSimpleTlv as the empty name list for each insertion in this class.
   */
  private static final String[] EMPTY_STRING_ARRAY = {};

  private static SimpleTLVTemplate template;



  protected DataTemplate createDefaultTemplate ()
  {
    return getStaticTemplate();
  }


  private static synchronized DataTemplate getStaticTemplate ()
  {
    if (template == null)
    {
      // Left empty on purpose: the response's items exist only once the add methods create them.
      template = new SimpleTLVTemplate();
    }
    return template;
  }


  public MOSMSControlResponse ()
  {
    // The tag carries the result code
    super (TLV_NAME, RESULT_ALLOWED);
    initialise();
  }


  public MOSMSControlResponse (TLVMap tlvMap)
  {
    this();
    setMap (tlvMap);
  }


  /**
   * Each setter overwrites the tag with one code, and each is method compares the tag with one
   * code. A tag outside 0 to 2 makes all three is methods false.
   */
  public void setAllowed () { getTag().setTagAsInt (RESULT_ALLOWED); }
  public boolean isAllowed () { return (getTag().getTagAsInt() == RESULT_ALLOWED); }

  public void setNotAllowed () { getTag().setTagAsInt (RESULT_NOT_ALLOWED); }
  public boolean isNotAllowed ()
  { return (getTag().getTagAsInt() == RESULT_NOT_ALLOWED); }

  public void setAllowedWithModifications ()
  { getTag().setTagAsInt (RESULT_MODIFY); }
  public boolean isAllowedWithModifications ()
  { return (getTag().getTagAsInt() == RESULT_MODIFY); }



  public Address addServiceCentreAddress ()
  {
    addSimpleTlv (EMPTY_STRING_ARRAY, new Address());
    // Returns whatever the lookup finds afterwards, or null if none.
    return serviceCentreAddress();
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
    int index = Groups.indexOf (getValue(), "Address");
    // With no service centre address there is no destination slot, so nothing is added and null is
    // returned.
    if (index == -1) return null;
    addSimpleTlv (EMPTY_STRING_ARRAY, new String[] {"Address"}, new Address());
    return destinationAddress();
  }


  public Address destinationAddress ()
  {
    if (serviceCentreAddress() == null) return null;
    Address a;
    try
    {
      // Worked example: if the first address sits at 0, indexOf gives 0 and the search from 1
      // returns the second address, the destination.
      int index = Groups.indexOf (getValue(), "Address");
      a = (Address)Groups.find (getValue(), "Address", index + 1);
    }
    catch (Exception e) { return null; }
    return a;
  }


  public AlphaIdentifier addAlphaID (String s)
  {
    // Names two Address entries so the alpha identifier is placed after both addresses.
    addSimpleTlv (EMPTY_STRING_ARRAY, new String[] {"Address", "Address"},
                  new AlphaIdentifier (s));
    return alphaIdentifier();
  }

  public AlphaIdentifier alphaIdentifier ()
  {
    try { return (AlphaIdentifier)find ("Alpha identifier"); }
    catch (Exception e) { return null; }
  }


  public String getAlphaIdentifierString ()
  {
    // Yields null when the response has no alpha identifier item.
    AlphaIdentifier tempAlphaID = alphaIdentifier();
    if (tempAlphaID != null)
      return tempAlphaID.getAlphaID();
    else
      return null;
  }

}
