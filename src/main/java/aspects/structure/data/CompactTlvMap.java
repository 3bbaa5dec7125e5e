/*
 * Keeps registered CompactTlv prototypes in insertion order and hands out the first one whose
 * header nibbles match a raw header byte. A prototype whose length nibble is 0 matches any length
 * with the same tag.
 */
package aspects.structure.data;

import aspects.structure.util.CloneManager;

import java.util.Vector;

public class CompactTlvMap
{
  private Vector tlvTable;


  public CompactTlvMap()
  {
    tlvTable = new Vector();
  }


  public void addCompactTlv(CompactTlv tlv)
  {
    tlvTable.addElement(tlv);
  }


  /**
   * Returns the result of CloneManager.createCopy on the match rather than the registered object,
   * or null when nothing matches.
   */
  public CompactTlv getCompactTlv(byte data[])
  {
    CompactTlv foundItem = lookupCompactTlv(data);

    if (foundItem != null)
      return (CompactTlv)CloneManager.createCopy(foundItem);
    return null;
  }


  /**
   * Only data[0] is read, so data needs at least one byte. Example: registered 0x40 matches 0x43
   * and 0x4F, while registered 0x43 matches only 0x43.
   */
  private CompactTlv lookupCompactTlv(byte data[])
  {
    for (int i=0; i<tlvTable.size(); i++)
    {
      CompactTlv tlv = (CompactTlv)tlvTable.elementAt(i);
      int tagLength = 0;

      if (tlv != null)
        tagLength = tlv.getTagLength();

      if ((tagLength&0xf0) == (data[0]&0xf0)) // identical tag.
      {
        if ((tagLength&0x0f) == 0) // a TLV with length 0 matches any length.
          return tlv;

        else if ((tagLength&0x0f) == (data[0]&0x0f)) // identical length.
          return tlv;
      }
    }

    return null;
  }
}
