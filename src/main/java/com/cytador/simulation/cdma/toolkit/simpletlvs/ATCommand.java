package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* The AT Command SIMple TLV to identify and hold AT Commands.
*/
public class ATCommand extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = -4950821081291921705L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TLV_NAME = "AT Command";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x28;

  /**
   * The name of the AT Command data item:
   * <p>
   * <tt>"AT Command"</tt>
   * </p>
   * 
   * 
   */
  public static final String AT_COMMAND_STR = "AT Command";

  private static DataItemTemplate template = null;

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Built once under the class lock and shared by all AT Command instances.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      // A single text item sized by the data available, so the whole TLV value is the command
      // string.
      template.addDataItem(new ByteFieldDI(AT_COMMAND_STR, TextCoding.TEXT,
                                           new AvailableDataLP()));
    }
    return template;
  }

  /**
   * Create an empty AT Command TLV
   */
  public ATCommand()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Return the AT Command String.
   * 
   * @return The AT Command String or <b><tt>null</tt></b> if the value does not exist.
   */
  public String getATString()
  {
    return getDataItemAsString(AT_COMMAND_STR);
  }

  /**
   * Set the AT Command string.
   * 
   * @param atString
   *          The AT Command
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setATString(String atString)
  {
    // The string is encoded with the same text coding the template declares, so reading it back
    // with getATString gives the same text.
    return setByteFieldDIFromString(AT_COMMAND_STR, atString, TextCoding.TEXT);
  }

}
