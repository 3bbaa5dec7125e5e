package com.cytador.framework.licensing;

/**
 * Shuts down the application when a license error occurs.
 */
public interface LicenseErrorShutdown {
	/**
	 * Contains code to shut down the entire application.
	 */
	void shutdown();
}
