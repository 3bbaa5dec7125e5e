package com.cytador.applications.ruim.files;

public final class RUIMFiles {
	//DF under MF
	public static int DF_CDMA = 0x7F25;
	
	private RUIMFiles() {
		
	}
}
