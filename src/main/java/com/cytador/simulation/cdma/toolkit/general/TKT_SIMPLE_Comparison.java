package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.Item;
import aspects.structure.util.Comparison;

/**
 * The TKT_SIMPLE_Comparison provides methods to compare two TLV data objects.
 * <p>
 * A TLV comparison compares the tag (ignoring the comprehension required
 * flag), the length and the value data.
 * 
 * @see TLV
 */

public class TKT_SIMPLE_Comparison implements Comparison {
    /**
     * Constructs a new TKT_SIMPLE_Comparison object.
     * 
     * @param original the Item against which all future Items are
     * compared.
     */
    public TKT_SIMPLE_Comparison(TKT_SIMPLE_TLV original) {
        if (original == null)
            throw new NullPointerException();
        this.originalTlv = original;
    }
    
	@Override
	public boolean compareTo(Item object) {
		if (!(object instanceof TKT_SIMPLE_TLV)) {
			return false;
		}
		TKT_SIMPLE_TLV tlv2 = (TKT_SIMPLE_TLV) object;
		// compare tags
		int t1 = originalTlv.getTag().getTagAsInt();
		int t2 = tlv2.getTag().getTagAsInt();
		// Strip CR flag before comparison
		t1 = t1 & 0x7F;
		t2 = t2 & 0x7F;
		if (t1 != t2) {
			return false;
		}
		Comparison lengthComparison = new Comparison.ByData(originalTlv.getLength());
		if (!lengthComparison.compareTo(tlv2.getLength())) {
			return false;
		}
		// Value bytes are compared only after tag and length agree.
		Comparison valueComparison = new Comparison.ByData(originalTlv.getValue());
		return valueComparison.compareTo(tlv2.getValue());
	}
	
	TKT_SIMPLE_TLV originalTlv;

}
