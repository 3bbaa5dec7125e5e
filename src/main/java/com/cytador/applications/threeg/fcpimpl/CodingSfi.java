/*
 * Shared enum coding that labels short file identifier codes with their SFI number in decimal.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.NumericCoding;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

public class CodingSfi extends DDFEnumCoding {
	
	private static CodingSfi instance = null;
	
	public static CodingSfi getInstance() {
		if ( instance == null ) {
			instance = new CodingSfi();
		}
		return instance;
	}

	public CodingSfi(){
		for ( int i = 1; i <= 30; i++ ) {
			// Each SFI i from 1 to 30 is stored shifted left three bits, so SFI 3 becomes code 24,
			// labelled by NumericCoding.DECIMAL applied to the single byte 3.
			addEnumItem(new DDFEnumItem(i << 3, NumericCoding.DECIMAL.toString(new byte[]{(byte)i})));
        }
	}

}
