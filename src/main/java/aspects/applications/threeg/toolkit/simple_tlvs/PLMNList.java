package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.internal.RepeatingDataTemplate;
import aspects.structure.tlv.TLVValue;

import com.cytador.applications.threeg.coding.CodingPLMN;

/**
 * This class implements the PLMN List Simple TLV.
 */
public class PLMNList extends TKT_SIMPLE_TLV
{
  public static final String TLV_NAME = "PLMN List";

  public static final int TLV_TAG = 0x79;

  private static final String PLMN_IDENTIFIER = "PLMN Identifier";

  private static RepeatingDataTemplate template;

  public PLMNList()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * @see TKT_SIMPLE_TLV#initialiseImpl()
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
    // initialise may run again on an existing instance, so old identifiers are dropped to start
    // empty.
    getValue().clear(); // Make sure there are no left over PLMN identifiers
  }

  /**
   * Adds a new PLMN identifier.
   * 
   * @param plmnIdentifier the PLMN identifier value. The identifier must be
   * within the range 0 to 0xFFFFFF (inclusive), i.e. represented as 3 bytes.
   * @return True if successful
   */
  public boolean addPLMNIdentifier(int plmnIdentifier)
  {
    // Check range of supplied PLMN identifier
    if (plmnIdentifier < 0 || plmnIdentifier > 0xFFFFFF)
      return false;

    TLVValue value = getValue();
    /*
     * The repeating template means that each value can be added independently
     * without having to convert the existing array back into the data
     * items, create a new item, and then convert the new array back into
     * bytes.
     */
    byte[] bytes = new byte[3];
    // Big-endian packing: 0x123456 gives bytes 12 34 56.
    bytes[2] = (byte)(0xFF & plmnIdentifier);
    bytes[1] = (byte)(0xFF & (plmnIdentifier >> 8));
    bytes[0] = (byte)(0xFF & (plmnIdentifier >> 16));
    // Parsing through the repeating template turns 3 bytes into one new entry, so items can be
    // appended without re-encoding the whole list.
    DataItem[] newItems = getStaticTemplate().parseByteArray(bytes);
    if (newItems == null || newItems.length == 0)
      return false;
    for (DataItem di : newItems)
    {
      value.addDataItem(di);
    }
    return true;
  }

  /**
   * Returns the requested PLMN identifier
   * 
   * @param index 0..n index of the required PLMN identifier
   * @return the requested PLMN identifier, or -1 if an error occurred
   */
  public int getPLMNIdentifier(int index)
  {
    // Negative indexes are not caught here.
    if (getValue().size() <= index)
      return -1;
    DataGroup group = (DataGroup)getValue().getDataItem(index);
    DataItem item = group.getDataItem(0);
    byte[] bytes = item.toByteArray();
    if (bytes.length < 3)
      return -1;
    // Reverses the packing in addPLMNIdentifier: 12 34 56 gives 0x123456.
    return (0xFF & bytes[0]) << 16 | (0xFF & bytes[1]) << 8 | (0xFF & bytes[2]);
  }

  /**
   * Returns the number of PLMN identifiers in the PLMN list
   * 
   * @return the number of PLMN identifiers in the PLMN list
   */
  public int getPLMNIdentifierCount()
  {
    return getValue().size();
  }

  /**
   * @see TKT_SIMPLE_TLV#createDefaultTemplate()
   */
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new RepeatingDataTemplate();
      template.addDataItem(new ByteFieldDI(PLMN_IDENTIFIER, CodingPLMN
          .getInstance(), 3));
    }
    return template;
  }
}
