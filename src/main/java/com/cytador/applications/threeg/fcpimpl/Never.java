package com.cytador.applications.threeg.fcpimpl;

/**
 * A security condition that is never satisfied.
 *
 */
public class Never implements SecurityCondition {

	/*
	 *  (non-Javadoc)
	 * @see com.cytador.applications.threeg.fcpimpl.SecurityCondition#securitySatisfied()
	 */
	public boolean securitySatisfied() {

		// This condition never grants access, whatever the state.
		return false;
		
	}

}
