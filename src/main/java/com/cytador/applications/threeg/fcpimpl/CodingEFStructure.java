/*
 * Lazily built shared enum coding that names EF structure codes 0, 1, 2, 6 and 57; getInstance
 * caches the first instance it makes, while the public constructor still allows separate ones.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingEFStructure extends DDFEnumCoding {
	
	private static CodingEFStructure instance = null;
	
	public static CodingEFStructure getInstance() {
		if ( instance == null ) {
			instance = new CodingEFStructure();
		}
		return instance;
	}

	public CodingEFStructure() {
		super();
		// RFU is set as this coding's unknown text; the other Coding classes shown here set none.
		setUnknownText("RFU");
		
		addEnumItem(new DDFEnumItem(0, "No information given"));
		addEnumItem(new DDFEnumItem(1, "Transparent"));
		addEnumItem(new DDFEnumItem(2, "Linear Fixed"));
		addEnumItem(new DDFEnumItem(6, "Cyclic"));
		addEnumItem(new DDFEnumItem(57, "BER-TLV"));
	}

}
