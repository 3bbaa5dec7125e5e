package com.cytador.data.toolkit;

import com.cytador.data.TLV;

/**
 * A TLV that carries a comprehension-required flag.
 */
public interface ComprehensionTLV extends TLV
{
	/**
	 * Determines if comprehension is required.
	 * 
	 * @return If comprehension is required.
	 */
	boolean isComprehensionRequired();
}
