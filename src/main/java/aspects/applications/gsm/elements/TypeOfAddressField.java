package aspects.applications.gsm.elements;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitContainerRule;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitEnumItem;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * A complex element that represents the data needed for an TypeOfAddress field.
 * The type of address field consists of:
 * <ul>
 * <li>Type of Number
 * <li>Numbering Plan Identification
 * </ul>
 */
public class TypeOfAddressField extends BitContainer
{

  /**
   * Fixed so serialized instances stay compatible while the class shape stays the same.
   */
  static final long serialVersionUID = 8137015173164444131L;
  
  /** The name of this complex primitive */
  public static final String NAME = "Type of address field";
  
  /* The different field names */
  /** The name of the TON field */
  public static final String TON_STRING = "Type of Number";
  /** The name of the NPI field */
  public static final String NPI_STRING = "Numbering plan ID";
  
  /* The different possible value mappings */
  /** NPI value of Unknown */
  public static final int NPI_UNKNOWN = 0;
  /** NPI value of ISDN Telephone Numbering Plan */
  public static final int NPI_ISDN_TELEPHONE_NUMBERING_PLAN = 1;
  /** NPI value of Data Numbering Plan */
  public static final int NPI_DATA_NUMBERING_PLAN = 3;
  /** NPI value of Telex Number Plan */
  public static final int NPI_TELEX_NUMBERING_PLAN = 4;
  /** NPI value of Service Centre Specific Plan (0101) */
  public static final int NPI_SERVICE_CENTRE_SPECIFIC_PLAN_0101 = 5;
  /** NPI value of Service Centre Specific Plan (0110) */
  public static final int NPI_SERVICE_CENTRE_SPECIFIC_PLAN_0110 = 6;
  /** NPI value of National Numbering Plan */
  public static final int NPI_NATIONAL_NUMBERING_PLAN = 8;
  /** NPI value of Private Numbering Plan */
  public static final int NPI_PRIVATE_NUMBERING_PLAN = 9;
  /** NPI value of ERMES Numbering Plan */
  public static final int NPI_ERMES_NUMBERING_PLAN = 10;
  /** NPI value of Reserved for extension */
  public static final int NPI_RESERVED_FOR_EXTENSION = 15;

  /** TON value of Unknown */
  public static final int TON_UNKNOWN = 0;
  /** TYPE value of International Number */
  public static final int TON_INTERNATIONAL_NUMBER = 1;
  /** TYPE value of National number */
  public static final int TON_NATIONAL_NUMBER = 2;
  /** TYPE value of Network specific number */
  public static final int TON_NETWORK_SPECIFIC_NUMBER = 3;
  /** TYPE value of Subscriber number */
  public static final int TON_SUBSCRIBER_NUMBER = 4;
  /** TYPE value of Alphanumeric*/
  public static final int TON_ALPHANUMERIC = 5;
  /** TYPE value of Abbreviated */
  public static final int TON_ABBREVIATED_NUMBER = 6;
  /** TYPE value of Reserved for extension */
  public static final int TON_RESERVED_FOR_EXTENSION = 7;

  /* The rules for the mappings */
  private static BitContainerRule TON_NPI_RULE = DEFAULT;
  
  /**
   * Each coding maps a bit pattern to a label; patterns are written most significant bit first, so
   * b101 is 5, matching TON_ALPHANUMERIC.
   */
  private static BitEnumCoding TON = new BitEnumCoding();
  private static BitEnumCoding NPI = new BitEnumCoding();

