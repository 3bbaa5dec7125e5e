package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.structure.data.ByteCoding;

/**
* Represents the alpha identifier coding contained within an alpha identifier. An
* AlphaIdentifier's coding can either be {@link #DEFAULT_SMS} or {@link #UCS2_0x80}.
*/
public class AlphaIDCoding
{

  /**
   * The default SMS text
   */
  public static final AlphaIDCoding DEFAULT_SMS = new AlphaIDCoding(DCSTextCoding.SMS8);

  /**
   * The UCS2 coding, indicated by bit 8 (<tt>0x80</tt>) being set in the first byte.
   */
  public static final AlphaIDCoding UCS2_0x80 = new AlphaIDCoding(UCS2AlphaIDCoding.getInstance());

  /**
   * Will look at the first byte and determine if it matches a coding of this class.
   * 
   * @param firstByte
   * @return {@link #UCS2_0x80} if bit 8 of the first byte is set; otherwise,
   *         {@link #DEFAULT_SMS}
   */
  static AlphaIDCoding getAlphaIDCoding(byte firstByte)
  {
    // Only bit 8 is tested, so any first byte from 0x80 to 0xFF selects UCS2 and 0x00 to 0x7F
    // selects the default SMS coding.
    if ((firstByte & 0x80) == 0x80)
    {
      // if 0x80 then indicates UCS2_0x80
      return UCS2_0x80;
    }
    else
    {
      // any other value will default to the standard 8Bit coding...
      return DEFAULT_SMS;
    }
  }

  private ByteCoding coding = null;

  /**
   * Private, so only DEFAULT_SMS and UCS2_0x80 can exist, and callers may compare codings by
   * reference.
   */
  private AlphaIDCoding(DCSTextCoding coding)
  {
    this.coding = coding;
  }

  ByteCoding getByteCoding()
  {
    return coding;
  }
}
