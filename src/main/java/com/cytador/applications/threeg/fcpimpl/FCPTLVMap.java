/*
 * Registry of the thirteen BER-TLV prototypes each constructor call adds for FCP parsing. The
 * shared standard map is created on first call, and FCP_BER_TLV returns it as every subclass's
 * default map.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.tlv.TLVMap;

public class FCPTLVMap extends TLVMap {
	
	private static FCPTLVMap standardTLVMap;
	
	public static final FCPTLVMap getStandardTLVMap() {
		if ( standardTLVMap == null ) {
			standardTLVMap = new FCPTLVMap();
		}
		return standardTLVMap;
	}

	public FCPTLVMap() {
		super();
		addBER_TLV(new DfNameTlvImpl());
		addBER_TLV(new FileDescriptorTlvImpl());
		addBER_TLV(new FileIdTlvImpl());
		addBER_TLV(new FileSizeTlvImpl());
		addBER_TLV(new LifeCycleStatusIntegerTlvImpl());
		addBER_TLV(new PinStatusTemplateDoTlvImpl());
		addBER_TLV(new SecurityAttributesCompactTlvImpl());
		addBER_TLV(new SecurityAttributesExpandedTlvImpl());
		addBER_TLV(new SecurityAttributesReferencedTlvImpl());
		addBER_TLV(new SecurityAttributesProprietaryTlvImpl());
		addBER_TLV(new ShortFileIdTlvImpl());
		addBER_TLV(new TotalFileSizeTlvImpl());
		// The proprietary information prototype is kept in a local so that, after it is added, it
		// can be given the standard ProprietaryInfoTLVMap as its own map.
		ProprietaryInformationTlvImpl pi = new ProprietaryInformationTlvImpl();
		addBER_TLV(pi);
		pi.setMap(ProprietaryInfoTLVMap.getStandardTLVMap());
	}

}
