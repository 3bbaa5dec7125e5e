/*
 * Outer FCP template TLV, tag 0x62, with no default data template and no API view, so getApiTlv
 * returns null for it.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.DataTemplate;

public class FCPTemplate extends FCP_BER_TLV {
	
	public static final int TLV_TAG = 0x62;
	public static final String TLV_NAME = "FCP Template";

	public FCPTemplate() {
		this(true);
	}
	
	/**
	 * Passing false skips initialise and leaves only what the superclass constructor set up.
	 */
	public FCPTemplate(boolean initialise) {
		super(TLV_NAME, TLV_TAG);
		if ( initialise ) {
			initialise();
		}
	}

	protected DataTemplate createDefaultTemplate() {
		return null;
	}

	protected com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV.TlvImpl createTlvImpl() {
		return null;
	}

}
