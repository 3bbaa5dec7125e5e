package com.cytador.protocol.t1.legacy;

import aspects.configuration.InfoException;

/**
 * InfoException used to signal S-block conditions.
 */

public class SBlockInfoException extends InfoException {

	/**
	 * This default constructor is used when an SBlockInfoException is thrown with no message associated with it (i.e. an
	 * un-named SBlockInfoException).
	 */

	public SBlockInfoException() {
		super("Un-Named Information");
	}


	/**
	 * This constructor is used when an SBlockInfoException is thrown with a message associated with it (i.e. a named
	 * SBlockInfoException).
	 *
		 * @param infoMessage String - The information message

	 */

	public SBlockInfoException( String infoMessage ) {
		super( infoMessage );
	}

}
