package com.cytador.data.toolkit;

import com.cytador.data.ByteData;

import java.util.List;

/**
 * Represents a Terminal-Response.
 */
public interface BasicTerminalResponse extends ByteData
{
	/**
	 * Returns a list of the TLVs of this TerminalResponse in the same order as they appear.
	 * 
	 * @return The list of the TLVs in order.
	 */
	List<ComprehensionTLV> getTLVs();
}
