/*
 * Shared enum coding labelling voltage class codes with letters.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingVoltage extends DDFEnumCoding {
	
	private static CodingVoltage instance = null;
	
	public static CodingVoltage getInstance() {
		if ( instance == null ) {
			instance = new CodingVoltage();
		}
		return instance;
	}

	/**
	 * Each bit stands for a letter (0x01 A, 0x02 B, 0x04 C), so 0x06 reads BC; 0x05 is not among
	 * the items.
	 */
	public CodingVoltage(){
		addEnumItem(new DDFEnumItem(0x01, "A"));
		addEnumItem(new DDFEnumItem(0x02, "B"));
		addEnumItem(new DDFEnumItem(0x03, "AB"));
		addEnumItem(new DDFEnumItem(0x04, "C"));
		addEnumItem(new DDFEnumItem(0x06, "BC"));
		addEnumItem(new DDFEnumItem(0x07, "ABC"));
	}

}
