package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* The AID (Application Identifier) data object.
*/
public class AID extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = -5010190512206593795L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TLV_NAME = "Application Identifier";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x2f;

  private static final String RID_STR = "Registered App. Provider Ientification";

  private static final String APP_STR = "Application Code";

  private static final String CCODE_STR = "Country Code";

  private static final String APPCODE_STR = "Application Provider Code";

  private static final String APPFIELD_STR = "Application Provider Field";

  private static DataItemTemplate template = null;

  /**
   * Each instance is built from one template shared by every AID, so the layout below must not be
   * changed per instance.
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Synchronized so that concurrent first calls build the shared template only once; later calls
   * return the same object.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      // Items are added in wire order, so the order of these calls fixes the byte offsets: RID at
      // 0 to 4, application code at 5 and 6, country code at 7 and 8, provider code at 9 to 11,
      // and the provider field from 12 onward.
      template = new DataItemTemplate();
      // The RID is a fixed 5 bytes, shown as hex.
      template.addDataItem(new ByteFieldDI(RID_STR, NumericCoding.HEX, 5));
      template.addDataItem(new ByteFieldDI(APP_STR, NumericCoding.HEX, 2));
      template.addDataItem(new ByteFieldDI(CCODE_STR, NumericCoding.HEX, 2));
      template.addDataItem(new ByteFieldDI(APPCODE_STR, NumericCoding.HEX, 3));
      // The provider field takes whatever bytes remain after the 12 fixed bytes. For example, a
      // 16-byte value leaves 4 bytes here and a 12-byte value leaves none. It must stay last
      // because it consumes all remaining data.
      template.addItem(new ByteFieldDI(APPFIELD_STR, NumericCoding.HEX,
                                       new AvailableDataLP()));
    }
    return template;
  }

  /**
   * Create an empty instance
   */
  public AID()
  {
    super(TLV_NAME, TLV_TAG);
    // The template is applied here, so the data items exist before any getter or setter looks them
    // up by name.
    initialise();
  }

  /**
   * Get the byte array representing the 5-byte RID Application Identifier.
   * 
   * @return The RID if it exists as hex numbers; otherwise, <b><tt>null</tt></b>
   */
  public byte[] getRID()
  {
    return getDataItemAsByteArray(RID_STR);
  }

  /**
   * Set the 5-byte RID.
   * 
   * @param rid
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setRID(byte[] rid)
  {
    // The field is declared as 5 bytes, so whether a value of another length is accepted depends
    // on setByteFieldDIValue; the result reports it.
    return setByteFieldDIValue(RID_STR, rid);
  }

  /**
   * Get the byte array representing the 2-byte application code.
   * 
   * @return The application code if it exists as hex numbers; otherwise,
   *         <b><tt>null</tt></b>
   */
  public byte[] getAppCode()
  {
    return getDataItemAsByteArray(APP_STR);
  }

  /**
   * Set the 2-byte application code.
   * 
   * @param appcode
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setAppCode(byte[] appcode)
  {
    // The field is declared as 2 bytes; the result reports whether the value was accepted.
    return setByteFieldDIValue(APP_STR, appcode);
  }

  /**
   * Get Country Code from this AID
   * 
   * @return The country Code if it exists as hex numbers; otherwise, <b><tt>null</tt></b>
   */
  public byte[] getCountryCode()
  {
    return getDataItemAsByteArray(CCODE_STR);
  }

  /**
   * Set the 2-byte country code
   * 
   * @param countrycode
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setCountryCode(byte[] countrycode)
  {
    return setByteFieldDIValue(CCODE_STR, countrycode);
  }

  /**
   * Get the Application Provider Code from this AID
   * 
   * @return The Application Provider Code if it exists as hex numbers; otherwise,
   *         <b><tt>null</tt></b>
   */
  public byte[] getAppProviderCode()
  {
    return getDataItemAsByteArray(APPCODE_STR);
  }

  /**
   * Set the 3-byte Application Provider Code
   * 
   * @param appprocode
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setAppProviderCode(byte[] appprocode)
  {
    // The field is declared as 3 bytes; the result reports whether the value was accepted.
    return setByteFieldDIValue(APPCODE_STR, appprocode);
  }

  /**
   * Get the byte array representing the Application Provider Field.
   * 
   * @return The application provider field if it exists as hex numbers; otherwise,
   *         <b><tt>null</tt></b>
   */
  public byte[] getAppProviderField()
  {
    return getDataItemAsByteArray(APPFIELD_STR);
  }

  /**
   * Set the Application Provider Field
   *
   * @param appprofield
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setAppProviderField(byte[] appprofield)
  {
    // This field has no fixed size and takes the bytes after the 12 fixed ones.
    return setByteFieldDIValue(APPFIELD_STR, appprofield);
  }

}
