/*
 * Builds a toolkit BER-TLV of any tag from raw bytes and reads the value of a nested SIMPLE-TLV by
 * tag. parse takes the tag from the first byte, then parses the whole array with a per-instance
 * TKT_SIMPLE_TLVTemplate and a shared, empty TLVMap.
 */
package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.Item;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Comparison;
import aspects.structure.util.Groups;

import com.cytador.utilities.Preconditions;

public final class GenericToolkitBERTLV extends TKT_BER_TLV {

	private static final long serialVersionUID = -4432752711303778764L;

	private final TKT_SIMPLE_TLVTemplate template = new TKT_SIMPLE_TLVTemplate();

	private static final TLVMap TLV_MAP = new TLVMap();

    private GenericToolkitBERTLV(int tag) {
        super("<GenericBERTLV>", tag, new BER_TLVValue());
    }
	
    public static GenericToolkitBERTLV parse(byte[] value) {
    	Preconditions.checkLowerRange("data.length", value.length, 1);
    	// Masking with 0xFF turns a signed byte such as -48 into the tag 0xD0, so the tag is never
    	// negative.
    	GenericToolkitBERTLV tlv = new GenericToolkitBERTLV(value[0] & 0xFF);
    	tlv.parseByteArray(value);
    	return tlv;
    }

    // --------------------- aspects.structure.Item methods ----------------------------------------------------------

    protected DataTemplate createDefaultTemplate() {
        return template;
    }

    protected TLVMap getDefaultMap() {
        return TLV_MAP;
    }
    
    public byte[] getComprehensionTLVData(int tag) {
    	// Bit 8 (0x80) is cleared on both sides, so asking for 0x85 or 0x05 matches a child tagged
    	// 0x05 or 0x85. A child that is not a TLV never matches, and no match returns null.
    	final int maskedTag = tag & 0x7F;
    	Item item = Groups.find(this, new Comparison() {

			@Override
			public boolean compareTo(Item object) {
				if (object instanceof TLV) {
					TLV tlv = (TLV) object;
					return (tlv.getTag().getTagAsInt() & 0x7F) == maskedTag;
				}
				return false;
			}});
    	if (item == null) {
    		return null;
    	}
		return ((TLV) item).getValue().toByteArray();
    }
    
}
