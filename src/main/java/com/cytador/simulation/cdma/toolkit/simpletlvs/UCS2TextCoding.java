/*
 * Provides a text coding fixed to UCS2: one shared scheme is switched to UCS2 in the static block
 * before any instance passes it to the parent.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.applications.threeg.elements.SMS_DCS;

class UCS2TextCoding extends DCSTextCoding
{
	private static SMS_DCS DCS = new SMS_DCS();
	
	static
	{
		DCS.ucs2();
	}
	
	public UCS2TextCoding()
	{
		super( DCS );
	}

}
