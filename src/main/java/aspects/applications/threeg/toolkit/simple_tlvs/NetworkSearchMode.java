package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Simple TLV holding the Network Search Mode.
 * <p>
 * <table border="1">
 * <tr><th>Defined Methods</th></tr>
 * <tr><td>{@link #setSearchMode(int)}</td></tr>
 * <tr><td>{@link #getSearchMode()}</td></tr>
 * </table>
 */
public class NetworkSearchMode extends TKT_SIMPLE_TLV
{
  public static final String TLV_NAME = "Network search mode";

  public static final int TLV_TAG = 0x65;

  public static final String NSM_STR = "Network search mode";

  private static DataItemTemplate template;
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }
  
  /**
   * The template is built once and shared by every instance; synchronized so two threads cannot
   * each build one on first use.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new DataItemTemplate();
      // Values other than 0 and 1 still decode, shown as "RFU".
      ByteEnumCoding searchCoding = new ByteEnumCoding("RFU");
      searchCoding.addEnumItem(0,"Manual");
      searchCoding.addEnumItem(1,"Automatic");
      template.addDataItem(new ByteFieldDI(NSM_STR, searchCoding, 1));
    }
    return template;
  }

  public NetworkSearchMode()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  protected void initialiseImpl()
  {
    super.initialiseImpl();
  }

  /**
   * Uses the {@link #NetworkSearchMode()} to construct a new Network
   * Search Mode. The searchMode is then set by invoking
   * {@link #setSearchMode(int)} with the supplied search mode value.
   */
  public NetworkSearchMode(int searchMode)
  {
    this();
    // Runs after this() so the value is set on an already initialised template.
    setSearchMode(searchMode);
  }
  
  /**
   * Sets the search mode
   * @param searchMode int representing search mode
   * @return true if the search mode was set.
   */
  public boolean setSearchMode(int searchMode)
  {
    return setByteFieldDIValue(NSM_STR, new int[]{searchMode});
  }

  /**
   * Returns the network search mode value
   * @return the network search mode value as an int
   */
  public int getSearchMode()
  {
    // Only the first byte is read; the field is one byte long.
    return getDataItemAsIntArray(NSM_STR)[0];
  }
}
