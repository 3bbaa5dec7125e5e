package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* The simple TLV for holding and identifying AT Responses. The tag for this TLV is 0x29.
* <p>
* TLV structure <dl>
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
* AT Response Tag
* </td>
* <td>
* <center>1
* </center></td>
* </tr>
* <tr>
* <td rowspan="2">
* <center>2</center>
* </td>
* <td>
* Length of AT Response String
* </td>
* <td>
* <center>1 or 2</center>
* </td>
* </tr>
* <tr>
* <td>
* AT Response String
* </td>
* <td>
* <center>Variable</center>
* </td>
* </tr>
* </table>
* </dd>
* </dl> &nbsp; &nbsp;&nbsp; &nbsp;
*/
public class ATResponse extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = -3360450645101582376L;

  /**
   * The name of this TLV:
   * 
   * <tt><b>AT Response</b></tt>
   * 
   */
  public static final String TLV_NAME = "AT Response";

  /**
   * The integer tag of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final int TLV_TAG = 0x29;

  private static final String AT_RESPONSE_STR = "AT Response";

  private static DataItemTemplate template = null;

  /**
   * Returns the shared layout rather than building a new one for each instance.
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Generate the default Translator template
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    // Built only on the first call; the synchronized method keeps concurrent first calls from
    // creating two templates.
    if (template == null)
    {
      template = new DataItemTemplate();
      // One text item that takes all remaining value bytes, giving the variable-length response
      // string shown in the class table.
      template.addDataItem(new ByteFieldDI(AT_RESPONSE_STR, TextCoding.TEXT,
                                           new AvailableDataLP()));
    }
    return template;
  }

  /**
   * Create a new "Blank" AT Response SIMPLE TLV
   */
  public ATResponse()
  {
    super(TLV_NAME, TLV_TAG);
    // Applies the template so that the response item exists before getATString or setATString
    // looks it up.
    initialise();
  }

  // ////////////////////////////////////
  // Methods
  // ////////////////////////////////////
  /**
   * Get the string in the <b><tt>AT Response</tt></b> data item.
   * 
   * @return The String if the value exists; otherwise, <b>null</b>.
   */
  public String getATString()
  {
    return getDataItemAsString(AT_RESPONSE_STR);
  }

  /**
   * Set the AT Response string value
   * 
   * @param atString
   * @return <b><tt>true</tt></b> if the value was set; otherwise, <b><tt>false</tt></b>
   */
  public boolean setATString(String atString)
  {
    // Encodes with the template's text coding so the stored bytes and getATString agree.
    return setByteFieldDIFromString(AT_RESPONSE_STR, atString, TextCoding.TEXT);
  }

}
