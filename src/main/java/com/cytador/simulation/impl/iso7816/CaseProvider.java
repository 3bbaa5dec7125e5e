package com.cytador.simulation.impl.iso7816;

import com.cytador.simulation.iso7816.T0CommandHeader;

/**
 * Provides case information for a T=0 command header.
 */
public interface CaseProvider {

	/**
	 * Returns true to indicate that the {@code commandHeader} can have data associated with the command.
	 */
	boolean hasCommandData(T0CommandHeader commandHeader);

	/**
	 * Returns true to indicate that the {@code commandHeader} is valid.
	 * This is typically used in the case of a generic {@code CaseProvider} that handles all instructions generically.
	 */
	boolean isValidFor(T0CommandHeader commandHeader);
}
