package com.cytador.applications.threeg.fcpimpl;

import aspects.filesystem.ISOException;

import com.cytador.applications.threeg.filesystem.PinManager;

/**
 * A PIN verification class.
 *
 */
public class PINVerification implements SecurityCondition {

	private PinManager pinManager;
	
	private byte pinReference;
	
	/**
	 * Create a new PINVerification - the constructor.
	 * 
	 * @param pinManager The pin manager.
	 * @param pinReference The pin reference.
	 */
	public PINVerification(PinManager pinManager, byte pinReference) {
		
		this.pinManager = pinManager;
		this.pinReference = pinReference;
		
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.cytador.applications.threeg.fcpimpl.SecurityCondition#securitySatisfied()
	 */
	public boolean securitySatisfied() {

		// With no pin manager set, the condition counts as not satisfied and access is refused.
		if (pinManager != null) {
			
			try {

				// An unknown reference or a card-level error from the pin manager counts as not
				// satisfied, so access is refused instead of an exception being raised.
				return pinManager.isAccessAllowed(pinReference);
				
			}
			
			catch (IllegalArgumentException ia) {
			
				return false;
				
			}
			
			catch (ISOException iso) {
				
				return false;
				
			}
			
		}
		
		return false;
		
	}

	/**
	 * Set the Pin Manager.
	 * 
	 * @param pinManager The pin manager.
	 */
	public void setPinManager(PinManager pinManager) {
		
		// A null argument is ignored, so once a manager is set it can never be cleared through
		// this setter.
		if (pinManager != null) {
			
			this.pinManager = pinManager;
			
		}
		
	}
	
	/**
	 * Set the pin reference for this verification.
	 * 
	 * @param pinReference The pin reference.
	 */
	public void setPinReference(byte pinReference) {
		
		this.pinReference = pinReference;
		
	}
	
}
