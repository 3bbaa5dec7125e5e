package com.cytador.applications.ruim.specifications.filesystem;

import com.cytador.specifications.SpecificationDocument;

/**
 * Versions of the various specifications that apply to R-UIM cards.
 */
public enum RUIMSpecVersion implements SpecificationDocument {
	/**
	 * Each constant pairs a specification number with the version this application follows;
	 * getFullSpecInfo joins the two with one space, giving "3GPP2 C.S0023-C 1.0".
	 */
	CS0023_C("3GPP2 C.S0023-C", "1.0"),
	
	CS0035_A("3GPP2 C.S0035-A", "2.0"),
	
	TS_101_220("ETSI TS 101 220", "6.6.0"),

	TS_102_223("ETSI TS 102 223", "6.13.0"),

	;
	
	private String name;
	private String version;

	RUIMSpecVersion(String name, String version ) {
		this.name = name;
		this.version = version;
	}
	
	/**
	 * @return "3GPP2 C.S0023-C" for example
	 */
	@Override
	public String getNumber() {
		return name;
	}
	
	/**
	 * @return "6.6.0" for example
	 */
	@Override
	public String getVersion() {
		return version;
	}

	public String getFullSpecInfo() {
		return name + " " + version;
	}

}
