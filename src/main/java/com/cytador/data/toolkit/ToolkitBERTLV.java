package com.cytador.data.toolkit;

import com.cytador.data.BERTLV;

import java.util.List;

/**
 * Represents a ToolKit template tag that contains ComprehensionTLVs.
 */
public interface ToolkitBERTLV extends BERTLV
{
	/**
	 * Returns TLVs in the same order as they appear in the value field.
	 */
	List<ComprehensionTLV> getTLVs();
	
	/**
	 * Returns all TLVs of this container that equal a given tag, in the same order as they appear.
	 */
	List<ComprehensionTLV> findTLVsWithTag(int tag);
	
	/**
	 * Returns the first TLV in this container that equals a given tag.
	 */
	ComprehensionTLV findTLVWithTag(int tag);
}
