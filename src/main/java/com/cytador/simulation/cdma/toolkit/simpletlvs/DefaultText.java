/*
 * Reuses the TextString layout and behaviour under its own name and tag 0x17, adding no fields or
 * methods.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

public class DefaultText extends TextString  
{
	private static final long serialVersionUID = -8641362777469939396L;
	public static final String TLV_NAME = "Default Text";
	public static final int TLV_TAG = 0x17;

	public DefaultText()
	{
		super(TLV_NAME,TLV_TAG);
		initialise();
	}
}