  /**
   * Static initialisers run in textual order, so both codings are filled here before the template
   * block below passes them to its fields.
   */
  static
  {
    // Only ten of the sixteen 4-bit patterns get a named NPI item. setNPI still accepts any value
    // from 0 to 15, so values such as 2 or 7 can be stored without a label here.
    boolean[] b0000 = {false,false,false,false};
    boolean[] b0001 = {false,false,false,true};
    boolean[] b0011 = {false,false,true,true};
    boolean[] b0100 = {false,true,false,false};
    boolean[] b0101 = {false,true,false,true};
    boolean[] b0110 = {false,true,true,false};
    boolean[] b1000 = {true,false,false,false};
    boolean[] b1001 = {true,false,false,true};
    boolean[] b1010 = {true,false,true,false};
    boolean[] b1111 = {true,true,true,true};
    
    boolean[] b000 = {false,false,false};
    boolean[] b001 = {false,false,true};
    boolean[] b010 = {false,true,false};
    boolean[] b011 = {false,true,true};
    boolean[] b100 = {true,false,false};
    boolean[] b101 = {true,false,true};
    boolean[] b110 = {true,true,false};
    boolean[] b111 = {true,true,true};
    
    TON.addEnumItem(new BitEnumItem(b000, "Unknown"));
    TON.addEnumItem(new BitEnumItem(b001, "International"));
    TON.addEnumItem(new BitEnumItem(b010, "National Number"));
    TON.addEnumItem(new BitEnumItem(b011, "Network Specific Number"));
    TON.addEnumItem(new BitEnumItem(b100, "Subscriber Number"));
    TON.addEnumItem(new BitEnumItem(b101, "Alphanumeric"));
    TON.addEnumItem(new BitEnumItem(b110, "Abbreviated"));
    TON.addEnumItem(new BitEnumItem(b111, "Reserved for Extension"));

    
    NPI.addEnumItem(new BitEnumItem(b0000, "Unknown"));
    NPI.addEnumItem(new BitEnumItem(b0001, "ISDN/Telephone"));
    NPI.addEnumItem(new BitEnumItem(b0011, "Data"));
    NPI.addEnumItem(new BitEnumItem(b0100, "Telex"));
    NPI.addEnumItem(new BitEnumItem(b0101, "Service Centre Specific plan (0101)"));
    NPI.addEnumItem(new BitEnumItem(b0110, "Service Centre Specific plan (0110)"));
    NPI.addEnumItem(new BitEnumItem(b1000, "National"));
    NPI.addEnumItem(new BitEnumItem(b1001, "Private"));
    NPI.addEnumItem(new BitEnumItem(b1010, "ERMES"));
    NPI.addEnumItem(new BitEnumItem(b1111, "Reserved for Extension"));
  }
  
  /**
   * One template is shared by every instance. Its layout is 1 + 3 + 4 = 8 bits, one octet: MSB,
   * then TON, then NPI. For example, TON 1 and NPI 1 fill the low seven bits as 001 0001.
   */
  private static BitItemTemplate template;
  
  static
  {
    template = new BitItemTemplate();
    // The most significant bit should be first.
    template.addItem(new BitDI("MSB", null, true));
    // The TON is 3 bits in length.
    template.addItem(new BitFieldDI(TON_STRING, TON, 3));
    // The NPI is 4 bits in length.
    template.addItem(new BitFieldDI(NPI_STRING, NPI, 4));
  } // end static
  
  /**
   * The default constructor. The TON and NPI will be set to 0.
   */
  public TypeOfAddressField()
  {
    // Zero is TON_UNKNOWN and NPI_UNKNOWN.
    this(0,0);
  } // end TypeOfAddressField()
  
