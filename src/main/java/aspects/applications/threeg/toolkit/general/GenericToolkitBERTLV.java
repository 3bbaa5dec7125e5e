package aspects.applications.threeg.toolkit.general;

import aspects.structure.Item;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Comparison;
import aspects.structure.util.Groups;

import com.cytador.utilities.Preconditions;

/**
 * An object representing a generic TLV of a Proactive Command.
 * Can handle any comprehension TLV data object.
 *
 */
public final class GenericToolkitBERTLV extends TKT_BER_TLV {
    
    /**
     * Each instance has its own template, while every instance shares the same map.
     */
    private final TKT_SIMPLE_TLVTemplate template = new TKT_SIMPLE_TLVTemplate();
    
    // a single static instance is shared by all GenericToolkitBERTLV objects.
    private static final TLVMap TLV_MAP = new TLVMap();
    
    private GenericToolkitBERTLV(int tag) {
        super("<GenericBERTLV>", tag, new BER_TLVValue());
    }
    
    /**
     * Parse a BER TLV.
     * 
     * @param data The byte array containing TLV.
     */
    public static GenericToolkitBERTLV parse(byte[] data) {
        // Rejects an empty array, because the tag is read from the first byte.
        Preconditions.checkLowerRange("data.length", data.length, 1);
        // The tag is taken from the first byte as an unsigned value, so a byte of 0xD0 gives 208
        // and not a negative number.
        GenericToolkitBERTLV tlv = 
            new GenericToolkitBERTLV(0xFF & data[0]);
        tlv.parseByteArray(data);
        return tlv;
    }
    
    protected DataTemplate createDefaultTemplate() {
        return template;
    }

    protected TLVMap getDefaultMap() {
        return TLV_MAP;
    }
    
    /**
     * Find a Comprehension TLV of specified tag among children of this one.
     * Only the tag number is considered, the comprehension bit is ignored.
     * 
     * @param tag the tag of checked comprehension TLV.
     *
     * @return the value bytes of the found data object, or null if none found
     */
    public byte[] getComprehensionTLVData(int tag) {
        // Keeps only the low seven bits, so tags 0x85 and 0x05 find the same child.
        tag = tag & 0x7F; // ignore comprehension bit
        // A copy is needed because the anonymous class can only capture a final local variable.
        final int maskedTag = tag;
        Item dataObj;
        
        // Returns the first matching TLV in the search order of Groups.find.
        dataObj = Groups.find(this, new Comparison() {
           public boolean compareTo(Item item) {
               if (item instanceof TLV) {
                   TLV tlv = (TLV)item;
                   return (0x7F & tlv.getTag().getTagAsInt()) == maskedTag;
               }
               else
                   return false;
            }
        });
        
        // Returns null when no child has a matching tag number.
        if (dataObj == null)
            return null;
        TLV tlv = (TLV)dataObj;
        
        return tlv.getValue().toByteArray();
    }
}
