package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;

/**
 * BER-TLV Value containing a list of TLV Base Objects.
 * 
 * @see BER_TLVValue
 */
public class TKT_BER_TLVValue extends BER_TLVValue {

    private static final long serialVersionUID = -4191463872198880347L;

    /**
     * Constructs a new TKT_BER_TLVValue from the given Info object.
     * 
     * @param info the Info object describing the required composition
     */
    public TKT_BER_TLVValue(TLVValue.Info info) {
        super(info);
    }
    
    // service methods for subclasses
    
    /**
     * Constructs an empty TKT_BER_TLVValue ready for parsing data.
     */
    protected TKT_BER_TLVValue() {
    }
    
    // --------------------- aspects.structure.Item methods ----------------------------------------------------------
    
    protected TLVMap getDefaultMap() {
        return ToolkitTLVMap.getStandardTLVMap();
    }
    
    protected DataTemplate createDefaultTLVTemplate() {
    	
    	// Constructed values hold nested BER-TLVs; primitive ones hold toolkit simple TLVs.
    	if (getBERInfo().isConstructed()) {
    		return new BER_TLVTemplate();
    	} else {
    		return new TKT_SIMPLE_TLVTemplate();
    	}
    }
    
}
