package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.internal.RepeatingDataTemplate;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.CloneManager;

import com.cytador.applications.threeg.coding.AccessTechnologyFactory;
import com.cytador.applications.threeg.coding.CodingPLMN;

/**
 * This class implements the PLMN with Access Technology list.
 */
public class PLMNwAcTList extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = 6805270874781488789L;

  public static final String TLV_NAME = "PLMNwAcT List";

  public static final int TLV_TAG = 0x72;

  private static final String PLMN_IDENTIFIER = "PLMN Identifier";

  private static final String PLMN_PAIR_IDENTIFIER = "PLMN Pair";

  private static RepeatingDataTemplate template;

  public PLMNwAcTList()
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
    getValue().clear(); // Make sure there are no left-over PLMN identifiers
  }

  /**
   * Adds a PLMN and an Access Technology pair to the PLMN list.
   * 
   * @param plmnIdentifier the PLMN identifier value. The identifier must be
   * within the range 0 to 0xFFFFFF (inclusive), i.e. represented as 3 bytes.
   * @param accessTechnologyIdentifier the access Technology Identifier. The
   * identifier must be within the range 0 to 0xFFFF, i.e. represented as 2
   * bytes.
   * @return True if successful
   */
  public boolean addPLMNwAcTPair(
      int plmnIdentifier, int accessTechnologyIdentifier)
  {
    // Check range of supplied PLMN identifier
    if (plmnIdentifier < 0 || plmnIdentifier > 0xFFFFFF)
      return false;

    // Check range of supplied Access technology identifier values
    if (accessTechnologyIdentifier < 0 || accessTechnologyIdentifier > 0xFFFF)
      return false;

    TLVValue value = getValue();
    /*
     * The repeating template means that each value can be added independently
     * without having to convert the existing array back into the data items,
     * create a new item, and then convert the new array back into bytes.
     */
    byte[] bytes = new byte[5];
    // Layout is 3 bytes of PLMN then 2 bytes of access technology, both big-endian: PLMN 0x123456
    // with AcT 0x8000 gives 12 34 56 80 00.
    bytes[2] = (byte)(0xFF & plmnIdentifier);
    bytes[1] = (byte)(0xFF & (plmnIdentifier >> 8));
    bytes[0] = (byte)(0xFF & (plmnIdentifier >> 16));
    bytes[4] = (byte)(0xFF & accessTechnologyIdentifier);
    bytes[3] = (byte)(0xFF & (accessTechnologyIdentifier >> 8));
    DataItem[] newItems = getStaticTemplate().parseByteArray(bytes);
    if (newItems == null || newItems.length == 0)
      return false;
    // Update the name to show which pair this is.
    if (newItems[0] instanceof DataGroup)
    {
      // The template names parsed pairs from index 0, so a pair added alone would always be "PLMN
      // Pair 1"; it is renamed to its position after the existing pairs.
      if (newItems[0].getName().startsWith(PLMN_PAIR_IDENTIFIER))
      {
        newItems[0].setName(PLMN_PAIR_IDENTIFIER + " " + (value.size() + 1));
      }
    }
    for (DataItem di : newItems)
    {
      value.addDataItem(di);
    }
    return true;
  }

  /**
   * Returns the requested PLMN Identifier
   * 
   * @param index 0..n index of required PLMN Pair
   * @return the requested PLMN Identifier, or -1 if an error occurred
   */
  public int getPLMNId(int index)
  {
    if (getValue().size() <= index)
      return -1;
    DataGroup group = (DataGroup)getValue().getDataItem(index);
    DataItem item = group.getDataItem(0);
    byte[] bytes = item.toByteArray();
    if (bytes.length < 3)
      return -1;
    return (0xFF & bytes[0]) << 16 | (0xFF & bytes[1]) << 8 | (0xFF & bytes[2]);
  }

  /**
   * Returns the requested Access Technology Identifier
   * 
   * @param index 0..n index of required PLMN Pair
   * @return the requested Access Technology Identifier, or -1 if an error
   * occurred
   */
  public int getPLMNAccessTechnologyId(int index)
  {
    // Negative indexes are not caught here.
    if (getValue().size() <= index)
      return -1;
    DataGroup group = (DataGroup)getValue().getDataItem(index);
    DataItem item = group.getDataItem(1);
    byte[] bytes = item.toByteArray();
    if (bytes.length < 2)
      return -1;
    // Reads the second item of the pair as a big-endian 2-byte value: 80 00 gives 0x8000.
    return (0xFF & bytes[0]) << 8 | (0xFF & bytes[1]);
  }

  /**
   * Returns the number of PLMN pairs in the PLMN list
   * 
   * @return the number of PLMN pairs in the PLMN list
   */
  public int getPLMNwAcTPairCount()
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

  /**
   * Built once and shared by every instance; synchronized so first use from two threads builds it
   * only once.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new RepeatingDataTemplate()
      {
        /**
         * Overridden to name each DI after its position in the list.
         * 
         * @see RepeatingDataTemplate#nextDataItem(int, byte[],
         * CloneManager)
         */
        protected DataItem nextDataItem(
            int index, byte[] bytes, CloneManager cloneManager)
        {
          DataItem di = super.nextDataItem(index, bytes, cloneManager);
          // Names are 1-based, so the first pair parsed is "PLMN Pair 1".
          di.setName(PLMN_PAIR_IDENTIFIER + " " + (index + 1));
          return di;
        }
      };
      DataGroup group = new DataGroup(PLMN_PAIR_IDENTIFIER);
      // The group itself does not parse excess data.
      group.setParseExcessData(false);
      // Construct the template for each group.
      DataItemTemplate groupTemplate = new DataItemTemplate();
      groupTemplate.addDataItem(new ByteFieldDI(PLMN_IDENTIFIER, CodingPLMN
          .getInstance(), 3));
      groupTemplate.addDataItem(AccessTechnologyFactory
          .createAccessTechnologyIdentifier());
      group.setTemplate(groupTemplate);
      template.addDataItem(group);
    }
    return template;
  }
}
