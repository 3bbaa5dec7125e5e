package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.DDFRuntime.CodingAlphaText;
import com.cytador.DDFRuntime.DCSTextCoding;
import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* The AlphaIdentifier (alpha identifier) data object.
*/
public class AlphaIdentifier extends TKT_SIMPLE_TLV
{

  private static final long serialVersionUID = -2647837881192681619L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TLV_NAME = "Alpha identifier";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x5;

  /**
   * The name of the alpha identifier data item:
   * <p>
   * <tt>"Alpha identifier"</tt>
   * </p>
   * 
   * 
   */
  public static final String AID_STR = "Alpha identifier";

  private static DataItemTemplate template = null;

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      // The item takes all the value bytes; the coding is CodingAlphaText, not the coding passed
      // to setAlphaID.
      template = new DataItemTemplate();
      // 1..N Alpha ID encoded text
      template.addDataItem(new ByteFieldDI(AID_STR, CodingAlphaText
        .getInstance(), new AvailableDataLP()));
    }
    return template;
  }

  /**
   * Constructs an AlphaIdentifier object. No alpha id string will be specified.
   */
  public AlphaIdentifier()
  {
    // The TLV is named with AID_STR, which has the same text as TLV_NAME.
    super(AID_STR, TLV_TAG);
    initialise();
  }

  /**
   * Constructs an AlphaIdentifier object. The default SMS 8-bit coding is used.
   * 
   * @param alphaID
   */
  public AlphaIdentifier(String alphaID)
  {
    super(AID_STR, TLV_TAG);
    initialise();
    setAlphaID(alphaID);
  }

  /**
   * Returns the alphaID data item as a string.
   * 
   * @return A String or null if no value is set
   */
  public String getAlphaID()
  {
    return getDataItemAsString(AID_STR);
  }

  /**
   * This will evaulate the current coding. Currently it will check for any of the known
   * codings specified. If no coding is present then {@link AlphaIDCoding#DEFAULT_SMS} is
   * returned. If a currently unknown coding is specified then the return value of this
   * method is <b>indeterminate</b>. Please follow the scheme outlined in the coding
   * class documentation if new codings are to be included.
   * 
   * @return The coding determined from the first byte of the data item
   */
  public AlphaIDCoding getAlphaIDCoding()
  {
    // The coding is not stored separately; it is derived from the encoded bytes each time.
    ByteFieldDI textString = (ByteFieldDI)find(AID_STR);

    // if no data item return the default, otherwise evaulate the first byte
    if (textString == null)
    {
      return AlphaIDCoding.DEFAULT_SMS;
    }
    else
    {
      byte[] data = textString.toByteArray();
      // An empty or unset value has no first byte to inspect, so the default SMS coding is
      // assumed.
      if (data == null || data.length == 0)
      {
        return AlphaIDCoding.DEFAULT_SMS;
      }

      // determine the coding by evaulating the first byte.
      byte firstByte = data[0];
      return AlphaIDCoding.getAlphaIDCoding(firstByte);
    }
  }

  /**
   * Set the AlphaIDCoding of this data item and re-encode the current alpha identifier
   * string with it.
   * 
   * @param coding
   * @return <b><tt>true</tt></b> if the data item was set successfully; otherwise,
   *         <b><tt>false</tt></b>
   */
  public boolean setAlphaIDCoding(AlphaIDCoding coding)
  {
    // Reads the text with the current coding and writes it again with the new coding. A null
    // AlphaID is passed on to the setter.
    String temp = getAlphaID();
    return setAlphaID(temp, coding);
  }

  /**
   * Set alpha identifier string and the coding is changed.
   * 
   * @param alphaID
   * @param coding
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setAlphaID(String alphaID, AlphaIDCoding coding)
  {
    // A null coding throws here.
    return setByteFieldDIFromString(AID_STR, alphaID, coding.getByteCoding());
  }

  /**
   * Set the alpha identifier string using the default SMS 8-bit coding.
   * 
   * @param alphaID
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setAlphaID(String alphaID)
  {
    // Always uses SMS8, so text previously set with UCS2 is re-encoded as SMS8.
    return setByteFieldDIFromString(AID_STR, alphaID, DCSTextCoding.SMS8);
  }

  /**
   * Set the alpha identifier value using the specified byte array.
   * 
   * @param alphaID
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setAlphaID(byte[] alphaID)
  {
    // Raw bytes are stored as given, and their first byte then decides what getAlphaIDCoding
    // reports.
    return setByteFieldDIValue(AID_STR, alphaID);
  }

}
