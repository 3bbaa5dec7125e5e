/*
 * Shared enum coding naming file type codes: 0x38 for DF or ADF, 0x00 and 0x01 for working and
 * internal EFs.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingFileType extends DDFEnumCoding {
	
	private static CodingFileType instance = null;
	
	public static CodingFileType getInstance() {
		if ( instance == null ) {
			instance = new CodingFileType();
		}
		return instance;
	}

	public CodingFileType() {
		super();
		// Because no unknown text is set here, codes 0x02 to 0x06 each need an explicit RFU item
		// below.
		addEnumItem(new DDFEnumItem(0x38, "DF or ADF"));
		addEnumItem(new DDFEnumItem(0x00, "Working EF"));
		addEnumItem(new DDFEnumItem(0x01, "Internal EF"));
		addEnumItem(new DDFEnumItem(0x02, "RFU"));
		addEnumItem(new DDFEnumItem(0x03, "RFU"));
		addEnumItem(new DDFEnumItem(0x04, "RFU"));
		addEnumItem(new DDFEnumItem(0x05, "RFU"));
		addEnumItem(new DDFEnumItem(0x06, "RFU"));
	}

}
