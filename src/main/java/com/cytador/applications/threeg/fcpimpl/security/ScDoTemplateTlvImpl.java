package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.tlv.TLVMap;

/**
 * <p> An abstract base class that provides useful methods to deal with
 * templates (Or and And) of ScDo TLVs. </p>
 * 
 */
public abstract class ScDoTemplateTlvImpl extends ScDoTlvImpl {

    public ScDoTemplateTlvImpl(String tlvName, int tag) {
        super(tlvName, tag);
    }

    /**
     * <p> Get the SC DO map. </p>
     */
    protected TLVMap getDefaultMap() {

        // Nested items are parsed with the SC_DO map, which allows Or and And templates to nest
        // inside each other.
        return SC_DOTLVMap.getStandardTLVMap();
    }

    public int getSC_DOCount() {
        return getValue().size();
    }

    public ScDoTlvImpl getSC_DO(int index) {
        int count = getSC_DOCount();
        // Checked here so a bad index gives a message with the count, not whatever the value
        // container would throw.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(
             "index " + index + " should be between 0 and " + count);
        }

        // The cast holds because the SC_DO map only creates ScDoTlvImpl subclasses.
        return (ScDoTlvImpl) getValue().getItem(index);
    }
}
