package aspects.applications.threeg.toolkit.general;

import aspects.structure.Item;
import aspects.structure.util.Comparison;

/**
 * A toolkit BER-TLV equals another toolkit BER-TLV
 * if the two items have equal tag and length and each
 * Simple TLV of the original value equals the corresponding one.
 *
 */
public class TKT_BER_Comparison implements Comparison {
    
    TKT_BER_TLV originalTlv;
    /**
     * Create a new TKT_BER_Comparison.
     * @param original The original item
     */
    public TKT_BER_Comparison(TKT_BER_TLV original) {
        if (original == null)
            throw new NullPointerException();
        
        originalTlv = original;
    }
    
    public boolean compareTo(Item item) {
        if (!(item instanceof TKT_BER_TLV))
             return false;
        
        TKT_BER_TLV ber_tlv = (TKT_BER_TLV)item;
        
        // Tags are compared in full, including the comprehension bit, unlike in
        // TKT_SIMPLE_Comparison.
        int tag1 = originalTlv.getTag().getTagAsInt();
        int tag2 = ber_tlv.getTag().getTagAsInt();
        
        if (tag1 != tag2) 
            return false;
        
        // The lengths must encode identically before the values are compared item by item.
        Comparison comp = new ByData(originalTlv.getLength());
        
        if (!comp.compareTo(ber_tlv.getLength()))
            return false;
        
        // compare values
        Comparison simpleTlvComp;
        try {
            // Only the items of the original are iterated. A shorter other TLV raises an
            // exception, which is reported as not equal.
            for (int i = 0; i < originalTlv.getValue().size(); i++) {
                TKT_SIMPLE_TLV origSimpleTlv = 
                    (TKT_SIMPLE_TLV)originalTlv.getValue().getItem(i);
                TKT_SIMPLE_TLV otherSimpleTlv = 
                    (TKT_SIMPLE_TLV)ber_tlv.getValue().getItem(i);
                simpleTlvComp = new TKT_SIMPLE_Comparison(origSimpleTlv);
                if (!simpleTlvComp.compareTo(otherSimpleTlv))
                    return false;
            }
        } catch (Exception ex) {
            return false;
        }
        
        return true;
    }
}
