package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_Tag;
import aspects.applications.gsm.toolkit.simple_tlvs.Address;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BCRepeatIndicator;
import aspects.applications.gsm.toolkit.simple_tlvs.CapabilityConfigurationParameters;
import aspects.applications.gsm.toolkit.simple_tlvs.SSString;
import aspects.applications.gsm.toolkit.simple_tlvs.Subaddress;
import aspects.applications.gsm.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTag;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.Groups;

/**
 * This class represents the Call Control Response Toolkit Envelope.
 */
public class CallControlResponse extends TKT_BER_TLV
{
  static final long serialVersionUID = -7261996501313545271L;
  
  /**
   * The name of the TLV.
   */
  public static final String TLV_NAME = "Call control response";
  
  /**
   * Indicates that the call or session may proceed.
   */
  public static final int RESULT_ALLOWED = 0x00;
  
  /**
   * Indicates that the call or SS operation should not be allowed.
   */
  public static final int RESULT_NOT_ALLOWED = 0x01;
  
  /**
   * The call or session shall proceed with modifications which affect one
   * or more of the following:
   * <ul>
   * <li>SS parameters,
   * <li>calling party address,
   * <li>called party address,
   * <li>subaddress (not AT commands).
   * </ul>
   */
  public static final int RESULT_MODIFY = 0x02;

  private static SimpleTLVTemplate template;
  
