package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.SecurityAttributesProprietaryTlv;

/** TLV for Security Attributes - Proprietary format
 */
public class SecurityAttributesProprietaryTlvImpl extends SecurityTlvImpl
{
	public static final String TLV_NAME = "Proprietary Security Attributes";
	public static final int TLV_TAG = 0x86;

	/** Create the TLV
	 */
	public SecurityAttributesProprietaryTlvImpl()
	{
		super( TLV_NAME, TLV_TAG );
		// Must come after super() so this subclass's template choice is used.
		initialise();
	}

	/** Create the TLV implementation
	 */
	protected TlvImpl createTlvImpl()
	{
		// With no template override, the value holds whatever the base class builds for it.
		return new SecurityAttributesProprietaryImpl();
	}

	/** API implementation for SecurityAttributesProprietaryTlv
	 */
	private class SecurityAttributesProprietaryImpl extends TlvImpl implements SecurityAttributesProprietaryTlv
	{
		/** Constructor */
		private SecurityAttributesProprietaryImpl()
		{
			super();
		}

		/** Check that the TLV data is consistent
		 */
		public boolean isConsistent()
		{
			// TODO: check value
			return true;
		}
	}
}
