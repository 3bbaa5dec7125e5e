/*
 * OR template SC_DO with tag 0xA0, whose nested conditions are parsed with the standard SC_DO TLV
 * map; ExpandedSecurityPolicy grants it when any child holds.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.tlv.TLVMap;

/**
 * OrTemplate
 */
public class OrTemplateTlvImpl extends ScDoTemplateTlvImpl {
	public static final String TLV_NAME = "OR Template";
	public static final int TLV_TAG = 0xA0;
	
	/**
	 * Constructs a new <code>OrTemplate</code> object.
	 */
	public OrTemplateTlvImpl() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
		
	protected TLVMap getDefaultMap() {
		return SC_DOTLVMap.getStandardTLVMap();
	}
}
