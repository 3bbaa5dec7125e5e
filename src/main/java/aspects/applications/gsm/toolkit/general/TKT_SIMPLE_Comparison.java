/*
 * Tests whether an item matches a given toolkit SIMPLE-TLV by tag, length and value, ignoring bit
 * 7 of the tag.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.structure.Item;
import aspects.structure.util.Comparison;

public class TKT_SIMPLE_Comparison
  implements Comparison {

  //************************************************************************
  // Private class fields
  //************************************************************************

  TKT_SIMPLE_TLV originalTlv;

  //************************************************************************
  // Constructors
  //************************************************************************

  public TKT_SIMPLE_Comparison(final TKT_SIMPLE_TLV original) {
    // A null original is refused at construction, so compareTo never meets one.
    if (original == null)
      throw new NullPointerException();
    this.originalTlv = original;
  }

  //************************************************************************
  // Public methods
  //************************************************************************
  
  public boolean compareTo(Item item) {

    int tag1, tag2;
    Comparison comp;
    
    // Compare types
    if (!(item instanceof TKT_SIMPLE_TLV))
      return false;

    // The TLVs must be of same type and length
    final TKT_SIMPLE_TLV tlv2 = (TKT_SIMPLE_TLV)item;
    // Don't care about mask
    tag1 = this.originalTlv.getTag().getTagAsInt();
    tag2 = tlv2.getTag().getTagAsInt();
    // Only the low seven bits are compared, so tags 0x85 and 0x05 match, while 0x85 and 0x06 do
    // not.
    if ((tag1 & 0x7F) != (tag2 & 0x7F))
      return false;

    // Compare length
    comp = new ByData(this.originalTlv.getLength());
    // Lengths are compared as data through ByData; a mismatch returns false before the values are
    // looked at.
    if (!comp.compareTo(tlv2.getLength()))
      return false;
    
    // Compare value
    comp = new ByData(this.originalTlv.getValue());
    // The value is compared only once the tag and length agree.
    if (!comp.compareTo(tlv2.getValue()))
      return false;

    // Otherwise all good!
    return true;
  }
}
