/*
 * Models the BER-TLV data object with tag 0x84, whose value is laid out by one shared static
 * template holding a single hex-coded byte field. The constructor attaches that template before
 * calling initialise(). The getters then look the field up by name and return null, rather than
 * throwing, when it is absent.
 */
package aspects.applications.iso7816.fci;

import aspects.structure.Item;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.util.Groups;

/**
 * The DF Name data object.
 * 
 */
public class DFNameTLV extends BER_TLV
{
  public static final int TLV_TAG = 0x84;
  public static final String TLV_NAME = "DF Name";
  
  private static final DataItemTemplate template;
  
  static
  {
    template = new DataItemTemplate();
    ByteFieldDI di = new ByteFieldDI(TLV_NAME, NumericCoding.HEX, new AvailableDataLP());
    template.addItem(di);
  }
  
  
  public DFNameTLV()
  {
    super(TLV_NAME, TLV_TAG);
    getValue().setTemplate(template);
    initialise();
  }
  
  
  public ByteFieldDI getDFName()
  {
    Item item = Groups.find(getValue(), TLV_NAME, 0);
    return (item instanceof ByteFieldDI) ? (ByteFieldDI)item : null;
  }
  
  
  public byte[] getDFNameByteArray()
  {
    ByteFieldDI dfName = getDFName();
    // A missing field gives null here too, so callers such as ISO_FCI need only check for null.
    return (dfName != null) ? dfName.toByteArray() : null;
  }
}
