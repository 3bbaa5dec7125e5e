package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.tlv.TLVMap;

/**
 * <p> A set of standard BER-TLV elements that can be used to
 * represent SC_DO data objects. </p>
 * 
 */
public class SC_DOTLVMap extends TLVMap {

    /**
     * Lazily created without synchronisation, so concurrent first calls may each build a map.
     */
    private static SC_DOTLVMap standardTLVMap;

    /**
     * <p> Get the standard BER-TLV set of elements, a singleton. </p>
     */
    public static final SC_DOTLVMap getStandardTLVMap() {

        if (standardTLVMap == null)
            standardTLVMap = new SC_DOTLVMap();

        return standardTLVMap;
    }

    /**
     * <p> Create the map. Built-in elements include
     * <ul> <li> Always. </li>
     *      <li> Never. </li>
     *      <li> CRT. </li>
     *      <li> Or template. </li>
     *      <li> And template. </li>
     * </ul>
     * </p>
     */
    public SC_DOTLVMap() {

        addBER_TLV(new ScDoAlwaysTlvImpl());
        addBER_TLV(new ScDoNeverTlvImpl());
        addBER_TLV(new CRTValue());
        addBER_TLV(new OrTemplateTlvImpl());
        addBER_TLV(new AndTemplateTlvImpl());
    }
}
