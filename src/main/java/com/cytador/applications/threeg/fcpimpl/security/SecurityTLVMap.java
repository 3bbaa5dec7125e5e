package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.tlv.TLVMap;

/**
 * <p> A set of standard BER-TLV elements that can be used to "describe"
 * a Security Attributes Compact interpretation of the &lt;proprietary usage&gt; (PS_DO)
 * data. </p>
 * 
 */
public class SecurityTLVMap extends TLVMap {

	/**
	 * Lazily created without synchronisation, so concurrent first calls may each build a map.
	 */
	private static SecurityTLVMap standardTLVMap;
	
	/**
	 * <p> Get the standard BER-TLV set of element, a singleton. </p>
	 */
	public static final SecurityTLVMap getStandardTLVMap() {
        
        if(standardTLVMap == null) {
            standardTLVMap = new SecurityTLVMap();
        }
        return standardTLVMap;
	}
	
	/** 
	 * <p>Create the map. Built-in elements include
	 * <ul><li>Key Reference.</li>
	 * <li>PS_DO</li>
	 * <li>Usage Qualifier.</li></ul></p>
	 */
	public SecurityTLVMap() {
		addBER_TLV(new KeyReferenceTlvImpl());
		addBER_TLV(new PsDoTlvImpl());
		addBER_TLV(new UsageQualifierTlvImpl());
	}

}
