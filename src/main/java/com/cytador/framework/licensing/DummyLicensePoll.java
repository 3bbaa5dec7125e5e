/*
 * Implements LicensePoll with an empty start and stop, so no polling ever runs.
 */
package com.cytador.framework.licensing;

import com.cytador.utilities.ErrorHandler;

/**
 * License poll that does nothing.
 */
public class DummyLicensePoll implements LicensePoll {
	@Override
	public void start(ErrorHandler errorHandler) { }

	@Override
	public void stop() { }
}
