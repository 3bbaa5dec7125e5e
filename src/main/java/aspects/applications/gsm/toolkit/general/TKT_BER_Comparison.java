/*
 * Tests whether an item matches a given toolkit BER-TLV. The item must be a TKT_BER_TLV with the
 * same tag and an equal length. Each child of the original must also match the child at the same
 * position under TKT_SIMPLE_Comparison, which ignores bit 7 of SIMPLE-TLV tags.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.structure.Item;
import aspects.structure.util.Comparison;

public class TKT_BER_Comparison
  implements Comparison {

  //************************************************************************
  // Private class fields
  //************************************************************************
  
  TKT_BER_TLV originalTlv;

  //************************************************************************
  // Constructors
  //************************************************************************

  public TKT_BER_Comparison(final TKT_BER_TLV original) {
    // A null original is refused at once, so compareTo can use the original without further
    // checks.
    if (original == null)
      throw new NullPointerException();
    this.originalTlv = original;
  }

  //************************************************************************
  // Public methods
  //************************************************************************
  
  @Override
  public boolean compareTo(Item item) {

    int tag1, tag2;
    Comparison comp;
    
    // Compare types
    if (!(item instanceof TKT_BER_TLV))
      return false;

    // The TLVs must be of same type and length
    final TKT_BER_TLV tlv2 = (TKT_BER_TLV)item;
    tag1 = this.originalTlv.getTag().getTagAsInt();
    tag2 = tlv2.getTag().getTagAsInt();
    // BER tags are compared in full, with no masking, unlike the SIMPLE-TLV comparison applied to
    // the children.
    if (tag1 != tag2)
      return false;

    // Compare length
    comp = new ByData(this.originalTlv.getLength());
    if (!comp.compareTo(tlv2.getLength()))
      return false;

    // Cycle through the elements
    try {
      // Walks the original's children by position. Any exception, such as a child that is not a
      // TKT_SIMPLE_TLV and fails the cast, makes the result false instead of propagating.
      for (int index = 0; index < this.originalTlv.getValue().size(); index++) {
        TKT_SIMPLE_TLV
        tlvOne = (TKT_SIMPLE_TLV)this.originalTlv.getValue().getItem(index);
        TKT_SIMPLE_TLV
        tlvTwo = (TKT_SIMPLE_TLV)tlv2.getValue().getItem(index);
        comp = new TKT_SIMPLE_Comparison(tlvOne);
        if (!comp.compareTo(tlvTwo))
          return false;
      }
    }
    catch(Exception e) {
      return false;
    }

    // Otherwise all good!
    return true;
  }
}
