/*
 * A CaseProvider whose command-data answer is fixed at construction regardless of the header, and
 * which accepts every header as valid.
 */
package com.cytador.simulation.impl.iso7816;

import com.cytador.simulation.iso7816.T0CommandHeader;

public class BasicCaseProvider implements CaseProvider {

	/**
	 * Shared instances for the two possible answers, so callers need not construct their own.
	 */
	public static final BasicCaseProvider HAS_COMMAND_DATA = new BasicCaseProvider(true);
	public static final BasicCaseProvider NO_COMMAND_DATA = new BasicCaseProvider(false);
	
	private final boolean hasCommandData;

	public BasicCaseProvider(boolean hasCommandData) {
		this.hasCommandData = hasCommandData;
	}

	@Override
	public boolean hasCommandData(T0CommandHeader commandHeader) {
		return this.hasCommandData;
	}

	@Override
	public boolean isValidFor(T0CommandHeader commandHeader) {
		// No header is ever rejected, so this provider matches any instruction.
		return true;
	}
}
