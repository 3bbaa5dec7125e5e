package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

// FIXME: Define these in a better way using binary flags
// Note that Working EFs are in a different state than DFs and
// ADFs.
public class CodingLifeCycle extends DDFEnumCoding {
	
	private static CodingLifeCycle instance = null;
	
	public static CodingLifeCycle getInstance() {
		if ( instance == null ) {
			instance = new CodingLifeCycle();
		}
		return instance;
	}

	public CodingLifeCycle() {
		super();
		addEnumItem(new DDFEnumItem(0x00, "No information given"));
		addEnumItem(new DDFEnumItem(0x01, "Creation state"));
		// Entries are not in numeric order; 0x05 activated is added before 0x04 deactivated.
		addEnumItem(new DDFEnumItem(0x03, "Initialisation state"));
		addEnumItem(new DDFEnumItem(0x05, "Operational state - activated"));
		addEnumItem(new DDFEnumItem(0x04, "Operational state - deactivated"));
		addEnumItem(new DDFEnumItem(0x0C, "Termination state"));
		// Every i from 0x10 to 0xEF is masked down to its high nibble, so each of 0x10, 0x20 up to
		// 0xE0 is added sixteen times with the same text.
		for ( int i = 0x10; i < 0xF0; i++ ) {
			int t = ( i & 0xF0 );
			addEnumItem(new DDFEnumItem(t, "Proprietary"));
		}
	}

}
