/*
 * Control reference template TLV (tag 0xA4) whose nested items use SecurityTLVMap's standard map
 * by default. It counts as valid while it holds a Key Reference item.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

public class CRTValue extends ScDoTlvImpl {
    
    public static final String TLV_NAME = "CRT Value";
    public static final int TLV_TAG = 0xa4;
    
    public CRTValue() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    protected TLVMap getDefaultMap() {
        return SecurityTLVMap.getStandardTLVMap();
    }
    
    /**
     * Removes the first Key Reference found, if any, then appends the given one, so repeated calls
     * replace the entry instead of piling up new ones.
     */
    public void setKeyReference(KeyReferenceTlvImpl keyReference) {
        KeyReferenceTlvImpl keyRef = (KeyReferenceTlvImpl)Groups.findFlat(getValue(), "Key Reference");
        
        TLVValue valueItem = getValue();
        if (keyRef != null) {
            valueItem.removeItem(keyRef);
        } 
        valueItem.addDataItem(keyReference);
    }
    
    public KeyReferenceTlvImpl getKeyReference() {
        return (KeyReferenceTlvImpl)Groups.findFlat(getValue(), "Key Reference");
    }
    
    /**
     * True only while a Key Reference item is present in the value.
     */
    public boolean isValid() {
        return getKeyReference() != null;
    }


}
