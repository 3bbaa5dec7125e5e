/*
 * Models a simple TLV with tag 0x3E whose value is one address type byte followed by the address
 * bytes, and picks one of two shared static templates from that type. The instance field
 * addressType drives createDefaultTemplate: 0x21 selects the 4-byte dotted-decimal layout, 0x57
 * the 16-byte IPv6 layout, and any other value falls back to the 4-byte one. Changing the type,
 * either directly or while parsing, clears the value's template and re-runs initialise so that the
 * new layout and type byte take effect.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.util.Bytes;

import java.net.Inet6Address;
import java.net.UnknownHostException;

/**
 * Simple TLV holding an Other Address, made up of an address type and the
 * address info (IPv4 or IPv6).
 */
public class OtherAddress extends TKT_SIMPLE_TLV
{
  static final long serialVersionUID = 9053800277375833326L;

  public static final String TLV_NAME = "Other Address";

  public static final int TLV_TAG = 0x3E;

  public static final String OTHER_ADDRESS_STR = TLV_NAME;

  public static final String ADDRESS_TYPE_STR = "Address Type";
  
  public static final String ADDRESS_INFO_STR = "Address Info";
  
  private static DataItemTemplate ipV4Template;
  
  private static DataItemTemplate ipV6Template;
  
  private static final ByteEnumCoding ADDRESS_TYPE_CODING =
    new AddressTypeCoding();
  
  private static final NumericCoding IPV4_CODING = new IPv4Coding();
  
  private static final ByteCoding IPV6_CODING = new IPv6Coding();

  public OtherAddress()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  public OtherAddress(int addressType)
  {
    this();
    setAddressType(addressType);
  }
  
  public int getAddressType()
  {
    return getByteDIAsInt(ADDRESS_TYPE_STR);
  }
  
  /**
   * The text comes from the info item's coding, so it is dotted decimal under the IPv4 template
   * and IPv6Coding text under the IPv6 one.
   */
  public String getAddressInfo()
  {
    return getDataItemAsString(ADDRESS_INFO_STR);
  }
  
  /**
   * The field length is fixed by the current template, 4 or 16 bytes, so set the address type
   * first: setAddressType re-initialises the value against a new template.
   */
  public boolean setAddressInfo(byte[] value)
  {
    return setByteFieldDIValue(ADDRESS_INFO_STR, value);
  }

  /******************
   * UNIQUE METHODS *
   ******************/
  private int addressType = 0x21; // IPv4 default
  
  /**
   * Always returns true. For example, new OtherAddress(0x57) first builds the IPv4 layout with
   * type byte 0x21, then this stores 0x57, drops the template and re-initialises, giving the
   * 16-byte layout with type byte 0x57.
   */
  public boolean setAddressType(int addressType)
  {
    this.addressType = addressType;
    
    // setTemplate on value so that it selects the correct template.
    getValue().setTemplate(null);
    
    initialise();
    return true;
  }
  
  /**
   * Overridden so that DataTemplate can be set correctly.
   * @see DataItem#parseByteArray(byte[])
   */
  public int parseByteArray(byte[] bytes)
  {
    // The length check keeps bytes[2] in range. That third byte is read as the address type,
    // masked to 0..255, before the superclass parses with the template it selects. For example,
    // input 3E 11 57 followed by 16 bytes switches to the IPv6 layout first.
    if (bytes != null && bytes.length > 2)
    {
      setAddressType(0xFF & bytes[2]);
      // Now force template to be set.
      getValue().setTemplate(null);
    }
    return super.parseByteArray(bytes);
  }
  

  /*******************
   * ABSTRACT METHODS *
   *******************/
  protected DataTemplate createDefaultTemplate()
  {
    DataTemplate template;
    ensureStaticTemplatesCreated();
    // Any unrecognised type, such as 0x01, yields the IPv4 template rather than failing.
    switch (addressType)
    {
    case 0x21:
      template = ipV4Template;
      break;
    case 0x57:
      template = ipV6Template;
      break;
    default:
      template = ipV4Template;
      break;
    }
    return template;
  }
  
  /**
   * Synchronized on the class so that concurrent first callers cannot build the templates twice.
   */
  private static synchronized void ensureStaticTemplatesCreated()
  {
    if (ipV4Template == null)
    {
      ipV4Template = new DataItemTemplate();
      ipV4Template.addItem(new ByteDI(ADDRESS_TYPE_STR, ADDRESS_TYPE_CODING));
      ipV4Template.addItem(new ByteFieldDI(
          ADDRESS_INFO_STR, IPV4_CODING, 4));
    }
    if (ipV6Template == null)
    {
      ipV6Template = new DataItemTemplate();
      ipV6Template.addItem(new ByteDI(ADDRESS_TYPE_STR, ADDRESS_TYPE_CODING));
      ipV6Template.addItem(new ByteFieldDI(
          ADDRESS_INFO_STR, IPV6_CODING, 16));
    }
  }

  protected void initialiseImpl()
  {
    super.initialiseImpl();
    // Runs after the superclass setup so that the stored type overwrites the freshly initialised
    // Address Type byte, keeping that byte in step with the chosen template.
    setByteDIValue(ADDRESS_TYPE_STR, addressType);
  }
  
  private static class AddressTypeCoding extends ByteEnumCoding
  {
    static final long serialVersionUID = 1766292852012882089L;

    AddressTypeCoding()
    {
      setUnknownText("reserved");
      addEnumItem(0x21, "IPv4 Address");
      addEnumItem(0x57, "IPv6 Address");
    }
  }
  
  private static class IPv4Coding extends NumericCoding
  {
    static final long serialVersionUID = -2620147708572779464L;

    /**
     * Decimal groups of one byte separated by dots.
     */
    IPv4Coding()
    {
      super(10,true,"","",".",4);
    }
  }
  
  private static class IPv6Coding implements ByteCoding
  {
    static final long serialVersionUID = 2227809969462206804L;

    IPv6Coding()
    {
      // empty
    }

    /**
     * @see ByteCoding#numberOfLinesOfText(byte[])
     */
    public int numberOfLinesOfText(byte[] value)
    {
      return 1;
    }

    /**
     * @see ByteCoding#getLineOfText(byte[], int)
     */
    public String getLineOfText(byte[] value, int line)
    {
      // Lines are numbered from 1, matching the single line reported by numberOfLinesOfText; any
      // other number throws.
      if (line == 1)
      {
        return toString(value);
      }
      throw new IllegalArgumentException("Unexpected line number");
    }

    /**
     * @see ByteCoding#toString(byte[])
     */
    public String toString(byte[] value)
    {
      try
      {
        // An array length the library rejects raises UnknownHostException, which falls back to
        // hex.
        return Inet6Address.getByAddress(value).getHostAddress().toUpperCase();
      }
      catch (UnknownHostException e)
      {
        // Fall back to plain hex
        return Bytes.hexString(value);
      }
    }

    /**
     * @see ByteCoding#toByteArray(String, byte[])
     */
    public byte[] toByteArray(String value, byte[] oldValue) throws Exception
    {
      return Inet6Address.getByName(value).getAddress();
    }

    /**
     * @see ByteCoding#getByteEditor(Field)
     */
    public FieldEditor getByteEditor(Field field)
    {
      return null;
    }
  }
}
