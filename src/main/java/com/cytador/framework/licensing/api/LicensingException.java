package com.cytador.framework.licensing.api;

/**
 * Thrown when a client object is not licensed.
 */
public class LicensingException extends RuntimeException {
	private static final long serialVersionUID = -2700036745599483703L;

	private final String moduleName;

	public LicensingException(String moduleName) {
		// The module name is also the exception message.
		super(moduleName);

		this.moduleName = moduleName;
	}

	/**
	 * The name of the unlicensed module.
	 * @return The name of the module that is causing the exception.
	 */
	public String getModuleName() {
		return moduleName;
	}
}
