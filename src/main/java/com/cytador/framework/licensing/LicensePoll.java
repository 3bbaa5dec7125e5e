package com.cytador.framework.licensing;

import com.cytador.utilities.ErrorHandler;

/**
 * Interface for polling the presence of a license.
 */
public interface LicensePoll {
	/**
	 * Starts polling.
	 *
	 * @param errorHandler Object which will handle polling errors.
	 */
	void start(ErrorHandler errorHandler);

	/**
	 * Stops polling if running.
	 */
	void stop();
}
