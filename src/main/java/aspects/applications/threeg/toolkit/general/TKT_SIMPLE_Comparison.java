package aspects.applications.threeg.toolkit.general;

import aspects.structure.Item;
import aspects.structure.util.Comparison;

/**
 * A Simple Data Object TLV equals another Simple Data Object TLV
 * if the two items have equal tag, length and value.
 *
 */
public class TKT_SIMPLE_Comparison implements Comparison {
    
    TKT_SIMPLE_TLV originalTlv;
    /**
     * Create a new TKT_SIMPLE_Comparison.
     * @param original The original item
     */
    public TKT_SIMPLE_Comparison(TKT_SIMPLE_TLV original) {
        if (original == null)
            throw new NullPointerException();
        
        originalTlv = original;
    }
    
    public boolean compareTo(Item item) {
        if (!(item instanceof TKT_SIMPLE_TLV))
             return false;
        
        TKT_SIMPLE_TLV simpleTlv = (TKT_SIMPLE_TLV)item;
        
        int tag1 = originalTlv.getTag().getTagAsInt();
        int tag2 = simpleTlv.getTag().getTagAsInt();
        
        // the CR bit is the highest bit of the tag
        tag1 = tag1 & 0x7F;
        tag2 = tag2 & 0x7F;
        if (tag1 != tag2)
            return false;
        
        // Length and value must match byte for byte.
        Comparison comp = new ByData(originalTlv.getLength());
        
        if (!comp.compareTo(simpleTlv.getLength()))
            return false;
        
        comp = new ByData(originalTlv.getValue());
        
        if (!comp.compareTo(simpleTlv.getValue()))
            return false;
        
        return true;
    }
}
