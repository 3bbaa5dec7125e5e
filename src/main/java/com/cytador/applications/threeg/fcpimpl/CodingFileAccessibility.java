/*
 * Shared enum coding with two items for file accessibility: 0 is not shareable and 1 is shareable,
 * and getInstance builds one instance on first call.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingFileAccessibility extends DDFEnumCoding {
	
	private static CodingFileAccessibility instance = null;
	
	public static CodingFileAccessibility getInstance() {
		if ( instance == null ) {
			instance = new CodingFileAccessibility();
		}
		return instance;
	}

	public CodingFileAccessibility() {
		super();
		addEnumItem(new DDFEnumItem(0, "Not shareable file"));
		addEnumItem(new DDFEnumItem(1, "Shareable file"));
	}

}