  /**
   * Empty, so callers pass no required preceding TLVs to addSimpleTlv.
   */
  private static final String[] MANDATORY_TLVS = new String[0];
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  } // end createDefaultTemplate() 
  
  /**
   * The template is empty; content comes only from the add methods or a map. synchronized keeps
   * the lazy creation to one instance.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
      template = new SimpleTLVTemplate();
    return template;
  } // end getStaticTemplate()
  
  /**
   * The default constructor.
   */
  public CallControlResponse()
  {
    // Tag 0 is RESULT_ALLOWED, so a new response starts as allowed.
    super(TLV_NAME, 0);
    initialise();
  } // end CallControResponse()

  /**
   * This constuctor creates a CallControlResponse TLV which is mapped to the
   * provided TLVMap.
   */
  public CallControlResponse(TLVMap tlvMap)
  {
    this();
    setMap(tlvMap);
  } // end CallControlResponse(tlvMap)
  
  /**
   * The custom info accepts the result codes as valid tags.
   */
  protected TLVValue.Info createValueInfo()
  {
    return new CallControlResponseValueInfo();
  } // end createValueInfo()
  
  /**
   * Sets the first tag value for this TLV.
   * @post tag = RESULT_ALLOWED
   */
  public void setAllowed()
  {
    // The result code is carried in the tag itself, so only one of the three states can hold at a
    // time.
    getTag().setTagAsInt(RESULT_ALLOWED);
  } // end setAllowed()
  
  /**
   * Returns true if the first tag value for this TLV is RESULT_ALLOWED.
   * @return true if the first tag value for this TLV is RESULT_ALLOWED
   * @see #RESULT_ALLOWED
   */
  public boolean isAllowed()
  {
    return (getTag().getTagAsInt() == RESULT_ALLOWED);
  } // end isAllowed()
  
  /**
   * Sets the first tag value for this TLV.
   * @post tag = RESULT_NOT_ALLOWED
   */
  public void setNotAllowed()
  {
    getTag().setTagAsInt(RESULT_NOT_ALLOWED);
  } // setNotAllowed()
  
  /**
   * Returns true if the first tag value for this TLV is RESULT_NOT_ALLOWED.
   * @return true if the first tag value for this TLV is RESULT_NOT_ALLOWED.
   * @see #RESULT_NOT_ALLOWED
   */
  public boolean isNotAllowed()
  {
    return (getTag().getTagAsInt() == RESULT_NOT_ALLOWED);
  } // end isNotAllowed()
  
  /**
   * Sets the first tag value for this TLV.
   * @post tag = RESULT_MODIFY.
   */
  public void setAllowedWithModifications()
  {
    getTag().setTagAsInt(RESULT_MODIFY);
  } // end setAllowedWithModifications()
  
  /**
   * Returns true if the first tag value for this TLV is RESULT_MODIFY.
   * @return true if the first tag value for this TLV is RESULT_MODIFY
   * @see #RESULT_MODIFY
   */
  public boolean isAllowedWithModifications()
  {
    return (getTag().getTagAsInt() == RESULT_MODIFY);
  } // end isAllowedWithModifications()

  /**
   * This method adds an address object to this envelope.
   * @return The Address object created or null if unsuccessful.
   * @see Address
   */
  public Address addAddress()
  {
    // At most one of Address, SS string and USSD String may be present; any one of them makes this
    // return null.
    if (containsCallTypeTlv())
      return null;
    Address address = new Address();
    addSimpleTlv(MANDATORY_TLVS, address);
    return address;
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
   * This method adds an SS String object to this envelope.
   * @return The SSString object created or null if unsuccessful.
   * @see SSString
   */
  public SSString addSSString()
  {
    // Same exclusivity rule as addAddress.
    if (containsCallTypeTlv())
      return null;
    SSString ssString = new SSString();
    addSimpleTlv(MANDATORY_TLVS, ssString);
    return ssString;
  } // end addSSString()

  /**
   * This method adds an USSD String object to this envelope.
   * @return The USSDString object created or null if unsuccessful.
   * @see USSDString
   */
  public USSDString addUSSDString()
  {
    // Same exclusivity rule as addAddress.
    if (containsCallTypeTlv())
      return null;
    USSDString ussdString = new USSDString();
    addSimpleTlv(MANDATORY_TLVS, ussdString);
    return ussdString;
  } // end addUSSDString()

  /**
   * This method returns the SS string object.
   * @return The SS string object.
   */
  public SSString ssString()
  {
    return (SSString) find("SS string");
  } // end ssString()

  /**
   * This method returns the USSD string object.
   * @return The USSD string object.
   */
  public USSDString ussdString()
  {
    return (USSDString) find("USSD String");
  } // end ussdString()


  /**
   * This method adds a cc parameters object to this envelope,
   * immediately after the address, ss string, or ussd string object. If this
   * was added successfully then the new object is returned.
   * @return The new CapabilityConfigurationParameters object, or null if
   * unsuccessful.
   * @see CapabilityConfigurationParameters
   */
  public CapabilityConfigurationParameters addCCParams()
  {
    // Unlike the call-type adders, this does not consult containsCallTypeTlv.
    CapabilityConfigurationParameters ccParams = new CapabilityConfigurationParameters();
    if (addSimpleTlv(MANDATORY_TLVS, 
      new String[] {
        "Address", 
        "SS string", 
        "USSD String"},
      ccParams))
    {
      return ccParams;
    } // end if
    else
      return null;
  } // end addCCParams()
  
  /**
   * This method returns the capability configuration parameters object
   * @return the capability configuration parameters object.
   */
  public CapabilityConfigurationParameters ccParams()
  {
    // Returns the first CCP, but only when it precedes BC Repeat Indicator. With [Address, CCP,
    // BC, CCP] the CCP at index 1 is returned. With [Address, BC, CCP] this returns null, because
    // that CCP belongs to getCcParams2.
    int firstCcParamsIndex = Groups.indexOf(getValue(), 
      "Capability configuration parameters");
    if (firstCcParamsIndex == -1)
      return null;
    int bcRepeatIndicatorindex = Groups.indexOf(getValue(), 
      "BC Repeat Indicator");
    // Without a BC Repeat Indicator, any first CCP qualifies.
    if (bcRepeatIndicatorindex != -1 && firstCcParamsIndex >= bcRepeatIndicatorindex)
      return null;
    return (CapabilityConfigurationParameters) getValue().getItem(firstCcParamsIndex);
  } // end ccParams
  
  /**
   * This method adds a sub address object to this envelope.
   * @return the Subaddress object, or null if unsuccessful.
   * @see Subaddress
   */
  public Subaddress addSubaddress()
  {
    Subaddress subaddress = new Subaddress();
    if (addSimpleTlv(MANDATORY_TLVS, 
      new String[] {
        "Address",
        "SS string", 
        "USSD String",
        "Capability configuration parameters"},
      subaddress))
    {
      return subaddress;
    } // end if
    else
      return null;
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
   * This method adds an alpha identifier object to this envelope.
   * @param alphaIDText The text that the alpha identifier represents.
   * @return the AlphaIdentifierobject, or null if unsuccessful.
   * @see AlphaIdentifier
   */
  public AlphaIdentifier addAlphaID(String alphaIDText)
  {
    AlphaIdentifier alphaID = new AlphaIdentifier();
    // Marked not comprehension required before the text is set and the item is inserted.
    TKT_SIMPLE_Tag tempTag = (TKT_SIMPLE_Tag) alphaID.getTag();
    tempTag.setComprehensionRequired(false);
    alphaID.setAlphaID(alphaIDText);
    if (addSimpleTlv(MANDATORY_TLVS,
      new String[] {
        "Address",
        "SS string",
        "USSD String",
        "Capability configuration parameters",
        "Subaddress"},
      alphaID))
    {
      return alphaID;
    } // end if
    else
      return null;
  } // end addAlphaID(alphaIDText)
  
  /**
   * If there exists an alpha identifier object, then that object is
   * returned, otherwise null is returned.
   * @return the alpha identifier object, or null.
   */
  public AlphaIdentifier alphaIdentifier()
  {
    return (AlphaIdentifier) find("Alpha identifier");
  } // end alphaIdentifier()
  
  /**
   * This method returns the String version of the alphaIdentifier.
   * Like {@link #alphaIdentifier()} but rather than returning the
   * AlphaIdentifier object it returns the String version.
   * @return the String version of the alphaIdentifier or null.
   */
  public String getAlphaIdentifierString()
  {
    // find runs twice; both calls see the same item unless the content changes in between.
    if (alphaIdentifier() != null)
      return alphaIdentifier().getAlphaID();
    else
      return null;
  } // end getAlphaIdentifierString()
  
  /**
   * This method adds a BCRepeatIndicator object to this envelope.
   * @return the {@link BCRepeatIndicator} object,
   * or null if unsuccessful.
   * @see BCRepeatIndicator
   */
  public BCRepeatIndicator addBcRepeatIndicator()
  {
    BCRepeatIndicator bcRepeatIndicator = new BCRepeatIndicator();
    // The list names every optional item that may come before the indicator.
    if (addSimpleTlv(MANDATORY_TLVS,
      new String[] {
        "Address",
        "SS string",
        "USSD String",
        "Capability configuration parameters",
        "Subaddress",
        "Alpha identifier"},
      bcRepeatIndicator))
    {
      return bcRepeatIndicator;
    } // end if
    else
      return null;
  } // end addBcRepeatIndicator()

  /**
   * This method returns the BCRepeatIndicator object.
   * @return the BCRepeatIndicator object, or null.
   */
  public BCRepeatIndicator getBcRepeatIndicator()
  {
    return (BCRepeatIndicator) find("BC Repeat Indicator");
  } // end getBcRepeatIndicator()
  

  /**
   * This method adds a CapabilityConfigurationParameter object after the
   * BC repeat indicator.
   * @return the CapabilityConfigurationParameters object, or null if
   * unsuccessful.
   * @see CapabilityConfigurationParameters
   */
  public CapabilityConfigurationParameters addCcParams2()
  {
    CapabilityConfigurationParameters ccParameters =
      new CapabilityConfigurationParameters();
    // Anchored on BC Repeat Indicator; addSimpleTlv reporting false yields null.
    boolean result = addSimpleTlv("BC Repeat Indicator",
      ccParameters);
    if (result)
      return ccParameters;
    else
      return null;
  } // end addCcParams2()

  /**
   * This method returns the CapabilityConfigurationParameters object that
   * follows the BC repeat indicator.
   * @return the CapabilityConfigurationParameters object, or null.
   */
  public CapabilityConfigurationParameters getCcParams2()
  {
    // The search starts at the indicator's position, so the CCP returned by ccParams() is skipped.
    int index = Groups.indexOf(getValue(), 
      "BC Repeat Indicator");
    if (index != -1)
      return (CapabilityConfigurationParameters) Groups.find(getValue(), 
        "Capability configuration parameters", index);
    else
      return null;
  } // end getCcParams2()

  /**
   * This method determines if the CallControlResponse envelope already
   * contains an address, SS string, or USSD string object. This indicates
   * that there should be no other TLV of these types added to the envelope,
   * and so this method returns true in those conditions.
   * @return true if this already contains an address, SS string or USSD string
   * object. false otherwise.
   */
  private boolean containsCallTypeTlv()
  {
    // Any single match is enough; the order of the checks does not matter.
    if (address() != null)
      return true; // Contains an address.
    if (ssString() != null)
      return true; // Contains an SS String
    if (ussdString() != null)
      return true; // Contains a USSD String
    
    return false; 
  } // end containsCallTypeTlv()
  
  /**
   * A non-static inner class, so each instance reads the live tag of its own response.
   */
  private class CallControlResponseValueInfo 
    extends TLV.ValueInfo implements BER_TLVValue.BERInfo
  {
    public boolean isTagExpected()
    {
      // Only the three result codes count as expected tags; any other encoded tag returns false.
      int tag = CallControlResponse.this.getTag().getEncodedTag();
      return ((tag == RESULT_ALLOWED) ||
          (tag == RESULT_NOT_ALLOWED) ||
          (tag == RESULT_MODIFY));
    } // end isTagExpected()

    public boolean isConstructed()
    {
      // Assumes the response's tag is a BER_TLVTag; any other type throws ClassCastException.
      return ((BER_TLVTag)CallControlResponse.this.getTag()).isConstructed();
    } // end isConstructed()
    
    public TLVMap getDefaultMap()
    {
      return ((BER_TLVValue) CallControlResponse.this.getValue()).getMap();
    } // end getDefaultMap()
    
    public Copyable createCopy(CloneManager manager)
    {
      // The copy must be bound to the copied response, obtained from the manager, so it reads that
      // response's tag rather than this one's.
      CallControlResponse tlv = (CallControlResponse) manager.getCopy(
        CallControlResponse.this);
      // The qualified new binds the inner instance to tlv rather than to this response.
      CallControlResponseValueInfo copy = tlv.new CallControlResponseValueInfo();
      manager.put(this, copy);
      return copy;      
    } // end createCopy(manager)
    
    
  } // end class CallControlResponseValueInfo
}
