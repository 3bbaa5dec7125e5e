/*
 * Reacts to a license error by calling the Disabler and, when a shutdown is set, showing a modal
 * error dialog over the parent frame before calling that shutdown. The three-argument constructor
 * uses a default shutdown that exits the JVM. Passing null as the shutdown leaves the application
 * running but disabled.
 */
package com.cytador.framework.licensing;

import com.cytador.utilities.ErrorHandler;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Standard licensing error handling. Disables the application and, if a shutdown is set, shows a (modal) dialog and
 * shuts down the application.
 */
public class LicenseErrorHandler implements ErrorHandler {
	public static final Object LICENSE_ERROR = new Object();

	private final JFrame parentFrame;
	private final String productName;
	private final Disabler disabler;
	private final LicenseErrorShutdown shutdown;

	public LicenseErrorHandler(JFrame parentFrame, String productName, Disabler disabler, LicenseErrorShutdown shutdown) {
		this.parentFrame = parentFrame;
		this.productName = productName;
		this.disabler = disabler;
		this.shutdown = shutdown;
	}

	public LicenseErrorHandler(JFrame parentFrame, String productName, Disabler disabler) {
		this(parentFrame, productName, disabler, DEFAULT_SHUTDOWN);
	}

	@Override
	public void handleError(Object identifier, Object info) {
		disabler.disable();
		if (shutdown != null) {
			// The dialog blocks until dismissed, so shutdown runs only after the user has seen why
			// the application ends.
			JOptionPane.showMessageDialog(parentFrame, "A license error has occurred.\n" + productName + " will now exit.", "License Error", JOptionPane.ERROR_MESSAGE);
			shutdown.shutdown();
		}
	}

	private static LicenseErrorShutdown DEFAULT_SHUTDOWN = new LicenseErrorShutdown() {
		@Override
		public void shutdown() {
			System.exit(0);
		}
	};
}