  /**
   * An alternative constructor that takes the TON and NPI that this object is
   * representing.
   * @param ton The type of number this represents
   * @param npi The Numbering Plan Identification that this represents
   * @see #TON_UNKNOWN
   * @see #TON_INTERNATIONAL_NUMBER
   * @see #TON_NATIONAL_NUMBER
   * @see #TON_NETWORK_SPECIFIC_NUMBER
   * @see #TON_SUBSCRIBER_NUMBER
   * @see #TON_ALPHANUMERIC
   * @see #TON_ABBREVIATED_NUMBER
   * @see #TON_RESERVED_FOR_EXTENSION
   * @see #NPI_UNKNOWN
   * @see #NPI_ISDN_TELEPHONE_NUMBERING_PLAN
   * @see #NPI_DATA_NUMBERING_PLAN
   * @see #NPI_TELEX_NUMBERING_PLAN
   * @see #NPI_SERVICE_CENTRE_SPECIFIC_PLAN_0101
   * @see #NPI_SERVICE_CENTRE_SPECIFIC_PLAN_0110
   * @see #NPI_NATIONAL_NUMBERING_PLAN
   * @see #NPI_PRIVATE_NUMBERING_PLAN
   * @see #NPI_ERMES_NUMBERING_PLAN
   * @see #NPI_RESERVED_FOR_EXTENSION
   */
  public TypeOfAddressField(int ton, int npi)
  {
    // initialise() runs before the setters because they look up their fields by name in this
    // container. Out-of-range arguments make this constructor throw IllegalArgumentException.
    super(NAME, template);
    initialise();
    setTON(ton);
    setNPI(npi);
  } // end TypeOfAddressField(ton, npi)
  
  /**
   * This method sets the TON, which represents the 'Type Of Number'
   * @param ton The type of number this represents
   * @pre ((0 <= ton) && (ton <= 7))
   * @post (getTON() == ton)
   */
  public void setTON(int ton)
  {
    // The check must come before the byte cast, which would otherwise wrap silently: (byte) 260 is
    // 4. Seven is the largest value that fits in the 3-bit field.
    if ((ton < 0) || (ton > 7))
      throw new IllegalArgumentException("Invalid TON");
    BitFieldDI tempTON = (BitFieldDI) Groups.find(this, TON_STRING, 0);
    // The same rule is used here and in getTON, so the round trip holds: setTON(5) is followed by
    // getTON() returning 5.
    tempTON.setValue(Conversions.toBitArray((byte) ton, 3, TON_NPI_RULE));
  } // end setTON(ton)
  
  /**
   * This method sets the NPI, which represents the 'Numbering Plan Identification'
   * @param npi The numbering plan identification that this represents
   * @pre ((0 <= npi) && (npi <= 15))
   * @post (getNPI() == npi)
   */
   public void setNPI(int npi)
   {
     // Fifteen is the largest value that fits in the 4-bit field. The check must precede the byte
     // cast for the same reason as in setTON.
     if ((npi < 0) || (npi > 15))
        throw new IllegalArgumentException("Invalid NPI");
        BitFieldDI tempNPI = (BitFieldDI) Groups.find(this, NPI_STRING, 0);
        tempNPI.setValue(Conversions.toBitArray((byte) npi, 4, TON_NPI_RULE));
   } // end setNPI(npi)
  
  /**
   * This method returns the String representation of the TON
   * @return The String representation of the TON
   */
  public String getTONString()
  {
    BitFieldDI ton = (BitFieldDI) Groups.find(this, TON_STRING, 0);
    return ton.toString();
  } // end getTONString()
  
  /**
   * This method returns the String representation of the NPI
   * @return The String representation of the NPI
   */
  public String getNPIString()
  {
    BitFieldDI npi = (BitFieldDI) Groups.find(this, NPI_STRING, 0);
    return npi.toString();
  } // end getNPIString()
  
  /**
   * This method returns the TON as an int
   * @return The TON as an int
   */
  public int getTON()
  {
    // This must decode with the same rule setTON encodes with, or the value read back will differ.
    BitFieldDI ton = (BitFieldDI) Groups.find(this, TON_STRING, 0);
    return Conversions.toInt(ton.toBitArray(), TON_NPI_RULE);
  } // end getTON()
  
  /**
   * This method returns the NPI, as an int
   * @return The NPI as an int
   */
  public int getNPI()
  {
    // This must decode with the same rule setNPI encodes with.
    BitFieldDI npi = (BitFieldDI) Groups.find(this, NPI_STRING, 0);
    return Conversions.toInt(npi.toBitArray(), TON_NPI_RULE);    
  } // end getNPI()
} // end class TypeOfAddressField
