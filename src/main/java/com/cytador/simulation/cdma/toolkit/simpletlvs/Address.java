package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.TypeOfAddressField;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* A DTMF telephone number.
* <p>
* The TLV structure of any address object is shown below: <dl>
* <dt><b>Coding</b></dt>
* <dd>
* <table border="1">
* <tr>
* <td>
* <center><b>Byte</b></center>
* </td>
* <td>
* <center><b>Description</b></center>
* </td>
* <td>
* <center><b>Length</b></center>
* </td>
* </tr>
* <tr>
* <td>
* <center>1</center>
* </td>
* <td>
* Address Tag (6.0)
* </td>
* <td>
* <center>1</center>
* </td>
* </tr>
* <tr>
* <td>
* <center>2</center>
* </td>
* <td>
* Length (X)
* </td>
* <td>
* <center>1</center>
* </td>
* </tr>
* <tr>
* <td>
* <center>3</center>
* </td>
* <td>
* {@link TypeOfAddressField Type of address field}
* </td>
* <td>
* <center>1</center>
* </td>
* </tr>
* <tr>
* <td>
* <center>4 to X+2</center>
* </td>
* <td>
* Dialling number string
* </td>
* <td>
* <center>X-1</center>
* </td>
* </tr>
* </table>
* </dd>
* </dl>
*/
public class Address extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = 6173207412281298464L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value} </tt>
   * 
   */
  public static final String TLV_NAME = "Address";

  /**
   * Tag value [6.0]
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public static final int TLV_TAG = 0x6;

  /**
   * Know that the Address data item must contain within the template.
   * <p>
   * <tt>{@value}</tt>
   * </p>
   * 
   */
  public final static String NUM_STR = "Dialling number string";

  private static DataItemTemplate template = null;

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      // Items are added in wire order: the one-byte type of address comes first and the number
      // follows it.
      template = new DataItemTemplate();

      // TON 0 (unknown), NPI 1 (ISDN telephony numbering plan)
      template.addDataItem(new TypeOfAddressField(0, 1));
      // The BCD digits take all the bytes after the type-of-address byte, so the number length is
      // the TLV length minus 1.
      template.addDataItem(new ByteFieldDI(NUM_STR, BCDCoding.BCD,
                                           new AvailableDataLP()));
    }
    return template;
  }

  /**
   * Constructs an Address object.
   */
  public Address()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  public Address(String number)
  {
    this();
    setNumber(number);
  }

  /**
   * Sets TON 0 and NPI 1 as the defaults on every initialisation, matching the template values.
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
    setTON(0);
    setNPI(1);
  }

  // ///////////////////////////////////////////////////
  // Methods
  // ///////////////////////////////////////////////////
  public int getTON()
  {
    return getTypeOfAddressField().getTON();
  }

  private TypeOfAddressField getTypeOfAddressField()
  {
    // Looked up by this literal name, so it must match the name TypeOfAddressField registers in
    // the template.
    return (TypeOfAddressField)find("Type of address field");
  }

  /**
   * Return the string representing the TON data item description.
   * 
   * @return The string representing the TON or <b><tt>null</tt></b>.
   */
  public String getTONString()
  {
    return getTypeOfAddressField().getTONString();
  }

  /**
   * Return the string representing the NPI data item description.
   * 
   * @return The string representing the NPI or <b><tt>null</tt></b>.
   */
  public String getNPIString()
  {
    return getTypeOfAddressField().getNPIString();
  }

  public int getNPI()
  {
    return getTypeOfAddressField().getNPI();
  }

  public byte[] getNumber()
  {
    return getDataItemAsByteArray(NUM_STR);
  }

  /**
   * Returns a human-readable definition of the number that this address object represents.
   * This function does not return the <I>number</I> field, it returns an actual string.
   * 
   * @return A string of numbers.
   */
  public String getNumberString()
  {
    return getDataItemAsString(NUM_STR);
  }

  public boolean setTON(int ton)
  {
    // Always returns true; nothing here checks the value.
    getTypeOfAddressField().setTON(ton);
    return true;
  }

  public boolean setNPI(int npi)
  {
    getTypeOfAddressField().setNPI(npi);
    return true;
  }

  public boolean setNumber(byte[] number)
  {
    return setByteFieldDIValue(NUM_STR, number);
  }

  /**
   * Sets the destination number to be sent to.
   * 
   * @param number
   * @return <b>true</b> if the number was valid and the address type could be set
   */
  public boolean setNumber(String number)
  {
    // A leading '+' only sets TON 1 and is removed before encoding. For example, "+4412" stores
    // the BCD of "4412" with TON 1. Without '+', TON keeps its current value.
    boolean result = true;
    // check for a '+' clause before the string and insert the Type Of address field to later be
    // sent
    if (number.startsWith("+"))
    {
      // set the TON to International Number, remove the + from the number
      result = setTON(1);
      number = number.substring(1);
    }

    if (result == false)
    {
      return false;
    }
    // NPI is always reset to 1 whatever it was before.
    result = setNPI(1); // ISDN Telcom Plan
    if (result == false)
    {
      return false;
    }

    // use the raw data here, and ignore the coding, then it immediately coded into the
    // data item
    ByteFieldDI tempNUM = (ByteFieldDI)find(NUM_STR);
    // The digits are BCD-encoded first and the raw bytes are then parsed into the item, so the
    // item never recodes the string itself.
    tempNUM.parseByteArray(BCDCoding.BCD.toByteArray(number, null));
    return result;
  }

}
