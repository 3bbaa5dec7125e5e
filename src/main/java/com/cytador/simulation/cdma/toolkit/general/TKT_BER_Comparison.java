package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.Item;
import aspects.structure.util.Comparison;

/**
 * The TKT_BER_Comparison provides methods to compare two BER-TLV data objects.
 * <p>
 * A TKT_BER_TLV comparison compares the tag, length and all the Base
 * Objects contained in its value field (in order).
 * 
 * @see BER_TLV
 */
public class TKT_BER_Comparison implements Comparison {
	
    /**
     * Constructs a new TKT_BER_Comparison object.
     * 
     * @param original the Item against which all future Items are
     * compared.
     */
    public TKT_BER_Comparison(TKT_BER_TLV original) {
        if (original == null)
            throw new NullPointerException();
        this.originalTlv = original;
    }
    
	@Override
	public boolean compareTo(Item object) {
		// Only TKT_BER_TLV items can match; anything else returns false.
		if (!(object instanceof TKT_BER_TLV)) {
			return false;
		}
		TKT_BER_TLV tlv2 = (TKT_BER_TLV) object;
		// compare tags
		int t1 = originalTlv.getTag().getTagAsInt();
		int t2 = tlv2.getTag().getTagAsInt();
		if (t1 != t2) {
			return false;
		}
		// Lengths are compared first, so differing lengths end the check before any child is
		// looked at.
		Comparison lengthComparison = new Comparison.ByData(originalTlv.getLength());
		if (!lengthComparison.compareTo(tlv2.getLength())) {
			return false;
		}
		// A child of another type, or fewer children in the other TLV, raises an exception that is
		// reported as a mismatch rather than thrown.
		try {
			// Children are compared pairwise in order using the simple comparison, which ignores
			// the comprehension bit of each tag.
			for (int i = 0; i < originalTlv.getValue().size(); i++) {
				TKT_SIMPLE_TLV e1 = (TKT_SIMPLE_TLV) originalTlv.getValue().getItem(i);
				TKT_SIMPLE_TLV e2 = (TKT_SIMPLE_TLV) tlv2.getValue().getItem(i);
				Comparison comparison = new TKT_SIMPLE_Comparison(e1);
				if (!comparison.compareTo(e2)) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

    private TKT_BER_TLV originalTlv;

}
