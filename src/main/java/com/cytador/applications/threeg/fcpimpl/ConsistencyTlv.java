package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.Tlv;

interface ConsistencyTlv extends Tlv {

	/**
	 * Tests if the tag,the length and the TLV value are within 
	 * their valid ranges. The length and the value must be valid
	 * if the length and value are implicitly defined,
	 * e.g. if a TLV tag is present.
	 */
	boolean isConsistent();

	/**
	 * Recursively tests if this TLV object and all sub-TLVs are
	 * consistent, i.e. if the entire TLV hierarchy is consistent.
	 */
	boolean isFullyConsistent();

}
