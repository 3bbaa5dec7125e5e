package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.CB_DCS;
import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

/**
 * A simple TLV whose value is one Cell Broadcast DCS byte followed by the string bytes, coded
 * according to that DCS.
 */
public class USSDString extends TKT_SIMPLE_TLV
{
static final long serialVersionUID = 4525611485524040921L;
  /** The tag for a tlv containing a USSD String*/
  public static final int TLV_TAG = 0x0A;
  /** The name for a tlv containing a USSD String*/
  public static final String TLV_NAME = "USSD String";
  /** The name for the data item containing the USSD String*/
  public static final String USSD_STR = "USSD String";
  private static DataItemTemplate template;
  
  /**
   * Internal method to define this class's template. It inserts the appropriate DataItems
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Builds the shared template once; synchronized so concurrent first calls cannot create two
   * instances.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if(template!=null) return template;
    template = new USSDStringTemplate();
    return template;
  }
  
  private static class USSDStringTemplate extends DataItemTemplate
  {
    public USSDStringTemplate()
    {
      addDataItem(new CB_DCS());
      addDataItem(new ByteFieldDI(USSD_STR, TextCoding.TEXT, new AvailableDataLP()));
    }
    
    /**
     * Decoding depends on the DCS in the first byte, so the default text coding of the template
     * cannot be used here.
     */
    public DataItem[] parseByteArray(byte[] source)
    {
      DataItem[] dataItems = new DataItem[2];
      
      // An empty value yields no items at all, and a value of one byte yields only the DCS.
      if(source.length<1) return new DataItem[0];
      CB_DCS dcs = new CB_DCS(source[0]&0xFF);
      dataItems[0] = dcs;
      
      if(source.length<2) return new DataItem[]{dcs};
      // The remaining bytes are kept with a coding derived from this DCS, e.g. a value of 4 bytes
      // gives a 3-byte string.
      DCSTextCoding coding = new DCSTextCoding(dcs);
      byte[] stringBytes = new byte[source.length-1];
      System.arraycopy(source, 1, stringBytes, 0, stringBytes.length);
      dataItems[1] = new ByteFieldDI(USSD_STR, coding, stringBytes);
      
      return dataItems;
    }
  }
  
  /** Creates an empty tlv for a USSD String*/
  public USSDString()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }
  
  /** The data coding scheme for the USSD String*/
  public byte getDCS()
  {
    // Looked up by the CB_DCS item's name, which must match the name that item is given.
    return (byte)getByteDIAsInt("Cell Broadcast DCS");
  }
  
  /**
   * Sets the data coding scheme for the USSD String
   * @return whether the value was successfully set
   */
  public boolean setDCS(byte dcs)
  {
    return setByteDIValue("Cell Broadcast DCS", 0xFF&dcs);
  }
  
  /**Returns the USSD String in text format*/
  public String getUSSDString()
  {
    // The string is decoded with whatever DCS is set now, so changing the DCS changes how the
    // stored bytes read.
    CB_DCS dcs = (CB_DCS)find("Cell Broadcast DCS");
    DCSTextCoding coding = new DCSTextCoding(dcs);
    ByteFieldDI ussdString = (ByteFieldDI)find(USSD_STR);
    if(ussdString!=null)
      return coding.toString(ussdString.toByteArray());
    return null;
  }
  /**
   * Sets the USSD String using the currently defined DCS
   * @return whether the value was successfully set
   */
  public boolean setUSSDString(String ussdString)
  {
    // Set the DCS first; the bytes are encoded with the DCS present at call time. Null clears the
    // string.
    CB_DCS dcs = (CB_DCS)find("Cell Broadcast DCS");
    DCSTextCoding coding = new DCSTextCoding(dcs);
    ByteFieldDI tempUssdString = (ByteFieldDI)find(USSD_STR);
    if(tempUssdString!=null)
    {
      if(ussdString!=null)
        tempUssdString.setValue(coding.toByteArray(ussdString));
      else
        tempUssdString.clear();
      return true;
    }
    return false;
  }
}
