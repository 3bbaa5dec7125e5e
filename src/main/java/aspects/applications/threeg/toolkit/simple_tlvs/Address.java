package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.TypeOfAddressField;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This simple TKT data object is used to build a valid address 
 * data object for use in simple TKT TLV objects.
 */
public class Address extends TKT_SIMPLE_TLV
{
  /**
   * The value is a type-of-address byte followed by BCD digits.
   */
  static final long serialVersionUID = -1756480448450757105L;

  //Tag and name
  public static final String TLV_NAME = "Address";
  public static final int TLV_TAG = 0x06;

  public static final String NUM_STR = "Dialling number string";

    /** Holds template to all DataItems in class */
    private static DataItemTemplate template = null;
    
    /** Overridden to return the shared template. */
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    /**
     * Creates the single template instance shared by all instances of 
     * this class.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if(template == null)
        {
            template = new DataItemTemplate();
            // TypeOfAddressField is placed first and is later found under the name "Type of
            // address field".
            template.addDataItem(new TypeOfAddressField(0, 1));
            // BCD digits fill the remaining bytes, so the number's length sets the TLV length.
            template.addDataItem(new ByteFieldDI(NUM_STR,
                                                 BCDCoding.BCD,
                                                 new AvailableDataLP()));
        }
        
        return template;
    }
    
    /** The no argument constructor */
    public Address()
    {
        super(TLV_NAME, TLV_TAG);
        
        initialise();
    }

  /** String argument constructor. The address must start with a + if
    * intended as a international address.
    */
    public Address(String number)
    {
        // Delegates to the no-argument constructor so TON and NPI get their defaults before the
        // number is parsed.
        this();
        setNumber(number);
    }
    
    /**
     * Overridden so we can set DataItem values in the superclass.
     */
    protected void initialiseImpl()
    {
        // The defaults are TON 0 and NPI 1. Setting from a String may change the TON to 1.
        super.initialiseImpl();
        setTON(0);
        setNPI(1);
    }

    /**
     * Gets the type of number (TON) as an int, from the Type of
     * address field.
     * @return the type of number (TON)
     */
    public int getTON()
    {
        return getTypeOfAddressField().getTON();
    }

    private TypeOfAddressField getTypeOfAddressField()
    {
        // Returns null if the field is absent, in which case the TON and NPI accessors would fail.
        return (TypeOfAddressField)find("Type of address field");
    }
    
    /**
     * Gets the type of number (TON) as a string, from the Type of
     * address field.
     * @return the type of number (TON)
     */
    public String getTONString()
    {
        return getTypeOfAddressField().getTONString();
    }

    /**
     * Gets the numbering plan identification (NPI) as a string, from 
     * the Type of address field.
     * @return the numbering plan identifcation
     */
    public String getNPIString()
    {
        return getTypeOfAddressField().getNPIString();
    }
    /**
     * Gets the numbering plan identification (NPI) as a int, from 
     * the Type of address field.
     * @return the numbering plan identifcation
     */
    public int getNPI()
    {
        return getTypeOfAddressField().getNPI();
    }
    /**
     * Gets the dialling number string (bcd coding) from the object.
     * @return the bcd encoded dialling number string byte array.
     */
    public byte[] getNumber()
    {
        return getDataItemAsByteArray(NUM_STR);
    }
    
    /**
     * Gets the dialling number string (bcd coding) as a string 
     * from the object.
     * @return the dialling number string.
     */
    public String getNumberString()
    {
        return getDataItemAsString(NUM_STR);
    }
    
    /**
     * Sets the TON for this object.
     * @return always true.
     */
    public boolean setTON(int ton)
    {
        getTypeOfAddressField().setTON(ton);
        return true;
    }

    /**
     * Sets the NPI for this object.
     * @return always true.
     */
    public boolean setNPI(int npi)
    {
        getTypeOfAddressField().setNPI(npi);
        return true;
    }
    
    /**
     * Sets the dialling number (bcd coding) for this object.
     * @param number is the encoded bcd dialling number string byte array.
     */
    public boolean setNumber(byte[] number)
    {
        return setByteFieldDIValue(NUM_STR, number);
    }

    /**
    * Sets the dialling number from a string. A leading + sets the TON 
    * to international; the NPI is always set to 1.
    */
    public boolean setNumber(String number)
    {
        // The string must be non-null, since startsWith is called on it.
        boolean result = true;
        
        // A leading '+' sets TON 1 and is removed before BCD encoding. Without it the TON is left
        // as it was, not reset to 0. For example, "+441" gives TON 1 and digits "441".
        if(number.startsWith("+"))
        {
            result = setTON(1);
            number = number.substring(1);
        }
        
        if(result == false)
        {
            return false;
        }
        
        result = setNPI(1);
        if(result == false)
        {
            return false;
        }
        
        ByteFieldDI tempNUM = (ByteFieldDI)find(NUM_STR);
        // The digits are encoded to BCD and parsed into the field, replacing its previous content.
        tempNUM.parseByteArray(BCDCoding.BCD.toByteArray(number,null));
        return result;
    }

}
