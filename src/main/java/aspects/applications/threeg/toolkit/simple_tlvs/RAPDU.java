package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class provides an interface to an R-APDU.
 * <p>
 * An R-APDU consists of a sequence of response data bytes followed by a
 * status word represented by SW1 and SW2.
 * <p>
 * This class achieves the above functionality by having a template with a
 * variable length data item followed by two byte data items.
 */
public class RAPDU extends TKT_SIMPLE_TLV
{
  static final long serialVersionUID = -2098957612096714536L;
  public static final String TLV_NAME = "R-APDU";

  public static final int TLV_TAG = 0x23;

  public static final String DATA_STR = "R-APDU data";

  public static final String SW1_STR = "Status word SW1";

  public static final String SW2_STR = "Status word SW2";

  private static DataItemTemplate template;

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      // Data takes all available bytes except the last two (SW1 and SW2)
      template.addDataItem(new ByteFieldDI(DATA_STR,
                                           NumericCoding.HEX, 
                                           new AvailableDataLP(2)));
      // Each status word is one byte, so values must fit in 0 to 0xFF.
      template.addDataItem(new ByteDI(SW1_STR, NumericCoding.HEX));
      template.addDataItem(new ByteDI(SW2_STR, NumericCoding.HEX));
    }
    return template;
  }

  public RAPDU()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Returns the R-APDU data from this R-APDU TLV.
   * 
   * @return the R-APDU data from this R-APDU TLV.
   */
  public int[] getData()
  {
    return getDataItemAsIntArray(DATA_STR);
  }

  /**
   * Sets the R-APDU data held in this R-APDU TLV
   * 
   * @param value the R-APDU data to be set
   * @return True if the data was set.
   */
  public boolean setData(int[] value)
  {
    return setByteFieldDIValue(DATA_STR, value);
  }

  /**
   * Returns the SW1 from this R-APDU TLV
   * 
   * @return the SW1 from this R-APDU TLV
   */
  public int getSW1()
  {
    return getByteDIAsInt(SW1_STR);
  }

  /**
   * Sets the SW1 in this R-APDU TLV.
   * 
   * @param value the SW1 to be set in this R-APDU TLV.
   * @return True if the SW1 was set.
   */
  public boolean setSW1(int value)
  {
    return setByteDIValue(SW1_STR, value);
  }

  /**
   * Returns the SW2 from this R-APDU TLV
   * 
   * @return the SW2 from this R-APDU TLV
   */
  public int getSW2()
  {
    return getByteDIAsInt(SW2_STR);
  }

  /**
   * Set the SW2 in this R-APDU TLV.
   * 
   * @param value the SW2 to be set in this R-APDU TLV.
   * @return True if the SW2 was set.
   */
  public boolean setSW2(int value)
  {
    return setByteDIValue(SW2_STR, value);
  }

  /**
   * Removes the data from this R-APDU TLV's value so that no data is present.
   * 
   * @return True if there was data in the value and it was removed.
   */
  public boolean removeData()
  {
    // Once removed, the template no longer holds a data field, so later getData or setData calls
    // look up a field that is absent.
    DataItem existingData = (DataItem)find(DATA_STR);
    if (existingData != null)
    {
      getValue().removeItem(existingData);
      return true;
    }
    return false;
  }
}
