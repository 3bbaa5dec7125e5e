/*
 * Common abstract base for security attribute TLVs; forwards name and tag to FCP_BER_TLV.
 */
package com.cytador.applications.threeg.fcpimpl;

public abstract class SecurityTlvImpl extends FCP_BER_TLV
{
	public SecurityTlvImpl( String name, int tag )
	{
		super( name, tag );
	}
}
