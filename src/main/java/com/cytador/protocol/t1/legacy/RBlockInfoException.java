package com.cytador.protocol.t1.legacy;

import aspects.configuration.InfoException;

/**
 * InfoException used to signal R-block conditions.
 */

public class RBlockInfoException extends InfoException {

	/**
	 * This default constructor is used when an RBlockInfoException is thrown with no message associated with it (i.e. an
	 * un-named RBlockInfoException).
	 */

	public RBlockInfoException() {
		super("Un-Named Information");
	}


	/**
	 * This constructor is used when an RBlockInfoException is thrown with a message associated with it (i.e. a named
	 * RBlockInfoException).
	 *
		 * @param infoMessage String - The information message

	 */

	public RBlockInfoException( String infoMessage ) {
		super( infoMessage );
	}

}
