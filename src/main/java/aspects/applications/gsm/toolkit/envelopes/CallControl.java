package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_Tag;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.SSString;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.applications.gsm.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * This class implements the Call Control Toolkit Envelope.
 */
public class CallControl extends TKT_BER_TLV
{
  static final long serialVersionUID = -207852744226150009L;

  /**
   * The name of this TLV.
   */
  public static final String TLV_NAME = "Call control";
  
  /**
   * The tag for this TLV.
   */
  public static final int TLV_TAG = 0xD4;
  
  /**
   * The template for this TLV
   */
  private static SimpleTLVTemplate template;
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Built lazily once and shared by all instances. synchronized ensures concurrent first calls
   * create a single template.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new SimpleTLVTemplate();
      template.addDataItem(new DeviceIdentities());
      template.addDataItem(new LocationInformation());
    } // end if
    return template;
  } // end getStaticTemplate();

	/**
	 * The default constructor.
	 */
  public CallControl()
  {
    // 0xD4 is the tag this envelope always uses.
    super(TLV_NAME, TLV_TAG);
    initialise();
  } // end CallControl()
  
  /**
   * This constuctor creates a CallControl TLV which is mapped to the provided
   * TLVMap.
   */
  public CallControl(TLVMap tlvMap)
  {
    // initialise runs again after setMap so initialiseImpl reapplies device identities and the
    // comprehension flag to the mapped content.
    this();
    setMap(tlvMap);
    initialise();
  } // end CallControl(tlvMap)
  
  /**
   * {@inheritDoc}
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
    // Ensure source and destination are correct.
    DeviceIdentities deviceIdentities=(DeviceIdentities)
      find("Device identities");
    // As bytes, -126 is 0x82 and -127 is 0x81.
    deviceIdentities.setSource(-126);
    deviceIdentities.setDestination(-127);
    // Ensure Location Information is not CR.
    TKT_SIMPLE_Tag tag = (TKT_SIMPLE_Tag) locationInformation().getTag();
    tag.setComprehensionRequired(false);
  } // end initialiseImpl()
  
  /**
   * This method returns the device identities object.
   */
  public DeviceIdentities deviceIdentities()
  {
    return (DeviceIdentities)find("Device identities");
  } // end deviceIdentities()
  
  /**
   * This method adds an address object after the device identities.
   * @return True if the address was successfully added, and false otherwise.
   * @see DeviceIdentities
   * @see Address
   */
  public boolean addAddress()
  {
    // Address, SS string and USSD String are mutually exclusive; any one already present blocks
    // the others. The lookup names must match each TLV's name exactly, including case ("SS string"
    // versus "USSD String").
    SSString ssString = (SSString) find("SS string");
    if (ssString != null)
      return false;
    Address address = (Address) find("Address");
    if (address != null)
      return false;
    USSDString ussdString = (USSDString) find("USSD String");
    if (ussdString != null)
      return false;
    addSimpleTlv("Device identities", new Address());
    return true;
  } // end addAddress()
  
  /**
   * This method returns the address object.
   * @return the address object.
   */
  public Address address()
  {
    return (Address) find("Address");
  } // end address()

  /**
   * This method adds an SS String object after the device identities.
   * @return True if the SS String was successfully added, and false otherwise.
   * @see DeviceIdentities
   * @see SSString
   */
  public boolean addSSString()
  {
    // Same exclusivity rule as addAddress.
    Address address = (Address) find("Address");
    if (address != null)
      return false;
    SSString ssString = (SSString) find("SS string");
    if (ssString != null)
      return false;
    USSDString ussdString = (USSDString) find("USSD String");
    if (ussdString != null)
      return false;
    
    addSimpleTlv("Device identities", new SSString());
    return true;
  } // end addSSString()
  
  /**
   * This method returns the SS string object.
   * @return the SS string object.
   */
  public SSString ssString()
  {
    return (SSString) find("SS string");
  } // end ssString()

  /**
   * This method adds an USSD String object after the device identities.
   * @return True if the USSD String was successfully added, and false otherwise.
   * @see DeviceIdentities
   * @see USSDString
   */
  public boolean addUSSDString()
  {
    // Same exclusivity rule as addAddress.
    Address address = (Address) find("Address");
    if (address != null)
      return false;
    SSString ssString = (SSString) find("SS string");
    if (ssString != null)
      return false;
    USSDString ussdString = (USSDString) find("USSD String");
    if (ussdString != null)
      return false;
    
    addSimpleTlv("Device identities", new USSDString());
    return true;
  } // end addUSSDString()

  /**
   * This method returns the USSD string object.
   * @return the USSD string object.
   */
  public USSDString ussdString()
  {
    return (USSDString) find("USSD String");
  } // end ussdString()

  /**
   * This method adds a cc parameters object after the device identities, 
   * immediately after the address, ss string, or ussd string objects.
   * @return true if it was successfully added, and false otherwise.
   * @see CapabilityConfigurationParameters
   */
  public boolean addCCParams()
  {
    // Placement is left to addSimpleTlv, given Device identities and the optional items that may
    // sit before this one.
    return addSimpleTlv("Device identities", 
      new String[] {
        "Address", 
        "SS string", 
        "USSD String"},
        new CapabilityConfigurationParameters());
  } // end addCCParams()
  
  /**
   * This method returns the capability configuration parameters object
   * @return the capability configuration parameters object.
   */
  public CapabilityConfigurationParameters ccParams()
  {
    // Only the first CCP counts, and only if it lies before Location information. Without Location
    // information this returns null even when a CCP exists.
    int index = Groups.indexOf(getValue(), 
      "Location information");
    if (index != -1)
    {
      int firstCcParamsIndex = Groups.indexOf(getValue(), 
        "Capability configuration parameters");
      if (firstCcParamsIndex != -1 && firstCcParamsIndex < index)
        return (CapabilityConfigurationParameters) 
          getValue().getItem(firstCcParamsIndex);
    } // end if
    return null;
  } // end ccParams
  
  /**
   * This method adds a sub address object after the device identities.
   * @return true if it was successfully added, and false otherwise.
   * @see Subaddress
   */
  public boolean addSubaddress()
  {
    return addSimpleTlv("Device identities", 
      new String[] {
        "Address",
        "SS string",
        "USSD String",
        "Capability configuration parameters"},
      new Subaddress());
  } // end addSubaddress()
  
  /**
   * This method returns the sub address object.
   * @return the sub address object.
   */
  public Subaddress subaddress()
  {
    return (Subaddress) find("Subaddress");
  } // end subaddress()

  /**
   * This method adds the location information after the device identities.
   * If the location information is already present, that object is returned.
   * Note that this object is implicitly not comprehension required.
   * @return the location information object, or null if it could not be added.
   * @see LocationInformation
   */
  public LocationInformation addLocationInformation()
  {
    // An existing item is returned rather than a duplicate being added.
    LocationInformation locationInformation = locationInformation();
    if (locationInformation != null)
      return locationInformation;
    locationInformation = new LocationInformation();
    // Ensure non comprehension.
    TKT_SIMPLE_Tag tempTag = (TKT_SIMPLE_Tag) locationInformation.getTag();
    tempTag.setComprehensionRequired(false);
    
    if (addSimpleTlv("Device identities",
        new String[] {
          "Address",
          "SS string",
          "USSD String",
          "Capability configuration parameters",
          "Subaddress"},
        locationInformation))
    {
      return locationInformation;
    } // end if
    else
      return null;
  } // end addLocationInformation()
  
  /**
   * This method returns the location information object.
   * @return the location information object.
   * @see LocationInformation
   */
  public LocationInformation locationInformation()
  {
    return (LocationInformation) find("Location information");
  } // end locationInformation()
  
  /**
   * This method adds the second capabibility configuration parameters to the 
   * call control object, after the location information.
   * @return true if the second ccParams was added, and false otherwise.
   */
  public boolean addSecondCCParams()
  {
    // No check is made for an existing second CCP.
    return addSimpleTlv("Location information",
      new CapabilityConfigurationParameters());
  } // end addSecondCCParams()

  /**
   * This method returns the second capability information object.
   * @return the second capability information object, or null.
   */
  public CapabilityConfigurationParameters secondCCParams()
  {
    // The search starts at the Location information position, so the CCP placed before it is never
    // returned here.
    int index = Groups.indexOf(getValue(), 
      "Location information");
    if (index != -1)
      return (CapabilityConfigurationParameters) Groups.find(getValue(), 
        "Capability configuration parameters", index);
    else
      return null;
  } // end secondCCParams()
}
