/*
 * TLV map that registers every TLV prototype the expanded security attributes are parsed with. It
 * holds the AM_DO byte, command-mask AM_DOs for tags 0x81 to 0x8F, the always and never SC_DOs,
 * CRT, the OR and AND templates and the usage qualifier. getStandardTLVMap builds one shared
 * instance on first use.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.tlv.TLVMap;

public class ExpandedTLVMap extends TLVMap {
	private static ExpandedTLVMap standardTLVMap;
	
	/**
	 * The first call creates the map, and later calls return that same instance.
	 */
	public final static ExpandedTLVMap getStandardTLVMap() {
		if (standardTLVMap == null) {
			standardTLVMap = new ExpandedTLVMap();
		}
		return standardTLVMap;
	}
	
	public ExpandedTLVMap() {
		super();
		addBER_TLV(new AmDoAmByteTlvImpl());
		// One command-mask prototype per tag from 0x81 to 0x8F, fifteen in all.
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x81));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x82));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x83));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x84));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x85));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x86));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x87));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x88));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x89));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x8a));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x8b));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x8c));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x8d));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x8e));
		addBER_TLV(new AmDoCommandMaskTlvImpl(0x8f));
		addBER_TLV(new ScDoAlwaysTlvImpl());
		addBER_TLV(new ScDoNeverTlvImpl());
		addBER_TLV(new CRTValue());
		addBER_TLV(new OrTemplateTlvImpl());
		addBER_TLV(new AndTemplateTlvImpl());
		addBER_TLV(new UsageQualifierTlvImpl());               
	}
}
