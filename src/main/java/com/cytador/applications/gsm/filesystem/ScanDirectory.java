package com.cytador.applications.gsm.filesystem;

/**
 * ScanDirectory contains the sequences List of DF and EF identifiers.
 */
class ScanDirectory {

	//This string contains the list of DFs
	String dfList;
	// this is the high byte of the EF:
	String efHighByte;

	/**
	 * Both values are kept as given, with no check or parsing.
	 */
	public ScanDirectory(String DF,String EF) {
		dfList=DF;
		efHighByte=EF;
	}
}
