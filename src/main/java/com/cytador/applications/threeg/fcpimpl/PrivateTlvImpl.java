package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.PrivateTlv;

/**
 * Implements Private TLVs.
 *
 */
public class PrivateTlvImpl extends FCP_BER_TLV {

	public static final int TLV_TAG = 0x00;
	
	public static final String TLV_NAME = "Private TLV";
	
	/**
	 * Create a new PrivateTlvImpl - the constructor.
	 */
	public PrivateTlvImpl() {
		
		super(TLV_NAME, TLV_TAG);
		initialise();
		
	}

	protected TlvImpl createTlvImpl() {
		
		return new PrivateImpl();
		
	}
	
	private class PrivateImpl extends TlvImpl implements PrivateTlv {
		
		public boolean isConsistent() {

			// Both class bits of the tag set means private class.
			if ((getTag() & 192) == 192) return true;
			return false;
			
		}
		
	}
	
}
