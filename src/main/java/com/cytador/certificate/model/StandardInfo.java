package com.cytador.certificate.model;

/**
 * StandardInfo holds the keys of commonly stored information.   
 */
public final class StandardInfo {

	public static final String APPLICATION_NAME    = "applicationName";    //$NON-NLS-1$
	public static final String APPLICATION_VERSION = "applicationVersion"; //$NON-NLS-1$
}
